/*
 * Presents the info page list, a single page and the app config, all by the same pattern: show
 * progress, read the local copy and push it to the view, then ask the data provider to refresh
 * from remote without a callback. Fresh remote data reaches the view only through three throttled
 * content observers, which re-run the matching local read when their content URI changes. For that
 * reason addDataObservers must be called for refreshes to appear, and removeDataObservers must
 * undo it. pageId and needLoadRemote are state shared between getPage and the page observer.
 */
package ru.cybelio.parking.ui.presenter.infopages;

import android.content.Context;
import android.database.ContentObserver;
import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.pages.PagesDataProvider;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.config.ConfigContract;
import ru.cybelio.parking.provider.pages.PagesContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class InfoPagesPresenter extends BasePresenter<InfoPagesPresenter.View> {

    PagesDataProvider pagesDataProvider;
    ConfigDataProvider configDataProvider;
    Context mContext;

    /**
     * Id of the page last requested by getPage. updatePage reads it, so an observer-triggered
     * reload refreshes that same page. Until getPage runs it holds the int default 0.
     */
    int pageId;

    /**
     * Set true at construction and cleared after the first getPage. As a result, only the first
     * page request on a presenter instance asks the remote source; later calls, even for another
     * id, read local storage only.
     */
    boolean needLoadRemote;

    @Inject
    public InfoPagesPresenter(PagesDataProvider pagesDataProvider,
                              ConfigDataProvider configDataProvider,
                              Context context) {
        this.pagesDataProvider = pagesDataProvider;
        this.configDataProvider = configDataProvider;
        mContext = context;

        needLoadRemote = true;
    }

    public void getPages() {
        if (isViewAttached()) getView().showProgress();
        updatePages();
        // Passes no callback, so the presenter handles nothing from this remote call directly; its
        // effect reaches the view when the pages observer re-reads local storage.
        pagesDataProvider.getPagesRemote(null);
    }

    public void getPage(int id) {
        this.pageId = id;
        if (isViewAttached()) getView().showProgress();
        Log.d("infopage", "PRESENTER: getPage, id = " + id);
        updatePage();
        if (needLoadRemote) {
            pagesDataProvider.getPageRemote(id, null);
            needLoadRemote = false;
        }
    }

    public void getConfig() {
        if (isViewAttached()) getView().showProgress();
        Log.d("infopage", "PRESENTER: getConfig");
        updateConfig();
        configDataProvider.getRemoteConfig(null);
    }

    /***
     * Loads data from local storage and passes it to the view
     */

    private void updatePages() {
        pagesDataProvider.getPagesLocal(new EntityLoadedCallback<List<InfoPage>>() {
            @Override
            public void onCompletion(List<InfoPage> entity) {
                if (isViewAttached()) {
                    getView().pagesLoaded(entity);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) getView().showMessage(error.getMessage());
            }
        });
    }

    private void updatePage() {
        Log.d("infopage", "PRESENTER: updatePage, id = " + pageId);
        pagesDataProvider.getPageLocal(pageId, new EntityLoadedCallback<InfoPage>() {
            @Override
            public void onCompletion(InfoPage entity) {
                if (isViewAttached()) {
                    Log.d("infopage", "PRESENTER: updatePage onCompletion, conent = " + entity.getContent());
                    getView().pageLoaded(entity);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) getView().showMessage(error.getMessage());
            }
        });
    }

    private void updateConfig() {
        Log.d("infopage", "PRESENTER: updateConfig");
        // Like the page loads, progress is hidden only on success.
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                if (isViewAttached()) {
                    getView().configLoaded(entity);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) getView().showMessage(error.getMessage());
            }
        });
    }

    public interface View extends ParkingView {

        void showProgress();

        void hideProgress();

        void pagesLoaded(List<InfoPage> pageList);

        void configLoaded(Config config);

        void pageLoaded(InfoPage page);

        void pageWithConfigLoaded(InfoPage page, Config config);
    }

    /**
     * Fires on changes under the pages URI and reloads the list. The page observer is registered
     * on that same URI, so one change reloads both the list and the current page.
     */
    private final ContentObserver mPagesObserver = new ThrottledContentObserver(
            new ThrottledContentObserver.Callbacks() {
                @Override
                public void onThrottledContentObserverFired() {
                    updatePages();
                }
            });

    private final ContentObserver mPageObserver = new ThrottledContentObserver(
            new ThrottledContentObserver.Callbacks() {
                @Override
                public void onThrottledContentObserverFired() {
                    Log.d("infopage", "PRESENTER: mPageObserver, updatePage");
                    updatePage();
                }
            });

    private final ContentObserver mConfigObserver = new ThrottledContentObserver(
            new ThrottledContentObserver.Callbacks() {
                @Override
                public void onThrottledContentObserverFired() {
                    Log.d("infopage", "PRESENTER: mConfigObserver, updateConfig");
                    updateConfig();
                }
            });

    public void addDataObservers() {
        Log.d("infopage", "PRESENTER: addDataObservers");
        // The true flag makes each observer also fire for descendant URIs of the one given.
        mContext.getContentResolver().registerContentObserver(
                PagesContract.CONTENT_URI, true, mPagesObserver);
        mContext.getContentResolver().registerContentObserver(
                PagesContract.CONTENT_URI, true, mPageObserver);
        mContext.getContentResolver().registerContentObserver(
                ConfigContract.CONTENT_URI, true, mConfigObserver);
    }

    public void removeDataObservers() {
        // Unregisters all three observers added by addDataObservers. Without this the content
        // resolver keeps references to them and, through their callbacks, to this presenter.
        mContext.getContentResolver().unregisterContentObserver(mPagesObserver);
        mContext.getContentResolver().unregisterContentObserver(mPageObserver);
        mContext.getContentResolver().unregisterContentObserver(mConfigObserver);
    }

}
