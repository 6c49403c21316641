/*
 * Checks the drawer's side menu in MainActivity and the info pages it opens, signed in and signed
 * out. rows() turns the menu's adapter into comparable titles, click() taps a row by title, and
 * start() builds MainActivity and waits for an expected row list; ReminderTest reuses these
 * helpers. parkElsewhere() changes the account on the server so the menu's periodic and on-result
 * refreshes can be observed. The tests share the main field and the static sign-in flag of
 * AuthActivity, which is reset after each test.
 */
package ru.cybelio.parking.ui.fragment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.provider.pages.PagesContract;
import ru.cybelio.parking.ui.activity.AuthActivity;
import ru.cybelio.parking.ui.activity.RefillBalanceActivity;
import ru.cybelio.parking.ui.fragment.infopages.InfoPagesListFragment;
import ru.cybelio.parking.ui.fragment.parking.ParkingFragment;

/** The side menu in MainActivity's drawer and the info pages it opens. */
public class SideMenuTest extends ServerTestBase {

    /**
     * Expected rows in order; "" is the divider between the account items and the info pages.
     */
    private static final List<String> SIGNED_IN = Arrays.asList("Личный кабинет", "Найти парковку", "Текущие парковки",
            "Купить абонемент", "Штрафы", "", "Правила парковки", "Сайт городских парковок", "Контакты");
    private static final List<String> SIGNED_OUT = Arrays.asList("Найти парковку", "", "Правила парковки",
            "Сайт городских парковок", "Контакты");

    /**
     * Set by start(); helpers below read the menu from this activity.
     */
    private MainActivity main;

    @After
    public void forgetMenuSignIn() {
        // The static flag outlives the test in the same JVM, so it is cleared to keep the next
        // test from starting as if signed in from the menu.
        AuthActivity.OPENED_FROM_MAIN_ACTIVITY = false;
    }

    /** The rows' titles (with the counter in brackets when shown); a divider is "". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Header views are counted in the adapter, so rows start after them to skip the account
        // header.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so the text reflects the
            // current data rather than a reused view.
            View row = adapter.getView(i, null, list);
            TextView title = row.findViewById(R.id.text_view);
            // Two row layouts use different title ids; a row with neither is the divider.
            if (title == null) {
                title = row.findViewById(R.id.title_text);
            }
            TextView counter = row.findViewById(R.id.counter_text_view);
            rows.add(title == null ? "" : title.getText()
                    + (counter != null && counter.getVisibility() == View.VISIBLE ? " (" + counter.getText() + ")" : ""));
        }
        return rows;
    }

    public static void click(ListView list, String title) {
        // rows() skips the headers, so the header count is added back to get the adapter position.
        int i = rows(list).indexOf(title) + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Idling runs what the click posted, such as a fragment transaction, before the caller
        // checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ListView menu(Activity main) {
        return main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(R.id.menu_frame).findViewById(id)).getText().toString();
    }

    private void start(List<String> rows) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu fills in asynchronously, so start() waits until it matches the expected rows.
        await(() -> rows(menu(main)).equals(rows));
    }

    /** Taps the call button until it reacts: it acts once the server's config has come. */
    private void call(BooleanSupplier reacted) {
        // Each poll clicks again, because clicks before the config arrives do nothing.
        await(() -> {
            main.findViewById(R.id.menu_frame).findViewById(R.id.call_button).performClick();
            return reacted.getAsBoolean();
        });
    }

