/*
 * Turns a query cursor over the stored config table into one Config object. handleCursor reads the
 * columns by name on each row. It parses the JSON-text columns into lists, a map and a PayMethods
 * object through the result handlers, and copies the plain columns directly. It builds a Features
 * object from integer flags, where only the value 1 counts as true. The Config is created before
 * any row is read, so an empty cursor yields a Config with no fields set. With several rows, each
 * row writes onto the same object, so later rows replace earlier values.
 */
package ru.cybelio.parking.dataprovider.config;

import android.database.Cursor;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.dataprovider.MapResultHandler;
import ru.cybelio.parking.dataprovider.ObjectResultHandler;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Features;
import ru.cybelio.parking.domain.PayMethods;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;

/**
 * Обработчик результата запроса к curor'у
 *
 *
 */
public class ConfigCursorHandler implements CursorHandler<Config> {
  @Override
  public Config handleCursor(Cursor cursor) {
    Config config = new Config();
    // An empty cursor skips the loop entirely and the blank Config created above is returned.
    if (cursor.getCount() > 0) {
      // moveToNext starts from before the first row, so the first call lands on row 0 and the loop
      // ends once it returns false.
      while (cursor.moveToNext()) {
        // Получение данных из курсора
        int cityIndex = cursor.getColumnIndexOrThrow("city");
        int localesIndex = cursor.getColumnIndexOrThrow("locales");
        int vehicleTypesIndex = cursor.getColumnIndexOrThrow("vehicle_types");
        int payMethodsIndex = cursor.getColumnIndexOrThrow("payMethods");
        int refillSumsIndex = cursor.getColumnIndexOrThrow("refill_sums");
        int contentCssUrlIndex = cursor.getColumnIndexOrThrow("content_css_url");
        int timezoneIndex = cursor.getColumnIndexOrThrow("timezone");
        int paymentServicesHashIndex = cursor.getColumnIndexOrThrow("paymentServicesHash");
        int gatedParkingPaymentFeatureIndex = cursor
            .getColumnIndexOrThrow("gated_parking_payment_feature");
        int abonementOnlinePaymentIndex = cursor
            .getColumnIndexOrThrow("abonement_online_payment_feature");
        int parkingResolutionsFindFeatureIndex = cursor
            .getColumnIndexOrThrow("parking_resolutions_find_feature");
        int minRefillSumIndex = cursor.getColumnIndexOrThrow("min_refill_sum");
        int contactPhoneIndex = cursor.getColumnIndexOrThrow("contact_phone");
        int allowPastReservationIndex = cursor.getColumnIndexOrThrow("allow_past_reservation");


        // getString returns null for a SQL NULL, which is why each JSON column below is
        // null-checked before it is parsed.
        String city = cursor.getString(cityIndex);
        String localesJson = cursor.getString(localesIndex);
        String vehicleTypeJson = cursor.getString(vehicleTypesIndex);
        String payMethodsJson = cursor.getString(payMethodsIndex);
        String refillSumsJson = cursor.getString(refillSumsIndex);
        String contentCssUrl = cursor.getString(contentCssUrlIndex);
        String timezone = cursor.getString(timezoneIndex);
        String paymentServicesHashJson = cursor.getString(paymentServicesHashIndex);
        // Feature flags are stored as integers and turned into booleans when the Features object
        // is built.
        int gatedParkingPaymentFeature = cursor.getInt(gatedParkingPaymentFeatureIndex);
        cursor.getInt(abonementOnlinePaymentIndex);
        int parkingResolutionsFindFeature = cursor.getInt(parkingResolutionsFindFeatureIndex);
        int minRefillSum = cursor.getInt(minRefillSumIndex);
        String contactPhone = cursor.getString(contactPhoneIndex);
        int allowPastReservation = cursor.getInt(allowPastReservationIndex);

        // Timezone is set before the parsing block, so it is kept even if a JSON column fails to
        // parse.
        config.setTimezone(timezone);
        // All JSON parsing shares one try block: an IOException from any handler skips the
        // remaining parses for this row, while the plain fields after the catch are still set.
        try {
          if (localesJson != null) {
            // The handler is given the element class so that the JSON array text becomes a typed
            // list of Config.Locale entries.
            ListResultHandler<Config.Locale> listResultHandler = new ListResultHandler<>(Config.Locale.class);
            List<Config.Locale> locales = listResultHandler.handleResult(localesJson);
            config.setLocales(locales);
          }

          if (vehicleTypeJson != null) {
            ListResultHandler<Config.VehicleType> listResultVehicleTypeHandler = new ListResultHandler<>(
                Config.VehicleType.class);
            List<Config.VehicleType> vehicleTypes = listResultVehicleTypeHandler.handleResult(vehicleTypeJson);
            config.setVehicleTypes(vehicleTypes);
          }

          if (vehicleTypeJson != null) {
            ListResultHandler<Config.VehicleType> listResultVehicleTypeHandler = new ListResultHandler<>(
                Config.VehicleType.class);
            List<Config.VehicleType> vehicleTypes = listResultVehicleTypeHandler.handleResult(vehicleTypeJson);
            config.setVehicleTypes(vehicleTypes);
          }

          if (payMethodsJson != null) {
            ObjectResultHandler<PayMethods> objectResultHandler = new ObjectResultHandler<>(PayMethods.class);
            PayMethods refillMethods = objectResultHandler.handleResult(payMethodsJson);
            config.setPayMethods(refillMethods);
          }

          if (paymentServicesHashJson != null) {
            // Both key and value types are String, so the JSON object is read as a flat
            // string-to-string map.
            MapResultHandler<String, String> paymentServicesHashHandler = new MapResultHandler<>(String.class,
                String.class);
            Map<String, String> paymentServicesHash = paymentServicesHashHandler.handleResult(paymentServicesHashJson);
            config.setPaymentServicesHash(paymentServicesHash);
          }

          if (refillSumsJson != null) {
            // Refill sums are parsed as a list of Integer; for example the text [100, 500] gives
            // two entries, 100 and 500.
            ListResultHandler<Integer> integerListResultHandler = new ListResultHandler<>(Integer.class);
            List<Integer> refillSums = integerListResultHandler.handleResult(refillSumsJson);
            config.setRefillSums(refillSums);
          }
        } catch (IOException e) {
          // The exception is only printed, and handleCursor still returns a Config holding
          // whatever fields were set before the failure.
          e.printStackTrace();
        }

        config.setCity(city);
        config.setContentCssUrl(contentCssUrl);
        config.setMinRefillSum(minRefillSum);
        config.setContactPhone(contactPhone);

        Features features = new Features();
        // Only exactly 1 turns a flag on; 0 or any other value, such as 2, yields false.
        features.setParkingResolutionsFind(parkingResolutionsFindFeature == 1);
        features.setGatedParkingPayment(gatedParkingPaymentFeature == 1);
        features.setAllowPastReservation(allowPastReservation == 1);
        config.setFeatures(features);
      }
    }
    return config;
  }
}
