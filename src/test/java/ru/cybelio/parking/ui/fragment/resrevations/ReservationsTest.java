/*
 * Runs one long scenario on MainActivity against the test server. It signs in, waits for the map
 * to store four zones, opens the current-parkings list from the side menu and starts a parking
 * through the server API. It then follows that parking through its own screen, a one-hour paid
 * extension with a reminder, the success screen, the return to the parking, and the cancellation
 * with its refund. Each step waits on the fragment in content_frame and reads its views by id;
 * server state is checked with the call helper and alarms through the shadow AlarmManager. The
 * static helpers find the current fragment, read text inside it and format the reservation's
 * epoch-millisecond times in Moscow time.
 */
package ru.cybelio.parking.ui.fragment.resrevations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cybelio.parking.ui.fragment.parking.ParkingPaymentTest.call;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.provider.zone.ZoneContract;
import ru.cybelio.parking.ui.fragment.parking.ParkingFragment;
import ru.cybelio.parking.ui.fragment.parking.ParkingPaymentFragment;

/**
 * Current parkings, a parking's screen with cancel and extend, and the extension's
 * success screen.
 */
public class ReservationsTest extends ServerTestBase {

    /**
     * Body of the start request: a truck in zone 102 for duration 120, which the screens show as
     * "На 2 ч".
     */
    private static final String START_TRUCK_IN_102_FOR_2_HOURS = "{\"zoneNumber\":\"102\",\"vrp\":\"В456ОР33\","
            + "\"vehicleType\":\"truck\",\"vrpFormat\":\"local\",\"duration\":120}";

    @Test
    public void currentParkingIsExtendedWithAReminderThenCancelled() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the map has stored the zones, which the extension's panel reads
        await(() -> {
            // try-with-resources closes each cursor the wait polls, including those that do not
            // yet hold four rows.
            try (Cursor zones = main.getContentResolver().query(ZoneContract.CONTENT_URI, null, null, null, null)) {
                return zones.getCount() == 4;
            }
        });
        openCurrentParkings(main);
        // The list view is taken once; the later waits read its adapter, which stays null until
        // the list first loads.
        ListView list = current(main).getView().findViewById(android.R.id.list);
        // a parking started after the list was opened shows with the list's reload a minute later
        JsonNode started = call(server, "PUT", "/api/2.12/accounts/me/reservations/start", null,
                START_TRUCK_IN_102_FOR_2_HOURS).get("reservation");
        // Waits for the list's reload to show the parking, which was started after the list
        // opened.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Парковочная зона №102", text(row, R.id.title_text));
        assertEquals("В456ОР33", text(row, R.id.vrp_text));
        // The list row shows the full date with the month name in the default locale; the
        // parking's screen below uses only HH:mm.
        DateTimeFormatter rowTime = DateTimeFormatter.ofPattern("d MMMM HH:mm", Locale.getDefault());
        assertEquals("На 2 ч, с " + at(started, "start", rowTime) + " до " + at(started, "end", rowTime),
                text(row, R.id.date_text));
        // The 120-minute parking started moments before, so after at least a minute has passed it
        // shows 1 h and some fifty-odd minutes left; the pattern accepts 50 to 59.
        assertTrue(text(row, R.id.time_left_text).matches("Осталось: 1 ч  5\\d мин"));

        list.performItemClick(row, 0, 0);
        // Waits both for the fragment and for its vrp text, which stays empty until the parking's
        // data has loaded.
        await(() -> current(main) instanceof ReservationFragment && !text(main, R.id.vrp_text_view).isEmpty());
        DateTimeFormatter time = DateTimeFormatter.ofPattern("HH:mm");
        assertEquals("Парковочная зона № 102", text(main, R.id.parking_area_text_view));
        assertEquals("В456ОР33", text(main, R.id.vrp_text_view));
        assertEquals("На 2 ч, с " + at(started, "start", time) + " до " + at(started, "end", time),
                text(main, R.id.reservation_detail_time_text_view));
        // The remaining time is shown as hours:minutes, so 1:5x, matching the list row.
        assertTrue(text(main, R.id.reservation_time_text_view).matches("1:5\\d"));