    /** Ivanov parks in zone 101 for an hour (40 руб.) from another device. */
    private void parkElsewhere() throws IOException {
        HttpURLConnection put = (HttpURLConnection) new URL(server.getUrl() + "/api/2.12/accounts/me/reservations/start").openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("ivanov@example.ru:parking1".getBytes(UTF_8)));
        put.setRequestProperty("Content-Type", "application/json");
        put.setDoOutput(true);
        put.getOutputStream().write("{\"zoneNumber\":\"101\",\"vrp\":\"А123ВС33\",\"vehicleType\":\"car\",\"duration\":60}".getBytes(UTF_8));
        // getResponseCode sends the PUT; the test fails here if the server refused the parking.
        assertEquals(200, put.getResponseCode());
    }

    @Test
    public void menuShowsTheAccountRefreshesItSignsOutAndSignsInAgain() throws Exception {
        signIn();
        start(SIGNED_IN);
        // The balance text has no space between the number and "руб.".
        await(() -> text(R.id.balance_text_view).equals("790руб."));
        assertEquals("Иванов Иван Иванович", text(R.id.username_text_view));
        assertEquals("+79001234567", text(R.id.phone_number_text_view));

        // balance and current parkings are fetched again every minute
        parkElsewhere();
        // Index 2 is "Текущие парковки", which gains the counter of running parkings.
        List<String> parked = new ArrayList<>(SIGNED_IN);
        parked.set(2, "Текущие парковки (1)");
        // Advancing the looper clock by 60 s triggers the periodic refresh; the balance drops by
        // the parking's 40 руб., 790 − 40 = 750.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> text(R.id.balance_text_view).equals("750руб.") && rows(menu(main)).equals(parked));

        main.findViewById(R.id.menu_frame).findViewById(R.id.balance_text_view).performClick();
        // Tapping the balance opens RefillBalanceActivity.
        assertEquals(RefillBalanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(menu(main), "Купить абонемент");
        assertEquals("https://city-k.example/ru/abonements/form?owner=true", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.menu_frame).findViewById(R.id.btn_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Вы действительно хотите выйти", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Выход из аккаунта", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Confirming the dialog signs out: the stored username is removed and the menu switches to
        // the signed-out rows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSharedPreferences("ParkingSharedPreferences", 0).getString("username", null));
        assertEquals(SIGNED_OUT, rows(menu(main)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_frame).findViewById(R.id.layout_unauthorized).getVisibility());
        // After signing out the content shows the map again.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ParkingFragment);

        // signing in from the menu comes back to it as the sign-in screen's result
        main.findViewById(R.id.menu_frame).findViewById(R.id.layout_unauthorized).performClick();
        // The sign-in screen is started from the menu; its intent is reused below to deliver the
        // result back to main.
        Intent signIn = shadowOf(main).getNextStartedActivity();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, signIn).setup().get();
        auth.findViewById(R.id.login_cabinet_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) auth.findViewById(R.id.login_edit_text)).setText("ivanov@example.ru");
        ((EditText) auth.findViewById(R.id.password_edit_text)).setText("parking1");
        auth.findViewById(R.id.login_button).performClick();
        await(auth::isFinishing);
        // the menu refreshes on the sign-in screen's result, before any timer or data change could
        shadowOf(main).receiveResult(signIn, shadowOf(auth).getResultCode(), null);
        // The loop only idles without advancing the looper clock, under a 5 s wall-clock limit, so
        // the counter row must appear because of the result and not because of the 60-second
        // timer; the failure message shows the rows seen.
        long deadline = System.currentTimeMillis() + 5000;
        while (!rows(menu(main)).equals(parked)) {
            assertTrue(rows(menu(main)).toString(), System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void callButtonDialsTheContactPhoneOrTellsTheNumberWhenTheDeviceCannotCall() {
        start(SIGNED_OUT);
        View call = main.findViewById(R.id.menu_frame).findViewById(R.id.call_button);
        // The call button reacts once the config has come, here by starting an activity.
        call(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the contact phone as a tel: URI, spaces and brackets kept.
        assertEquals("tel:+7 (4922) 00-00-00", dial.getDataString());

        // checkActivities(true) makes starting an activity that nothing resolves throw, as on a
        // device without a dialler, which leads the app to show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        call.performClick();
        assertEquals("К сожалению, Ваше устройство не поддерживает возможность голосового вызова.\nПожалуйста, "
                + "обратитесь в контакт-центр проекта: +7 (4922) 00-00-00 удобным Вам способом.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalContactPhonesAreOfferedToChooseFrom() throws Exception {
        ((ObjectNode) serverData().get("config").get("contacts")).put("phone", "+74922000000,+74922111111");
        start(SIGNED_OUT);

        call(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Выберите номер", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Отмена", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ListView phones = dialog.getListView();
        assertEquals(2, phones.getAdapter().getCount());
        // Choosing the second entry dials that number alone.
        phones.performItemClick(phones.getAdapter().getView(1, null, phones), 1, 1);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+74922111111", dial.getDataString());
    }

    @Test
    public void infoPagesOpenAsStyledPageLinkOrListOfTheirChildren() {
        start(SIGNED_OUT);
        click(menu(main), "Контакты");
        // The contacts page is loaded as HTML data, wrapped with the city in the html class and
        // the site's stylesheet.
        await(() -> shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        assertEquals("Контакты", main.getSupportActionBar().getTitle());
        assertEquals("<html lang=\"en\" class=\"html__Владимир\">\n  <head>\n    <meta charset=\"utf-8\">\n"
                + "    <link rel=\"stylesheet\" type=\"text/css\" href=\"https://city-k.example/static/content.css\">\n"
                + "  </head>\n  <body><h1>Контакты</h1><p>Телефон: +7 (4922) 00-00-00</p></body>\n</html>",
                shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);

        click(menu(main), "Сайт городских парковок");
        // A link-type page loads its URL directly in the web view.
        await(() -> "https://city-k.example".equals(shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl()));
        assertEquals("Сайт городских парковок", main.getSupportActionBar().getTitle());

        click(menu(main), "Правила парковки");
        // A page with children opens as a list of them instead of a web view.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InfoPagesListFragment);
        assertEquals("Правила парковки", main.getSupportActionBar().getTitle());
        ListView children = main.findViewById(R.id.content_frame).findViewById(android.R.id.list);
        assertEquals(Arrays.asList("Тарифы"), rows(children));
        click(children, "Тарифы");
        await(() -> shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        assertEquals("Тарифы", main.getSupportActionBar().getTitle());
        assertTrue(shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data
                .contains("<body><h1>Тарифы</h1><p>Зона 101 — 40 ₽ в час, зона 102 — 30 ₽, зона 103 — 20 ₽.</p></body>"));

        // offline, the menu still lists the stored pages
        server.stop();
        start(SIGNED_OUT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(SIGNED_OUT, rows(menu(main)));
        assertEquals(Arrays.asList("Контакты", "Правила парковки", "Сайт городских парковок", "Тарифы"), rows(PagesContract.CONTENT_URI, "title"));
    }
}
