package ru.cybelio.parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import parkingserver.ParkingServer;

/**
 * Runs the app under Robolectric against the replacement server, which each test gets fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    static {
        allowPatchRequests();
    }

    protected ParkingServer server;

    @Before
    public void startServer() {
        server = ParkingServer.start();
        System.setProperty("parking.api.url", server.getUrl());
        System.setProperty("parking.google.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds; the server answers on other threads. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's map, once the server's areas are drawn on it. */
    public static GoogleMap drawnMap(Activity main) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) main.findViewById(R.id.map_view)).getMapAsync(map::set);
        await(() -> map.get() != null && !map.get().getPolygons().isEmpty());
        return map.get();
    }

    /** The whole city in view, then zoomed in: the 5 parkings and 3 parkomats of the seed stand one marker each. */
    public static void showAllMarkers(GoogleMap map) {
        map.moveCamera(CameraUpdateFactory.zoomTo(10));
        map.moveCamera(CameraUpdateFactory.zoomTo(17));
        await(() -> map.getMarkers().size() == 8);
    }

    /**
     * Android's HttpURLConnection sends PATCH (the vehicles update); the JVM's, which Volley uses
     * here, refuses it: its list of methods gets PATCH added.
     */
    private static void allowPatchRequests() {
        try {
            java.lang.reflect.Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
            java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
            unsafe.putObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods),
                    new String[]{"GET", "POST", "HEAD", "OPTIONS", "PUT", "DELETE", "TRACE", "PATCH"});
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A column of the rows stored under the content URI, sorted. */
    protected static List<String> rows(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        Collections.sort(values);
        return values;
    }

    /** The replacement server's data, for a test to change before the app asks for it. */
    protected ObjectNode serverData() throws ReflectiveOperationException {
        java.lang.reflect.Field db = ParkingServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (ObjectNode) db.get(server);
    }

    /** Stores the seed account's credentials as a successful sign-in does. */
    protected static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ParkingSharedPreferences", Context.MODE_PRIVATE)
                .edit().putString("username", "ivanov@example.ru").putString("password", "parking1").commit();
    }
}
