/*
 * Writes a Config into the content provider as a single row with the fixed id 0, mirroring the
 * columns ConfigCursorHandler reads back. List, map and pay-method fields are stored as the JSON
 * text the entity returns, plain fields as they are, and feature flags as booleans.
 */
package ru.cybelio.parking.dataprovider.config;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Features;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.config.ConfigContract;

/**
 * Обработчик для записи конфига в ContentProvider
 *
 *
 */
public class ConfigLocalDataHandler implements LocalDataHandler<Config> {

  /**
   * Every save uses this same id, so all stored configs share one row key.
   */
  private final int DEFAULT_CONFIG_ID = 0;

  Context context;

  public ConfigLocalDataHandler(Context context) {
    this.context = context;
  }

  @Override
  public void storeLocalData(Config entity, LocalDataHandler<Config> localDataHandler) {
    // Сохранение данных в ContentProvider

    Uri uri = ConfigContract.CONTENT_URI;
    ContentValues configValues = new ContentValues();
    // Column names here must match those read by ConfigCursorHandler, or the reader throws when
    // looking them up.
    configValues.put("id", DEFAULT_CONFIG_ID);
    configValues.put("city", entity.getCity());
    configValues.put("locales", entity.getLocalesJson());
    configValues.put("vehicle_types", entity.getVehicleTypesJson());
    configValues.put("payMethods", entity.getPayMethodsJson());
    configValues.put("refill_sums", entity.getRefillSumsJson());
    configValues.put("content_css_url", entity.getContentCssUrl());
    configValues.put("timezone", entity.getTimezone());
    configValues.put("paymentServicesHash", entity.getPaymentServicesHashJson());
    configValues.put("min_refill_sum", entity.getMinRefillSum());
    configValues.put("contact_phone", entity.getContactPhone());

    Features features = entity.getFeatures();
    // Without a Features object the three flag columns are left out of the insert entirely.
    if (features != null) {
      configValues.put("allow_past_reservation", features.isAllowPastReservation());
      configValues.put("parking_resolutions_find_feature",
          features.isParkingResolutionsFind());
      configValues.put("gated_parking_payment_feature",
          features.isGatedParkingPayment());
    }

    // The row Uri returned by insert is not used.
    context.getContentResolver().insert(uri, configValues);
  }
}
