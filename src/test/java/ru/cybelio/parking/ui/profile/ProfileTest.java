/*
 * Robolectric tests of the account side of MainActivity against the test server from
 * ServerTestBase: the profile screen and its pager, the edit screen, payment history, adding,
 * editing and removing vehicles with plate checks, and refilling the balance by card or by phone.
 * openProfile signs in, builds the activity through its controller and opens the side menu's
 * second item. current, child and vehicleList then find fragments by container, so each step can
 * await the screen it expects. A refill runs in a separate RefillBalanceActivity built from the
 * intent MainActivity started. The controller kept in a field lets a test pause and resume the
 * main activity and deliver a new intent to it.
 */
package ru.cybelio.parking.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import parkingserver.ParkingServer;
import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.ui.activity.RefillBalanceActivity;
import ru.cybelio.parking.ui.fragment.parking.ParkingFragment;
import ru.cybelio.parking.ui.fragment.profile.EditProfileFragment;
import ru.cybelio.parking.ui.fragment.profile.PaymentsHistoryFragment;
import ru.cybelio.parking.ui.fragment.profile.ProfileFragment;
import ru.cybelio.parking.ui.fragment.vehicles.EditVehicleFragment;
import ru.cybelio.parking.ui.fragment.vehicles.VehiclesFragment;

/** The profile, its settings, payment history and vehicles, and refilling the balance. */
public class ProfileTest extends ServerTestBase {

