/*
 * Checks the data layer end to end on the server's JSON: each response is fetched with call(), cut
 * to its payload by entity(), parsed by ObjectResultHandler or ListResultHandler, and where a
 * local data handler exists, written to the provider and read back through a loader's cursor and
 * its cursor handler. The helpers object() and list() combine the fetch and the parse; find()
 * picks payments by id. Favourites are inserted as a raw provider row before the map object
 * loaders run, so the two joins are tested against the same stored objects.
 */
package ru.cybelio.parking.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.dataprovider.mapobject.FavoriteMapObjectCursorHandler;
import ru.cybelio.parking.dataprovider.mapobject.FavoriteMapObjectsLoader;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectCursorHandler;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectLoader;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectLocalDataHandler;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockCursorHandler;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockLoader;
import ru.cybelio.parking.dataprovider.pageblock.PageBlocksLocalDataHandler;
import ru.cybelio.parking.dataprovider.pages.PageCursorHandler;
import ru.cybelio.parking.dataprovider.pages.PageLoader;
import ru.cybelio.parking.dataprovider.pages.PageLocalDataHandler;
import ru.cybelio.parking.dataprovider.pages.PagesCursorHandler;
import ru.cybelio.parking.dataprovider.pages.PagesLoader;
import ru.cybelio.parking.dataprovider.pages.PagesLocalDataHandler;
import ru.cybelio.parking.dataprovider.payment.PaymentCursorHandler;
import ru.cybelio.parking.dataprovider.payment.PaymentLoader;
import ru.cybelio.parking.dataprovider.payment.PaymentLocalDataHandler;
import ru.cybelio.parking.dataprovider.reservation.ReservationsCursorHandler;
import ru.cybelio.parking.dataprovider.reservation.ReservationsLoader;
import ru.cybelio.parking.dataprovider.reservation.ReservationsLocalDataHandler;
import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.domain.GatedparkingCost;
import ru.cybelio.parking.domain.GatedparkingPayment;
import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.domain.Location;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.domain.PayResult;
import ru.cybelio.parking.domain.Payment;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.provider.favorite.FavoriteContract;

/**
 * The data layer's rules on the JSON the replacement server sends: json.Mapper through the result handlers,
 * the local data handlers' rows in ParkingProvider and the cursor handlers that read (and re-parse) them.
 * The shapes on the data providers' own paths (account, config, categories, map objects, zones, cost, parking,
 * fines, plate check) are read in ServerDataProvidersTest.
 */
public class DataLayerTest extends ServerTestBase {

