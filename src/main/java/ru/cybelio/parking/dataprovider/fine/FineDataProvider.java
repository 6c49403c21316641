/*
 * Fetches parking fines from the server, caches them in the fine content provider, and serves live
 * local views of that cache. The two fine queries pass a FineLocalDataHandler, which stores each
 * result with an is_my_fine flag and a status group; getMyFinesRemote then deletes cached own
 * fines that are missing from the reply. Each local method queries once right away through
 * FineLoader or FineByUinLoader and FineCursorHandler. It then queries again whenever the fine URI
 * changes, until the Subscriber's unsubscribe action removes the observer. payFine sends a payment
 * request with no local data handler and returns the server's PayResult.
 */
package ru.cybelio.parking.dataprovider.fine;

import android.content.Context;
import android.database.ContentObserver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.dataprovider.ObjectResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.PayResult;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;
import ru.cybelio.parking.provider.fine.FineContract;
import ru.cybelio.parking.services.auth.BasicAuthService;

public class FineDataProvider extends ParkingDataProvider {

    ////////////////////////////////////////////////////////////////////
    // Basic

    private final Context context;
    /**
     * Supplies the auth header. Every remote method reads it at call time, so each request carries
     * the header as it is at that moment.
     */
    private final BasicAuthService authService;

    /**
     * The remote and local services go to ParkingDataProvider, whose getFromRemote, getFromLocal
     * and removeFromLocal do all the work in this class.
     */
    @Inject
    public FineDataProvider(Context context, BasicAuthService authService,
                            RemoteService remoteService,
                            LocalService localService) {
        super(remoteService, localService);

        this.context = context;
        this.authService = authService;
    }

    ////////////////////////////////////////////////////////////////////
    // Remote

    public void getFinesRemote(String vrp, String sts, final EntityLoadedCallback<List<Fine>> callback) {
        // vrp and sts are appended to the request path as query parameters, which is why params
        // stays an empty map.
        HashMap<String, String> authHeader = authService.getAuthHeader();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // false stores these rows as not mine, so getFinesLocal shows them and
        // removeExcludeMyFinesLocal deletes them.
        FineLocalDataHandler fineLocalDataHandler = new FineLocalDataHandler(context, false);
        // Both lists must be set before the handler stores anything; if either is null, every
        // stored row gets status unknown.
        fineLocalDataHandler.setNewStatuses(newStatuses());
        fineLocalDataHandler.setPaidStatuses(paidStatuses());
        getFromRemote("/api/2.23/fines/find" + ("?vrp=" + vrp + "&sts=" + sts), RequestMethods.GET,
                "fines",
                new ListResultHandler<Fine>(Fine.class),
                fineLocalDataHandler,
                params,
                authHeader,
                new DataProviderResponseCallback<List<Fine>>() {
                    @Override
                    public void onCompletion(ResponseEntity<List<Fine>> responseEntity) {
                        // The caller receives the fines the server returned, not a fresh read of
                        // the cache; with a null callback the result is dropped.
                        if (callback != null)
                            callback.onCompletion(responseEntity.getEntity());
                    }

                    @Override
                    public void onError(Error error) {
                        if (callback != null)
                            callback.onError(error);
                    }
                });
    }

