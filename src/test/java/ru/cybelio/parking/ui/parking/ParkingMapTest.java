/*
 * Robolectric tests of the parking screen, driven through the base class's helpers. Each test
 * optionally places the device with deviceAt, calls start, then waits or idles before checking the
 * stored provider rows, the map's markers, polygons and polylines, the info sheet's texts and the
 * toasts. The private helpers at the end locate a view on screen, open the route dialog, pick one
 * of its items and read the zone search's results.
 */
package ru.cybelio.parking.ui.parking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.provider.category.CategoryContract;
import ru.cybelio.parking.provider.mapobject.MapObjectContract;
import ru.cybelio.parking.provider.zone.ZoneContract;

/** The parking screen's map: its data, objects, info sheet and routes. */
public class ParkingMapTest extends ParkingScreenTestBase {

    /**
     * Fill colour an object's area shows when it is not selected; selecting the area turns it
     * black and a tap on the empty map brings this value back.
     */
    private static final int AREA_FILL = 0x7d499fce;

    @Test
    public void theServersCategoriesObjectsAndZonesAreStoredAndTheListShowsTheParkingsNearestFirst() {
        deviceAt(56.1365, 40.383); // at the gated parking of Октябрьский проспект
        start();
        // Waits until the four zone rows exist before any table is compared, so the assertions
        // below do not race the storing of the server's data.
        await(() -> rows(ZoneContract.CONTENT_URI, "number").size() == 4);
        assertEquals(asList("Парковки", "Паркоматы", "Плоскостные парковки"), rows(CategoryContract.CONTENT_URI, "name"));
        assertEquals(asList("1_0", "2_0", "3_0", "4_0", "5_0", "6_1", "7_1", "8_1"), rows(MapObjectContract.CONTENT_URI, "mapobject.id"));
        assertEquals(asList("101", "102", "103", "301"), rows(ZoneContract.CONTENT_URI, "number"));

        // the zones are offered by the map's zone search
        click(R.id.searchbox_logo);
        ((ViewGroup) main.findViewById(R.id.searchbox_tabs)).getChildAt(0).performClick();
        idle();
        assertEquals(asList("101", "102", "103", "301"), searchResults());
        click(R.id.searchbox_menu);

        // the list state: the parkings alone, the nearest first, under the toolbar
        click(R.id.btn_parking_list);
        ListView list = main.findViewById(android.R.id.list);
        assertTrue(list.isShown() && main.getSupportActionBar().isShowing());
        List<String> addresses = new ArrayList<>();
        // Each row's view is built with no recycled view so that its address text can be read in
        // adapter order: five parkings out of the eight objects, the parkomats left out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            addresses.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.address_text)).getText().toString());
        }
        assertEquals(asList("Октябрьский проспект, 36", "ул. Гагарина, 5", "ул. Большая Московская, 12",
                "Вокзальная ул., 2", "Соборная площадь, 1"), addresses);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anObjectIsSelectedByATapAndClearedByATapOnTheMapWhichFollowsTheDevice() {
        deviceAt(56.124, 40.41);
        start();
        assertEquals(new LatLng(56.124, 40.41), map.getCameraPosition().target);
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
        // At zoom 13, clustering merges some of the eight objects, so fewer markers than objects
        // are on the map.
        assertTrue(map.getMarkers().size() < 8); // in clusters below zoom 16
        showAllMarkers(map);

        // the area of Вокзальная ул., 2 is tapped, then the empty map
        Polygon area = null;
        // The area is recognised by its first vertex; if several polygons matched, the last one
        // would win.
        for (Polygon polygon : map.getPolygons()) {
            if (polygon.getPoints().get(0).equals(new LatLng(56.121, 40.4))) {
                area = polygon;
            }
        }
        map.performPolygonClick(area);
        idle();
        assertEquals("Вокзальная ул., 2", sheetText(R.id.address_text));
        assertEquals(Color.BLACK, area.getFillColor());
        // The point tapped lies away from every object, so the tap clears the selection rather
        // than picking something.
        map.performMapClick(new LatLng(56.2, 40.5));
        idle();
        assertNull(sheetText(R.id.address_text));
        assertEquals(AREA_FILL, area.getFillColor());

        // a marker tapped again after the map was tapped shows its object again
        tap(markerAt(PARKING_3));
        map.performMapClick(new LatLng(56.2, 40.5));
        idle();
        assertNull(sheetText(R.id.address_text));
        tap(markerAt(PARKING_3));
        assertEquals("Соборная площадь, 1", sheetText(R.id.address_text));

        // my location
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(56.3, 40.1), 17));
        // With the camera moved to a different place at zoom 17, the my-location button and the
        // pay button must not overlap.
        assertFalse(Rect.intersects(onScreen(R.id.btn_my_location), onScreen(R.id.fab_parking)));
        // the pay button's word is drawn whole, not shrunk to an icon's size
        ImageView pay = main.findViewById(R.id.fab_parking);
        // The drawable's own width must fit inside the button's content width (its width minus
        // both paddings), so the image is not scaled down.
        assertTrue(pay.getDrawable().getIntrinsicWidth() <= pay.getWidth() - pay.getPaddingLeft() - pay.getPaddingRight());
        click(R.id.btn_my_location);
        // The camera returns to the position given to deviceAt, although it was moved away above.
        assertEquals(new LatLng(56.124, 40.41), map.getCameraPosition().target);
    }

    /**
     * Builds the view's rectangle in screen coordinates from its on-screen origin and its size, so
     * two views can be tested with Rect.intersects.
     */
    private Rect onScreen(int id) {
        View view = main.findViewById(id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void withoutTheDevicesLocationTheMapShowsTheCityAndSaysTheLocationIsUnknown() {
        start();
        // With no deviceAt, the camera opens on a fixed point in the city.
        assertEquals(new LatLng(56.129, 40.4066), map.getCameraPosition().target);
        click(R.id.btn_my_location);
        assertEquals("Ваши координаты неизвестны", ShadowToast.getTextOfLatestToast());

        showAllMarkers(map);
        tap(markerAt(PARKING_3));
        // Clearing the earlier toast makes sure the next assertion reads the toast raised by the
        // route button.
        ShadowToast.reset();
        click(R.id.route_button);
        assertEquals("Ваши координаты неизвестны", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInfoSheetShowsTheParkingAndTheParkomat() throws ReflectiveOperationException {
        ((ObjectNode) serverData().get("zones").get(2)).put("description", ""); // zone 103
        deviceAt(56.123, 40.416); // 556 m south of parking 3
        start();
        showAllMarkers(map);
        tap(markerAt(PARKING_3));
        assertEquals(" № 102", sheetText(R.id.title_text));
        assertEquals("Соборная площадь, 1", sheetText(R.id.address_text));
        assertEquals("555 м", sheetText(R.id.tvDistance));
        assertEquals("Мест: всего (15), свободно(15) \nМест для инвалидов: 1", sheetText(R.id.tv_spaces));
        assertEquals("Соборная площадь", sheetText(R.id.description_text)); // the zone's
        // the price goes to the parking button: 30, 60, 15 and 60 rubles an hour
        assertEquals("Оплатить парковку 15 - 60 ₽", main.findViewById(R.id.fab_parking).getContentDescription());

        tap(markerAt(PARKOMAT_8));
        assertEquals("Паркомат № 1003", sheetText(R.id.title_text));
        assertEquals("Вокзальная ул., 4", sheetText(R.id.address_text));

        // parking 4's zone has no description: the parking's own is shown
        tap(markerAt(new LatLng(56.1215, 40.4015)));
        assertEquals("Парковка у вокзала", sheetText(R.id.description_text));

        // the nearest parking's button selects parking 3
        click(R.id.btn_find_nearest_parking);
        assertEquals("Соборная площадь, 1", sheetText(R.id.address_text));
    }

    @Test
    public void theRouteIsDrawnByTheAppOrLeftToAnInstalledNavigationApp() {
        // Installs the three navigation packages so that the route dialog lists them after the
        // app's own entry, in the order asserted below.
        for (String app : asList("com.google.android.apps.maps", "ru.yandex.yandexmaps", "ru.yandex.yandexnavi")) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        deviceAt(56.135, 40.39);
        start();
        showAllMarkers(map);
        tap(markerAt(PARKING_3));

        AlertDialog choice = route();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < choice.getListView().getCount(); i++) {
            offered.add(choice.getListView().getAdapter().getItem(i).toString());
        }
        assertEquals(asList("Парковки Владимира", "Google Карты", "Яндекс.Карты", "Яндекс.Навигатор"), offered);

        // the app's own route: from the device along its latitude, then to the parking
        int lines = map.getPolylines().size();
        pick(choice, 0);
        await(() -> map.getPolylines().size() > lines);
        Polyline route = map.getPolylines().get(map.getPolylines().size() - 1);
        assertEquals(Color.BLACK, route.getColor());
        // From the device at 56.135, 40.39 the route runs east along latitude 56.135 to the
        // parking's longitude 40.416, then south to the parking at 56.128.
        assertEquals(asList(new LatLng(56.135, 40.39), new LatLng(56.135, 40.416), PARKING_3), route.getPoints());
        map.performMapClick(new LatLng(56.2, 40.5));
        idle();
        // The tap on the empty map removes the route, bringing the polyline count back to what it
        // was before.
        assertEquals(lines, map.getPolylines().size());

        // The map tap cleared the selection, so the parking is selected again before the route
        // button is used.
        tap(markerAt(PARKING_3));
        String[] uris = {"google.navigation:q=56.128,40.416", "yandexmaps://maps.yandex.ru/?rtext=~56.128,40.416&rtt=auto",
                "yandexnavi://build_route_on_map?lat_to=56.128&lon_to=40.416"};
        for (int i = 0; i < uris.length; i++) {
            // Item 0 is the app's own route, so each external app is at index i + 1; each pick
            // starts an ACTION_VIEW intent whose URI carries the parking's coordinates.
            pick(route(), i + 1);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(uris[i], intent.getDataString());
        }
    }

    /**
     * Clicking the route button opens the choice dialog, which dialog() then returns.
     */
    private AlertDialog route() {
        click(R.id.route_button);
        return dialog();
    }

    private static void pick(AlertDialog dialog, int item) {
        ListView items = dialog.getListView();
        // Builds the item's view and passes the index as both position and id, then idles so the
        // choice takes effect before anything is asserted.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        idle();
    }

    /**
     * Collects each result's toString in adapter order, which is the text the assertions compare
     * against.
     */
    private List<String> searchResults() {
        ListView results = main.findViewById(R.id.searchbox_results);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            titles.add(results.getAdapter().getItem(i).toString());
        }
        return titles;
    }
}
