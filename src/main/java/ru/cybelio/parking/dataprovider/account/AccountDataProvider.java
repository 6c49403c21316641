/*
 * Handles account operations: fetching the signed-in account from the server or from the local
 * user table, refilling the balance, updating vehicles, and keeping login state and the vrp and
 * sts lookup values. Remote calls go through the inherited getFromRemote with an auth header from
 * BasicAuthService and either a PersonalInfo or a String result handler. Account responses are
 * given an AccountLocalDataHandler, which writes a PersonalInfo into the user content provider
 * that getLocalAccount later reads through AccountLoader and AccountCursorHandler. Base-provider
 * callbacks are adapted to EntityLoadedCallback by unwrapping the ResponseEntity.
 */
package ru.cybelio.parking.dataprovider.account;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ObjectResultHandler;
import ru.cybelio.parking.dataprovider.StringResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.FindFine;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.dataprovider.ResultHandler;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;
import ru.cybelio.parking.provider.user.UserContract;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.storage.LocalStorageService;

public class AccountDataProvider extends ParkingDataProvider {
    Context context;
    BasicAuthService authService;
    /**
     * These are the keys under which saveVrpAndStsLocal writes to LocalStorageService, and
     * getVrpAndStsLocal must read with the same keys.
     */
    private final String VRP_KEY = "vrp_key";
    private final String STS_KEY = "sts_key";
    private final LocalStorageService localStorageService;
    @Inject
    public AccountDataProvider(RemoteService remoteService, LocalService localService,
                               BasicAuthService authService, LocalStorageService localStorageService, Context context) {
        super(remoteService, localService);

        this.context = context;
        this.authService = authService;
        this.localStorageService = localStorageService;
    }

    /**
     * This is the log-in path. The header is built from the supplied login and password rather
     * than stored credentials, and those credentials are saved only after the request succeeds.
     */
    public void getAccountWithSave(String login, String password, final EntityLoadedCallback<PersonalInfo> resultCallback) {
        HashMap<String, String> headers = authService.getAuthHeader(login, password);

        HashMap<String, Object> params = new HashMap<>();

        DataProviderResponseCallback<PersonalInfo> responseCallback =
                getAuthDataProviderResponseCallback(login, password, resultCallback);

        getFromRemote(getVersionPath().concat("accounts/me"), RequestMethods.GET, "account",
                new ObjectResultHandler<>(PersonalInfo.class),
                new AccountLocalDataHandler(context), params, headers, responseCallback );
    }

    /**
     * Uses the stored auth header and the fixed "/api/2.11/" prefix rather than getVersionPath().
     */
    public void getAccountRemote(final EntityLoadedCallback<PersonalInfo> resultCallback) {

        HashMap<String, Object> params = new HashMap<>();

        DataProviderResponseCallback<PersonalInfo> responseCallback =
                getAccountDataProviderResponseCallback(resultCallback);

        HashMap<String, String> headers = authService.getAuthHeader();

        getFromRemote("/api/2.11/".concat("accounts/me"), RequestMethods.GET, "account",
                new ObjectResultHandler<>(PersonalInfo.class),
                new AccountLocalDataHandler(context), params, headers, responseCallback );
    }

    /**
     * Reads only from the local user table, with no network call. An empty table gives an empty
     * PersonalInfo rather than an error.
     */
    public void getLocalAccount(final EntityLoadedCallback<PersonalInfo> resultCallback) {
        DataProviderResponseCallback<PersonalInfo> responseCallback =
                getAccountDataProviderResponseCallback(resultCallback);

        getFromLocal(new AccountLoader(context), new AccountCursorHandler(), responseCallback);
    }

