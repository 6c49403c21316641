/*
 * Boots the application under Robolectric and builds each screen's Dagger component from a new
 * ParkingModule plus the application's ParkingComponent. It then calls get() once on every
 * Provider field those components hold. The collected instances are matched against the return
 * types of all @Provides methods in ParkingModule and StorageModule, so a provides-method that no
 * component reaches fails under its own name. The helper get picks the first collected instance of
 * a type, and the test then uses each service against the test server, the shadowed location and
 * alarm services, and an update dialog on a real activity.
 */
package ru.cybelio.parking.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Provider;

import appstore.AppStore;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.config.VladimirParking;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.account.DaggerAccountComponent;
import ru.cybelio.parking.di.config.DaggerConfigComponent;
import ru.cybelio.parking.di.fine.DaggerFineDetailedComponent;
import ru.cybelio.parking.di.notification.DaggerNotificationComponent;
import ru.cybelio.parking.di.parking.DaggerParkingFragmentComponent;
import ru.cybelio.parking.di.parking.DaggerParkingMapComponent;
import ru.cybelio.parking.di.payment.DaggerParkingPaymentComponent;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationProviderType;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteServiceRequestCallback;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.services.applicationupdate.ApplicationUpdateService;
import ru.cybelio.parking.services.auth.AuthService;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.geolocation.DirectionCallback;
import ru.cybelio.parking.services.geolocation.GeolocationService;
import ru.cybelio.parking.services.geolocation.GoogleDirectionObject;
import ru.cybelio.parking.services.geolocation.GoogleDirectionsService;
import ru.cybelio.parking.services.resources.ResourceManager;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.services.storage.PushNotificationStorage;
import ru.cybelio.parking.ui.activity.AuthActivity;

/** The app's start: ParkingApplication comes up and the components it builds hand out every service of ParkingModule. */
public class ParkingModuleGraphTest extends ServerTestBase {

