/*
 * Fetches the current account's payments either from the remote API or from the local
 * content-provider cache, and can clear that cache. Both fetch methods go through the
 * ParkingDataProvider base class. The remote path supplies the endpoint, a list parser for Payment
 * and a PaymentLocalDataHandler, while the local path supplies PaymentLoader and
 * PaymentCursorHandler. Either way the caller's callback is wrapped by the same adapter, which
 * unwraps the ResponseEntity before passing it on.
 */
package ru.cybelio.parking.dataprovider.payment;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.Payment;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;
import ru.cybelio.parking.provider.payment.PaymentContract;
import ru.cybelio.parking.services.auth.BasicAuthService;

public class PaymentDataProvider extends ParkingDataProvider {

    BasicAuthService authService;
    Context context;

    @Inject
    public PaymentDataProvider(RemoteService remoteService, LocalService localService,
                               BasicAuthService authService,
                               Context context) {
        super(remoteService, localService);
        this.authService = authService;
        this.context = context;
    }

    /**
     * Issues a GET to the account payments endpoint. The auth header is fetched from authService
     * anew on each call, and the params map is passed empty.
     */
    public void getRemotePayments(final EntityLoadedCallback<List<Payment>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> authHeader = authService.getAuthHeader();
        DataProviderResponseCallback<List<Payment>> dataProviderResponseCallback =
                getListDataProviderResponseCallback(callback);
        getFromRemote("/api/2.9/".concat("accounts/me/payments"), RequestMethods.GET, "payments", new ListResultHandler<>(Payment.class),
                new PaymentLocalDataHandler(context),
                params,
                authHeader,
                dataProviderResponseCallback);
    }

    /**
     * Reads the cached rows without any network call; the cursor comes from PaymentLoader and its
     * rows are mapped by PaymentCursorHandler.
     */
    public void getLocalPayments(final EntityLoadedCallback<List<Payment>> callback) {
        DataProviderResponseCallback<List<Payment>> dataProviderResponseCallback =
                getListDataProviderResponseCallback(callback);
        getFromLocal(new PaymentLoader(context), new PaymentCursorHandler(),
                dataProviderResponseCallback);
    }

    /**
     * Passing null for the selection and its arguments makes delete remove every row under the
     * payment content URI, on the calling thread.
     */
    public void removeAllData() {
        context.getContentResolver().delete(PaymentContract.CONTENT_URI, null, null);
    }

    @NonNull
    private DataProviderResponseCallback<List<Payment>> getListDataProviderResponseCallback(final EntityLoadedCallback<List<Payment>> callback) {
        return new DataProviderResponseCallback<List<Payment>>() {
            @Override
            public void onCompletion(ResponseEntity<List<Payment>> responseEntity) {
                if (callback != null)
                    callback.onCompletion(responseEntity.getEntity());
            }

            @Override
            public void onError(Error error) {
                if (callback != null)
                    callback.onError(error);
            }
        };
    }

}