    /**
     * Sends phone only when it is non-null. No local data handler is passed, so nothing is written
     * to the user table. resultCallback must be non-null here, because the inline callback calls
     * it without a check.
     */
    public void refillBalanceRemote(int accountId, int sum, String method, String phone, String provider,
                                    String returnUrl,
                                    final EntityLoadedCallback<String> resultCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("sum", sum);
        params.put("method", method);

        if (phone != null) {
            params.put("phone", phone);
        }
        // provider and returnUrl are sent only as a pair: a provider with a null returnUrl sends
        // neither.
        if (provider != null && returnUrl !=null) {
            params.put("provider", provider);
            params.put("returnUrl", returnUrl);
        }

        HashMap<String, String> headers = authService.getAuthHeader();

        ResultHandler<String> resultHandler = new StringResultHandler();

        // Without a phone the response is wrapped in a "paymentUrl" element
        String rootElement = null;
        if (phone == null) {
            rootElement = "paymentUrl";
        }

        getFromRemote(getVersionPath().concat("accounts/refill"), RequestMethods.PUT, rootElement,
                resultHandler,
                null, params, headers, new DataProviderResponseCallback<String>() {
                    @Override
                    public void onCompletion(ResponseEntity<String> responseEntity) {
                        resultCallback.onCompletion(responseEntity.getEntity());

                    }

                    @Override
                    public void onError(Error error) {
                        resultCallback.onError(error);
                    }
                });
    }

    /**
     * Sends the vehicle list as a PATCH to the account resource. The returned account gets the
     * same local handler and root element as the fetches, and resultCallback must be non-null.
     */
    public void updateAccountRemote(List<Vehicle> vehicles, final EntityLoadedCallback<PersonalInfo> resultCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vehicles", vehicles);
        HashMap<String, String> headers = authService.getAuthHeader();

        getFromRemote("/api/2.11/".concat("accounts/me"), RequestMethods.PATCH, "account",
                new ObjectResultHandler<>(PersonalInfo.class),
                new AccountLocalDataHandler(context), params, headers, new DataProviderResponseCallback<PersonalInfo>() {
                    @Override
                    public void onCompletion(ResponseEntity<PersonalInfo> responseEntity) {
                        resultCallback.onCompletion(responseEntity.getEntity());
                    }

                    @Override
                    public void onError(Error error) {
                        resultCallback.onError(error);
                    }
                });
    }

    /**
     * Deletes every row of the user table (null selection), so a later getLocalAccount returns an
     * empty PersonalInfo.
     */
    public void removeAllData() {
        context.getContentResolver().delete(UserContract.CONTENT_URI, null, null);
    }

    @NonNull
    private DataProviderResponseCallback<PersonalInfo> getAccountDataProviderResponseCallback(final EntityLoadedCallback<PersonalInfo> resultCallback) {
        return new DataProviderResponseCallback<PersonalInfo>() {
            @Override
            public void onCompletion(ResponseEntity<PersonalInfo> responseEntity) {
                if (resultCallback != null) {
                    resultCallback.onCompletion(responseEntity.getEntity());
                }
            }

            @Override
            public void onError(Error error) {
                if (resultCallback != null) {
                    resultCallback.onError(error);
                }
            }
        };
    }

    @NonNull
    private DataProviderResponseCallback<PersonalInfo> getAuthDataProviderResponseCallback(final String login,
                                                                                           final String password,
                                                                                           final EntityLoadedCallback<PersonalInfo> resultCallback) {
        return new DataProviderResponseCallback<PersonalInfo>() {
            @Override
            public void onCompletion(ResponseEntity<PersonalInfo> responseEntity) {

                // Credentials are stored before the caller is notified, so when resultCallback
                // runs the auth service already holds them. On error, nothing is stored.
                authService.setAuthData(login, password);

                if (resultCallback != null) {
                    resultCallback.onCompletion(responseEntity.getEntity());
                }
            }

            @Override
            public void onError(Error error) {
                if (resultCallback != null) {
                    resultCallback.onError(error);
                }
            }
        };
    }

    public Boolean isLoggedIn() {
        return authService.isLoggedIn();
    }

    /**
     * Clears only the auth state; the local user table stays until removeAllData is called.
     */
    public void logout() {
        authService.logout();
    }

    /**
     * Stores the vrp and sts of findFine under the two fixed keys, replacing any earlier values.
     */
    public void saveVrpAndStsLocal(final FindFine findFine) {
        localStorageService.saveData(VRP_KEY, findFine.getVrp());
        localStorageService.saveData(STS_KEY, findFine.getSts());
    }

    /**
     * Keys never saved come back as null, so the returned FindFine may hold a null vrp and sts.
     */
    public FindFine getVrpAndStsLocal() {
        String vrp = localStorageService.getData(VRP_KEY, null);
        String sts = localStorageService.getData(STS_KEY, null);
        FindFine findFine = new FindFine(vrp, sts);
        return findFine;
    }
}
