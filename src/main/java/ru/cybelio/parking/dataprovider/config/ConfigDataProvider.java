/*
 * Loads the app Config either from the server or from the local content provider and hands it to
 * an EntityLoadedCallback. The remote path requests the config endpoint, parses the response into
 * a Config and passes along a ConfigLocalDataHandler, which writes a Config to the content
 * provider. The local path queries through ConfigLoader and reads rows with ConfigCursorHandler.
 * Both paths share one response callback that pushes the config's timezone into DateTimeService
 * before notifying the caller. removeAllData clears the stored table.
 */
package ru.cybelio.parking.dataprovider.config;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ObjectResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;
import ru.cybelio.parking.provider.config.ConfigContract;
import ru.cybelio.parking.services.datetime.DateTimeService;

/**
 * Class for config data provider
 *
 *
 */
public class ConfigDataProvider extends ParkingDataProvider {

  /**
   * Service whose timezone is updated from each config that loads successfully.
   */
  private final DateTimeService dateTimeService;

  private final Context context;

  @Inject
  public ConfigDataProvider(RemoteService remoteService, LocalService localService,
                            DateTimeService dateTimeService, Context context) {
    super(remoteService, localService);
    this.dateTimeService = dateTimeService;
    this.context = context;
  }

  /**
   * The request always asks for Russian through the lang query parameter, and both maps passed to
   * getFromRemote are empty.
   */
  public void getRemoteConfig(final EntityLoadedCallback<Config> callback) {
    HashMap<String, Object> params = new HashMap<>();

    DataProviderResponseCallback<Config> configListDataProviderResponseCallback = getListDataProviderResponseCallback(callback);
    getFromRemote("/api/2.12/" + "config?lang=ru",
        RequestMethods.GET, "config", new ObjectResultHandler<Config>(Config.class),
        new ConfigLocalDataHandler(context), params, new HashMap<>(), configListDataProviderResponseCallback);
  }

  public void getLocalConfig(final EntityLoadedCallback<Config> callback) {
    DataProviderResponseCallback<Config> configDataProviderResponseCallback = getListDataProviderResponseCallback(callback);
    getFromLocal(new ConfigLoader(context), new ConfigCursorHandler(), configDataProviderResponseCallback);
  }

  @NonNull
  private DataProviderResponseCallback<Config> getListDataProviderResponseCallback(final EntityLoadedCallback<Config> callback) {
    return new DataProviderResponseCallback<Config>() {
      @Override
      public void onCompletion(ResponseEntity<Config> responseEntity) {
        if (callback != null) {
          Config config = responseEntity.getEntity();
          if (config != null) {
            // The timezone is applied before the caller sees the config, so code in the caller's
            // onCompletion can already rely on DateTimeService using it; a null entity leaves the
            // timezone unchanged.
            dateTimeService.setTimezone(config.getTimezone());
          }
          callback.onCompletion(config);
        }
      }

      @Override
      public void onError(Error error) {
        if (callback != null) {
          callback.onError(error);
        }
      }
    };
  }

  /**
   * A null selection deletes every row of the config table, so a later getLocalConfig gets an
   * empty cursor and an empty Config.
   */
  public void removeAllData() {
    context.getContentResolver().delete(ConfigContract.CONTENT_URI, null, null);
  }
}