    /**
     * Loads the fines from the accounts/me endpoint, stores them flagged as mine, then prunes
     * cached own fines that the reply does not contain.
     */
    public void getMyFinesRemote(final EntityLoadedCallback<List<Fine>> callback) {
        HashMap<String, String> authHeader = authService.getAuthHeader();
        // true flags every stored row as mine, which is the set getMyFinesLocal selects.
        FineLocalDataHandler fineLocalDataHandler = new FineLocalDataHandler(context, true);
        fineLocalDataHandler.setNewStatuses(newStatuses());
        fineLocalDataHandler.setPaidStatuses(paidStatuses());
        getFromRemote("/api/2.23/accounts/me/fines" + "?limit=100&offset=0", RequestMethods.GET, "fines",
                new ListResultHandler<Fine>(Fine.class),
                fineLocalDataHandler,
                new HashMap<String, Object>(),
                authHeader,
                new DataProviderResponseCallback<List<Fine>>() {
                    @Override
                    public void onCompletion(ResponseEntity<List<Fine>> responseEntity) {
                        // Each uin gets its own ? placeholder, so the uins are bound as arguments
                        // rather than spliced into the SQL. For uins A, B and C the clause ends
                        // with fine.uin not in (?,?,?) and the args are [A, B, C].
                        List<Fine> fineList = responseEntity.getEntity();
                        List<String> listUins = new ArrayList<String>();
                        List<String> placeholders = new ArrayList<String>();
                        for (Fine fine : fineList) {
                            String uin = fine.getUin();
                            listUins.add(String.valueOf(uin));
                            placeholders.add("?");
                        }
                        // Drop local fines that the server no longer returns
                        String where;
                        // This delete is limited to my fines, so search results from
                        // getFinesRemote are kept. An empty server list clears every
                        // local fine of my own.
                        if (listUins.size() > 0) {
                            where = FineContract.WHERE_ONLY_MY_FINE + " and fine.uin not in (" + TextUtils.join(",", placeholders) + ")";
                            removeFromLocal(FineContract.CONTENT_URI, where, listUins.toArray(new String[listUins.size()]));
                        } else {
                            // The bare clause has no placeholders, so the selection args are null.
                            removeFromLocal(FineContract.CONTENT_URI, FineContract.WHERE_ONLY_MY_FINE, null);
                        }

                        // The callback runs only after the delete has been issued.
                        if (callback != null)
                            callback.onCompletion(responseEntity.getEntity());
                    }

                    @Override
                    public void onError(Error error) {
                        if (callback != null)
                            callback.onError(error);
                    }
                });
    }

    /**
     * uin and method are always sent. provider and returnUrl are added only when non-null, so a
     * missing one is left out of the request rather than sent as null. Unlike the other methods,
     * this one calls callback without a null check, so callers must pass one.
     */
    public void payFine(String uin, String method, String provider, String returnUrl, final EntityLoadedCallback<PayResult> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uin", uin);
        params.put("method", method);
        if (provider != null)
            params.put("provider", provider);
        if (returnUrl != null)
            params.put("returnUrl", returnUrl);
        HashMap<String, String> authHeader = authService.getAuthHeader();
        getFromRemote("/api/2.23/accounts/me/fines/pay", RequestMethods.PUT, null,
                new ObjectResultHandler<PayResult>(PayResult.class),
                null,
                params,
                authHeader,
                new DataProviderResponseCallback<PayResult>() {

                    @Override
                    public void onCompletion(ResponseEntity<PayResult> result) {
                        callback.onCompletion(result.getEntity());
                    }

                    @Override
                    public void onError(Error e) {
                        callback.onError(e);
                    }
                });
    }

    ////////////////////////////////////////////////////////////////////
    // Local