    /**
     * Robolectric's application context, shared by every handler and loader constructed in these
     * tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void responseShapesAreReadStoredAndReadBack() throws Exception {
        // info pages: the tree keeps its children as JSON, re-parsed from the row; a single page stands alone
        new PagesLocalDataHandler(context).storeLocalData(list("GET", "/api/2.4/pages?tree=true&lang=ru", null, "pages", InfoPage.class), null);
        List<InfoPage> pages = new PagesCursorHandler().handleCursor(new PagesLoader(context).getCursor());
        // The child's title and its parent id 1 come from the JSON kept in the parent's row, so
        // this checks the re-parse, not just the stored columns.
        assertEquals("Правила парковки|Тарифы|1", pages.get(0).getTitle() + "|" + pages.get(0).getChildren().get(0).getTitle()
                + "|" + pages.get(0).getChildren().get(0).getParent());
        // The second top-level page is a link type whose url survives storage.
        assertEquals("link https://city-k.example", pages.get(1).getType() + " " + pages.get(1).getUrl());
        // A single page is stored by PageLocalDataHandler and found again by its id 4 through
        // PageLoader.
        new PageLocalDataHandler(context).storeLocalData(object("GET", "/api/2.4/pages/4?lang=ru", null, "page", InfoPage.class), null);
        assertEquals("Тарифы", new PageCursorHandler().handleCursor(new PageLoader(context, 4).getCursor()).getTitle());

        // the main notice is stored under its content's hash
        new PageBlocksLocalDataHandler(context).storeLocalData(list("GET", "/api/2.11/pageBlocks?lang=ru", null, "pageBlocks", PageBlock.class), null);
        PageBlock notice = new PageBlockCursorHandler().handleCursor(new PageBlockLoader(context).getCursor()).get(0);
        assertEquals("mainNotify system true", notice.getName() + " " + notice.getType() + " " + notice.isActive());
        // The notice's id is the Java String.hashCode of its text, so an edited text gets a new
        // id.
        assertEquals("С 1 апреля в зоне 102 действует новый тариф".hashCode(), notice.getId());

        // payments: dates in ms, the gated session and the paid grant come back from the row
        new PaymentLocalDataHandler(context).storeLocalData(list("GET", "/api/2.9/accounts/me/payments", null, "payments", Payment.class), null);
        List<Payment> payments = new PaymentCursorHandler().handleCursor(new PaymentLoader(context).getCursor());
        // Payments are picked by id because the checks below do not depend on the list's order.
        Payment grant = find(payments, 5), gated = find(payments, 4), parking = find(payments, 2);
        // The paid grant's start is compared as epoch milliseconds.
        assertEquals("Абонемент на месяц А123ВС33 1743454800000", grant.getPaidGrant().getName() + " "
                + grant.getPaidGrant().getVrp() + " " + grant.getPaidGrant().getStart());
        assertEquals(Integer.valueOf(301), gated.getGatedParkingNumber());
        assertEquals(1741176600000L, gated.getGatedParkingSessionStart().getTime());
        assertEquals(1740902400000L, parking.getReservationEnd().getTime());
        assertEquals(101, parking.getZoneNumber());
        assertEquals(80.0, parking.getSum(), 0);
        assertNull(parking.getPaidGrant());

        // a running parking
        call("PUT", "/api/2.12/accounts/me/reservations/start",
                "{\"zoneNumber\":\"101\",\"vrp\":\"А123ВС33\",\"vehicleType\":\"car\",\"vrpFormat\":\"local\",\"duration\":60}");
        new ReservationsLocalDataHandler(context).storeLocalData(list("GET", "/api/2.4/accounts/me/reservations", null, "reservations", Reservation.class), null);
        Reservation reservation = new ReservationsCursorHandler().handleCursor(new ReservationsLoader(context).getCursor()).get(0);
        assertEquals("101 А123ВС33 car", reservation.getZoneNumber() + " " + reservation.getVrp() + " " + reservation.getVehicleType());
        // The 60-minute duration in the request becomes 3600000 ms between the stored start and
        // end.
        assertEquals(3600_000L, reservation.getEnd().getTime() - reservation.getStart().getTime());

        // gated parking by ticket and by driver card, and a fine's payment link
        GatedparkingCost cost = object("PUT", "/api/2.12/accounts/me/gatedparkings/getcost", "{\"cardNumber\":\"700100\"}", null, GatedparkingCost.class);
        assertEquals(15000, cost.getSum());
        // The departure date must lie in the future, and the tariff text must begin with the rate.
        assertTrue(cost.getDepartureDate() > System.currentTimeMillis() && cost.getTariffDescription().startsWith("50 ₽"));
        GatedparkingPayment paid = object("PUT", "/api/2.6/accounts/me/gatedparkings/pay",
                "{\"cardSerialNumber\":\"04A1B2C3D4\",\"expectedSum\":15000}", null, GatedparkingPayment.class);
        assertEquals("15000 60000", paid.getPaymentSum() + " " + paid.getBalance());
        PayResult fine = object("PUT", "/api/2.23/accounts/me/fines/pay", "{\"uin\":\"18810033250000000021\",\"method\":\"card\"}", null, PayResult.class);
        // The payment link is built on the server's own base URL; the URL is the failure message,
        // so a mismatch shows it.
        assertTrue(fine.getPaymentUrl(), fine.getPaymentUrl().startsWith(server.getUrl() + "/billing/pay/"));

        // a shape of another type after a polygon is read with all its points
        List<Location> shapes = new ListResultHandler<>(Location.class).handleResult("[{\"type\":\"Polygon\",\"coordinates\":"
                + "[[[40.4,56.13],[40.402,56.13],[40.4,56.13]]]},{\"type\":\"MultiPoint\",\"coordinates\":[[40.4,56.13],[40.5,56.2]]}]");
        assertEquals(2, shapes.get(1).getCoordinates().size());
    }

    @Test
    public void mapObjectsAndFavouritesAreJoinedBothWays() throws Exception {
        // Parkings and parkomats are stored first, so the favourite row below has map objects to
        // join against.
        new MapObjectLocalDataHandler(context).storeLocalData(list("GET", "/api/2.12/objects?objectTypes=parkings,parkomats&lang=ru",
                null, "objects", MapObject.class), null);
        // The favourite row is written straight into FavoriteContract through the content
        // resolver, keyed by the map object's id "3_0".
        ContentValues favourite = new ContentValues();
        favourite.put("id", "3_0");
        favourite.put("favorite_title", "У собора");
        favourite.put("is_favorite", 1);
        favourite.put("city", "Владимир");
        context.getContentResolver().insert(FavoriteContract.CONTENT_URI, favourite);

        List<MapObject> objects = new MapObjectCursorHandler().handleCursor(new MapObjectLoader(context).getCursor());
        // The map object loader returns all 8 stored objects whether or not they are favourites.
        assertEquals(8, objects.size());
        for (MapObject o : objects) {
            // Only "3_0" may carry is_favorite 1; the id is the failure message, so a wrong row
            // names itself.
            assertEquals(o.getId(), o.getId().equals("3_0") ? 1 : 0, o.getIsFavorite());
        }
        // The favourites loader returns only the joined favourite, carrying the title and city
        // from the favourite row.
        List<MapObject> favourites = new FavoriteMapObjectCursorHandler().handleCursor(new FavoriteMapObjectsLoader(context).getCursor());
        assertEquals(1, favourites.size());
        assertEquals("3_0 У собора Владимир", favourites.get(0).getId() + " " + favourites.get(0).getFavoriteTitle() + " " + favourites.get(0).getCity());
    }

    /**
     * Linear search by id; throwing AssertionError makes a missing payment fail the test with its
     * id rather than a null pointer later.
     */
    private static Payment find(List<Payment> payments, int id) {
        for (Payment p : payments) if (p.getId() == id) return p;
        throw new AssertionError("no payment " + id);
    }

