/*
 * Drives a screen where the user picks a payment method for a price given in kopecks. init starts
 * two asynchronous requests and does not wait for the first before starting the second. The first
 * reads the config's minimum refill sum and the local account balance, splits the price into a
 * balance part and a method part, and sends three formatted sums to the view. The second loads the
 * methods, turns them into view models with ids in sequence, and shows them with the first one
 * checked. Clicks store the chosen model, and the finish button hands that model back through the
 * view.
 */
package ru.cybelio.parking.ui.presenter.paymethod;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.PayMethodSet;
import ru.cybelio.parking.domain.PayMethodsWithUser;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.config.GetConfigUseCase;
import ru.cybelio.parking.domain.usecase.paymethod.GetPayMethodsUseCase;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.services.resources.ResourceManager;
import ru.cybelio.parking.ui.model.PayMethodViewModel;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class PayMethodSelectionPresenter extends BasePresenter<PayMethodSelectionPresenter.View> {

    private final GetPayMethodsUseCase getPayMethodsUseCase;
    private final GetConfigUseCase getConfigUseCase;
    private final AccountDataProvider accountDataProvider;
    private final ResourceManager resourceManager;
    /**
     * Holds the model that was last clicked. It stays null until onItemClick runs, so pressing
     * finish before any click passes null to setResultAndFinish.
     */
    private PayMethodViewModel payMethodViewModel;
    /**
     * Holds the id of the last clicked model. It outlives a reload, so a list shown by a later
     * init selects this id again.
     */
    private Integer selectedId;

    @Inject
    public PayMethodSelectionPresenter(GetPayMethodsUseCase getPayMethodsUseCase,
                                       GetConfigUseCase getConfigUseCase,
                                       AccountDataProvider accountDataProvider,
                                       ResourceManager resourceManager) {
        this.getPayMethodsUseCase = getPayMethodsUseCase;
        this.getConfigUseCase = getConfigUseCase;
        this.accountDataProvider = accountDataProvider;
        this.resourceManager = resourceManager;
    }

    public void init(double priceInKopeck, PayMethodSet payMethodSet) {
        getConfigUseCase.execute(new Subscriber<Config>() {
            @Override
            public void onSuccess(Config config) {
                // With a null config the sums branch does nothing. The empty onError handlers
                // below likewise leave the view untouched.
                if (config != null) {
                    int minimumRefillSumm = config.getMinRefillSum();

                    accountDataProvider.getLocalAccount(new EntityLoadedCallback<PersonalInfo>() {
                        @Override
                        public void onCompletion(PersonalInfo entity) {
                            // The balance starts as its own part and the method covers the rest.
                            // When the balance exceeds the price, the method part starts negative.
                            // For example, price 30000, balance 45000 and minimum 10000 give a
                            // method part of -15000. That part is raised to 10000, and the balance
                            // part becomes max(0, 45000 - 25000) = 20000.
                            double fromAppInKopeck = entity.getBalanceInKopeck();
                            double fromMethodInKopeck = priceInKopeck - entity.getBalanceInKopeck();

                            // The method's part is raised to the minimum refill, and the
                            // difference is taken off the balance part, which does not go below
                            // zero. For example, price 50000, balance 45000 and minimum 10000 turn
                            // a method part of 5000 into 10000, with 40000 from the app.
                            if(fromMethodInKopeck < minimumRefillSumm){
                                fromAppInKopeck = Math.max(0, fromAppInKopeck - (minimumRefillSumm - fromMethodInKopeck));
                                fromMethodInKopeck = minimumRefillSumm;
                            }

                            String currencyTemplate = resourceManager.getString(R.string.currency_short_with_value_template);

                            if (isViewAttached()) {

                                String fromBalanceText  = null;
                                String withSelectedMethodText = null;

                                // For the FINE set both split strings stay null, so the view
                                // receives only the total.
                                if(payMethodSet != PayMethodSet.FINE) {
                                    // Each value is a double in kopecks divided by 100 and printed
                                    // with String.valueOf, so 45000 is shown as "450.0".
                                    fromBalanceText  =
                                            String.format(currencyTemplate, String.valueOf(fromAppInKopeck/100));
                                            withSelectedMethodText =
                                            String.format(currencyTemplate, String.valueOf(fromMethodInKopeck/100));
                                }

                                // Arguments go in this order: the total, the balance part, then
                                // the method part.
                                getView().showText(
                                        String.format(currencyTemplate, String.valueOf(priceInKopeck/100)),
                                        fromBalanceText, withSelectedMethodText);

                            }
                        }

                        @Override
                        public void onError(Error error) {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

        getPayMethodsUseCase.execute(payMethodSet,  new Subscriber<PayMethodsWithUser>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onSuccess(PayMethodsWithUser data) {
                List<PayMethodViewModel> viewModels = new ArrayList<>();
                int counter = 0;
                List<Config.RefillMethod> methods = data.getMethods();
                PersonalInfo personalInfo = data.getPersonalInfo();

                for (Config.RefillMethod method : methods) {
                    PayMethodViewModel payMethodViewModel = null;
                    // Internal SMS methods need a phone, so with no phones the method is skipped.
                    // With several phones, each pass of the loop replaces the model, so only the
                    // model for the last phone is kept.
                    if (method.getMethodType() == Config.RefillMethod.RefillMethodType.RefillMethodTypeInternalSms) {
                        if(personalInfo.getPhones() != null && personalInfo.getPhones().size() > 0){
                            for(String phone : personalInfo.getPhones()){
                                payMethodViewModel = convert(method, phone);
                            }
                        }
                    } else {
                        payMethodViewModel = convert(method, null);
                    }
                    // Ids count only the models actually added, so each id equals the model's
                    // position in the list: 0, 1, 2 and so on.
                    if (payMethodViewModel != null) {
                        payMethodViewModel.setId(counter++);
                        viewModels.add(payMethodViewModel);
                    }
                }

                if (isViewAttached()) {
                    // An empty result disables the finish button and switches the view to its
                    // empty state.
                    if (viewModels == null || viewModels.isEmpty()) {
                        getView().setButtonEnabled(false);
                        getView().setEmptyState(true);
                    } else {
                        getView().setButtonEnabled(true);
                        getView().setEmptyState(false);
                        // The first model is marked as checked, but the payMethodViewModel field
                        // is not set to it. The field changes only through onItemClick.
                        viewModels.get(0).setCheck(true);
                        getView().showMethods(viewModels);
                        // An id from an earlier click is applied again after the new list is
                        // shown. It is read as a position in the new list.
                        if (selectedId != null && isViewAttached()) {
                            getView().selectMethod(selectedId);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showMessage(throwable.getMessage());
                }
            }
        });
    }

    /**
     * Clicks arriving with no view attached are dropped. Otherwise both the id and the model are
     * stored, for selecting again later and for finishing.
     */
    public void onItemClick(PayMethodViewModel payMethodViewModel) {
        if (isViewAttached()) {
            selectedId = payMethodViewModel.getId();
            this.payMethodViewModel = payMethodViewModel;
            getView().selectMethod(selectedId);
        }
    }

    public void onFinishButtonClick() {
        if (isViewAttached()) {
            getView().setResultAndFinish(payMethodViewModel);
        }
    }

    /**
     * Copies the method's fields into a new model, storing the type as its enum ordinal along with
     * the given phone, which is null for methods other than SMS. The caller sets the id.
     */
    private PayMethodViewModel convert(Config.RefillMethod method, String phone) {
        PayMethodViewModel payMethodViewModel = new PayMethodViewModel();
        payMethodViewModel.setRefillMethodType(method.getMethodType().ordinal());
        payMethodViewModel.setProviderName(method.getProviderName());
        payMethodViewModel.setProvider(method.getProvider());
        payMethodViewModel.setMethod(method.getMethod());
        payMethodViewModel.setMethodName(method.getMethodName());
        payMethodViewModel.setCommission(method.getCommission());
        payMethodViewModel.setPhone(phone);
        return payMethodViewModel;
    }

    /**
     * selectMethod receives a model id, which matches the model's list position.
     */
    public interface View extends ParkingView {
        void showMethods(List<PayMethodViewModel> viewModels);

        void selectMethod(int index);

        void setResultAndFinish(PayMethodViewModel payMethodViewModel);

        void setEmptyState(boolean empty);

        void setButtonEnabled(boolean enabled);

        void showText(String summTitle, String methodTitle, String withComissionTitle);
    }
}
