/*
 * Exercises paying for parking through MainActivity's map and search panels against the test
 * server. The tests cover street parking from the balance, a card top-up when the balance is
 * short, paying later from a past start slot, refusals, adding a vehicle during a payment, and
 * gated parking paid with a card read by NFC. Each test opens a panel with openPaymentPanel or
 * openZonePanel, then works the spinners and the pay button. It checks both the screen and the
 * server's state through call, which talks to the HTTP API directly. Storage and the Joda clock
 * are static, so resetStatics restores them after every test, and the static helpers are shared
 * with other tests in the package.
 */
package ru.cybelio.parking.ui.fragment.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.Collections;
import java.util.TimerTask;

import parkingserver.ParkingServer;
import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.ui.activity.AddVehicleActivity;
import ru.cybelio.parking.ui.activity.PayMethodSelectionActivity;
import ru.cybelio.parking.ui.fragment.resrevations.PaymentGatedSucceedFragment;
import ru.cybelio.parking.ui.fragment.resrevations.PaymentSucceedFragment;
import ru.cybelio.parking.ui.fragment.resrevations.ReservationFragment;

/**
 * Paying for parking from the map's payment panels and the success screens.
 */
public class ParkingPaymentTest extends ServerTestBase {

    /** Latitudes of the seed parkings' markers: 1 (zone 101), 3 (zone 102), 4 (zone 103), 5 (gated zone 301). */
    public static final double PARKING_1 = 56.1283166, PARKING_3 = 56.128, PARKING_4 = 56.1215, PARKING_5 = 56.1365;

