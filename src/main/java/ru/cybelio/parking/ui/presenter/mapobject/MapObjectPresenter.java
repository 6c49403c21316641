/*
 * Shows the locally stored map objects in an attached view and redraws them whenever content under
 * MapObjectContract.CONTENT_URI changes. The constructor registers the content observer at once,
 * so whoever creates the presenter must call removeDataObservers when done, or the context keeps
 * the observer, and through it this presenter, registered. Both getMapObjects and the observer end
 * in updateData, which reads from the data provider and reaches the view only through its
 * callback. That callback checks isViewAttached because the view may detach before the read
 * finishes.
 */
package ru.cybelio.parking.ui.presenter.mapobject;

import android.content.Context;
import android.database.ContentObserver;

import java.util.List;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.mapobject.MapObjectContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

class MapObjectPresenter extends BasePresenter<MapObjectPresenter.View> {
    MapObjectDataProvider mMapObjectDataProvider;
    Context mContext;
    /**
     * Built as a field initializer, so it already exists when the constructor calls
     * addDataObservers.
     */
    private final ContentObserver mObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateData();
        }
    });

    public MapObjectPresenter(MapObjectDataProvider mapObjectDataProvider, Context context) {
        super();
        this.mMapObjectDataProvider = mapObjectDataProvider;
        this.mContext = context;

        addDataObservers();
    }

    public void getMapObjects() {
        if (isViewAttached()) {
            getView().showProgress();
        }

        updateData();
    }

    /**
     * Passing true for notifyForDescendants makes changes to any URI below CONTENT_URI fire the
     * observer too.
     */
    protected void addDataObservers() {
        mContext.getContentResolver().registerContentObserver(MapObjectContract.CONTENT_URI, true, mObserver);
    }

    public void removeDataObservers() {
        mContext.getContentResolver().unregisterContentObserver(mObserver);
    }

    private void updateData() {
        mMapObjectDataProvider.getLocalMapObjects(new EntityLoadedCallback<List<MapObject>>() {
            @Override
            public void onCompletion(List<MapObject> mapObjects) {
                if (isViewAttached()) {
                    getView().renderMapObjects(mapObjects);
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

    public interface View extends ParkingView {
        void showProgress();

        void hideProgress();

        void renderMapObjects(List<MapObject> mapObjectList);
    }
}
