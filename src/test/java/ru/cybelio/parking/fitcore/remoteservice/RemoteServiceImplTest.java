/*
 * Drives RemoteServiceImpl, built from the production config for VladimirParking, against local
 * HTTP endpoints chosen through the parking.api.url system property. One test runs a loopback echo
 * server that records each request's method, URI, Authorization and Accept headers and body. It
 * checks a PATCH with a JSON body and a GET with none under two HTTP stacks. The other checks that
 * a refused request surfaces as RemoteServiceError carrying the server's message, and that a port
 * with nothing listening surfaces as NoNetworkConnectionError. Answer collects either outcome and
 * flags completion.
 */
package ru.cybelio.parking.fitcore.remoteservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.config.RemoteServiceProdConfig;
import ru.cybelio.parking.config.VladimirParking;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.fitcore.remoteserviceerror.NoNetworkConnectionError;
import ru.cybelio.parking.fitcore.remoteserviceerror.RemoteServiceError;

/** RemoteServiceImpl as the module builds it: what goes over the wire, and what comes back to the caller. */
public class RemoteServiceImplTest extends ServerTestBase {

    @Test
    public void sendsTheMethodBodyAndHeadersItIsGiven() throws Exception {
        // The handler runs on the server's threads while the test reads the list, hence a
        // thread-safe list.
        List<String> seen = new CopyOnWriteArrayList<>();
        byte[] answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            // Fields are joined by spaces with the body last; as the body may hold spaces, the
            // test later splits into at most six parts to keep it whole.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Authorization")
                    + " " + exchange.getRequestHeaders().getFirst("Accept") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        echo.start();
        int sdk = Build.VERSION.SDK_INT;
        try {
            // remote() builds a new service after this, so each request is made with the property
            // already in place.
            System.setProperty("parking.api.url", "http://127.0.0.1:" + echo.getAddress().getPort());
            HashMap<String, Object> params = new HashMap<>();
            Vehicle car = new Vehicle("А123ВС33", "car");
            car.setVrpFormat("local");
            params.put("vehicles", Arrays.asList(car));
            params.put("duration", 120);
            // the platform's stack, then OkHttp3Stack that VolleyWrapper takes below API 21
            for (int apiLevel : new int[]{sdk, 19}) {
                // SDK_INT is overwritten and VolleyWrapper re-initialised each round so the new
                // level takes effect; seen is cleared so indexes 0 and 1 are this round's
                // requests.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", apiLevel);
                VolleyWrapper.init(RuntimeEnvironment.getApplication());
                seen.clear();
                Answer patched = new Answer();
                remote().getRemoteJson(RequestMethods.PATCH, "/api/2.11/accounts/me", params,
                        Collections.singletonMap("Authorization", "Basic dXNlcjpwdw=="), this, patched);
                await(() -> patched.done);
                // The error is the failure message, so a failed request shows why.
                assertTrue(String.valueOf(patched.error), patched.response.getBoolean("ok"));
                // The reported length must be the byte count the server sent.
                assertEquals(answer.length, patched.length);
                String[] request = seen.get(0).split(" ", 6);
                // The Authorization header given goes out unchanged, and Accept is
                // application/json.
                assertEquals("PATCH /api/2.11/accounts/me Basic dXNlcjpwdw== application/json",
                        String.join(" ", Arrays.copyOf(request, 5)));
                // Bodies are compared as JSON trees, so key order does not matter; the Vehicle
                // must serialise to type, vrp and vrpFormat.
                ObjectMapper json = new ObjectMapper();
                assertEquals(json.readTree("{\"duration\":120,\"vehicles\":[{\"type\":\"car\",\"vrp\":\"А123ВС33\",\"vrpFormat\":\"local\"}]}"),
                        json.readTree(request[5]));

                // a GET carries its path and query, no body
                Answer got = new Answer();
                remote().getRemoteJson(RequestMethods.GET, "/api/2.12/config?lang=ru", new HashMap<>(), new HashMap<>(), this, got);
                await(() -> got.done);
                // The missing Authorization header prints as null, and the empty body leaves a
                // trailing space.
                assertEquals("GET /api/2.12/config?lang=ru null application/json ", seen.get(1));
            }
        } finally {
            // Restores the real SDK_INT and a VolleyWrapper built for it, so later tests are
            // unaffected.
            echo.stop(0);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            VolleyWrapper.init(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void aRefusalCarriesTheServersMessageAndSilenceIsNoConnection() throws Exception {
        Answer refused = new Answer();
        // These credentials are refused, and the message in the server's answer must become the
        // error's message.
        remote().getRemoteJson(RequestMethods.GET, "/api/2.4/accounts/me", new HashMap<>(),
                Collections.singletonMap("Authorization", "Basic bnVsbDpudWxs"), this, refused);
        await(() -> refused.done);
        assertTrue(String.valueOf(refused.error), refused.error instanceof RemoteServiceError);
        assertEquals("Неверный email или пароль", refused.error.getMessage());

        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the request fails to connect instead of getting a reply.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("parking.api.url", "http://127.0.0.1:" + closedPort);
        Answer unanswered = new Answer();
        remote().getRemoteJson(RequestMethods.GET, "/api/2.12/config?lang=ru", new HashMap<>(), new HashMap<>(), this, unanswered);
        await(() -> unanswered.done);
        assertTrue(String.valueOf(unanswered.error), unanswered.error instanceof NoNetworkConnectionError);
    }

    /**
     * A new service on every call, so it is built with whatever parking.api.url holds at that
     * moment.
     */
    private static RemoteService remote() {
        return new RemoteServiceImpl(new RemoteServiceProdConfig(new VladimirParking()));
    }

    private static class Answer implements RemoteServiceRequestCallback {
        /**
         * done is volatile because callbacks may arrive on another thread than the one polling it;
         * the other fields are written before done is set, so they are visible once done reads
         * true.
         */
        volatile boolean done;
        JSONObject response;
        int length;
        Error error;

        @Override
        public void onCompletion(JSONObject response, int contentLength) {
            this.response = response;
            this.length = contentLength;
            done = true;
        }

        @Override
        public void onError(Error error) {
            this.error = error;
            done = true;
        }
    }
}
