/*
 * Loads the locally stored Config through ConfigDataProvider and hands it to a Subscriber,
 * adapting the provider's EntityLoadedCallback to the Subscriber interface.
 */
package ru.cybelio.parking.domain.usecase.config;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class GetConfigUseCase {

    private final ConfigDataProvider configDataProvider;

    @Inject
    public GetConfigUseCase(ConfigDataProvider configDataProvider) {
        this.configDataProvider = configDataProvider;
    }

    public void execute(final Subscriber<Config> subscriber){
        // Each callback outcome is forwarded unchanged: a loaded entity goes to onSuccess and an
        // Error goes to onError, so the subscriber sees exactly what the provider reports.
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                subscriber.onSuccess(entity);
            }

            @Override
            public void onError(Error error) {
                subscriber.onError(error);
            }
        });
    }
}
