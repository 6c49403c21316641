/*
 * Loads one fine by its uin, decides whether it can be paid, and runs the payment flow for it.
 * init fetches the fine and, only if a view is still attached, asks whether fine pay methods are
 * enabled; the fine is stored in the fine field only when that second call succeeds.
 * onPayButtonClicked and onPaymentMethodSelected read that field and do nothing while it is null,
 * so they only act after init has fully succeeded. onFinePaid reloads the user's fines through
 * another use case and closes the screen when the reload returns.
 */
package ru.cybelio.parking.ui.presenter.fine;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.PayMethodSet;
import ru.cybelio.parking.domain.PayResult;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.fine.GetFineByUinUseCase;
import ru.cybelio.parking.domain.usecase.fine.GetMyFinesUseCase;
import ru.cybelio.parking.domain.usecase.fine.PayFineUseCase;
import ru.cybelio.parking.domain.usecase.paymethod.IsFinePayMethodsEnabledUseCase;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.resources.ResourceManager;
import ru.cybelio.parking.ui.model.FineDetailedViewModel;
import ru.cybelio.parking.ui.model.PayMethodViewModel;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class FineDetailedPresenter extends BasePresenter<FineDetailedPresenter.View> {

    private final GetFineByUinUseCase getFineByUinUseCase;
    private final PayFineUseCase payFineUseCase;
    private final GetMyFinesUseCase getMyFinesUseCase;
    private final IsFinePayMethodsEnabledUseCase isFinePayMethodsEnabledUseCase;


    private final DateTimeService dateTimeService;
    private ResourceManager resourceManager;
    /**
     * Stays null until both lookups in init succeed; payment actions use it for the total sum and
     * the uin.
     */
    private Fine fine = null;

    @Inject public FineDetailedPresenter(GetFineByUinUseCase getFineByUinUseCase,
                                         PayFineUseCase payFineUseCase,
                                         GetMyFinesUseCase getMyFinesUseCase,
                                         IsFinePayMethodsEnabledUseCase isFinePayMethodsEnabledUseCase,
                                         DateTimeService dateTimeService,
                                         ResourceManager resourceManager) {
        this.getFineByUinUseCase = getFineByUinUseCase;
        this.payFineUseCase = payFineUseCase;
        this.getMyFinesUseCase = getMyFinesUseCase;
        this.isFinePayMethodsEnabledUseCase = isFinePayMethodsEnabledUseCase;
        this.dateTimeService = dateTimeService;
        this.resourceManager = resourceManager;
    }


    /**
     * A failure in either lookup only hides progress; no message is shown.
     */
    public void init(String uin) {
        if (isViewAttached()) {
            getView().showProgress();
        }

        getFineByUinUseCase.execute(uin, new Subscriber<Fine>(){
            @Override
            public void onSuccess(final Fine fine) {
                // If the view is gone when the fine arrives, the pay-methods check is skipped and
                // the fine is never stored.
                if (isViewAttached()) {
                    isFinePayMethodsEnabledUseCase.execute(PayMethodSet.FINE, new Subscriber<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isFinePayMethodsEnabled) {
                            // Stored before the attach check, so a view that detaches during the
                            // second call still leaves the fine set for later actions.
                            FineDetailedPresenter.this.fine = fine;
                            FineDetailedViewModel viewModel = new FineDetailedViewModel(fine, dateTimeService, resourceManager);
                            // A null Boolean counts as false. Enabled true with isPaid() true
                            // gives false; enabled true with isPaid() false gives true.
                            boolean canPay = isFinePayMethodsEnabled != null && isFinePayMethodsEnabled && !viewModel.isPaid();
                            if (isViewAttached()) {
                                getView().showFine(viewModel, canPay);
                                getView().hideProgress();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (isViewAttached()) {
                                getView().hideProgress();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }
        });
    }



    public void onPayButtonClicked() {
        if (isViewAttached() && fine != null) {
            getView().openPaymentSelectionScreen(fine.getTotalSum());
        }
    }

    /**
     * Both the fine and the selected method must be non-null, otherwise the call does nothing.
     */
    public void onPaymentMethodSelected(PayMethodViewModel selectedPayMethod) {
        if (fine != null && selectedPayMethod != null){
            String returnUrl = null;
            // Only external refill methods get a return URL, of the form scheme, then "://", then
            // host, both read from string resources; other methods send null.
            if (selectedPayMethod.getRefillMethodType() == PayMethodViewModel.RefillMethodTypeExternal) {
                returnUrl = resourceManager.getString(R.string.refill_callback_url_scheme)
                        .concat("://").concat(resourceManager.getString(R.string.pay_fine_callback_host));
            }

            if (isViewAttached()) {
                getView().showProgress();
            }

            payFineUseCase.execute(fine.getUin(), selectedPayMethod.getMethod(), selectedPayMethod.getProvider(), returnUrl, new Subscriber<PayResult>() {
                @Override
                public void onSuccess(PayResult data) {
                    if (isViewAttached()) {
                        // A result without a payment URL just hides progress.
                        if (data.getPaymentUrl() != null) {
                            getView().openPaymentPage(data.getPaymentUrl());
                        }
                        getView().hideProgress();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (isViewAttached()) {
                        getView().hideProgress();
                        getView().showMessage(throwable.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Shows progress, then hides it and closes the screen once the reload returns, or shows the
     * error message on failure.
     */
    public void onFinePaid() {
        if (getView() != null) {
            getView().showProgress();
        }

        getMyFinesUseCase.execute(new Subscriber<List<Fine>>() {

            @Override
            public void onSuccess(List<Fine> data) {
                if (getView() != null) {
                    getView().hideProgress();
                    getView().closeScreen();
                }
                // Unsubscribes after the single result, whether or not a view was there to update.
                getMyFinesUseCase.unsubscribe();
            }

            @Override
            public void onError(Throwable throwable) {
                if (getView() != null) {
                    getView().showMessage(throwable.getMessage());
                    getView().hideProgress();
                }
                getMyFinesUseCase.unsubscribe();
            }
        });
    }

    /**
     * The callbacks the presenter uses; showMessage comes from ParkingView.
     */
    public interface View extends ParkingView {

        void closeScreen();

        void showProgress();

        void hideProgress();

        void openPaymentSelectionScreen(double totalSum);

        void openPaymentPage(String paymentUrl);

        void showFine(FineDetailedViewModel fineDetailedViewModel, boolean canPay);
    }
}
