/*
 * Talks to the parking server for a signed-in account's reservations and gated-parking payments,
 * and keeps reservations in the reservations content provider. Each remote call builds a parameter
 * map and an auth header, then hands path, HTTP method, result handler, optional local-data
 * handler and callback to the base class's getFromRemote. An offset, timeRemainingFix, is computed
 * when remote reservations arrive and added to each end time when local ones are read. As a
 * result, it stays 0 until a remote load succeeds. Renewals are tracked per reservation id for
 * isBusy.
 */
package ru.cybelio.parking.dataprovider.reservation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.dataprovider.ObjectResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.Cost;
import ru.cybelio.parking.domain.GatedparkingCost;
import ru.cybelio.parking.domain.GatedparkingPayment;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;
import ru.cybelio.parking.provider.reservation.ReservationsContract;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.storage.LocalStorageService;

public class ReservationsDataProvider extends ParkingDataProvider {

    /**
     * Milliseconds by which the server's remaining time for the first reservation exceeds the
     * remaining time computed from the local clock.
     */
    public long timeRemainingFix = 0;  //Миллисекунды
    /**
     * Storage key under which the offset is saved as a decimal string after each successful remote
     * load.
     */
    final String TIME_REMAINING_FIX_KEY = "TIME_REMAINING_FIX_KEY";
    Context context;
    BasicAuthService authService;
    LocalStorageService localStorageService;
    /**
     * Renewal state per reservation id: true from the moment a renew request is sent until its
     * callback has run, then false. Entries are only ever put, never removed.
     */
    private Map<Integer, Boolean> isRenewInProgress = new HashMap<>();

    @Inject
    public ReservationsDataProvider(RemoteService remoteService, LocalService localService,
                                    LocalStorageService localStorageService, BasicAuthService authService, Context applicationContext) {
        super(remoteService, localService);
        this.context = applicationContext;
        this.authService = authService;
        this.localStorageService = localStorageService;
    }

    /**
     * Fetches the account's reservations with GET, reading them from the response's reservations
     * key. It passes a ReservationsLocalDataHandler and sends no query parameters.
     */
    public void getRemoteReservations(EntityLoadedCallback<List<Reservation>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        DataProviderResponseCallback<List<Reservation>> responseCallback = getRemoteReservationsCallback(callback);
        HashMap<String, String> headers = authService.getAuthHeader();
        getFromRemote(getVersionPath()
                .concat("accounts/me/reservations"), RequestMethods.GET,
                "reservations", new ListResultHandler<>(Reservation.class),
                new ReservationsLocalDataHandler(context), params, headers, responseCallback);
    }

    /**
     * Reads stored reservations through ReservationsLoader and ReservationsCursorHandler; they
     * reach the callback with endFixed already set.
     */
    public void getLocalReservations(EntityLoadedCallback<List<Reservation>> callback) {
        DataProviderResponseCallback<List<Reservation>> responseCallback = getLocalReservationsCallback(callback);
        getFromLocal(new ReservationsLoader(context), new ReservationsCursorHandler(), responseCallback);
    }

    /**
     * Starts a reservation without payment. A start of -1 means the start parameter is left out of
     * the request.
     */
    public void createReservationRemote(String zoneNumber, String vrp, String vehicleType, String vrpFormat, int duration, long start,
                                        EntityLoadedCallback<ReservationWrapper> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("zoneNumber", zoneNumber);
        params.put("vrp", vrp);
        params.put("vehicleType", vehicleType);
        params.put("vrpFormat", vrpFormat);
        // Duration is multiplied by 60 before sending, so 15 goes out as 900.
        params.put("duration", duration * 60);
        if (start != -1) {
            params.put("start", start);
        }
        innerCreateReservation(callback, params);
    }