    public void getFinesLocal(final Subscriber<List<Fine>> callback) {
        // A FineLoader given only a context has no vrp, no sts and onlyMyFines false, so it
        // selects the is_my_fine '0' rows, the cached results of getFinesRemote.
        final FineLoader fineLoader = new FineLoader(context);
        final FineCursorHandler fineCursorHandler = new FineCursorHandler();
        // The first load runs at once; the observer below only covers later changes.
        getFromLocal(fineLoader, fineCursorHandler, getResponseCallback(callback));
        final ContentObserver contentObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
            @Override
            public void onThrottledContentObserverFired() {
                getFromLocal(fineLoader, fineCursorHandler, getResponseCallback(callback));
            }
        });
        // true also matches descendant URIs, so any change notified on CONTENT_URI or beneath it
        // triggers another load with the same loader and handler.
        context.getContentResolver().registerContentObserver(FineContract.CONTENT_URI, true, contentObserver);
        // The observer stays registered until the subscriber runs this action, so every subscriber
        // must eventually unsubscribe to stop the reloads.
        callback.setUnsubscribeAction(new Subscriber.Action() {
            @Override
            public void call() {
                context.getContentResolver().unregisterContentObserver(contentObserver);
            }
        });
    }

    public void getMyFinesLocal(final Subscriber<List<Fine>> callback) {
        // The flow is the same as getFinesLocal, but this loader selects the is_my_fine '1' rows.
        final FineLoader fineLoader = new FineLoader(context, true);
        final FineCursorHandler fineCursorHandler = new FineCursorHandler();
        getFromLocal(fineLoader, fineCursorHandler, getResponseCallback(callback));
        final ContentObserver contentObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
            @Override
            public void onThrottledContentObserverFired() {
                getFromLocal(fineLoader, fineCursorHandler, getResponseCallback(callback));
            }
        });
        context.getContentResolver().registerContentObserver(FineContract.CONTENT_URI, true, contentObserver);
        callback.setUnsubscribeAction(new Subscriber.Action() {
            @Override
            public void call() {
                context.getContentResolver().unregisterContentObserver(contentObserver);
            }
        });
    }

    public void getFineByUinLocal(String uin, final Subscriber<Fine> callback) {
        // The observer watches the whole fine URI, so a change to any fine reloads this one, not
        // only a change to this uin.
        final FineByUinLoader fineLoader = new FineByUinLoader(context, uin);
        final FineCursorHandler fineCursorHandler = new FineCursorHandler();
        getFromLocal(fineLoader, fineCursorHandler, getFineCallback(callback));
        final ContentObserver contentObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
            @Override
            public void onThrottledContentObserverFired() {
                getFromLocal(fineLoader, fineCursorHandler, getFineCallback(callback));
            }
        });
        context.getContentResolver().registerContentObserver(FineContract.CONTENT_URI, true, contentObserver);
        callback.setUnsubscribeAction(new Subscriber.Action() {
            @Override
            public void call() {
                context.getContentResolver().unregisterContentObserver(contentObserver);
            }
        });
    }

    /**
     * Deletes every cached row not flagged as mine, leaving own fines in place.
     */
    public void removeExcludeMyFinesLocal() {
        String where = "is_my_fine= '0'";
        removeFromLocal(FineContract.CONTENT_URI, where, null);
    }

    /**
     * Deletes every cached own fine, leaving the search results in place.
     */
    public void removeMyFinesLocal() {
        String where = "is_my_fine= '1'";
        removeFromLocal(FineContract.CONTENT_URI, where, null);
    }

    /**
     * Adapts a data-provider callback to a Subscriber. The whole list goes to onSuccess and errors
     * pass through unchanged; a null subscriber drops both.
     */
    private DataProviderResponseCallback<List<Fine>> getResponseCallback(final Subscriber<List<Fine>> callback) {
        return new DataProviderResponseCallback<List<Fine>>() {
            @Override
            public void onCompletion(ResponseEntity<List<Fine>> responseEntity) {
                if (callback != null)
                    callback.onSuccess(responseEntity.getEntity());
            }

            @Override
            public void onError(Error error) {
                if (callback != null)
                    callback.onError(error);
            }
        };
    }

    /**
     * Passes on only the first row. With a null or empty list the subscriber gets neither
     * onSuccess nor onError, so an unknown uin produces no callback at all. Because of the
     * loader's ordering, if two rows share a uin, a row in the new group beats a paid one, and a
     * later start beats an earlier one.
     */
    private DataProviderResponseCallback<List<Fine>> getFineCallback(final Subscriber<Fine> callback) {
        return new DataProviderResponseCallback<List<Fine>>() {
            @Override
            public void onCompletion(ResponseEntity<List<Fine>> responseEntity) {
                if (callback != null && responseEntity.getEntity() != null && responseEntity.getEntity().size() > 0)
                    callback.onSuccess(responseEntity.getEntity().get(0));
            }

            @Override
            public void onError(Error error) {
                if (callback != null)
                    callback.onError(error);
            }
        };
    }

    ////////////////////////////////////////////////////////////////////
    // Extra

    private List<String> newStatuses() {
        // FineLocalDataHandler stores a fine as new if its server status is in this list; for
        // example, a fine whose status is upheld is stored with status new.
        List<String> statuses = Arrays.asList(new String[]{"signed", "sent", "notDelivered", "delivered",
                "fsspDocumentSigned", "fsspAccepted", "upheld"});
        return statuses;
    }

    private List<String> paidStatuses() {
        // Only paid maps to the paid group; any status in neither list is stored as unknown.
        List<String> statuses = Arrays.asList(new String[]{"paid"});
        return statuses;
    }

}