    /**
     * Kept after openProfile so a test can drive lifecycle calls and new intents later; main is
     * the activity it controls.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Test
    public void profileShowsTheAccountItsTabsAndGoesBackToTheMap() {
        openProfile();
        assertEquals("Иванов Иван Иванович", shown(R.id.username_text_view));
        assertEquals("+79001234567", shown(R.id.phone_number_text_view));
        assertEquals("790РУБ.", shown(R.id.balance_text_view));
        assertEquals("А123ВС33", shown(R.id.primary_vehicle_text_view));
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals("История", pager.getAdapter().getPageTitle(0));
        assertEquals("Мои авто", pager.getAdapter().getPageTitle(1));
        assertEquals("Уведомления", pager.getAdapter().getPageTitle(2));
        assertFalse(main.getSupportActionBar().isShowing());

        content().findViewById(R.id.primary_vehicle_text_view).performClick();
        // Tapping the primary vehicle switches the pager to page 1, titled "Мои авто" above.
        assertEquals(1, pager.getCurrentItem());

        // the profile's own back arrow returns to the map the profile was opened from
        Toolbar toolbar = content().findViewById(R.id.toolbar);
        // Every ImageButton among the toolbar's direct children is clicked; the toolbar's up arrow
        // is expected to be one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        await(() -> current() instanceof ParkingFragment);
        // The activity is still alive, so the arrow went back inside the app instead of closing
        // it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void editProfileShowsTheAccountAndLeadsToPasswordChangeAndRefill() {
        openProfile();
        View settings = main.findViewById(R.id.action_profile_settings);
        settings.performClick();
        // The balance is part of the wait because the fragment appearing does not yet mean its
        // account data is filled in.
        await(() -> current() instanceof EditProfileFragment
                && shown(R.id.profile_balance).equals("790РУБ."));
        assertEquals("Иванов Иван Иванович", shown(R.id.profile_name));
        assertEquals("ivanov@example.ru", shown(R.id.profile_mail));
        assertEquals("+79001234567", shown(R.id.profile_phone));
        assertEquals("А123ВС33", shown(R.id.profile_number));

        main.findViewById(R.id.profile_change_password).performClick();
        // getNextStartedActivity consumes started intents in order, so the second call below sees
        // the refill activity and not this browser intent.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://city-k.example/auth/restore", browser.getDataString());
        main.findViewById(R.id.profile_up_balance).performClick();
        assertEquals(RefillBalanceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "ru")
    public void paymentHistoryShowsEachKindOfPaymentWithItsSumAndService() {
        openProfile();
        PaymentsHistoryFragment history = child(PaymentsHistoryFragment.class);
        RecyclerView list = history.getView().findViewById(android.R.id.list);
        // The history is awaited until it holds five entries before any row is bound.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each position is bound into a freshly created holder, so rows are read whether or
            // not the RecyclerView has laid them out; view type 0 is passed for every row.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            View row = holder.itemView;
            // The plate column is read only when it is visible and is otherwise recorded as "-",
            // which is how entries without a plate appear.
            rows.add(text(row, R.id.type_text) + " | " + text(row, R.id.description_text) + " | "
                    + (row.findViewById(R.id.vrp_text).getVisibility() == View.VISIBLE ? text(row, R.id.vrp_text) : "-")
                    + " | " + text(row, R.id.sum_text));
        }
        // newest first; times in the config's time zone (Moscow)
        assertEquals("Абонемент | Абонемент на месяц c 1 апреля 2025 00:00 по 30 апреля 2025 23:59 оплачен"
                + " 31 марта 2025 12:00 | А123ВС33 | 1000.0 руб.", rows.get(0));
        assertEquals("Оплата | Плоскостная парковка №301 5 марта, с 15:10 до 18:15 | - | 150.0 руб.", rows.get(1));
        // The 20.0 refund refers to the same zone 101 parking as the 80.0 payment below it.
        assertEquals("Возврат средств | Досрочное прекращение парковки в зоне №101 2 марта 09:00 длительностью"
                + " 02:00:00 | - | 20.0 руб.", rows.get(2));
        assertEquals("Оплата | Парковка в зоне №101 2 марта 09:00 длительностью 02:00:00 | А123ВС33 | 80.0 руб.",
                rows.get(3));
        assertEquals("Пополнение счета | Банковская карта | - | 2000.0 руб.", rows.get(4));
    }

    @Test
    public void vehiclesAreAddedEditedMadePrimaryAndRemoved() {
        openProfile();
        RecyclerView list = vehicleList();
        // Awaited because the list fills after the profile opens; the string comes from
        // vehicleRows.
        await(() -> "А123ВС33*, В456ОР33".equals(vehicleRows(list)));

        list.getChildAt(0).performClick(); // "Добавить ТС"
        await(() -> current() instanceof EditVehicleFragment);
        assertEquals("Добавление ТС", main.getSupportActionBar().getTitle());
        ((EditText) main.findViewById(R.id.et_vehicle_vrp)).setText("Е777КХ33");
        shadowOf(main).clickMenuItem(R.id.action_save_vehicle);
        await(() -> current() instanceof ProfileFragment);
        RecyclerView afterAdd = vehicleList();
        await(() -> "А123ВС33*, В456ОР33, Е777КХ33".equals(vehicleRows(afterAdd)));
        // Child 3 is the third vehicle after the add row, the new Е777КХ33, shown as Легковой
        // although the type spinner was never touched.
        assertEquals("Легковой", text(afterAdd.getChildAt(3), R.id.description_text));

        // the truck, renumbered and made primary, moves first and heads the profile
        afterAdd.getChildAt(2).findViewById(R.id.btn_vehicle_edit).performClick();
        await(() -> current() instanceof EditVehicleFragment);
        assertEquals("Редактирование ТС", main.getSupportActionBar().getTitle());
        assertEquals("В456ОР33", shown(R.id.et_vehicle_vrp));
        assertEquals("Грузовой", ((Spinner) main.findViewById(R.id.spinner_vehicle_type)).getSelectedItem().toString());
        ((EditText) main.findViewById(R.id.et_vehicle_vrp)).setText("В457ОР33");
        ((Switch) main.findViewById(R.id.switch_make_vehicle_primary)).setChecked(true);
        shadowOf(main).clickMenuItem(R.id.action_save_vehicle);
        await(() -> current() instanceof ProfileFragment);
        RecyclerView afterEdit = vehicleList();
        await(() -> "В457ОР33*, А123ВС33, Е777КХ33".equals(vehicleRows(afterEdit))
                && shown(R.id.primary_vehicle_text_view).equals("В457ОР33"));
        // After the reorder child 1 is the truck, so its type is checked there.
        assertEquals("Грузовой", text(afterEdit.getChildAt(1), R.id.description_text));

        // Child 2 is now А123ВС33, so removing it leaves the primary truck and Е777КХ33.
        afterEdit.getChildAt(2).findViewById(R.id.btn_vehicle_remove).performClick();
        await(() -> "В457ОР33*, Е777КХ33".equals(vehicleRows(afterEdit)));
    }

    @Test
    public void vehiclePlateIsRequiredAndValidatedByTheServerInItsFormat() {
        openProfile();
        RecyclerView list = vehicleList();
        // Three children: the add row and the two vehicles the account starts with.
        await(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        await(() -> current() instanceof EditVehicleFragment);

        ((EditText) main.findViewById(R.id.et_vehicle_vrp)).setText("  ");
        shadowOf(main).clickMenuItem(R.id.action_save_vehicle);
        // The blank plate's toast is asserted straight after the click, with no await.
        assertEquals("Укажите номер ТС", ShadowToast.getTextOfLatestToast());

        // not a Russian plate: refused, nothing saved
        ((EditText) main.findViewById(R.id.et_vehicle_vrp)).setText("WX1234");
        shadowOf(main).clickMenuItem(R.id.action_save_vehicle);
        await(() -> "Неверный номер ТС".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof EditVehicleFragment);
        // The progress wheel is gone, so the refused save left no busy indicator behind.
        assertEquals(View.GONE, main.findViewById(R.id.progress_wheel).getVisibility());

        // as a foreign plate it is valid
        ((Switch) main.findViewById(R.id.switch_vehicle_format)).setChecked(false);
        shadowOf(main).clickMenuItem(R.id.action_save_vehicle);
        await(() -> current() instanceof ProfileFragment);
        RecyclerView after = vehicleList();
        // The foreign plate is appended after the two Russian ones, and the primary vehicle is
        // unchanged.
        await(() -> "А123ВС33*, В456ОР33, WX1234".equals(vehicleRows(after)));
    }

    @Test
    public void refillByCardOpensThePaymentPageAndTheBalanceGrowsOnlyOncePaid() {
        openProfile();
        content().findViewById(R.id.balance_text_view).performClick();
        RefillBalanceActivity refill = startRefill();
        assertEquals("Баланс  790РУБ.", text(refill, R.id.account_balance_text));
        Spinner sums = refill.findViewById(R.id.spinner_payment_amount);
        assertEquals("[100, 300, 500, 1000, Другая]", items(sums));
        assertEquals("[Банковская карта через банк-эквайер, Со счёта телефона через оператора связи]",
                items(refill.findViewById(R.id.spinner_payment_method)));
        // Position 1 is 300, so the hint shows 790 + 300 = 1090.00 with a 0% card commission.
        sums.setSelection(1);
        // The looper is drained so the selection has taken effect before the hint is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Комиссия платежа 0%\nПосле пополнения ваш баланс 1090.00 руб.", text(refill, R.id.hint_text_view));
        assertFalse(refill.findViewById(R.id.spinner_phone_number).isShown());

        refill.findViewById(R.id.confirm_button).performClick();
        // The refill activity is awaited until it finishes before its started intent is read.
        await(refill::isFinishing);
        Intent browser = shadowOf(refill).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser opens the server's pay page for the payment just created, whose id is read
        // back from the server's billing.
        assertEquals(server.getUrl() + "/billing/pay/" + server.billing().lastPaymentId(), browser.getDataString());

        // back on the profile the balance is unchanged until the payer pays
        controller.pause().resume();
        await(() -> current() instanceof ProfileFragment);
        // Two seconds of main-looper time pass so that delayed tasks run too; the balance must
        // still be 790 because nothing has been paid.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("790РУБ.", shown(R.id.balance_text_view));
        server.billing().confirm(browser.getDataString());
        // Only after the server confirms the payment is the app's deep link delivered, and the
        // balance is awaited at 790 + 300 = 1090.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vladimirparking://refill")));
        await(() -> shown(R.id.balance_text_view).equals("1090РУБ."));
    }

    @Test
    public void refillBySmsAndTheChecksOnTheSum() {
        openProfile();
        content().findViewById(R.id.balance_text_view).performClick();
        RefillBalanceActivity refill = startRefill();
        Spinner sums = refill.findViewById(R.id.spinner_payment_amount);
        EditText custom = refill.findViewById(R.id.edit_text_custom_payment_amount);
        View confirm = refill.findViewById(R.id.confirm_button);
        // Position 4 is the last item, the custom amount, which shows the edit field.
        sums.setSelection(4); // "Другая"
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(custom.isShown());
        // An empty field and 0 give the same toast, while 50 hits the 100 minimum.
        confirm.performClick();
        assertEquals("Сумма пополнения указана неверно", ShadowToast.getTextOfLatestToast());
        custom.setText("0");
        confirm.performClick();
        assertEquals("Сумма пополнения указана неверно", ShadowToast.getTextOfLatestToast());
        custom.setText("50");
        confirm.performClick();
        assertEquals("Минимальная сумма пополнения 100 руб.", ShadowToast.getTextOfLatestToast());
        custom.setText("15000");
        // The field flags 15000 as soon as it is typed, before confirm is pressed.
        assertEquals("Вы не можете вводить сумму больше 15000", custom.getError().toString());
        confirm.performClick();
        assertEquals("Вы не можете вводить сумму больше 15000", ShadowToast.getTextOfLatestToast());
        // The activity stays open after every refused sum.
        assertFalse(refill.isFinishing());
        // While the amount is refused the hint adds nothing: 790 + 0 = 790.00.
        assertEquals("Комиссия платежа 0%\nПосле пополнения ваш баланс 790.00 руб.", text(refill, R.id.hint_text_view));
        custom.setText("250");
        // 250 is accepted, so the hint shows 790 + 250 = 1040.00.
        assertEquals("Комиссия платежа 0%\nПосле пополнения ваш баланс 1040.00 руб.", text(refill, R.id.hint_text_view));

        Spinner methods = refill.findViewById(R.id.spinner_payment_method);
        // Position 1 is the phone-account method, which brings up the phone spinner.
        methods.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Spinner phones = refill.findViewById(R.id.spinner_phone_number);
        assertTrue(phones.isShown());
        assertEquals("[+79001234567, +79007654321]", items(phones));
        // The 3% commission is shown, but the balance in the hint stays 790 + 250 = 1040.00.
        assertEquals("Комиссия платежа 3%\nПосле пополнения ваш баланс 1040.00 руб.", text(refill, R.id.hint_text_view));
        phones.setSelection(1);
        confirm.performClick();
        await(refill::isFinishing);
        assertEquals("Ожидайте sms-сообщения для подтверждения платежа", ShadowToast.getTextOfLatestToast());
        // No browser is opened for this method.
        assertNull(shadowOf(refill).getNextStartedActivity());
        // the request reached the server, whose payment waits for the SMS confirmation
        assertNotNull(server.billing().lastPaymentId());
    }

    @Test
    public void refillWithoutMethodsSaysItIsUnavailable() throws ReflectiveOperationException {
        // The server's db field is private, so reflection makes it readable for this one change to
        // its config.
        java.lang.reflect.Field db = ParkingServer.class.getDeclaredField("db");
        db.setAccessible(true);
        // putArray replaces config.payMethods.refill with a new empty array; holding the server's
        // monitor keeps the change from interleaving with other code that locks the same server
        // object.
        synchronized (server) {
            ((ObjectNode) ((ObjectNode) db.get(server)).get("config").get("payMethods")).putArray("refill");
        }
        openProfile();
        content().findViewById(R.id.balance_text_view).performClick();
        RefillBalanceActivity refill = startRefill();
        // With no refill methods only this toast appears, which is why startRefill also stops
        // waiting once a toast is shown.
        assertEquals("Возможность пополнить счет сейчас недоступна. Попробуйте повторить попытку позже.",
                ShadowToast.getTextOfLatestToast());
        refill.findViewById(R.id.confirm_button).performClick();
        // Confirming without a method gives its own toast.
        assertEquals("Выберите способ пополнения счета", ShadowToast.getTextOfLatestToast());
    }

    // helpers

    private void openProfile() {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ListView menu = main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        // The menu fills after setup, and index 1 must exist before it is read.
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 1);
        View item = menu.getAdapter().getView(1, null, menu);
        assertEquals("Личный кабинет", text(item, R.id.text_view));
        // Position 1 serves as both the position and the id.
        menu.performItemClick(item, 1, 1);
        // Also waits for the balance text, so each test begins once the account is loaded.
        await(() -> current() instanceof ProfileFragment && shown(R.id.balance_text_view).length() > 0);
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private <T extends Fragment> T child(Class<T> type) {
        // Searches only the current fragment's direct children and returns the first of the type;
        // if none is found the test fails.
        for (Fragment f : current().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView vehicleList() {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        return child(VehiclesFragment.class).getView().findViewById(android.R.id.list);
    }

    /** The vehicle rows below the "add" row; the primary one marked with "*". */
    private static String vehicleRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip child 0, the add row; getChildCount counts only the rows currently
        // attached as child views.
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.title_text) + (row.findViewById(R.id.image_view).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return String.join(", ", rows);
    }

    private RefillBalanceActivity startRefill() {
        // This intent was started by MainActivity when the balance was tapped; it is consumed here
        // and used to build the refill activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        RefillBalanceActivity refill = Robolectric.buildActivity(RefillBalanceActivity.class, next).setup().get();
        // The wait ends once the amounts are loaded or a toast appears, the latter being the case
        // with no refill methods.
        await(() -> ((Spinner) refill.findViewById(R.id.spinner_payment_amount)).getCount() > 0
                || ShadowToast.getTextOfLatestToast() != null);
        return refill;
    }

    private static String items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        // List.toString gives the "[a, b]" form the tests compare against.
        return items.toString();
    }

    private View content() {
        return main.findViewById(R.id.content_frame);
    }

    /** A text on the current screen (the side menu's header has views of the same ids). */
    private String shown(int id) {
        return text(content(), id);
    }

    private static String text(android.app.Activity activity, int id) {
        // Assumes the id names a TextView; a missing view throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        // Same as the activity overload, but the search stays within the given view, such as a
        // single list row.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
