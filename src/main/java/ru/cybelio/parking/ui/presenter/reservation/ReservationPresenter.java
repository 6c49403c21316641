/*
 * Loads reservations for a view that may attach and detach. Each request shows progress, reads the
 * locally stored reservations to fill the view, and starts a remote fetch with no callback. A
 * throttled content observer on the reservations URI runs the local read again when stored data
 * changes, which is how data stored after the remote fetch can reach the view while
 * addDataObservers is in effect. Cancelling goes to the remote provider and reports back by id.
 * Every view call is guarded by isViewAttached, so callbacks that arrive after detach are dropped.
 */
package ru.cybelio.parking.ui.presenter.reservation;

import android.content.Context;
import android.database.ContentObserver;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.reservation.ReservationsContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class ReservationPresenter extends BasePresenter<ReservationPresenter.View> {

    ReservationsDataProvider reservationDataProvider;

    Context mContext;

    @Inject
    public ReservationPresenter(ReservationsDataProvider reservationDataProvider, Context mContext) {
        this.reservationDataProvider = reservationDataProvider;
        this.mContext = mContext;

    }

    /**
     * Progress is hidden when the local read completes, not when the remote fetch does, so the
     * spinner can go away before fresh server data arrives.
     */
    public void getReservations() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        updateData();
        reservationDataProvider.getRemoteReservations(null);
    }

    public void cancelReservation(final int reservationId) {
        if (isViewAttached()) {
            getView().showProgress();
        }

        // The view is told the id the caller passed in; the returned wrapper is not used.
        reservationDataProvider.cancelReservationRemote(reservationId, new EntityLoadedCallback<ReservationWrapper>() {
            @Override
            public void onCompletion(ReservationWrapper entity) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().cancelReservationComplete(reservationId);
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    /**
     * Makes no view calls, so any change on screen has to come through the content observer.
     */
    public void removeReservation(int reservationId) {

        reservationDataProvider.removeReservation(reservationId);
    }



    public void addDataObservers() {
        // notifyForDescendants is true, so changes to any URI below the reservations URI also
        // trigger a refresh. Balance this with removeDataObservers, which unregisters the same
        // observer instance.
        mContext.getContentResolver().registerContentObserver(ReservationsContract.CONTENT_URI, true, mObserver);
    }

    public void removeDataObservers() {
        mContext.getContentResolver().unregisterContentObserver(mObserver);
    }

    private final ContentObserver mObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateData();

        }
    });

    private void updateData() {

        reservationDataProvider.getLocalReservations(new EntityLoadedCallback<List<Reservation>>() {
            @Override
            public void onCompletion(List<Reservation> entity) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().reservationLoaded(entity);
                }
            }

            @Override
            public void onError(Error error) {
                // An error shows the message but makes no hideProgress call.
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }


    public interface View extends ParkingView {
        void showProgress();

        void hideProgress();

        void reservationLoaded(List<Reservation> reservations);

        void cancelReservationComplete(int reservationId);
    }
}