    /** The entity under key (or the whole answer) as EntityDataProviderImpl hands it to ObjectResultHandler. */
    private <T> T object(String method, String path, String body, String key, Class<T> type) throws Exception {
        // The answer is cut to its payload before parsing, so the handler sees the same text
        // whatever wrapping the endpoint uses.
        return new ObjectResultHandler<>(type).handleResult(entity(call(method, path, body), key));
    }

    /**
     * Same as object() but parsed as a list by ListResultHandler.
     */
    private <T> List<T> list(String method, String path, String body, String key, Class<T> type) throws Exception {
        return new ListResultHandler<>(type).handleResult(entity(call(method, path, body), key));
    }

    /**
     * Without a key the JSON is re-serialized whole; with one, the value under that key is turned
     * back into JSON text, and a missing key throws from JSONObject.get.
     */
    private static String entity(String response, String key) throws Exception {
        JSONObject json = new JSONObject(response);
        return key == null ? json.toString() : json.get(key).toString();
    }

    /** A request to the server as the seed account, its answer's text. */
    private String call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Each request carries HTTP Basic credentials for the seed account: the Base64 of
        // "user:password" in UTF-8.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("ivanov@example.ru:parking1".getBytes(StandardCharsets.UTF_8)));
        // A body is written only when given, which also keeps GET requests free of output.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the response code sends the request; the path is the message, so a non-200
        // answer names the endpoint.
        assertEquals(path, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The whole answer is read as UTF-8 text for entity() to parse.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
