/*
 * Builds a MapView under Robolectric and takes two handles on it: the extended GoogleMap the app
 * works with, and the underlying Google Maps GoogleMap that holds what is actually drawn. setUp
 * idles the main looper so both ready callbacks have run, then routes marker, polyline and polygon
 * clicks into one list. Each test can then click a drawn object and check which wrapper reached
 * the app. The tests cover clustering by zoom, lookup of shapes by their MapObject id, and which
 * polylines stay drawn as the camera moves.
 */
package ru.cybelio.parking.fitcore.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.ClusteringSettings;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.GoogleMap;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Marker;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.MarkerOptions;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.MapsExtensions;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.OnMapReadyCallback;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Polygon;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.PolygonOptions;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Polyline;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.PolylineOptions;
import ru.cybelio.parking.ui.ParkingClusterOptionsProvider;

/**
 * The vendored map's rules, seen through the stand-in renderer that the map view hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtendedMapTest {

    /**
     * A and B lie about 75 metres apart and cluster together at zoom 13; FAR is about 9 km away
     * and outside any view centred on A.
     */
    private static final LatLng A = new LatLng(55.7500, 37.6100);
    private static final LatLng B = new LatLng(55.7505, 37.6108);
    private static final LatLng FAR = new LatLng(55.7000, 37.5000);

    private GoogleMap map;
    /**
     * The underlying map, used to see and click what is really drawn.
     */
    private com.google.android.gms.maps.GoogleMap drawn;
    /**
     * Every listener returns the result of add, which is always true for an ArrayList, so each
     * click is reported as consumed.
     */
    private final List<Object> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        MapsExtensions.getExtendedMap(view, new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        view.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                drawn = googleMap;
            }
        });
        // Both ready callbacks run on the main looper; map and drawn stay null until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return clicked.add(marker);
            }
        });
        map.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return clicked.add(polyline);
            }
        });
        // setOnPoligonClickListener and onPoligonClick are spelled as the extended map declares
        // them.
        map.setOnPoligonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public boolean onPoligonClick(Polygon polygon) {
                return clicked.add(polygon);
            }
        });
    }

    @Test
    public void nearbyMarkersClusterAndSplitAsTheZoomGrows() {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 13));
        // addMarkersDynamically draws only markers within the view, which is why FAR is not drawn
        // at first; clusterSize 96 is what groups A and B at zoom 13.
        map.setClustering(new ClusteringSettings().addMarkersDynamically(true).clusterSize(96)
                .clusterOptionsProvider(new ParkingClusterOptionsProvider(RuntimeEnvironment.getApplication())));
        // One MarkerOptions is reused; each data and position call overwrites the previous values
        // before addMarker reads them.
        MarkerOptions options = new MarkerOptions();
        Marker a = map.addMarker(options.data(mapObject("1_0")).anchor(0, 1).position(A));
        map.addMarker(options.data(mapObject("2_0")).anchor(0, 1).position(B));
        map.addMarker(options.data(mapObject("3_0")).anchor(0, 1).position(FAR));

        // A and B share a cluster; FAR is out of view, so not yet drawn.
        assertEquals(1, drawn.getMarkers().size());
        // Clicking the drawn cluster reaches the app as a wrapper Marker whose getMarkers lists
        // the two markers it groups.
        drawn.performMarkerClick(drawn.getMarkers().get(0));
        assertEquals(2, ((Marker) clicked.get(0)).getMarkers().size());
        // The extended map still tracks all three markers, drawn or not, and finds each by its
        // MapObject id.
        assertEquals(3, map.getMarkers().size());
        assertSame(a, map.getMarkerById("1_0"));

        // At zoom 18 A and B split into two drawn markers, A first; a plain marker's getMarkers is
        // null, not a one-element list.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 18));
        assertEquals(2, drawn.getMarkers().size());
        assertEquals(A, drawn.getMarkers().get(0).getPosition());
        drawn.performMarkerClick(drawn.getMarkers().get(0));
        assertSame(a, clicked.get(1));
        assertNull(a.getMarkers());

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 13));
        assertEquals(1, drawn.getMarkers().size());
        // Turning clustering off draws A and B separately even at zoom 13.
        map.setClustering(new ClusteringSettings().addMarkersDynamically(true).enabled(false));
        assertEquals(2, drawn.getMarkers().size());
    }

    @Test
    public void shapesAreFoundByTheirMapObjectAndClicksReachTheAppAsWrappers() {
        // Only addPolyline and addPolygon register shapes for lookup by id;
        // addPolygonWithoutManager and addPolylineDirections draw without that, so the lookups of
        // 3_0 and 4_0 return null.
        Polyline line = map.addPolyline(new PolylineOptions().add(A).add(B).data(mapObject("1_0")));
        Polygon area = map.addPolygon(new PolygonOptions().add(A).add(B).add(FAR).data(mapObject("2_1")));
        area.setClickable(true);
        map.addPolygonWithoutManager(new PolygonOptions().add(A).add(B).add(FAR).data(mapObject("3_0")));
        Polyline route = map.addPolylineDirections(new PolylineOptions().add(A).add(FAR).data(mapObject("4_0")));

        assertSame(line, map.getPolylineById("1_0"));
        assertSame(area, map.getPolygonById("2_1"));
        assertNull(map.getPolygonById("3_0"));
        assertNull(map.getPolylineById("4_0"));

        // Three clicks are made but two are expected: the route's click reaches no listener, while
        // the line's and the first drawn polygon's clicks arrive as their wrappers, in that order.
        drawn.performPolylineClick(line.getReal());
        drawn.performPolylineClick(route.getReal());
        drawn.performPolygonClick(drawn.getPolygons().get(0));
        assertEquals(2, clicked.size());
        assertSame(line, clicked.get(0));
        assertSame(area, clicked.get(1));

        // Zooming out clears tracked lines only: the route stays drawn.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 12));
        assertEquals(1, drawn.getPolylines().size());
        assertSame(route.getReal(), drawn.getPolylines().get(0));
    }

    @Test
    public void aboveZoom15OnlyLinesInViewAreDrawn() {
        // At zoom 12 no tracked line is drawn; at zoom 16 only the line whose points fall in the
        // view is, so moving the camera to FAR swaps one line for the other.
        map.addPolyline(new PolylineOptions().add(A).add(B).data(mapObject("1_0")));
        map.addPolyline(new PolylineOptions().add(FAR).add(new LatLng(55.701, 37.501)).data(mapObject("2_0")));

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 12));
        assertTrue(drawn.getPolylines().isEmpty());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 16));
        assertEquals(1, drawn.getPolylines().size());
        assertEquals(A, drawn.getPolylines().get(0).getPoints().get(0));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(FAR, 16));
        assertEquals(1, drawn.getPolylines().size());
        assertEquals(FAR, drawn.getPolylines().get(0).getPoints().get(0));
        // After the swap, the wrapper for 2_0 holds the drawn line as its getReal.
        assertSame(drawn.getPolylines().get(0), map.getPolylineById("2_0").getReal());
    }

    /**
     * Only the id is set, which is the key getMarkerById, getPolylineById and getPolygonById use.
     */
    private static MapObject mapObject(String id) {
        MapObject mapObject = new MapObject();
        mapObject.setId(id);
        return mapObject;
    }
}
