/*
 * Drives a paid parking's reminder from start to finish under Robolectric. MainActivity pays for
 * PARKING_3 with a reminder chosen, the test fires the shadow alarm by hand, and then sends the
 * notification's tap, skip and extend intents one after another. ProlongDialogActivity performs
 * the extension against the server, and the test reads the reservation back through call() to
 * check end times and alarm triggers. The shadow alarm and notification managers persist through a
 * test, so each step depends on what the step before left scheduled or posted.
 */
package ru.cybelio.parking.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cybelio.parking.ui.fragment.parking.ParkingPaymentTest.PARKING_3;
import static ru.cybelio.parking.ui.fragment.parking.ParkingPaymentTest.call;
import static ru.cybelio.parking.ui.fragment.parking.ParkingPaymentTest.openPaymentPanel;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.ui.activity.ProlongDialogActivity;
import ru.cybelio.parking.ui.fragment.SideMenuTest;
import ru.cybelio.parking.ui.fragment.parking.ParkingFragment;
import ru.cybelio.parking.ui.fragment.resrevations.PaymentSucceedFragment;
import ru.cybelio.parking.ui.fragment.resrevations.ReservationsListFragment;

/**
 * Reminders before a parking ends: the notification, skipping it, extending by an hour from it;
 * and the reminders scheduled again after a reboot.
 */
public class ReminderTest extends ServerTestBase {

    @Test
    public void reminderOffersToSkipOrExtendByAnHourAndSurvivesReboots() throws Exception {
        // Signing in before the activity is built makes MainActivity start with the account, which
        // the payment panel needs.
        signIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        openPaymentPanel(main, PARKING_3);
        TextView pay = main.findViewById(R.id.pay_button);
        // The pay button shows PARKING_3's price only once the cost has arrived; paying before
        // that would not exercise the reminder path.
        await(() -> pay.getText().toString().equals("ОПЛАТИТЬ | 30.0  ₽"));
        ((Spinner) main.findViewById(R.id.reminder_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        pay.performClick();
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PaymentSucceedFragment);
        // The server's own reservation gives the real end in ms, so the expected alarm times below
        // are derived from it rather than from the device clock.
        JsonNode reservation = call(server, "GET", "/api/2.4/accounts/me/reservations", null).get("reservations").get(0);
        long end = reservation.get("end").asLong();

        // 5 minutes before the end the alarm posts the notification under the reservation's id
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm also removes the alarm from the shadow's list; the trigger must be
        // end − 300000 ms, i.e. five minutes early.
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(end - 5 * 60000, alarm.getTriggerAtMs());
        // Sending the alarm's PendingIntent stands in for the system firing it; the idle lets the
        // receiver post the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is looked up by the reservation id, so a different id would make this
        // null and fail the checks below.
        Notification notification = notifications.getNotification(reservation.get("id").asInt());
        assertEquals("Парковки Владимира", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ваша парковка скоро закончится", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Пропустить", notification.actions[0].title.toString());
        assertEquals("Продлить", notification.actions[1].title.toString());

        // a tap opens the current parkings
        notification.contentIntent.send();
        // getNextStartedActivity pops the intent the content intent started; its boolean extra is
        // what MainActivity keys the reservations screen on.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra(MainActivity.KEY_EXTRA_RESERVATION_NOTIFICATION, false));
        // newIntent exercises the already-running activity's path; the next controller exercises a
        // cold start with the same intent.
        controller.newIntent(opened);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ReservationsListFragment);
        // with the app closed too; back on the map, a rotation does not open them again
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class, opened).setup();
        await(() -> started.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ReservationsListFragment);
        // After leaving for the map through the menu, recreate() keeps the launching intent, so
        // ParkingFragment after the rotation shows the extra is not acted on a second time.
        SideMenuTest.click(SideMenuTest.menu(started.get()), "Найти парковку");
        started.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ParkingFragment);

        // The skip action must cancel the notification, leaving the shadow manager with zero
        // posted.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());

        // "Продлить": an hour more, and the reminder 15 minutes before the new end
        notification.actions[1].actionIntent.send();
        ActivityController<ProlongDialogActivity> prolonging = Robolectric.buildActivity(ProlongDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // turning the phone does not extend it once more
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange destroys and recreates the activity, so get() returns the new
        // instance whose status view is checked.
        ProlongDialogActivity prolong = prolonging.configurationChange(landscape).get();
        TextView status = prolong.findViewById(R.id.tv_status);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("Парковка продлена на 1 час. \nНапомним Вам за 15 минут!", status.getText().toString());
        // Exactly one hour more on the server (end + 3600000) proves the recreated activity did
        // not extend again.
        assertEquals(end + 3600000, call(server, "GET", "/api/2.4/accounts/me/reservations", null)
                .get("reservations").get(0).get("end").asLong());
        // peekNextScheduledAlarm leaves the alarm in place; the new trigger is end + 3600000 −
        // 900000, fifteen minutes before the new end.
        assertEquals(end + 3600000 - 15 * 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // Advancing the looper by two seconds runs the delayed close of the dialog.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(prolong.isFinishing());

        // a reboot loses the alarms; the stored reminder is scheduled again, every time
        for (int reboot = 0; reboot < 2; reboot++) {
            // Popping the current alarm mimics a reboot clearing the alarm manager; the boot
            // broadcast must then restore exactly one alarm, on both passes, so a duplicate would
            // show as a size of 2.
            alarms.getNextScheduledAlarm();
            // setPackage makes the boot broadcast explicit, so the app's own receiver gets it.
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, alarms.getScheduledAlarms().size());
            assertEquals(end + 3600000 - 15 * 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        }
    }

    @Test
    public void failedExtensionShowsTheErrorAndIsRetriedByTheNextIntent() throws Exception {
        signIn();
        // The extras ask to extend reservation 5002 before any parking has been started, so the
        // first attempt shows the server's "not found" message.
        Intent prolongIntent = new Intent(RuntimeEnvironment.getApplication(), ProlongDialogActivity.class)
                .putExtra(ProlongDialogActivity.KEY_EXTRA_RESERVATION_ID, 5002)
                .putExtra(ProlongDialogActivity.KEY_EXTRA_ACTION_TYPE, 1);
        ActivityController<ProlongDialogActivity> controller = Robolectric.buildActivity(ProlongDialogActivity.class,
                prolongIntent).setup();
        TextView status = controller.get().findViewById(R.id.tv_status);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("Парковка не найдена", status.getText().toString());

        // Starting a 60-minute parking on the server gives the retry a reservation to extend.
        call(server, "PUT", "/api/2.12/accounts/me/reservations/start", null, "{\"zoneNumber\":\"101\","
                + "\"vrp\":\"А123ВС33\",\"vehicleType\":\"car\",\"vrpFormat\":\"local\",\"duration\":60}");
        // Delivering the same intent again through newIntent is what triggers the retry in the
        // running activity.
        controller.newIntent(prolongIntent);
        await(() -> status.getText().toString().startsWith("Парковка продлена на 1 час."));
        JsonNode reservation = call(server, "GET", "/api/2.4/accounts/me/reservations", null).get("reservations").get(0);
        // 60 minutes from the start plus the one-hour extension gives 2 × 3600000 ms between start
        // and end.
        assertEquals(2 * 3600000, reservation.get("end").asLong() - reservation.get("start").asLong());
    }
}
