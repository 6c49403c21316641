/*
 * Robolectric tests of finding parkings from the map screen: the search box's tabs (zones, parking
 * addresses, favourites), the parking list opened from the toolbar, and adding and removing
 * favourites. Each test signs in and starts the activity through the base class, then drives views
 * directly and drains the main looper after each step; await covers work that finishes later. The
 * DeviceGeocoder shadow answers every Geocoder name lookup from a shared static list and records
 * the last query. Favourites are checked both on screen and by querying the favourites content
 * provider.
 */
package ru.cybelio.parking.ui.parking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.provider.favorite.FavoriteContract;
import ru.cybelio.parking.ui.fragment.parking.ZonePaymentFragment;
import ru.zalvizo.search.persistentsearch.SearchBox;

/** Finding parkings: the map's search, the parking list and the favourites. */
public class ParkingSearchTest extends ParkingScreenTestBase {

    /** The device's geocoder: what it finds for any name, and the last question it was asked. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Shared by every test that installs the shadow, so a test must clear it before use; when
         * empty, every lookup finds nothing.
         */
        static final List<Address> found = new ArrayList<>();
        /**
         * Overwritten on each lookup and kept until the next one, so only the latest query can be
         * checked.
         */
        static String asked;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max, double lowerLeftLatitude,
                                                    double lowerLeftLongitude, double upperRightLatitude,
                                                    double upperRightLongitude) {
            // Locale.ROOT keeps the decimal point a dot whatever the default locale, and %.4f
            // rounds each bound to four places, so the test can compare the string exactly.
            asked = String.format(Locale.ROOT, "%s, %d, %.4f %.4f - %.4f %.4f", name, max, lowerLeftLatitude,
                    lowerLeftLongitude, upperRightLatitude, upperRightLongitude);
            // A copy is returned, so the caller's changes never reach the shared list.
            return new ArrayList<>(found);
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void theMapsSearchFindsAParkingByAddressAPlaceAndAZoneToPay() {
        // Cleared first, so the first place search below finds nothing and shows the failure
        // toast.
        DeviceGeocoder.found.clear();
        start();
        showAllMarkers(map);
        SearchBox search = main.findViewById(R.id.searchbox);

        // parking addresses
        openTab(1);
        assertEquals("Введите адрес парковки", search.getSearchEdit().getHint().toString());
        search.getSearchEdit().setText("Гагарина");
        idle();
        // Both addresses contain the typed text; the order asserted is the order in which the
        // results list shows them.
        assertEquals(asList("ул. Гагарина, 5", "ул. Гагарина, 3"), results());
        pickResult(0);
        assertEquals("ул. Гагарина, 5", sheetText(R.id.address_text));

        // a place, through the device's geocoder, asked within half a degree around the city
        click(R.id.searchbox_logo);
        search.getSearchEdit().setText("Нигде");
        // Submitting from the keyboard's search action sends the text to the geocoder, as the
        // geocode button does further down.
        search.getSearchEdit().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> "Не удалось найти указанный объект: Нигде".equals(ShadowToast.getTextOfLatestToast()));
        // The bounds are one degree apart on each axis, 55.6290 to 56.6290 latitude and 39.9066 to
        // 40.9066 longitude, and at most 1 result is asked for.
        assertEquals("Нигде, 1, 55.6290 39.9066 - 56.6290 40.9066", DeviceGeocoder.asked);
        Address cathedral = new Address(Locale.getDefault());
        cathedral.setLatitude(56.1295);
        cathedral.setLongitude(40.4108);
        // From here on the geocoder answers every name with this single address, whatever is
        // typed.
        DeviceGeocoder.found.add(cathedral);
        click(R.id.searchbox_logo);
        search.getSearchEdit().setText("Успенский собор");
        click(R.id.searchbox_geocode);
        await(() -> map.getCameraPosition().target.equals(new LatLng(56.1295, 40.4108)));
        // A delta of 0 makes the zoom comparison exact.
        assertEquals(17, map.getCameraPosition().zoom, 0);

        // zones: a zone's icon outlines it, a zone picked opens its payment
        openTab(0);
        assertEquals("Введите номер зоны", search.getSearchEdit().getHint().toString());
        assertEquals(EditorInfo.TYPE_CLASS_NUMBER, search.getSearchEdit().getInputType());
        // Counted before the icon tap, so the outline can be checked as exactly one new polygon.
        int areas = map.getPolygons().size();
        ListView results = main.findViewById(R.id.searchbox_results);
        // getView builds a fresh row for position 0, zone 101 per the toast, and its icon is
        // clicked without going through the list's item click.
        results.getAdapter().getView(0, null, results).findViewById(R.id.searchbox_row_icon).performClick();
        idle();
        assertEquals("Номер зоны: 101", ShadowToast.getTextOfLatestToast());
        assertEquals(areas + 1, map.getPolygons().size());
        openTab(0);
        search.getSearchEdit().setText("102");
        idle();
        assertEquals(asList("102"), results());
        pickResult(0);
        Fragment panel = paymentPanel();
        assertTrue(panel instanceof ZonePaymentFragment && panel.getView().isShown());
        assertFalse(main.findViewById(R.id.fab_parking).isShown());
    }

    @Test
    public void theParkingListFiltersShowsThePreviousParkingsAndFindsAnAddress() {
        // commit() writes synchronously, so the app already sees parking 3 as a previous parking
        // when start() creates the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences(Storage.PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit().putString(Storage.KEY_LAST_PARKINGS, "[3]").commit();
        start();
        assertTrue(main.findViewById(R.id.btn_parking_list).isShown());
        click(R.id.btn_parking_list);
        ListView list = main.findViewById(android.R.id.list);
        View listScreen = (View) list.getParent();
        // Two section headers, each followed by its parkings; parking 3 at Соборная площадь, 1 is
        // listed twice, once as previous and once in the full list.
        assertEquals(asList("Предыдущие", "Соборная площадь, 1", "Все парковки", "ул. Большая Московская, 12",
                "ул. Гагарина, 5", "Соборная площадь, 1", "Вокзальная ул., 2", "Октябрьский проспект, 36"), rows(list));

        // by address or title, whatever the case
        query("гагарина");
        assertEquals(asList("ул. Гагарина, 5"), rows(list));
        // This text matches no address, so the filter must also search parking titles.
        query("№ 103");
        assertEquals(asList("Вокзальная ул., 2"), rows(list));

        // nothing listed: the address is looked up
        query("Нигде");
        // The filter leaves no row, which is when the find-address button is expected.
        assertTrue(main.findViewById(R.id.btn_find_address).isShown());
        click(R.id.btn_find_address);
        await(() -> "По указанному запросу ничего не найдено".equals(ShadowToast.getTextOfLatestToast()));
        query("Соборная площадь 1");
        click(R.id.btn_find_address);
        // The camera target equals PARKING_3, the parking at that address.
        await(() -> map.getCameraPosition().target.equals(new LatLng(56.128, 40.416)));
        // Both must be hidden: the list closes and the map takes the screen without the action
        // bar.
        assertFalse(listScreen.isShown() || main.getSupportActionBar().isShowing());

        // the map button, and a previous parking picked
        click(R.id.btn_parking_list);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_parking_map));
        idle();
        assertFalse(listScreen.isShown());
        click(R.id.btn_parking_list);
        // An empty query restores the full list, so position 1 is the first parking under the
        // "Предыдущие" header at position 0.
        query("");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertFalse(listScreen.isShown());
        assertEquals("Соборная площадь, 1", sheetText(R.id.address_text));
    }

    @Test
    public void aParkingIsAddedToTheFavouritesListedThereAndRemoved() {
        start();
        showAllMarkers(map);
        openTab(2);
        assertEquals("Введите избранное", ((SearchBox) main.findViewById(R.id.searchbox)).getSearchEdit().getHint().toString());
        // With no favourites the results list shows a single placeholder row, which results()
        // reads as its only title.
        assertEquals(asList("Нет избранных парковок"), results());
        click(R.id.searchbox_menu);

        tap(markerAt(PARKING_3));
        // star() reads the resource the button's drawable was created from, so the bordered star
        // means the parking is not yet a favourite.
        assertEquals(R.drawable.ic_star_border_black_48dp, star());
        click(R.id.favorite_button);
        AlertDialog add = dialog();
        assertEquals("Добавление в избранное / Введите название для избранной парковки", dialogText(add));
        ((EditText) add.findViewById(R.id.et_title_liked)).setText("У собора");
        ok(add);
        assertEquals(R.drawable.ic_star_black_48dp, star());
        // favourites() reads the content provider, so this checks the stored row and not only the
        // icon.
        assertEquals(asList("У собора"), favourites());

        // listed in the favourites tab, and picked there
        map.performMapClick(new LatLng(56.2, 40.5));
        idle();
        openTab(2);
        assertEquals(asList("У собора"), results());
        pickResult(0);
        // Picking the favourite opens the same parking's sheet, with the star still filled.
        assertEquals("Соборная площадь, 1", sheetText(R.id.address_text));
        assertEquals(R.drawable.ic_star_black_48dp, star());

        // removed by the star
        click(R.id.favorite_button);
        AlertDialog remove = dialog();
        assertEquals("Удаление из избранного / Вы действительно хотите удалить объект из избранного", dialogText(remove));
        ok(remove);
        assertEquals(R.drawable.ic_star_border_black_48dp, star());
        assertEquals(asList(), favourites());

        // added again, and removed by its icon in the favourites tab
        click(R.id.favorite_button);
        ((EditText) dialog().findViewById(R.id.et_title_liked)).setText("Собор");
        ok(dialog());
        // Awaited rather than asserted, so the test goes on only once the provider holds exactly
        // one row.
        await(() -> favourites().size() == 1);
        openTab(2);
        ListView results = main.findViewById(R.id.searchbox_results);
        results.getAdapter().getView(0, null, results).findViewById(R.id.searchbox_row_icon).performClick();
        idle();
        // This path asks with a different message from the star's dialog, so the text shows which
        // confirmation opened.
        assertEquals("Удаление из избранного / Вы хотите удалить объект из избранного", dialogText(dialog()));
        ok(dialog());
        assertEquals(asList(), favourites());
        // Removing from the tab also empties the results, which results() reports as an empty
        // list.
        assertEquals(asList(), results());
    }

    private void openTab(int tab) {
        // The logo is clicked only while the search field is hidden, so a box that is already open
        // is left as it is before the tab is chosen.
        if (!((SearchBox) main.findViewById(R.id.searchbox)).getSearchEdit().isShown()) {
            click(R.id.searchbox_logo);
        }
        ((ViewGroup) main.findViewById(R.id.searchbox_tabs)).getChildAt(tab).performClick();
        idle();
    }

    private List<String> results() {
        ListView results = main.findViewById(R.id.searchbox_results);
        List<String> titles = new ArrayList<>();
        // The loop ends at once if the list is hidden, so a closed search box gives an empty list
        // instead of stale titles.
        for (int i = 0; results.isShown() && i < results.getAdapter().getCount(); i++) {
            titles.add(results.getAdapter().getItem(i).toString());
        }
        return titles;
    }

    private void pickResult(int row) {
        ListView results = main.findViewById(R.id.searchbox_results);
        // A fresh row view is built for the position, and the position doubles as the item id.
        results.performItemClick(results.getAdapter().getView(row, null, results), row, row);
        idle();
    }

    private Fragment paymentPanel() {
        Fragment parking = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Each panel lives in the child fragment manager of the one before it; if a level is
        // missing, the next lookup throws NullPointerException.
        Fragment detail = parking.getChildFragmentManager().findFragmentById(R.id.parking_detail_container);
        return detail.getChildFragmentManager().findFragmentById(R.id.parking_payment_container);
    }

    private void query(String text) {
        SearchView searchView = (SearchView) ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_search).getActionView();
        // false sets the text without submitting it, so only the list's filtering runs; idle lets
        // it finish.
        searchView.setQuery(text, false);
        idle();
    }

    /** Section headers, and each parking by its address. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView address = row.findViewById(R.id.address_text);
            // Parking rows hold an address_text view; a row without one is taken to be a header
            // that is itself a TextView, and any other row throws ClassCastException.
            rows.add((address != null ? address : (TextView) row).getText().toString());
        }
        return rows;
    }

    private int star() {
        // The Robolectric drawable shadow remembers which resource the drawable was created from,
        // and that id is what the tests compare.
        return shadowOf(((ImageButton) main.findViewById(R.id.favorite_button)).getDrawable()).getCreatedFromResId();
    }

    private static void ok(AlertDialog dialog) {
        // Clicks the positive button, then drains the looper so the dialog's action has taken
        // effect.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> favourites() {
        List<String> titles = new ArrayList<>();
        // try-with-resources closes the cursor; only the title column is requested, so column 0 is
        // the title.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(FavoriteContract.CONTENT_URI,
                new String[]{"favorite_title"}, null, null, null)) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        }
        return titles;
    }
}