    /**
     * Same request as createReservationRemote plus payment fields. Provider, phone and returnUrl
     * are sent only when non-null, and start only when it is not -1.
     */
    public void createReservationWithPayRemote(String zoneNumber, String vrp, String vehicleType, String vrpFormat, int duration,
                                               String payMethod, final String provider, final String phone, long start, final String returnUrl, final EntityLoadedCallback<ReservationWrapper> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("zoneNumber", zoneNumber);
        params.put("vrp", vrp);
        params.put("vehicleType", vehicleType);
        params.put("vrpFormat", vrpFormat);
        params.put("duration", duration * 60);
        params.put("method", payMethod);
        if (provider != null)
            params.put("provider", provider);
        if (phone != null)
            params.put("phone", phone);
        if (start != -1)
            params.put("start", start);
        if (returnUrl != null)
            params.put("returnUrl", returnUrl);
        innerCreateReservation(callback, params);
    }

    /**
     * Cancels by id. The local row is deleted only after the server reports success, and it is
     * deleted before the caller's callback is told.
     */
    public void cancelReservationRemote(final int reservationId, final EntityLoadedCallback<ReservationWrapper> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reservationId", reservationId);

        HashMap<String, String> headers = authService.getAuthHeader();

        final DataProviderResponseCallback<ReservationWrapper> responseCallback = new DataProviderResponseCallback<ReservationWrapper>() {
            @Override
            public void onCompletion(ResponseEntity<ReservationWrapper> response) {
                removeReservation(reservationId);
                callback.onCompletion(response.getEntity());
            }

            @Override
            public void onError(Error e) {
                // Не удаляем старую услугу!!
                callback.onError(e);
            }
        };
        // No local-data handler is passed, so the only local change on success is the deletion in
        // onCompletion.
        getFromRemote(getVersionPath()
                .concat("accounts/me/reservations/cancel"), RequestMethods.PUT,
                null, new ListResultHandler<>(ReservationWrapper.class), null, params, headers,
                responseCallback);
    }

    /**
     * Pays for gated parking. The ticket number wins when both identifiers are given. If both are
     * null, neither card key is sent and only expectedSum goes out.
     */
    public void payGatedParkingRemote(String ticketNumber, String driverCard,
                                      int expectedSum, final EntityLoadedCallback<GatedparkingPayment> callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (ticketNumber != null)
            params.put("cardNumber", ticketNumber);
        else if (driverCard != null)
            params.put("cardSerialNumber", driverCard);
        params.put("expectedSum", expectedSum);

        DataProviderResponseCallback<GatedparkingPayment> responseCallback = new DataProviderResponseCallback<GatedparkingPayment>() {
            @Override
            public void onCompletion(ResponseEntity<GatedparkingPayment> response) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onCompletion(response.getEntity());
                }
            }

            @Override
            public void onError(Error e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        HashMap<String, String> headers = authService.getAuthHeader();
        // Uses the fixed prefix /api/2.6/ here, whereas listing and cancel use getVersionPath.
        getFromRemote("/api/2.6/"
                        .concat("accounts/me/gatedparkings/pay"), RequestMethods.PUT,
                null, new ObjectResultHandler<>(GatedparkingPayment.class),
                null, params, headers, responseCallback);
    }

