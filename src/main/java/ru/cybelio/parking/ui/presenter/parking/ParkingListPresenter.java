/*
 * Turns a free-text address into coordinates through GeoCodeDataProvider and reports them to an
 * attached View. geoCodeAddress starts the lookup. On success the callback hides progress and
 * passes on the latitude and longitude; on failure it hides progress and passes on the error
 * message.
 */
package ru.cybelio.parking.ui.presenter.parking;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.geocode.GeoCodeDataProvider;
import ru.cybelio.parking.domain.GeocoderLocation;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class ParkingListPresenter extends BasePresenter<ParkingListPresenter.View> {

    GeoCodeDataProvider geoCodeDataProvider;

    @Inject
    ParkingListPresenter(GeoCodeDataProvider geoCodeDataProvider) {
        this.geoCodeDataProvider = geoCodeDataProvider;
    }

    public interface View extends ParkingView {
        void geocodeAddressComplete(double latitude, double longitude);
        void showProgress();
        void hideProgress();
    }

    public void geoCodeAddress(String address) {
        // The geocoder answers later through this callback, so both branches skip the view if it
        // has already detached.
        geoCodeDataProvider.geocodeAddress(address, new EntityLoadedCallback<GeocoderLocation>() {
            @Override
            public void onCompletion(GeocoderLocation entity) {
                if(isViewAttached()) {
                    getView().hideProgress();
                    // The view receives the two numbers rather than the GeocoderLocation. For
                    // example, an entity with latitude 55.75 and longitude 37.62 becomes
                    // geocodeAddressComplete(55.75, 37.62).
                    getView().geocodeAddressComplete(entity.getLatitude(), entity.getLongitude());
                }
            }

            @Override
            public void onError(Error error) {
                if(isViewAttached()) {
                    getView().hideProgress();
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }


}