        // extend by an hour, with a reminder 10 minutes before the new end
        main.findViewById(R.id.reservation_extend_button).performClick();
        await(() -> current(main) instanceof ParkingPaymentFragment);
        TextView pay = main.findViewById(R.id.pay_button);
        // A one-hour extension in zone 102 costs 60.0, the same amount the success screen later
        // shows as -60.00.
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ | 60.0  ₽"));
        assertEquals("Парковочная зона № 102", text(main, R.id.title_text));
        Spinner vehicle = main.findViewById(R.id.vrp_spinner);
        await(() -> "В456ОР33".equals(String.valueOf(vehicle.getSelectedItem())));
        // When extending, the vehicle is fixed to the parking's plate: it is preselected and the
        // spinner is disabled.
        assertFalse(vehicle.isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.container_pay).getVisibility());
        ((Spinner) main.findViewById(R.id.reminder_spinner)).setSelection(2);
        // Idling lets the spinner's selection listener run before paying; the item at position 2
        // gives the 10-minute reminder checked below.
        shadowOf(Looper.getMainLooper()).idle();
        pay.performClick();
        await(() -> current(main) instanceof PaymentSucceedFragment);
        assertEquals("Продление стоянки на 1 ч", text(main, R.id.parking_time_text));
        assertEquals("Для автомобиля В456ОР33\n в парковочной зоне №102", text(main, R.id.vrp_text));
        assertEquals("-60.00 руб.", text(main, R.id.reservation_cost_text_view));
        // The balance after paying 60 is 610.00.
        assertEquals("610.00 руб.", text(main, R.id.current_balance_text_view));
        assertEquals("Напоминание за 10 минут\nдо окончания срока парковки", text(main, R.id.remind_time_text_view));
        assertEquals(View.GONE, main.getToolbar().getVisibility());
        JsonNode extended = call(server, "GET", "/api/2.4/accounts/me/reservations", null).get("reservations").get(0);
        // The extension adds exactly 3,600,000 ms, one hour, to the reservation's end.
        assertEquals(started.get("end").asLong() + 3600000, extended.get("end").asLong());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The single scheduled alarm fires 10 minutes (600,000 ms) before the new end; for
        // example, an end at T ms gives a trigger at T - 600000.
        assertEquals(extended.get("end").asLong() - 10 * 60000, alarms.getScheduledAlarms().get(0).getTriggerAtMs());

        // the return leads back to the parking's screen, now 3 hours long
        main.findViewById(R.id.confirm_button).performClick();
        // After the extension the parking lasts 3 hours: the original 2 plus the added 1.
        await(() -> current(main) instanceof ReservationFragment
                && text(main, R.id.reservation_detail_time_text_view).startsWith("На 3 ч,"));
        assertEquals(View.VISIBLE, main.getToolbar().getVisibility());

        main.findViewById(R.id.reservation_cancel_button).performClick();
        // The cancel button asks for confirmation in a dialog, and only its positive button
        // cancels.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Вы действительно хотите прервать парковку?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Отмена", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the unused time is refunded, the reminder dropped, and the list is empty
        await(() -> alarms.getScheduledAlarms().isEmpty() && current(main) instanceof ReservationsListFragment
                && main.findViewById(R.id.btn_find_parkings).isShown());
        // The server confirms that no reservation is left.
        assertEquals(0, call(server, "GET", "/api/2.4/accounts/me/reservations", null).get("reservations").size());
        JsonNode refund = call(server, "GET", "/api/2.9/accounts/me/payments", null).get("payments").get(0);
        assertEquals("return", refund.get("type").asText());
        // The newest payment is a "return" refunding the unused time. Only a lower bound on its
        // sum is checked, since the time used varies from run to run.
        assertTrue(refund.get("sum").asInt() > 17900);

        // With no parkings left, the list's find button leads to the parking map fragment.
        main.findViewById(R.id.btn_find_parkings).performClick();
        await(() -> current(main) instanceof ParkingFragment);
    }

    /**
     * Builds each side-menu row in turn and clicks the one titled "Текущие парковки". Rows without
     * text_view are skipped, and the loop keeps going after a match, so a repeated title would be
     * clicked twice.
     */
    private static void openCurrentParkings(MainActivity main) {
        ListView menu = main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView title = menu.getAdapter().getView(i, null, menu).findViewById(R.id.text_view);
            if (title != null && title.getText().toString().equals("Текущие парковки")) {
                // getView with a null convert view builds a new row on each call, so the clicked
                // view is a fresh one, not the row that was inspected.
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        await(() -> current(main) instanceof ReservationsListFragment);
    }

    /**
     * Formats a reservation's epoch-millisecond field in Europe/Moscow, matching the times the
     * screens show.
     */
    private static String at(JsonNode reservation, String field, DateTimeFormatter format) {
        return format.withZone(ZoneId.of("Europe/Moscow")).format(Instant.ofEpochMilli(reservation.get(field).asLong()));
    }

    /**
     * Returns the fragment currently in content_frame, or null before any fragment has been added.
     */
    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Looks the id up only in the current fragment's view. An id used on several screens, such as
     * vrp_text, therefore resolves on the screen being shown.
     */
    private static String text(MainActivity main, int id) {
        return text(current(main).getView(), id);
    }

    /**
     * Fails with a cast or null-pointer exception if the id is not a TextView inside that view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