    /**
     * Asks for the gated-parking cost. It uses the same ticket-before-card choice and
     * null-tolerant callback as payGatedParkingRemote, but sends no expectedSum.
     */
    public void getGatedParkingCostRemote(String ticketNumber, String driverCard,
                                          final EntityLoadedCallback<GatedparkingCost> callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (ticketNumber != null)
            params.put("cardNumber", ticketNumber);
        else if (driverCard != null)
            params.put("cardSerialNumber", driverCard);
        DataProviderResponseCallback<GatedparkingCost> responseCallback = new DataProviderResponseCallback<GatedparkingCost>() {
            @Override
            public void onCompletion(ResponseEntity<GatedparkingCost> response) {
                if (callback != null) {
                    callback.onCompletion(response.getEntity());
                }
            }

            @Override
            public void onError(Error e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        HashMap<String, String> headers = authService.getAuthHeader();
        getFromRemote("/api/2.12/"
                        .concat("accounts/me/gatedparkings/getcost"), RequestMethods.PUT,
                null, new ObjectResultHandler<>(GatedparkingCost.class),
                null, params, headers, responseCallback);
    }

    /**
     * Quotes a reservation's cost. start is always sent, even -1. callback is used without a null
     * check, so it must not be null.
     */
    public void getReservationCostRemote(String zoneNumber, int duration, String vrp, String vehicleType, long start, final EntityLoadedCallback<Cost> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("zoneNumber", zoneNumber);
        params.put("vrp", vrp);
        params.put("vehicleType", vehicleType);
        params.put("start", start);
        params.put("duration", duration * 60);

        HashMap<String, String> headers = authService.getAuthHeader();
        getFromRemote("/api/2.12/"
                        .concat("accounts/me/reservations/getcost"), RequestMethods.PUT,
                null,
                new ObjectResultHandler<>(Cost.class),
                null, params, headers, new DataProviderResponseCallback<Cost>() {
                    @Override
                    public void onCompletion(ResponseEntity<Cost> response) {
                        callback.onCompletion(response.getEntity());
                    }

                    @Override
                    public void onError(Error e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Marks the id busy before the request, so isBusy reports true until innerRenewReservation's
     * response handler clears it.
     */
    public void renewReservationRemote(int reservationId, int duration,
                                       EntityLoadedCallback<ReservationWrapper> callback) {
        isRenewInProgress.put(reservationId, true);

        HashMap<String, Object> params = new HashMap<>();
        params.put("reservationId", reservationId);
        params.put("duration", duration * 60);

        innerRenewReservation(reservationId, false, callback, params);
    }

    /**
     * Paid renewal. Passing usePayment as true makes innerRenewReservation hand the server's
     * reservation on unchanged. Provider, returnUrl and phone are sent only when non-null.
     */
    public void renewReservationWithPayRemote(int reservationId, int duration, String payMethod,
                                              final String provider, final String phone, final String returnUrl, EntityLoadedCallback<ReservationWrapper> callback) {
        isRenewInProgress.put(reservationId, true);

        HashMap<String, Object> params = new HashMap<>();
        params.put("reservationId", reservationId);
        params.put("duration", duration * 60);
        params.put("method", payMethod);
        if (provider != null)
            params.put("provider", provider);
        if (returnUrl != null)
            params.put("returnUrl", returnUrl);
        if (phone != null)
            params.put("phone", phone);

        innerRenewReservation(reservationId, true, callback, params);
    }

    /**
     * Deletes the single local row with this id through the base class, with the id passed as a
     * selection argument.
     */
    public void removeReservation(int reservationId) {
        removeFromLocal(ReservationsContract.CONTENT_URI, "reservations.id =?",
                new String[]{String.valueOf(reservationId)});
    }

    /**
     * Deletes every row at the reservations URI directly through the content resolver, bypassing
     * removeFromLocal.
     */
    public void removeAllData() {
        context.getContentResolver().delete(ReservationsContract.CONTENT_URI, null, null);
    }

    /**
     * The containsKey check keeps get from returning null, which would throw when unboxed. An id
     * that was never renewed, or whose renewal has finished, gives false.
     */
    public boolean isBusy(int reservationId) {
        return isRenewInProgress.containsKey(reservationId) && isRenewInProgress.get(reservationId);
    }

    /**
     * Stores end plus the offset as endFixed; for example, 12:00:00 with an offset of 10000 gives
     * 12:00:10. reservation.getEnd() must not be null.
     */
    private void setReservationEndFixed(Reservation reservation) {
        Date end = new Date();
        end.setTime(reservation.getEnd().getTime() + timeRemainingFix);
        reservation.setEndFixed(end);
    }

    /**
     * Success handler for the remote load: it recomputes the offset, deletes local rows whose ids
     * the server no longer lists, then saves the offset.
     */
    @NonNull
    private DataProviderResponseCallback<List<Reservation>> getRemoteReservationsCallback(final EntityLoadedCallback<List<Reservation>> callback) {
        return new DataProviderResponseCallback<List<Reservation>>() {
            @Override
            public void onCompletion(ResponseEntity<List<Reservation>> response) {
                // Reset first, so an empty result leaves the offset at 0.
                timeRemainingFix = 0;
                if (response.getEntity().size() > 0) {
                    Reservation firstReservation = response.getEntity().get(0);
                    Date now = new Date();
                    // Example: the server says 600000 ms remain and end is 590000 ms from now, so
                    // the offset is 10000.
                    long realRemainingTime = firstReservation.getEnd().getTime() - now.getTime();
                    timeRemainingFix = firstReservation.getRemainingTime() - realRemainingTime;
                }

                //Удаляем старые резервы
                List<Integer> onlineReservationIds = new ArrayList<>();
                for (Reservation reservation : response.getEntity()) {
                    final int reservationId = reservation.getId();
                    onlineReservationIds.add(reservationId);
                }

                // Ids 3 and 7 give the selection reservations.id not in (3,7). An empty result has
                // no ids to list, so that case deletes all rows with no selection.
                if (onlineReservationIds.size() > 0) {
                    String where = "reservations.id not in (" + TextUtils.join(",", onlineReservationIds) + ")";
                    removeFromLocal(ReservationsContract.CONTENT_URI, where, null);
                } else {
                    removeFromLocal(ReservationsContract.CONTENT_URI, null, null);
                }
                // Saved as a decimal string, for example "10000".
                localStorageService.saveData(TIME_REMAINING_FIX_KEY, Long.toString(timeRemainingFix));
            }

            @Override
            public void onError(Error e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
    }

    /**
     * Applies the current in-memory offset to each loaded reservation before handing the list on;
     * with a null callback nothing is done.
     */
    private DataProviderResponseCallback<List<Reservation>> getLocalReservationsCallback(final EntityLoadedCallback<List<Reservation>> callback) {
        return new DataProviderResponseCallback<List<Reservation>>() {
            @Override
            public void onCompletion(ResponseEntity<List<Reservation>> response) {
                if (callback != null) {
                    for (Reservation reservation : response.getEntity()) {
                        setReservationEndFixed(reservation);
                    }
                    callback.onCompletion(response.getEntity());
                }
            }

            @Override
            public void onError(Error e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
    }

    /**
     * Sends the start request under /api/2.12/ with a ReservationWrapperLocalDataHandler, and
     * forwards the outcome; callback must not be null.
     */
    private void innerCreateReservation(final EntityLoadedCallback<ReservationWrapper> callback, HashMap<String, Object> params) {
        HashMap<String, String> headers = authService.getAuthHeader();
        getFromRemote("/api/2.12/"
                        .concat("accounts/me/reservations/start"), RequestMethods.PUT,
                null, new ObjectResultHandler<>(ReservationWrapper.class),
                new ReservationWrapperLocalDataHandler(context), params, headers, new DataProviderResponseCallback<ReservationWrapper>() {
                    @Override
                    public void onCompletion(ResponseEntity<ReservationWrapper> response) {
                        callback.onCompletion(response.getEntity());
                    }

                    @Override
                    public void onError(Error e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Shared renew request for the paid and unpaid variants; usePayment decides whether the
     * returned reservation is adjusted before the caller sees it.
     */
    private void innerRenewReservation(final int reservationId, final boolean usePayment,
                                       final EntityLoadedCallback<ReservationWrapper> callback, HashMap<String, Object> params) {
        HashMap<String, String> headers = authService.getAuthHeader();
        getFromRemote("/api/2.12/"
                        .concat("accounts/me/reservations/renew"), RequestMethods.PUT,
                null, new ObjectResultHandler<>(ReservationWrapper.class),
                new ReservationWrapperLocalDataHandler(context), params, headers, new DataProviderResponseCallback<ReservationWrapper>() {
                    @Override
                    public void onCompletion(ResponseEntity<ReservationWrapper> response) {
                        ReservationWrapper reservationWrapper = response.getEntity();
                        // For unpaid renewals, the returned reservation gets the requested id and
                        // an endFixed from the current offset. Paid renewals are passed on as the
                        // server sent them.
                        if (!usePayment && reservationWrapper != null) {
                            Reservation reservation = reservationWrapper.getReservation();
                            reservation.setId(reservationId);
                            setReservationEndFixed(reservation);
                        }
                        callback.onCompletion(response.getEntity());
                        // The busy flag is cleared only after the caller's callback returns, so
                        // isBusy still reports true inside that callback. If the callback throws,
                        // the flag stays true.
                        isRenewInProgress.put(reservationId, false);
                    }

                    @Override
                    public void onError(Error e) {
                        callback.onError(e);
                        isRenewInProgress.put(reservationId, false);
                    }
                });
    }
}
