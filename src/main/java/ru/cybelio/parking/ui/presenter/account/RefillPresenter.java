/*
 * Drives a balance-refill screen: it loads the account and the refill config and sends refill
 * requests. getAccount and getConfig each deliver the local copy through updateAccount or
 * updateConfig, then request a remote copy with a null callback. Later refreshes arrive through
 * two throttled observers that addDataObservers registers on the user and config content URIs. The
 * shared flags accountLoaded and configLoaded decide whether a local load still reaches the view
 * and whether progress is shown. Refills go through refillBalance, which shows progress and hands
 * the provider one of two field callbacks; each callback hides progress on both success and error.
 */
package ru.cybelio.parking.ui.presenter.account;

import android.content.Context;
import android.database.ContentObserver;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.config.ConfigContract;
import ru.cybelio.parking.provider.user.UserContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class RefillPresenter extends BasePresenter<RefillPresenter.View> {

    AccountDataProvider accountDataProvider;
    ConfigDataProvider configDataProvider;

    Context context;

    @Inject
    RefillPresenter(AccountDataProvider accountDataProvider,
                    ConfigDataProvider configDataProvider,
                    Context context) {
        this.accountDataProvider = accountDataProvider;
        this.configDataProvider = configDataProvider;
        this.context = context;
    }

    public void getAccount() {
        // Once an account has reached the view no reload hides a progress, so none is shown.
        if (isViewAttached() && !accountLoaded) {
            getView().showProgress();
        }
        updateAccount();
        accountDataProvider.getAccountRemote(null);
    }

    public void getConfig() {
        // Same rule as getAccount, with configLoaded.
        if (isViewAttached() && !configLoaded) {
            getView().showProgress();
        }
        updateConfig();
        configDataProvider.getRemoteConfig(null);
    }

    /**
     * Passes provider and returnUrl through; the result string goes to
     * refillBalanceWithExternalMethodComplete.
     */
    public void refillBalanceWithExternalMethod(int accountId,
                                                int sum,
                                                String method,
                                                String phone,
                                                String provider,
                                                String returnUrl) {
        refillBalance(accountId, sum, method, phone, provider, returnUrl, refillBalanceWithExternalMethodCallback);
    }

    public void refillBalanceSms(int accountId,
                                 int sum,
                                 String method,
                                 String phone) {
        // The SMS path sends null provider and returnUrl and uses the SMS callback.
        refillBalance(accountId, sum, method, phone, null, null, refillBalanceWithSmsCallback);
    }

    private void refillBalance(int accountId,
                               int sum,
                               String method,
                               String phone,
                               String provider,
                               String returnUrl,
                               EntityLoadedCallback<String> entityLoadedCallback) {
        // Unlike getAccount and getConfig, progress here ignores the loaded flags, and the chosen
        // callback hides it again.
        if (isViewAttached()) {
            getView().showProgress();
        }
        accountDataProvider.refillBalanceRemote(accountId,
                sum,
                method,
                phone,
                provider,
                returnUrl,
                entityLoadedCallback);
    }

    public void addDataObservers() {
        // Each content type has its own observer, so account and config changes refresh
        // independently; true also covers URIs below each CONTENT_URI.
        context.getContentResolver().registerContentObserver(UserContract.CONTENT_URI, true, mAccountObserver);
        context.getContentResolver().registerContentObserver(ConfigContract.CONTENT_URI, true, mConfigObserver);
    }

    public void removeDataObservers() {
        // Unregisters the same instances that were registered, since both observers are final
        // fields.
        context.getContentResolver().unregisterContentObserver(mAccountObserver);
        context.getContentResolver().unregisterContentObserver(mConfigObserver);
    }

    /**
     * Package-private flags, false at first, set after every local load from whether the loaded
     * data is usable. For example: a first account load with no user reaches the view and leaves
     * the flag false; a second load with a user also reaches the view and sets it true; a third
     * load is not delivered.
     */
    boolean accountLoaded;
    boolean configLoaded;


    private final ContentObserver mAccountObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateAccount();
        }
    });

    private final ContentObserver mConfigObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateConfig();
        }
    });

    private void updateAccount() {
        accountDataProvider.getLocalAccount(new EntityLoadedCallback<PersonalInfo>() {
            @Override
            public void onCompletion(PersonalInfo entity) {
                // Once the flag is set, this delivery and its hideProgress are skipped.
                if (!accountLoaded) {
                    if (isViewAttached()) {
                        getView().accountLoaded(entity);
                        getView().hideProgress();
                    }
                }
                // Assigned after the check, so the load that first carries a user still reaches
                // the view; a later load without a user sets it back to false and reopens
                // delivery.
                accountLoaded = entity.getUser() != null;
            }

            @Override
            public void onError(Error error) {
                // Errors reach the view whatever the flag says.
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    private void updateConfig() {
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                // Same gate as updateAccount, keyed on configLoaded.
                if (!configLoaded) {
                    if (isViewAttached()) {
                        getView().configLoaded(entity);
                        getView().hideProgress();
                    }
                }
                // Usable here means the config has a non-null refill-methods list.
                configLoaded = entity.getRefillMethods() != null;
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    /**
     * One callback object shared by every external-method refill; on error, progress is hidden
     * before the message is shown.
     */
    EntityLoadedCallback<String> refillBalanceWithExternalMethodCallback = new EntityLoadedCallback<String>() {
        @Override
        public void onCompletion(String entity) {
            if (isViewAttached()) {
                getView().refillBalanceWithExternalMethodComplete(entity);
                getView().hideProgress();
            }
        }

        @Override
        public void onError(Error error) {
            if (isViewAttached()) {
                getView().hideProgress();
                getView().showMessage(error.getMessage());
            }
        }
    };

    /**
     * Same pattern for SMS refills; the view's method takes Object and receives the String result.
     */
    EntityLoadedCallback<String> refillBalanceWithSmsCallback = new EntityLoadedCallback<String>() {
        @Override
        public void onCompletion(String entity) {
            if (isViewAttached()) {
                getView().refillBalanceWithSmsComplete(entity);
                getView().hideProgress();
            }
        }

        @Override
        public void onError(Error error) {
            if (isViewAttached()) {
                getView().hideProgress();
                getView().showMessage(error.getMessage());
            }
        }
    };

    public interface View extends ParkingView {

        void accountLoaded(PersonalInfo accountInfo);

        void configLoaded(Config config);

        void hideProgress();

        void showProgress();

        void refillBalanceWithSmsComplete(Object entity);

        void refillBalanceWithExternalMethodComplete(String entity);

    }
}
