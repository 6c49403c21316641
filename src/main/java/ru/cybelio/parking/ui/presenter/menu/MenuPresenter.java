/*
 * Drives the menu screen by loading the account, config, reservations and info pages from local
 * storage into an attached view, starting the matching remote fetches, and clearing user data on
 * logout. Each get method shows progress, reads the local copy through a private update method,
 * then calls the remote fetch with a null callback. The presenter therefore gets no direct reply
 * from the server and otherwise refreshes the view only when a content observer fires and repeats
 * the local read. The four observers are registered only by addDataObservers, not by the
 * constructor, so the owner must call it and later pair it with removeDataObservers. Reservation
 * reads can also pick out one reservation by vrp, set beforehand with
 * openReservationWhenReservationsLoaded.
 */
package ru.cybelio.parking.ui.presenter.menu;

import android.content.Context;
import android.database.ContentObserver;
import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.pages.PagesDataProvider;
import ru.cybelio.parking.dataprovider.payment.PaymentDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.config.ConfigContract;
import ru.cybelio.parking.provider.pages.PagesContract;
import ru.cybelio.parking.provider.reservation.ReservationsContract;
import ru.cybelio.parking.provider.user.UserContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class MenuPresenter extends BasePresenter<MenuPresenter.View> {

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
     * Observer-driven refreshes always pass false, so only an explicit getReservations(true) asks
     * the view for a forced load.
     */
    private final ContentObserver mReservationObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateReservation(false);
        }
    });
    private final ContentObserver mPagesObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updatePages();
        }
    });
    AccountDataProvider accountDataProvider;
    ConfigDataProvider configDataProvider;
    ReservationsDataProvider reservationsDataProvider;
    PagesDataProvider pagesDataProvider;
    PaymentDataProvider paymentDataProvider;
    ParkingConfig parkingConfig;
    Context mContext;
    // Vrp of the reservation to open once the local reservations contain it
    String wantedVrp;

    /**
     * Only stores its arguments; unlike MapObjectPresenter it registers no observers here.
     */
    @Inject
    public MenuPresenter(AccountDataProvider accountDataProvider, ConfigDataProvider configDataProvider,
                         ReservationsDataProvider reservationsDataProvider, PagesDataProvider pagesDataProvider,
                         PaymentDataProvider paymentDataProvider, ParkingConfig parkingConfig,
                         Context context) {
        this.accountDataProvider = accountDataProvider;
        this.configDataProvider = configDataProvider;
        this.reservationsDataProvider = reservationsDataProvider;
        this.pagesDataProvider = pagesDataProvider;
        this.paymentDataProvider = paymentDataProvider;
        this.parkingConfig = parkingConfig;
        this.mContext = context;
    }

    public void getAccount() {
        if (isViewAttached()) {
            getView().showProgress();
        }

        updateAccount();
        // The null callback means the remote result is not handled here; the view sees account
        // data only through the local read above or a later observer fire.
        accountDataProvider.getAccountRemote(null);
    }

    public void getConfig() {
        if (isViewAttached()) {
            getView().showProgress();
        }

        updateConfig();
        configDataProvider.getRemoteConfig(null);
    }

    public void getPages() {
        if (isViewAttached()) {
            getView().showProgress();
        }

        updatePages();
        // Stored pages stay until the server's pages replace them (PagesLocalDataHandler), so
        // they still show offline.
        pagesDataProvider.getPagesRemote(null);

    }

    /**
     * isForceLoad reaches the view only with the local read started here, and a reservation
     * matching wantedVrp overrides it for that read.
     */
    public void getReservations(boolean isForceLoad) {
        if (isViewAttached()) {
            getView().showProgress();
        }

        updateReservation(isForceLoad);
        reservationsDataProvider.getRemoteReservations(null);
    }

    /**
     * Only records the vrp; the next local reservations read that holds a reservation with this
     * vrp hands it to the view and clears it.
     */
    public void openReservationWhenReservationsLoaded(String vrp) {
        this.wantedVrp = vrp;
    }

    /**
     * Each observer is registered with notifyForDescendants true, so changes to any URI under the
     * four contracts also trigger a local reread.
     */
    public void addDataObservers() {
        mContext.getContentResolver().registerContentObserver(UserContract.CONTENT_URI, true, mAccountObserver);
        mContext.getContentResolver().registerContentObserver(ConfigContract.CONTENT_URI, true, mConfigObserver);
        mContext.getContentResolver().registerContentObserver(ReservationsContract.CONTENT_URI, true, mReservationObserver);
        mContext.getContentResolver().registerContentObserver(PagesContract.CONTENT_URI, true, mPagesObserver);
    }

    public void removeDataObservers() {
        mContext.getContentResolver().unregisterContentObserver(mAccountObserver);
        mContext.getContentResolver().unregisterContentObserver(mConfigObserver);
        mContext.getContentResolver().unregisterContentObserver(mReservationObserver);
        mContext.getContentResolver().unregisterContentObserver(mPagesObserver);
    }

    private void updateAccount() {
        accountDataProvider.getLocalAccount(new EntityLoadedCallback<PersonalInfo>() {
            @Override
            public void onCompletion(final PersonalInfo personalInfo) {
                // The callback may arrive after the view has detached, so each view call here is
                // guarded by isViewAttached.
                if (isViewAttached()) {
                    getView().accountLoaded(personalInfo);
                    getView().hideProgress();
                }
            }

            // Only onCompletion calls hideProgress; on error the message is shown and hideProgress
            // is not called.
            @Override
            public void onError(final Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    private void updateConfig() {
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(final Config config) {
                if (isViewAttached()) {
                    getView().configLoaded(config);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(final Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    private void updateReservation(final boolean isForceLoad) {
        reservationsDataProvider.getLocalReservations(new EntityLoadedCallback<List<Reservation>>() {
            @Override
            public void onCompletion(final List<Reservation> reservations) {
                if (isViewAttached()) {
                    Log.d("FORCE_LOAD_RESERVATION", "updateReservation: " + String.valueOf(isForceLoad));
                    // Starts false, so a null list, an empty list or a null wantedVrp all end in
                    // the isForceLoad branch; String.equals(null) is false, so no reservation
                    // matches when nothing is wanted.
                    boolean containsWantedVrp = false;

                    if ((reservations != null) && (reservations.size() >= 0)) {
                        for (Reservation reservation : reservations) {
                            // Reservations with a null vrp are skipped rather than compared, and
                            // the first match stops the search.
                            if ((reservations != null) && (reservation.getVrp() != null) && (reservation.getVrp().equals(wantedVrp))) {
                                containsWantedVrp = true;
                                break;
                            }
                        }
                    }

                    // Example: with wantedVrp "A123" and stored vrps "B1" and "A123", the String
                    // overload receives the list and "A123" and wantedVrp is cleared, so the next
                    // observer-driven read takes the isForceLoad branch with false.
                    if (containsWantedVrp) {
                        getView().reservationLoaded(reservations, wantedVrp);
                        // Cleared after the hand-off so later refreshes do not open the same
                        // reservation again.
                        wantedVrp = null;
                    } else {
                        getView().reservationLoaded(reservations, isForceLoad);
                    }
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(final Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    private void updatePages() {
        pagesDataProvider.getPagesLocal(new EntityLoadedCallback<List<InfoPage>>() {
            @Override
            public void onCompletion(final List<InfoPage> infoPages) {
                if (isViewAttached()) {
                    getView().pagesLoaded(infoPages);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(final Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    /**
     * Delegates to the account data provider, while the subscription and fines flags below come
     * from ParkingConfig instead.
     */
    public Boolean isLoggedIn() {
        return accountDataProvider.isLoggedIn();
    }

    public Boolean hasAvailableSubscription() {
        return parkingConfig.hasAvailableSubscription();
    }

    public Boolean hasAvailableFines() {
        return parkingConfig.hasAvailableFines();
    }

    /**
     * Calls logout on the account provider first, then removes stored account, reservation and
     * payment data; config and page data are not touched here.
     */
    public void logout() {
        accountDataProvider.logout();
        accountDataProvider.removeAllData();
        reservationsDataProvider.removeAllData();
        paymentDataProvider.removeAllData();
    }

    /**
     * The two reservationLoaded overloads separate a normal or forced load from a load that should
     * open the reservation with the given vrp.
     */
    public interface View extends ParkingView {
        void showProgress();

        void hideProgress();

        void accountLoaded(PersonalInfo personalInfo);

        void configLoaded(Config config);

        void reservationLoaded(List<Reservation> reservation, boolean isForceLoad);

        void reservationLoaded(List<Reservation> reservation, String wantedVrp);

        void pagesLoaded(List<InfoPage> infoPage);
    }
}
