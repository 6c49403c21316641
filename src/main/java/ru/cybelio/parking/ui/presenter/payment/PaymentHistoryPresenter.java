/*
 * Shows the payment history. getPayments shows progress, reads cached payments through updateData,
 * then starts a remote fetch with no callback. mObserver, registered on
 * PaymentContract.CONTENT_URI by addDataObservers, reruns updateData whenever it fires, so that is
 * how later changes reach the view from this class. Results are passed on only while a view is
 * attached.
 */
package ru.cybelio.parking.ui.presenter.payment;

import android.content.Context;
import android.database.ContentObserver;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.payment.PaymentDataProvider;
import ru.cybelio.parking.domain.Payment;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.payment.PaymentContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class PaymentHistoryPresenter
        extends BasePresenter<PaymentHistoryPresenter.View> {
    PaymentDataProvider paymentDataProvider;
    Context mContext;

    /**
     * Calls updateData each time its callback fires, and stays registered until
     * removeDataObservers.
     */
    private final ContentObserver mObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {

        @Override
        public void onThrottledContentObserverFired() {
            PaymentHistoryPresenter.this.updateData();
        }
    });

    @Inject
    public PaymentHistoryPresenter(PaymentDataProvider paymentDataProvider, Context context) {
        this.paymentDataProvider = paymentDataProvider;
        mContext = context;
    }

    public void getPayments() {
        if (isViewAttached()) {
            getView().showProgress();
        }

        updateData();
        // With no callback, this call reports nothing back to the presenter.
        paymentDataProvider.getRemotePayments(null);
    }

    /**
     * Pair every call with removeDataObservers; the content resolver holds the observer until
     * then.
     */
    public void addDataObservers() {
        mContext.getContentResolver().registerContentObserver(PaymentContract.CONTENT_URI, true, mObserver);
    }

    public void removeDataObservers() {
        mContext.getContentResolver().unregisterContentObserver(mObserver);
    }

    /**
     * Progress is hidden only on success; an error shows the message and leaves the progress
     * indicator as it is.
     */
    private void updateData() {
        paymentDataProvider.getLocalPayments(new EntityLoadedCallback<List<Payment>>() {
            @Override
            public void onCompletion(List<Payment> entities) {
                if (isViewAttached()) {
                    getView().paymentsLoaded(entities);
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

        void paymentsLoaded(List<Payment> entities);

        void showProgress();

        void hideProgress();
    }
}
