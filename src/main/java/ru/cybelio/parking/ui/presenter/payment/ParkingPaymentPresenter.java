/*
 * Drives the parking payment screen. It reads the account balance and app config from local
 * storage, asks the server for reservation and gated-parking prices, and then creates or renews a
 * reservation, opens an external payment page, or sends the user to a refill flow. Every
 * data-provider result comes back through an EntityLoadedCallback and reaches the View only while
 * isViewAttached() is true. getReservationCost stores the balance in currentBalance and sets
 * refillMode, which later decides whether createReservation, renewReservation and payGatedParking
 * call the server or open the refill screen. Two content observers rerun the local account and
 * config reads; addDataObservers registers them and removeDataObservers releases them.
 */
package ru.cybelio.parking.ui.presenter.payment;

import android.content.Context;
import android.database.ContentObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Cost;
import ru.cybelio.parking.domain.GatedparkingCost;
import ru.cybelio.parking.domain.GatedparkingPayment;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.config.ConfigContract;
import ru.cybelio.parking.provider.user.UserContract;
import ru.cybelio.parking.ui.model.PayMethodViewModel;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class ParkingPaymentPresenter
        extends BasePresenter<ParkingPaymentPresenter.View> {
    ReservationsDataProvider reservationsDataProvider;
    AccountDataProvider accountDataProvider;
    ConfigDataProvider configDataProvider;
    ZoneDataProvider zoneDataProvider;

    /**
     * Registered on ConfigContract.CONTENT_URI by addDataObservers; each time its callback fires
     * it rereads the local config through updateConfig.
     */
    private final ContentObserver mConfigObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {

        @Override
        public void onThrottledContentObserverFired() {
            ParkingPaymentPresenter.this.updateConfig();
        }
    });
    /**
     * Account balance in kopecks, taken from getBalanceInKopeck. updateAccount and
     * getReservationCost write it, and only getReservationCost reads it, to compare it with a
     * price. It stays 0 until an account has loaded.
     */
    double currentBalance = 0;

    /**
     * Registered on UserContract.CONTENT_URI; each time its callback fires it reloads the local
     * account, which also refreshes currentBalance.
     */
    private final ContentObserver mAccountObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {

        @Override
        public void onThrottledContentObserverFired() {
            ParkingPaymentPresenter.this.updateAccount();
        }
    });
    /**
     * True when the last cost check found the balance lower than the price, and false until
     * getReservationCost completes. While it is true, the three balance-payment methods open the
     * refill screen instead of calling the server.
     */
    boolean refillMode = false;
    Context mContext;
    /**
     * Public map from single-character strings to Latin letters, used by convertCyrillicToLatin.
     * The constructor fills it with 12 upper-case and 12 lower-case entries; characters that are
     * not keys pass through unchanged.
     */
    public Map<String, String> converterCyrillicToLatin;

    @Inject
    public ParkingPaymentPresenter(ReservationsDataProvider reservationsDataProvider,
                                   AccountDataProvider accountDataProvider,
                                   ConfigDataProvider configDataProvider,
                                   ZoneDataProvider zoneDataProvider,
                                   Context context) {
        this.reservationsDataProvider = reservationsDataProvider;
        this.accountDataProvider = accountDataProvider;
        this.configDataProvider = configDataProvider;
        this.zoneDataProvider = zoneDataProvider;
        this.mContext = context;

        // The map is built once per presenter. The upper-case block matters most, because
        // insertSpecifiedVehicleIfExist upper-cases the plate before converting it.
        converterCyrillicToLatin = new HashMap<>();
        converterCyrillicToLatin.put("\u0410", "A");
        converterCyrillicToLatin.put("\u0412", "B");
        converterCyrillicToLatin.put("\u0415", "E");
        converterCyrillicToLatin.put("\u041a", "K");
        converterCyrillicToLatin.put("\u041c", "M");
        converterCyrillicToLatin.put("\u041d", "H");
        converterCyrillicToLatin.put("\u041e", "O");
        converterCyrillicToLatin.put("\u0420", "P");
        converterCyrillicToLatin.put("\u0421", "C");
        converterCyrillicToLatin.put("\u0422", "T");
        converterCyrillicToLatin.put("\u0423", "Y");
        converterCyrillicToLatin.put("\u0425", "X");

        converterCyrillicToLatin.put("\u0430", "a");
        converterCyrillicToLatin.put("\u0431", "b");
        converterCyrillicToLatin.put("\u0435", "e");
        converterCyrillicToLatin.put("\u043a", "k");
        converterCyrillicToLatin.put("\u043c", "m");
        converterCyrillicToLatin.put("\u043d", "h");
        converterCyrillicToLatin.put("\u043e", "o");
        converterCyrillicToLatin.put("\u0440", "p");
        converterCyrillicToLatin.put("\u0441", "c");
        converterCyrillicToLatin.put("\u0442", "t");
        converterCyrillicToLatin.put("\u0443", "y");
        converterCyrillicToLatin.put("\u0445", "x");
    }

    /**
     * Shows the locally stored config at once through updateConfig, then requests a remote config.
     */
    public void getConfig() {
        if (isViewAttached()) {
        }
        updateConfig();
        // No callback is given, so this call never reports to the view itself; new data reaches
        // the view only when updateConfig runs again, for example from mConfigObserver.
        configDataProvider.getRemoteConfig(null);
    }

    /**
     * Loads the account in the same two steps as getConfig: progress first, then the local account
     * (whose success hides the progress), then a remote fetch with no callback.
     */
    public void getPersonalInfo() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        updateAccount();
        accountDataProvider.getAccountRemote(null);
    }

    /**
     * Creates a reservation paid from the balance only when refillMode is false; otherwise it
     * passes the cost to openRefillAndPay and makes no server call. For example, if
     * getReservationCost saw a balance of 5000 and a price sum of 6000, refillMode is true and the
     * view gets openRefillAndPay(cost). remindTime and parkingId are not sent to the server; they
     * are only handed back through createReservationComplete.
     */
    public void createReservation(final String zoneNumber, final String vrp, final String vehicleType, String vrpFormat,
                                  final int hours, final int remindTime,
                                  final int parkingId, double cost, long start) {
        if (refillMode) {
            if (isViewAttached()) {
                getView().openRefillAndPay(cost);
            }
        } else {
            if (isViewAttached()) {
                getView().showProgress();
            }
            reservationsDataProvider.createReservationRemote(zoneNumber, vrp, vehicleType, vrpFormat, hours, start,

                    new EntityLoadedCallback<ReservationWrapper>() {

                        @Override
                        public void onCompletion(ReservationWrapper entity) {
                            if (isViewAttached()) {
                                // On success the result is shown before progress is hidden; on
                                // error progress is hidden first and then the error text is shown.
                                getView().createReservationComplete(zoneNumber, vrp, vehicleType, hours, remindTime,
                                        parkingId, entity);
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
                    }
            );
        }
    }

    /**
     * Creates a reservation together with a payment and, on success, opens the payment URL
     * returned in the ReservationWrapper. It does not check refillMode. Only external refill
     * methods get a returnUrl; for any other refillMethodType the URL stays null.
     */
    public void payAndCreateReservation(final String zoneNumber, final String vrp, final String vehicleType,
                                        String vrpFormat,
                                        final int hours, final int remindTime,
                                        final int parkingId, String method, String provider,
                                        String phone, long start,
                                        int refillMethodType) {
        String returnUrl = null;
        if (refillMethodType == PayMethodViewModel.RefillMethodTypeExternal) {
            returnUrl = mContext.getString(R.string.refill_callback_url_scheme)
                    .concat("://").concat(mContext
                            .getString(R.string.reservation_with_pay_callback_host)).concat("?vrp=" + vrp);
        }

        reservationsDataProvider.createReservationWithPayRemote(zoneNumber, vrp, vehicleType, vrpFormat,
                hours, method, provider, phone, start, returnUrl,
                new EntityLoadedCallback<ReservationWrapper>() {

                    @Override
                    public void onCompletion(ReservationWrapper entity) {
                        if (isViewAttached()) {
                            getView().openPaymentPage(entity.getPaymentUrl());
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
                }
        );
    }

    /**
     * Renews reservationId by the given hours, paid from the balance, under the same refillMode
     * rule as createReservation. remindTime, zoneNumber and vrp are only passed on to
     * renewReservationComplete.
     */
    public void renewReservation(final int reservationId, final int hours, final int remindTime, final String zoneNumber,
                                 final String vrp,
                                 double cost) {
        if (refillMode) {
            if (isViewAttached()) {
                getView().openRefillAndPay(cost);
            }
        } else {
            if (isViewAttached()) {
                getView().showProgress();
            }
            reservationsDataProvider.renewReservationRemote(reservationId, hours,
                    new EntityLoadedCallback<ReservationWrapper>() {

                        @Override
                        public void onCompletion(ReservationWrapper entity) {
                            if (isViewAttached()) {
                                getView().hideProgress();
                                getView().renewReservationComplete(hours, remindTime, zoneNumber, vrp, entity);
                            }
                        }

                        @Override
                        public void onError(Error error) {
                            if (isViewAttached()) {
                                getView().hideProgress();
                                getView().showMessage(error.getMessage());
                            }
                        }
                    }
            );
        }
    }

    /**
     * Renews with a payment and opens the returned payment URL without checking refillMode; cost
     * is accepted but not used here.
     */
    public void payAndRenewReservation(final int reservationId, final int hours, final int remindTime,
                                       final String zoneNumber, final String vrp, double cost,
                                       String method, String provider, String phone,
                                       int refillMethodType) {
        String returnUrl = null;
        if (refillMethodType == PayMethodViewModel.RefillMethodTypeExternal) {
            returnUrl = mContext.getString(R.string.refill_callback_url_scheme)
                    .concat("://").concat(mContext
                            .getString(R.string.reservation_with_pay_callback_host));
        }

        reservationsDataProvider.renewReservationWithPayRemote(reservationId, hours,
                method, provider, phone, returnUrl,
                new EntityLoadedCallback<ReservationWrapper>() {

                    @Override
                    public void onCompletion(ReservationWrapper entity) {
                        if (isViewAttached()) {
                            getView().openPaymentPage(entity.getPaymentUrl());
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
                }
        );
    }

    /**
     * Makes two chained requests. It reads the local account first so currentBalance is fresh,
     * then requests the remote price. If the view has detached by the time the account arrives,
     * the price request is never made. Once the price arrives, refillMode becomes currentBalance <
     * entity.getSum(); for example, 10000 against 7500 gives false, and the view is told which
     * mode is on.
     */
    public void getReservationCost(final String zoneNumber, final long start, final int hours, final String vrp, final String vehicleType) {
        if (isViewAttached()) {
            getView().reservationCostProgress();
        }

        accountDataProvider.getLocalAccount(new EntityLoadedCallback<PersonalInfo>() {
            @Override
            public void onCompletion(final PersonalInfo entity) {
                if (isViewAttached()) {
                    currentBalance = entity.getBalanceInKopeck();
                    reservationsDataProvider.getReservationCostRemote(zoneNumber, hours, vrp, vehicleType, start, new EntityLoadedCallback<Cost>() {
                        @Override
                        public void onCompletion(Cost entity) {
                            if (isViewAttached()) {
                                getView().reservationCostComplete(hours, entity);
                                // Set only after the view has shown the cost, and only while it is
                                // attached, so a detached view keeps the previous refillMode.
                                refillMode = currentBalance < entity.getSum();
                                getView().enabledRefillMode(refillMode);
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
     * Fetches the price for a gated-parking card and hands it to the view along with the given
     * config, which this method does not read.
     */
    public void getGatedParkingCost(final String cardNumber, final String cardSerialNumber,
                                    final Config config) {
        if (isViewAttached()) {
            getView().showProgress();
            getView().reservationCostProgress();
        }

        reservationsDataProvider.getGatedParkingCostRemote(cardNumber, cardSerialNumber,
                new EntityLoadedCallback<GatedparkingCost>() {
                    @Override
                    public void onCompletion(GatedparkingCost entity) {
        if (isViewAttached()) {
                    getView().getGatedparkingCostComplete(entity, config);
                    getView().hideProgress();
                    }
                }

                    @Override
                    public void onError(Error error) {
        if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                    getView().hideProgress();
                }
            }
                });
    }

    /**
     * Pays expectedSum for the card from the balance, or opens the refill screen when refillMode
     * is set; expectedSum widens to double for openRefillAndPay. The config goes back through
     * payGatedparkingComplete unchanged.
     */
    public void payGatedParking(final String cardNumber, final String cardSerialNumber,
                                final int expectedSum, final Config config) {
        if (refillMode) {
            if (isViewAttached()) {
                getView().openRefillAndPay(expectedSum);
            }
        } else {
            if (isViewAttached()) {
                getView().showProgress();
            }

            reservationsDataProvider.payGatedParkingRemote(cardNumber, cardSerialNumber, expectedSum,
                    new EntityLoadedCallback<GatedparkingPayment>() {
            @Override
                public void onCompletion(GatedparkingPayment entity) {
                if (isViewAttached()) {
                        getView().payGatedparkingComplete(entity, config);
                        getView().hideProgress();
                    }
            }

                @Override
                public void onError(Error error) {
                    if (isViewAttached()) {
                        getView().showMessage(error.getMessage());
                        getView().hideProgress();
                    }
                }
            });
        }
    }

    /**
     * Looks the zone up in local storage by its number and passes the result to getZoneComplete.
     */
    public void getZone(String numberZone) {
        zoneDataProvider.getZoneLocal(numberZone, new EntityLoadedCallback<Zone>() {
            @Override
            public void onCompletion(Zone entity) {
        if (isViewAttached()) {
                    getView().getZoneComplete(entity);
                }
            }

            @Override
            public void onError(Error error) {
                getView().showMessage(error.getMessage());
            }
        });
    }

    /**
     * Clears the vehicle held by the Storage singleton, so insertSpecifiedVehicleIfExist adds
     * nothing until another vehicle is set.
     */
    public void onBackButtonClicked() {
        Storage.getInstance().setSpecifiedVehicle(null);
    }

    /**
     * Pair every call with removeDataObservers, since the content resolver keeps the observers
     * until they are unregistered. The true flag also reports changes to URIs below each contract
     * URI.
     */
    public void addDataObservers() {
        mContext.getContentResolver().registerContentObserver(ConfigContract.CONTENT_URI, true, mConfigObserver);
        mContext.getContentResolver().registerContentObserver(UserContract.CONTENT_URI, true, mAccountObserver);
    }

    public void removeDataObservers() {
        mContext.getContentResolver().unregisterContentObserver(mAccountObserver);
        mContext.getContentResolver().unregisterContentObserver(mConfigObserver);
    }

    /**
     * Returns a new list and leaves the input unchanged. Null or empty input gives an empty list;
     * otherwise the first vehicle is always kept.
     */
    public List<Vehicle> removeDuplicate(List<Vehicle> vehicles) {
        List<Vehicle> uniqueVehicles = new ArrayList<>();
        if (vehicles != null && vehicles.size() > 0) {
            Vehicle previousVehicle = vehicles.get(0);
            String previousVrp = previousVehicle.getVrp().toLowerCase();
            uniqueVehicles.add(previousVehicle);


            for (int i = 1; i < vehicles.size(); i++) {
                if (previousVehicle != null) {
                    Vehicle currentVehicle = vehicles.get(i);
                    String currentVehicleVrp = currentVehicle.getVrp().toLowerCase();

                    if (!currentVehicleVrp.equals(previousVrp)) {
                        uniqueVehicles.add(currentVehicle);
                    }
                }
            }
        }
        return uniqueVehicles;
    }

    /**
     * Puts the vehicle held in Storage at index 0 of the given list, so the list must support add.
     * For a LOCAL-format plate it changes the stored object itself: the VRP is upper-cased and
     * passed through convertCyrillicToLatin before insertion, so later readers of Storage see the
     * converted plate.
     */
    public void insertSpecifiedVehicleIfExist(List<Vehicle> vehicles) {
        Vehicle specifiedVehicle = Storage.getInstance().getSpecifiedVehicle();
        if (specifiedVehicle != null) {
            if (specifiedVehicle.getVrpFormat().equals(Vehicle.LOCAL)) {
                String vrp = specifiedVehicle.getVrp();
                // Because the plate is upper-cased first, only the upper-case map entries apply on
                // this path; a lower-case plate comes out in Latin capitals.
                vrp = convertCyrillicToLatin(vrp.toUpperCase());
                specifiedVehicle.setVrp(vrp);
            }
            vehicles.add(0, specifiedVehicle);
        }
    }

    /**
     * Reads the account from local storage, caches its balance in currentBalance and hides the
     * progress started by getPersonalInfo. The balance is written only while the view is attached.
     */
    private void updateAccount() {
        accountDataProvider.getLocalAccount(new EntityLoadedCallback<PersonalInfo>() {
            @Override
            public void onCompletion(PersonalInfo entity) {
                if (isViewAttached()) {
                    currentBalance = entity.getBalanceInKopeck();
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
     * Reads the local config and shows it. When its features are present, their past-reservation
     * flag decides whether the pay container is enabled; when features is null, that call is
     * skipped.
     */
    private void updateConfig() {
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                if (isViewAttached()) {
                    getView().configLoaded(entity);
                    if (entity.getFeatures() != null) {
                        getView().enabledContainerPay(entity.getFeatures().isAllowPastReservation());
                    }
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
     * Walks the string one char at a time, replacing each char that is a key in
     * converterCyrillicToLatin and copying every other char as is. An empty string gives an empty
     * result.
     */
    private String convertCyrillicToLatin(String vrp) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < vrp.length(); i++) {
            char currentChar = vrp.charAt(i);
            if (converterCyrillicToLatin.containsKey(String.valueOf(currentChar))) {
                result.append(converterCyrillicToLatin.get(String.valueOf(currentChar)));
            } else {
                result.append(currentChar);
            }
        }
        return result.toString();
    }

    /**
     * Screen callbacks the presenter drives. The presenter shows progress before a request and
     * hides it when the request finishes.
     */
    public interface View extends ParkingView {

        void createReservationComplete(String zone, String vrp, String vt, int hours, int minutes, int parking, ReservationWrapper reservation);

        void renewReservationComplete(int hours, int minutes, String zoneNumber, String vrp, ReservationWrapper reservation);

        void getZoneComplete(Zone zone);

        void accountLoaded(PersonalInfo personalInfo);

        void configLoaded(Config config);

        void enabledContainerPay(boolean allow);

        void reservationCostProgress();

        void reservationCostComplete(int hours, Cost parkingPrice);

        void getGatedparkingCostComplete(GatedparkingCost gatedparkingCost, Config config);

        void payGatedparkingComplete(GatedparkingPayment gatedparkingPayment, Config config);

        void enabledRefillMode(boolean refillMode);

        void showProgress();

        void hideProgress();

        void openPaymentPage(String url);

        /**
         * Receives the amount still to cover when refillMode blocks a direct payment.
         */
        void openRefillAndPay(double expectedSum);

        void enabledPayButton(boolean active);
    }
}