    /**
     * Storage is a singleton and the Joda fixed clock is global, so both would carry over to the
     * next test without this reset. The start-slot test fixes the clock.
     */
    @After
    public void resetStatics() {
        Storage.getInstance().setSpecifiedVehicle(null);
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void streetParkingIsPaidFromTheBalanceWithAReminder() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openPaymentPanel(main, PARKING_3);
        TextView pay = main.findViewById(R.id.pay_button);
        // The price for the default duration in zone 102 is 30 ₽. The button text is awaited
        // because the price comes from the server.
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ | 30.0  ₽"));
        assertEquals("790.0 руб.", text(main, R.id.tv_balance));
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_pay).getVisibility());
        ((Spinner) main.findViewById(R.id.parking_time_spinner)).setSelection(1);
        ((Spinner) main.findViewById(R.id.reminder_spinner)).setSelection(3);
        // Duration index 1 is the 2-hour stay that the success screen reports, and 2 × 30 gives 60
        // ₽.
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ | 60.0  ₽"));

        pay.performClick();
        await(() -> current(main) instanceof PaymentSucceedFragment);
        assertEquals("Стоянка на 2 ч", text(main, R.id.parking_time_text));
        assertEquals("Для автомобиля А123ВС33\n в парковочной зоне №102", text(main, R.id.vrp_text));
        assertEquals("-60.00 руб.", text(main, R.id.reservation_cost_text_view));
        // 790 − 60 = 730.00 руб. left on the balance.
        assertEquals("730.00 руб.", text(main, R.id.current_balance_text_view));
        assertEquals("Напоминание за 15 минут\nдо окончания срока парковки", text(main, R.id.remind_time_text_view));
        JsonNode reservation = call(server, "GET", "/api/2.4/accounts/me/reservations", null).get("reservations").get(0);
        assertEquals("А123ВС33", reservation.get("vrp").asText());
        // End minus start is two hours in milliseconds: 2 × 3 600 000 = 7 200 000.
        assertEquals(2 * 3600000, reservation.get("end").asLong() - reservation.get("start").asLong());
        // The API reports the balance in kopecks, so 730.00 руб. is 73000.
        assertEquals(73000, call(server, "GET", "/api/2.11/accounts/me", null).get("account").get("balance").asInt());
        // the reminder is due 15 minutes before the end
        ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Reminder index 3 is 15 minutes, so the alarm fires at end − 900 000 ms.
        assertEquals(reservation.get("end").asLong() - 15 * 60000, alarm.getTriggerAtMs());
        // The paid parking's id 3 is remembered as the last one used.
        assertEquals(Collections.singletonList(3), Storage.getInstance().getLastParkingsIds());

        // Confirming returns to the map with the payment panel hidden.
        main.findViewById(R.id.confirm_button).performClick();
        await(() -> current(main) instanceof ParkingFragment);
        assertEquals(View.GONE, main.findViewById(R.id.parking_payment_container).getVisibility());
        // the map comes back with its objects, and a tap on one opens its sheet and panel
        openPaymentPanel(main, PARKING_1);
    }

    @Test
    public void tooLittleBalancePaysTheRestByCardAndTheReturnOpensTheNewParking() throws Exception {
        signIn();
        // The controller is kept so the payment page's return link can reach the activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        openPaymentPanel(main, PARKING_1);
        TextView pay = main.findViewById(R.id.pay_button);
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ | 40.0  ₽"));
        ((Spinner) main.findViewById(R.id.vrp_spinner)).setSelection(1);
        ((Spinner) main.findViewById(R.id.parking_time_spinner)).setSelection(7);
        // The second vehicle and duration index 7 raise the price to 960 ₽, more than the 790 on
        // the balance.
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ | 960.0  ₽"));

        pay.performClick();
        // Robolectric lists a start for result in both queues. Taking it from the plain queue
        // leaves the later peek to see only the payment page.
        shadowOf(main).getNextStartedActivity();
        IntentForResult selection = shadowOf(main).getNextStartedActivityForResult();
        // The request code is masked to its low 16 bits, because requests started from a support
        // fragment carry the fragment index in the upper bits.
        assertEquals(PayMethodSelectionActivity.REQUEST_CODE, selection.requestCode & 0xffff);
        PayMethodSelectionActivity methods = Robolectric.buildActivity(PayMethodSelectionActivity.class, selection.intent)
                .setup().get();
        // The picker splits the sum: 960 − 790 from the balance leaves 170 to pay by card.
        await(() -> "170.0 руб.".equals(text(methods, R.id.tv_sum_remain)));
        assertEquals("960.0 руб.", text(methods, R.id.tv_sum));
        assertEquals("790.0 руб.", text(methods, R.id.tv_sum_from_balance));
        methods.findViewById(R.id.btn_finish).performClick();
        shadowOf(main).receiveResult(selection.intent, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String paymentUrl = browser.getDataString();
        assertTrue(paymentUrl.startsWith(server.getUrl() + "/billing/pay/"));
        // No reservation exists until the card payment is confirmed.
        assertEquals(0, call(server, "GET", "/api/2.4/accounts/me/reservations", null).get("reservations").size());

        // the card pays what the balance lacks; the whole sum is written off
        server.billing().confirm(paymentUrl);
        JsonNode reservation = call(server, "GET", "/api/2.4/accounts/me/reservations", null).get("reservations").get(0);
        assertEquals("В456ОР33", reservation.get("vrp").asText());
        // The balance ends at 0, because the 790 on the balance and the 170 from the card together
        // cover 960.
        assertEquals(0, call(server, "GET", "/api/2.11/accounts/me", null).get("account").get("balance").asInt());
        // the payment page sends the payer back to the app, which shows the new parking
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vladimirparking://reservation?vrp=В456ОР33")));
        // The link's vrp query picks which reservation ReservationFragment shows.
        await(() -> current(main) instanceof ReservationFragment && text(main, R.id.vrp_text_view).equals("В456ОР33"));
        assertEquals("Парковочная зона № 101", text(main, R.id.parking_area_text_view));
    }

    @Test
    public void zoneFromTheSearchIsPaidAfterwardsFromAStartSlot() throws Exception {
        // The clock is fixed at 10:07 Moscow time today, so the list of start slots is
        // predictable.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Europe/Moscow")).withHour(10).withMinute(7);
        DateTimeUtils.setCurrentMillisFixed(now.toInstant().toEpochMilli());
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openZonePanel(main, "103");
        TextView pay = main.findViewById(R.id.pay_button);
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ | 20.0  ₽"));
        assertEquals("Парковочная зона № 103", ((TextView) main.findViewById(R.id.parking_payment_container)
                .findViewById(R.id.title_text)).getText().toString());

        ((Spinner) main.findViewById(R.id.pay_spinner)).setSelection(1);
        // Pay option 1 is paying for a stay that has already begun: the start-time spinner appears
        // and the reminder is hidden.
        await(() -> main.findViewById(R.id.container_start_parking).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.container_reminder).getVisibility());
        // 15-minute slots of today until half an hour ago
        Spinner start = main.findViewById(R.id.start_parking_spinner);
        // Slots are 15 minutes apart, so index 39 is 39 × 15 = 585 minutes, which is 09:45, giving
        // 40 slots in all.
        assertEquals(40, start.getCount());
        assertEquals("00:00", start.getItemAtPosition(0));
        assertEquals("09:45", start.getItemAtPosition(39));
        start.setSelection(39);
        // Idling lets the selection listener run before the payment is sent.
        shadowOf(Looper.getMainLooper()).idle();
        pay.performClick();
        await(() -> current(main) instanceof PaymentSucceedFragment);
        assertEquals("Для автомобиля А123ВС33\n в парковочной зоне №103", text(main, R.id.vrp_text));
        JsonNode payment = call(server, "GET", "/api/2.9/accounts/me/payments", null).get("payments").get(0);
        assertEquals(103, payment.get("zoneNumber").asInt());
        // The recorded start must be exactly 09:45:00.000 today in Moscow time, the chosen slot.
        assertEquals(now.withHour(9).withMinute(45).withSecond(0).withNano(0).toInstant().toEpochMilli(),
                payment.get("reservationStart").asLong());
    }

    @Test
    public void serverRefusalsAreShownAsToasts() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openZonePanel(main, "301");
        TextView pay = main.findViewById(R.id.pay_button);
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ | 50.0  ₽"));
        // the zone has no tariff for trucks: the quote and the payment are refused
        ((Spinner) main.findViewById(R.id.vrp_spinner)).setSelection(1);
        // Changing the vehicle asks for a new quote, and the server refuses it with this message.
        await(() -> "В зоне нет тарифа для этого типа ТС".equals(ShadowToast.getTextOfLatestToast()));
        // reset clears the recorded toasts, so the next wait matches only the refusal that follows
        // the pay tap.
        ShadowToast.reset();
        pay.performClick();
        await(() -> "В зоне нет тарифа для этого типа ТС".equals(ShadowToast.getTextOfLatestToast()));
        // The panel stays open after the refusal.
        assertEquals(View.VISIBLE, main.findViewById(R.id.parking_payment_container).getVisibility());
    }

    @Test
    public void vehicleAddedForThePaymentOnlyOrSavedToTheAccount() throws Exception {
        // The second seed user is signed in by writing credentials straight into the preferences
        // the app reads, instead of calling signIn.
        RuntimeEnvironment.getApplication().getSharedPreferences("ParkingSharedPreferences", Context.MODE_PRIVATE)
                .edit().putString("username", "petrova@example.ru").putString("password", "parking2").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        openPaymentPanel(main, PARKING_4);
        Spinner vehicles = main.findViewById(R.id.vrp_spinner);
        // This account has no saved vehicle yet (one is saved below and the count becomes 1), so
        // the pay tap is refused with a toast.
        await(() -> vehicles.getCount() == 2);
        main.findViewById(R.id.pay_button).performClick();
        assertEquals("Укажите ТС", ShadowToast.getTextOfLatestToast());

        // "Добавить ТС": a car saved to the account
        AddVehicleActivity add = addVehicle(controller, vehicles).get();
        // Saving with an empty plate is refused with a toast.
        shadowOf(add).clickMenuItem(R.id.action_save_vehicle);
        assertEquals("Укажите номер ТС", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_vehicle_vrp)).setText("Е555КХ33");
        ((Switch) add.findViewById(R.id.switch_add_to_my_vehicles)).setChecked(true);
        // Turning on saving to the account shows the switch that makes the vehicle primary.
        assertEquals(View.VISIBLE, add.findViewById(R.id.switch_make_vehicle_primary_container).getVisibility());
        shadowOf(add).clickMenuItem(R.id.action_save_vehicle);
        await(add::isFinishing);
        // The default is true, so the assertion passes only when the extra is present and false.
        assertFalse(shadowOf(add).getResultIntent().getBooleanExtra(AddVehicleActivity.ONLY_FOR_PAYMENT_KEY, true));
        JsonNode saved = call(server, "GET", "/api/2.11/accounts/me", "petrova@example.ru:parking2").get("account").get("vehicles");
        assertEquals(1, saved.size());
        assertEquals("Е555КХ33", saved.get(0).get("vrp").asText());
        assertEquals("car", saved.get(0).get("type").asText());
        // The result goes back to main, which is then brought to the foreground again.
        returnFrom(controller, add);
        TextView pay = main.findViewById(R.id.pay_button);
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ | 20.0  ₽"));
        // listed once, with its number as saved
        assertEquals("Е555КХ33", selectedText(vehicles));
        assertEquals(2, vehicles.getCount());

        // a moto for this payment only; what is typed outlives a rotation
        ActivityController<AddVehicleActivity> adding = addVehicle(controller, vehicles);
        // The plate is typed and the type spinner set before the recreate below.
        add = adding.get();
        ((EditText) add.findViewById(R.id.et_vehicle_vrp)).setText("12");
        ((Spinner) add.findViewById(R.id.spinner_vehicle_type)).setSelection(2);
        // recreate destroys and rebuilds the activity as a configuration change does, so the typed
        // plate has to come back from saved state.
        add = adding.recreate().get();
        assertEquals("12", ((EditText) add.findViewById(R.id.et_vehicle_vrp)).getText().toString());
        shadowOf(add).clickMenuItem(R.id.action_save_vehicle);
        // A bare "12" is refused as a plate.
        await(() -> "Неверный номер ТС".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_vehicle_vrp)).setText("м321мм33");
        shadowOf(add).clickMenuItem(R.id.action_save_vehicle);
        await(add::isFinishing);
        // The default here is false, so only a present true passes.
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra(AddVehicleActivity.ONLY_FOR_PAYMENT_KEY, false));
        returnFrom(controller, add);
        // the plate comes first, upper-cased in Latin letters; a moto parks free in zone 103
        await(() -> main.findViewById(R.id.parking_free_info).getVisibility() == View.VISIBLE);
        assertEquals("M321MM33", selectedText(vehicles));
        assertEquals(View.GONE, pay.getVisibility());
        // The server still lists one vehicle, so the moto was not saved to the account.
        assertEquals(1, call(server, "GET", "/api/2.11/accounts/me", "petrova@example.ru:parking2")
                .get("account").get("vehicles").size());
    }

    @Test
    public void gatedParkingIsPaidByTheDriverCardReadByNfcWhileTheQuoteIsCurrent() throws Exception {
        signIn();
        // a refill of 100.50 руб. leaves kopecks on the balance
        server.billing().confirm(call(server, "PUT", "/api/2.4/accounts/refill", null,
                "{\"accountId\": 1001, \"sum\": 10050, \"method\": \"card\"}").get("paymentUrl").asText());
        // NFC is declared present, so the app can read the driver card.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        openPaymentPanel(main, PARKING_5);
        // no card yet: the first quote is refused, the button asks for none
        await(() -> "Парковочная карта не найдена".equals(ShadowToast.getTextOfLatestToast()));
        // With no card the button asks for the price, and a tap shows no new toast, since the
        // toast count stays unchanged.
        assertEquals("УЗНАТЬ СТОИМОСТЬ", text(main, R.id.pay_button));
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.pay_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // the driver card is held to the phone: Android fills the foreground dispatch's intent with the tag
        Intent dispatch = shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(main)).getIntent()).getSavedIntent();
        // The saved foreground-dispatch intent is copied and given the tag action and a 5-byte id,
        // as Android delivers a read tag.
        controller.newIntent(new Intent(dispatch).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[] {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4}));
        // The id is shown as upper-case hex, two digits per byte: 04 A1 B2 C3 D4.
        await(() -> "04A1B2C3D4".equals(text(main, R.id.tv_card_number)));
        TextView pay = main.findViewById(R.id.pay_button);
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ"));
        // The gated panel sits two child fragment managers deep: the detail container of the
        // current fragment, then the payment container inside it.
        ParkingGatedPaymentFragment panel = (ParkingGatedPaymentFragment) current(main).getChildFragmentManager()
                .findFragmentById(R.id.parking_detail_container).getChildFragmentManager()
                .findFragmentById(R.id.parking_payment_container);
        assertEquals("150 руб.", text(main, R.id.tv_gated_parking_price));
        assertEquals("50 ₽ за каждый начатый час, 15 минут на выезд после оплаты", text(main, R.id.tv_tariff_description));
        assertTrue(text(main, R.id.tv_parking_time).matches("\\d\\d:\\d\\d"));
        // the quote is dropped after 60 s: the button asks for a new one
        Field timerTask = ParkingGatedPaymentFragment.class.getDeclaredField("timerTask");
        timerTask.setAccessible(true);
        ((TimerTask) timerTask.get(panel)).run();
        await(() -> pay.getText().toString().equals("УЗНАТЬ СТОИМОСТЬ"));
        // With the quote dropped, the price shows dashes.
        assertEquals("---", text(main, R.id.tv_gated_parking_price));

        // The first tap fetches a fresh quote and the second one pays.
        pay.performClick();
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ"));
        pay.performClick();
        await(() -> current(main) instanceof PaymentGatedSucceedFragment);
        assertTrue(text(main, R.id.parking_time_text).matches("Стоянка до \\d\\d:\\d\\d"));
        assertEquals("-150.00 руб.", text(main, R.id.reservation_cost_text_view));
        // 790 + 100.50 − 150 = 740.50 руб., which the server holds as 74050 kopecks.
        assertEquals("740.50 руб.", text(main, R.id.current_balance_text_view));
        assertEquals("50 ₽ за каждый начатый час, 15 минут на выезд после оплаты", text(main, R.id.tv_tariff_description));
        assertEquals(74050, call(server, "GET", "/api/2.11/accounts/me", null).get("account").get("balance").asInt());
    }

    // helpers

    /** Opens the map, taps the marker standing at the latitude and then the parking button. */
    public static void openPaymentPanel(MainActivity main, double latitude) {
        GoogleMap map = drawnMap(main);
        showAllMarkers(map);
        for (Marker marker : map.getMarkers()) {
            // Markers are matched by latitude within 1e-5 degrees, so a marker within that
            // distance of the constant also matches.
            if (Math.abs(marker.getPosition().latitude - latitude) < 1e-5) {
                map.performMarkerClick(marker);
            }
        }
        // Idling shows the marker's sheet before the parking button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fab_parking).performClick();
        // The panel is ready once pay_button exists in the hierarchy, though its price may still
        // be loading.
        await(() -> main.findViewById(R.id.pay_button) != null);
    }

    /** Picks the zone on the search box's zone tab. */
    private static void openZonePanel(MainActivity main, String zoneNumber) {
        drawnMap(main);
        main.findViewById(R.id.searchbox_logo).performClick();
        ((ViewGroup) main.findViewById(R.id.searchbox_tabs)).getChildAt(0).performClick();
        ListView results = main.findViewById(R.id.searchbox_results);
        // The results must hold all four seed zones before one is picked.
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 4);
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            // Items are compared by their toString, which is the zone number.
            if (results.getAdapter().getItem(i).toString().equals(zoneNumber)) {
                results.performItemClick(results.getAdapter().getView(i, null, results), i, i);
            }
        }
        await(() -> main.findViewById(R.id.pay_button) != null);
    }

    /** Picks "Добавить ТС"; the main screen stops while the add-vehicle screen is shown. */
    private static ActivityController<AddVehicleActivity> addVehicle(ActivityController<MainActivity> controller, Spinner vehicles) {
        // The loop scans the spinner's rendered rows for the add entry and selects it, which
        // starts the add-vehicle activity.
        for (int i = 0; i < vehicles.getCount(); i++) {
            if (((TextView) vehicles.getAdapter().getView(i, null, vehicles).findViewById(android.R.id.text1))
                    .getText().toString().equals("Добавить ТС")) {
                vehicles.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Pausing and stopping main matches its lifecycle while another screen covers it, and
        // returnFrom restarts it.
        controller.pause().stop();
        ActivityController<AddVehicleActivity> add = Robolectric.buildActivity(AddVehicleActivity.class, intent).setup();
        assertEquals("Добавление ТС", add.get().getSupportActionBar().getTitle());
        return add;
    }

    private static void returnFrom(ActivityController<MainActivity> controller, Activity finished) {
        // The result reaches main while it is still stopped. Restart and resume then bring it back
        // to the foreground.
        shadowOf(controller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        controller.restart().resume();
    }

    private static String selectedText(Spinner spinner) {
        return ((TextView) spinner.getSelectedView().findViewById(android.R.id.text1)).getText().toString();
    }

    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Calls the server's API as the seed user Ivanov, or as the given "email:password". */
    public static JsonNode call(ParkingServer server, String method, String path, String user) throws Exception {
        // A null body opens no output stream, so the request is sent without one.
        return call(server, method, path, user, null);
    }

    public static JsonNode call(ParkingServer server, String method, String path, String user, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                (user != null ? user : "ivanov@example.ru:parking1").getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            connection.setDoOutput(true);
            // try-with-resources closes the stream, which ends the body before the response is
            // read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream sends the request and throws IOException for an error status, so a
        // refused call fails the test. The body is parsed as JSON.
        return new ObjectMapper().readTree(connection.getInputStream());
    }
}
