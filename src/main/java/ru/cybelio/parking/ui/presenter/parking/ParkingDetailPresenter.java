/*
 * Loads the locally stored Config and hands it to an attached View, with a progress indicator
 * shown while the request runs. getConfig drives the whole exchange. It shows progress and asks
 * the ConfigDataProvider for the local copy. The callback then either delivers the config and
 * hides progress, or shows the error message.
 */
package ru.cybelio.parking.ui.presenter.parking;

import android.content.Context;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class ParkingDetailPresenter extends BasePresenter<ParkingDetailPresenter.View> {

    ConfigDataProvider configDataProvider;
    Context mContext;

    @Inject
    ParkingDetailPresenter(ConfigDataProvider configDataProvider, Context context)
    {
        this.configDataProvider = configDataProvider;
        this.mContext = context;
    }

    public interface View extends ParkingView {
        void configLoaded(Config config);
        void showProgress();
        void hideProgress();
    }

    public void getConfig()
    {
        if(isViewAttached())
            getView().showProgress();
        // The callback may run after the view detaches, so each branch checks isViewAttached again
        // before calling into the view.
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                if(isViewAttached()) {
                    getView().configLoaded(entity);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(Error error) {
                if(isViewAttached())
                    getView().showMessage(error.getMessage());
            }
        });
    }


}
