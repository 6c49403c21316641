/*
 * Presents a parking info screen. It loads the stored Config into an attached View, reloads it
 * through a content observer, and adds, removes or lists favourite map objects through three
 * interactors. getConfig shows progress, reads the local config through updateConfig, and fires a
 * remote config request. updateConfig also runs whenever the observer on
 * ConfigContract.CONTENT_URI fires, which happens only between addDataObservers and
 * removeDataObservers. The favourite calls go straight to their interactors and report to the view
 * through its callback methods.
 */
package ru.cybelio.parking.ui.presenter.parking;

import android.content.Context;
import android.database.ContentObserver;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.config.ConfigContract;
import ru.cybelio.parking.ui.presenter.AddFavoriteInteractor;
import ru.cybelio.parking.ui.presenter.ParkingView;
import ru.cybelio.parking.ui.presenter.RemoveFavoriteInteractor;
import ru.cybelio.parking.ui.presenter.UpdateFavoriteInteractor;

public class ParkingInfoPresenter extends BasePresenter<ParkingInfoPresenter.View> {

    ConfigDataProvider configDataProvider;
    AddFavoriteInteractor addFavoriteInteractor;
    RemoveFavoriteInteractor removeFevoriteInteractor;
    UpdateFavoriteInteractor updateFavoriteInteractor;
    Context mContext;

    @Inject
    ParkingInfoPresenter(ConfigDataProvider configDataProvider, Context context, AddFavoriteInteractor addFavoriteInteractor,
                         RemoveFavoriteInteractor removeFevoriteInteractor, UpdateFavoriteInteractor updateFavoriteInteractor) {
        this.configDataProvider = configDataProvider;
        this.addFavoriteInteractor = addFavoriteInteractor;
        this.removeFevoriteInteractor = removeFevoriteInteractor;
        this.updateFavoriteInteractor = updateFavoriteInteractor;
        this.mContext = context;
    }

    public void getConfig() {
        if (isViewAttached())
            getView().showProgress();
        // The local config is read first. The remote request below passes a null callback, so its
        // result never comes back here directly; it can reach the view only through updateConfig.
        updateConfig();
        configDataProvider.getRemoteConfig(null);
    }

    /**
     * Shared by getConfig and the content observer. It hides progress before delivering either the
     * config or the error message, and it skips the view if the view has detached.
     */
    private void updateConfig() {
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().configLoaded(entity);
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
     * Created once with the presenter, so the same instance is registered and later unregistered.
     * When it fires, it reloads the local config.
     */
    private final ContentObserver mConfigObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateConfig();
        }
    });

    public void addDataObservers() {
        // Passing true also delivers changes to URIs beneath CONTENT_URI. removeDataObservers
        // undoes this registration.
        mContext.getContentResolver().registerContentObserver(ConfigContract.CONTENT_URI, true, mConfigObserver);
    }

    public void removeDataObservers() {
        mContext.getContentResolver().unregisterContentObserver(mConfigObserver);
    }

    public void addFavorite(String id, String title, int isFavorite){
        addFavoriteInteractor.addFavoriteMapObjects(id, title, isFavorite, new EntityLoadedCallback() {
            @Override
            public void onCompletion(Object entity) {
                getView().addFavoriteCallback();
            }

            @Override
            public void onError(Error error) {
                error.getMessage();
            }
        });
    }

    public void removeFavorite(String id){
        // The removal call returns nothing here, so the view is told right after the call is
        // issued.
        removeFevoriteInteractor.removeFavoriteMapObjects(id);
        getView().removeFavoriteCallback();
    }

    public List<MapObject> getMapObjectFavorite(){
        // Returns whatever list the interactor gives back, directly to the caller rather than
        // through a callback.
        return updateFavoriteInteractor.updateFavoriteMapObjects();
    }

    public interface View extends ParkingView {
        void configLoaded(Config config);

        void showProgress();

        void hideProgress();

        void addFavoriteCallback();

        void removeFavoriteCallback();

    }

}
