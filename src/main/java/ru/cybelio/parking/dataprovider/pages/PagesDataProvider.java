/*
 * Fetches info pages from the server or from the local store, either the whole list or one page by
 * id, and can also clear the store. The remote methods pass getFromRemote a path, a result handler
 * that parses the reply, and a local data handler whose storeLocalData writes the parsed result
 * into the pages table. The local methods pass getFromLocal a loader that opens a cursor and a
 * cursor handler that turns the cursor into objects. Every callback unwraps the ResponseEntity or
 * passes the error on, and does nothing when the caller gave a null callback.
 */
package ru.cybelio.parking.dataprovider.pages;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.dataprovider.ObjectResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;
import ru.cybelio.parking.provider.pages.PagesContract;

public class PagesDataProvider extends ParkingDataProvider {


    Context context;

    @Inject
    public PagesDataProvider(RemoteService remoteService, LocalService localService, Context context) {
        super(remoteService, localService);
        this.context = context;
    }

    public void getPagesRemote(final EntityLoadedCallback<List<InfoPage>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The path is getVersionPath() followed by pages?tree=true&lang=ru. The reply is parsed as
        // a list by ListResultHandler and stored by PagesLocalDataHandler. Both maps passed here
        // are empty.
        getFromRemote(getVersionPath().concat("pages?tree=true&lang=ru"), RequestMethods.GET, "pages", new ListResultHandler<>(InfoPage.class), new PagesLocalDataHandler(context), params, new HashMap<String, String>(), new DataProviderResponseCallback<List<InfoPage>>() {
            @Override
            public void onCompletion(ResponseEntity<List<InfoPage>> remoteData) {
                if (callback != null)
                    callback.onCompletion(remoteData.getEntity());
            }

            @Override
            public void onError(Error error) {
                if (callback != null)
                    callback.onError(error);
            }
        });
    }

    public void getPagesLocal(final EntityLoadedCallback<List<InfoPage>> callback) {
        // PagesLoader selects only rows with no parent, ordered by page_index, so this returns the
        // top-level pages, whose children come from each row's stored JSON.
        getFromLocal(new PagesLoader(context), new PagesCursorHandler(), new DataProviderResponseCallback<List<InfoPage>>() {
            @Override
            public void onCompletion(ResponseEntity<List<InfoPage>> remoteData) {
                if (callback != null)
                    callback.onCompletion(remoteData.getEntity());
            }

            @Override
            public void onError(Error error) {
                if (callback != null)
                    callback.onError(error);
            }
        });
    }

    public void getPageRemote(int id, final EntityLoadedCallback<InfoPage> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // For id 42 the path is getVersionPath() followed by pages/42?lang=ru. The reply is parsed
        // as a single InfoPage by ObjectResultHandler and stored by PageLocalDataHandler.
        getFromRemote(getVersionPath().concat("pages".concat("/").concat(String.valueOf(id)).concat("?lang=ru")), RequestMethods.GET, "page", new ObjectResultHandler<>(InfoPage.class), new PageLocalDataHandler(context), params, new HashMap<String, String>(), new DataProviderResponseCallback<InfoPage>() {
            @Override
            public void onCompletion(ResponseEntity<InfoPage> remoteData) {
                if (callback != null)
                    callback.onCompletion(remoteData.getEntity());
            }

            @Override
            public void onError(Error error) {
                if (callback != null)
                    callback.onError(error);
            }
        });
    }

    public void getPageLocal(int pageId, final EntityLoadedCallback<InfoPage> callback) {
        getFromLocal(new PageLoader(context, pageId), new PageCursorHandler(), new DataProviderResponseCallback<InfoPage>() {
            @Override
            public void onCompletion(ResponseEntity<InfoPage> remoteData) {
                if (callback != null)
                    callback.onCompletion(remoteData.getEntity());
            }

            @Override
            public void onError(Error error) {
                if (callback != null)
                    callback.onError(error);
            }
        });
    }

    /**
     * Passes a null selection and null arguments for the pages URI, which is the form that matches
     * every row in a ContentResolver delete.
     */
    public void removePagesLocal() {
        removeFromLocal(PagesContract.CONTENT_URI, null, null);
    }

}