    @Test
    public void theApplicationStartsAndItsModuleGraphProvidesEveryService() throws Exception {
        // The application must already be the very object Robolectric created, since every
        // component below is built on its ParkingComponent.
        ParkingApplication app = ParkingApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertNotNull(app.getParkingComponent());

        // every provider of the components the screens build, each asked once
        List<Object> provided = new ArrayList<>();
        // Each component gets its own ParkingModule, so provided can hold several instances of one
        // type; get then returns the one from the earliest component in this list.
        for (Object component : Arrays.asList(
                DaggerConfigComponent.builder().parkingModule(new ParkingModule(app)).parkingComponent(app.getParkingComponent()).build(),
                DaggerAccountComponent.builder().parkingModule(new ParkingModule(app)).parkingComponent(app.getParkingComponent()).build(),
                DaggerParkingMapComponent.builder().parkingModule(new ParkingModule(app)).parkingComponent(app.getParkingComponent()).build(),
                DaggerParkingFragmentComponent.builder().parkingModule(new ParkingModule(app)).parkingComponent(app.getParkingComponent()).build(),
                DaggerParkingPaymentComponent.builder().parkingModule(new ParkingModule(app)).parkingComponent(app.getParkingComponent()).build(),
                DaggerFineDetailedComponent.builder().parkingModule(new ParkingModule(app)).parkingComponent(app.getParkingComponent()).build(),
                DaggerNotificationComponent.builder().parkingModule(new ParkingModule(app)).parkingComponent(app.getParkingComponent()).build())) {
            // Reflection reads the generated component's fields: any field whose type is a
            // Provider counts as a binding and is resolved once here, so a provider that throws on
            // creation fails the test at this point.
            for (Field f : component.getClass().getDeclaredFields()) {
                if (Provider.class.isAssignableFrom(f.getType())) {
                    // Opens access in case the field is not public, which f.get would otherwise
                    // refuse.
                    f.setAccessible(true);
                    provided.add(((Provider<?>) f.get(component)).get());
                }
            }
        }
        // getDeclaredMethods also returns methods that are not providers, and removeIf drops them.
        // The 16 is the count across both modules, so adding or removing a provides-method means
        // changing it.
        List<Method> provides = new ArrayList<>(Arrays.asList(ParkingModule.class.getDeclaredMethods()));
        provides.addAll(Arrays.asList(StorageModule.class.getDeclaredMethods()));
        provides.removeIf(m -> !m.isAnnotationPresent(dagger.Provides.class));
        assertEquals(16, provides.size());
        // isInstance rather than class equality lets an implementation satisfy a method declared
        // to return an interface; the method name is the failure message.
        for (Method m : provides) {
            assertTrue(m.getName(), provided.stream().anyMatch(m.getReturnType()::isInstance));
        }

        // each one works
        assertSame(app, get(provided, Context.class));
        assertTrue(get(provided, ParkingConfig.class) instanceof VladimirParking);
        // The remote config must hold the test server's URL, which is what lets the request below
        // reach it.
        assertEquals(server.getUrl(), get(provided, RemoteServiceConfig.class).getBaseUrl());
        // A one-element array lets the anonymous callback, which can only capture effectively
        // final locals, hand its result back to the test.
        JSONObject[] config = new JSONObject[1];
        get(provided, RemoteService.class).getRemoteJson(0, "/api/2.12/config?lang=ru", new HashMap<>(), new HashMap<>(), this,
                new RemoteServiceRequestCallback() {
                    @Override public void onCompletion(JSONObject response, int length) { config[0] = response; }
                    // An error is rethrown on whatever thread delivers it rather than recorded.
                    @Override public void onError(Error error) { throw error; }
                });
        LocalStorageService storage = get(provided, LocalStorageService.class);
        storage.saveData("k", "v");
        assertEquals("v", storage.getData("k", null));
        // The list is saved with a duplicate and read back in the same order with the duplicate
        // kept; the add shows the returned list is mutable, and the expected value checks both.
        storage.saveListData("l", Arrays.asList("2", "1", "2"));
        List<String> list = storage.getListData("l", null);
        list.add("3");
        assertEquals(Arrays.asList("2", "1", "2", "3"), list);
        BasicAuthService auth = get(provided, BasicAuthService.class);
        auth.setAuthData("a@b.ru", "pw");
        // The expected header is a fixed string for these credentials, so any change in how the
        // header is built shows up here.
        assertEquals(Collections.singletonMap("Authorization", "Basic YUBiLnJ1OnB3"), auth.getAuthHeader());
        get(provided, AuthService.class).logout();
        assertFalse(auth.isLoggedIn());
        get(provided, DateTimeService.class).setTimezone("Asia/Yekaterinburg");
        // getTimezone returns an object whose own getTimezone gives back the id that was set.
        assertEquals("Asia/Yekaterinburg", get(provided, DateTimeService.class).getTimezone().getTimezone());
        List<Object> stored = new ArrayList<>();
        get(provided, LocalService.class).storeLocalData("row", (entity, handler) -> stored.add(entity));
        assertEquals(Arrays.asList("row"), stored);
        assertEquals(app.getString(R.string.app_name), get(provided, ResourceManager.class).getString(R.string.app_name));
        // The first available navigation service must be the internal one.
        assertEquals(MapNavigationProviderType.INTERNAL, get(provided, MapNavigationService.class).getAvailableService().get(0).getType());
        PushNotificationStorage pushes = get(provided, PushNotificationStorage.class);
        // The notification is due 600_000 ms, ten minutes, from now and must come back as the
        // first entry, keyed by its id.
        pushes.addNotification(5001, System.currentTimeMillis() + 600_000);
        assertEquals(Integer.valueOf(5001), pushes.getActualNotifications().get(0).getKey());
        get(provided, NotificationHelper.class).scheduleReservationNotification(5001, 600_000);
        // Scheduling is checked only by the shadowed AlarmManager holding some pending alarm.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(56.129);
        here.setLongitude(40.4066);
        // Permission and a last known GPS fix are set on the shadows before start(), and
        // getLastKnowLocation must return that very Location object.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GeolocationService geolocation = get(provided, GeolocationService.class);
        geolocation.start();
        assertSame(here, geolocation.getLastKnowLocation());
        geolocation.stop();
        // Storage is a process-wide singleton, so the location kept there is cleared for whatever
        // runs next.
        Storage.getInstance().setLastKnownLocation(null);

        GoogleDirectionObject[] route = new GoogleDirectionObject[1];
        get(provided, GoogleDirectionsService.class).getDirections(new LatLng(56.1285, 40.398), new LatLng(56.128, 40.416),
                new DirectionCallback() {
                    @Override public void complete(GoogleDirectionObject result) { route[0] = result; }
                    @Override public void error(Error error) { throw error; }
                });
        // Both requests are asynchronous; their results are checked only once both callbacks have
        // filled their arrays.
        await(() -> config[0] != null && route[0] != null);
        assertEquals("Владимир", config[0].getJSONObject("config").getString("city"));
        // The route's last point must equal the requested destination exactly.
        assertEquals(new LatLng(56.128, 40.416), route[0].getPoints().get(route[0].getPoints().size() - 1));

        // A latest version code is set on AppStore so the update check shows its dialog; finally
        // resets it to null so later tests do not inherit it.
        AppStore.setLatestVersionCode(45);
        try {
            ApplicationUpdateService update = get(provided, ApplicationUpdateService.class);
            // The dialog needs an activity context, so a fully set-up AuthActivity is given.
            update.setContext(Robolectric.buildActivity(AuthActivity.class).setup().get());
            update.checkUpdateAndShowDialog();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppStore.setLatestVersionCode(null);
        }
    }

    /**
     * Returns the first collected instance of type; findFirst().get() throws
     * NoSuchElementException when none matches.
     */
    private static <T> T get(List<Object> provided, Class<T> type) {
        return type.cast(provided.stream().filter(type::isInstance).findFirst().get());
    }
}
