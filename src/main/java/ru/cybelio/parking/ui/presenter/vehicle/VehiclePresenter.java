/*
 * Drives a vehicle-editing view from stored account data, stored config, and remote calls that
 * validate a vehicle or submit a changed vehicle list. getAccount and getConfig each show
 * progress, fill the view from local storage and start a remote refresh with no callback. Two
 * throttled content observers, on the user and config URIs, repeat the local reads when stored
 * data changes, between addDataObservers and removeDataObservers. Vehicle updates go through a use
 * case whose result or error returns to the view. View calls are skipped when no view is attached.
 */
package ru.cybelio.parking.ui.presenter.vehicle;

import android.content.Context;
import android.database.ContentObserver;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.vrp.VrpDataProvider;
import ru.cybelio.parking.domain.ChangeVrp;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.domain.error.InvalidVrpThrowable;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.account.UpdateVechiclesUseCase;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.config.ConfigContract;
import ru.cybelio.parking.provider.user.UserContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class VehiclePresenter extends BasePresenter<VehiclePresenter.View> {

    private final AccountDataProvider accountDataProvider;
    private final ConfigDataProvider configDataProvider;
    private final VrpDataProvider vrpDataProvider;
    private final UpdateVechiclesUseCase updateVechiclesUseCase;
    private final Context mContext;

    @Inject
    public VehiclePresenter(AccountDataProvider accountDataProvider,
        ConfigDataProvider configDataProvider,
        VrpDataProvider vrpDataProvider,
        UpdateVechiclesUseCase updateVechiclesUseCase,
        Context context) {
        this.accountDataProvider = accountDataProvider;
        this.configDataProvider = configDataProvider;
        this.vrpDataProvider = vrpDataProvider;
        this.updateVechiclesUseCase = updateVechiclesUseCase;
        this.mContext = context;
    }

    /**
     * Progress is hidden when the local account read completes. The remote refresh passes no
     * callback, so within this presenter its result reaches the view only through
     * mAccountObserver.
     */
    public void getAccount() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        updateAccount();
        accountDataProvider.getAccountRemote(null);
    }

    /**
     * Same pattern as getAccount, but for config. Both use one progress indicator, so whichever
     * local read finishes first hides it.
     */
    public void getConfig() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        updateConfig();
        configDataProvider.getRemoteConfig(null);
    }

    /**
     * Wraps the current list and the new vehicle into a ChangeVrp for the use case.
     * newVehiclePrimary is not sent to the use case; it is only handed back to the view with the
     * result, so the caller can act on it after the update.
     */
    public void updateVehicles(List<Vehicle> vehicles, Vehicle newVehicle, final Boolean newVehiclePrimary) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        updateVechiclesUseCase.execute(new ChangeVrp(vehicles, newVehicle), new Subscriber<PersonalInfo>() {
            @Override
            public void onSuccess(final PersonalInfo personalInfo) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().vehiclesUpdated(personalInfo, newVehiclePrimary);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An InvalidVrpThrowable produces a message taken from a string resource; other errors show their own message.
                if (isViewAttached()) {
                    getView().hideProgress();
                    if (throwable instanceof InvalidVrpThrowable) {
                        getView().showMessage(mContext.getString(R.string.AccountEditVrpInvalidVrp));
                    } else {
                        getView().showMessage(throwable.getMessage());
                    }
                }

            }
        });

    }

    /**
     * Passes the remote validation result and any error straight to the caller's callback without
     * touching the view, so the caller owns progress and messages for this step.
     */
    public void validate(Vehicle vehicle, final EntityLoadedCallback<Boolean> entityLoadedCallback) {
        vrpDataProvider.validateRemote(vehicle, new EntityLoadedCallback<Boolean>() {
            @Override
            public void onCompletion(Boolean entity) {
                if (entity) {
                    entityLoadedCallback.onCompletion(entity);
                } else {
                    entityLoadedCallback.onCompletion(entity);
                }
            }

            @Override
            public void onError(Error error) {
                entityLoadedCallback.onError(error);
            }
        });
    }

    public void addDataObservers() {
        // Each data set has its own observer, so a user change refreshes only the account and a
        // config change refreshes only the config. Both registrations include descendant URIs.
        mContext.getContentResolver().registerContentObserver(UserContract.CONTENT_URI, true, mAccountObserver);
        mContext.getContentResolver().registerContentObserver(ConfigContract.CONTENT_URI, true, mConfigObserver);
    }

    public void removeDataObservers() {
        // Unregisters the same two instances that addDataObservers registered. Without this, they
        // keep triggering local reads after the view is gone, though isViewAttached drops the
        // results.
        mContext.getContentResolver().unregisterContentObserver(mAccountObserver);
        mContext.getContentResolver().unregisterContentObserver(mConfigObserver);
    }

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

    /**
     * Shared by getAccount and mAccountObserver. Completion fills the view and hides progress; an
     * error shows the message without a hideProgress call.
     */
    private void updateAccount() {
        accountDataProvider.getLocalAccount(new EntityLoadedCallback<PersonalInfo>() {
            @Override
            public void onCompletion(PersonalInfo entity) {
                if (isViewAttached()) {
                    getView().accountLoaded(entity);
                    getView().hideProgress();
                }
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
     * Config counterpart of updateAccount, used by getConfig and mConfigObserver.
     */
    private void updateConfig() {
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                if (isViewAttached()) {
                    getView().configLoaded(entity);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    public interface View extends ParkingView {
        void showProgress();

        void hideProgress();

        void accountLoaded(PersonalInfo personalInfo);

        void configLoaded(Config config);

        void vehiclesUpdated(PersonalInfo personalInfo, Boolean isVrpNew);
    }
}
