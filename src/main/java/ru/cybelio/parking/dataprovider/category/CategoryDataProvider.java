/*
 * Loads category trees from the server or from the local content provider and hands the result to
 * an EntityLoadedCallback. A remote load passes the response to CategoryLocalDataHandler for
 * storage, then the remote callback deletes local rows whose ids are absent from the response
 * before notifying the caller. A local load queries through CategoryLoader and converts rows with
 * CategoryCursorHandler. Both paths go through ParkingDataProvider's base getFromRemote and
 * getFromLocal, with a private callback that forwards results only when the caller's callback is
 * non-null.
 */
package ru.cybelio.parking.dataprovider.category;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.Category;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;
import ru.cybelio.parking.provider.category.CategoryContract;

public class CategoryDataProvider extends ParkingDataProvider {

    /**
     * Used to build the loader and the local data handler that reach the content resolver.
     */
    Context context = null;

    @Inject
    public CategoryDataProvider(RemoteService remoteService, LocalService localService, Context context) {
        super(remoteService, localService);
        this.context = context;
    }

    /**
     * The request uses GET with an empty body map and an empty header map. It asks for the nested
     * tree in Russian and reads the "categories" field into a List of Category.
     */
    public void getRemoteCategories(final EntityLoadedCallback<List<Category>> callback) {
        final HashMap<String, Object> bodyParams = new HashMap<>();
        DataProviderResponseCallback<List<Category>> strategy = getRemoteCallback(callback);
        getFromRemote(getVersionPath().concat("categories?tree=true&lang=ru"), RequestMethods.GET, "categories", new ListResultHandler<>(Category.class), new CategoryLocalDataHandler(context), bodyParams, new HashMap<String, String>(), strategy);
    }

    /**
     * Reads only from the local content provider, with no network access.
     */
    public void getLocalCategories(EntityLoadedCallback<List<Category>> callback) {
        final DataProviderResponseCallback<List<Category>> strategy = getLocalCallback(callback);
        getFromLocal(new CategoryLoader(context), new CategoryCursorHandler(), strategy);
    }

    @NonNull
    private DataProviderResponseCallback<List<Category>> getRemoteCallback(final EntityLoadedCallback<List<Category>> callback) {
        return new DataProviderResponseCallback<List<Category>>() {
            @Override
                    public void onCompletion(ResponseEntity<List<Category>> data) {
                        // Collects ids from every level of the tree, not just the top level.
                        List<Integer> listIds = new ArrayList<Integer>();
                        getAllIds(data.getEntity(), listIds);
                        if(listIds.size() > 0) {
                            // For a tree with id 1 holding child 5 and a top-level id 8, this
                            // gives "1,5,8" and the where clause "category.id not in (1,5,8)".
                            String stringIds = TextUtils.join(",", listIds);
                            String where = "category.id not in (" + stringIds + ")";
                            removeFromLocal(CategoryContract.CONTENT_URI,where,null);
                        } else {
                            // With no ids in the response, all local category rows are deleted.
                            removeFromLocal(CategoryContract.CONTENT_URI,null,null);
                        }
                        // A null callback is allowed; the local cleanup above still runs.
                        if(callback != null) {
                            callback.onCompletion(data.getEntity());
                        }
                    }

            @Override
                    public void onError(Error error) {
                        if(callback != null) {
                            callback.onError(error);
                        }
                    }
        };
    }

    @NonNull
    private DataProviderResponseCallback<List<Category>> getLocalCallback(final EntityLoadedCallback<List<Category>> callback) {
        return new DataProviderResponseCallback<List<Category>>() {
           @Override
                    public void onCompletion(ResponseEntity<List<Category>> data) {
                        if(callback != null) {
                            callback.onCompletion(data.getEntity());
                        }
                    }

           @Override
                    public void onError(Error error) {
                        if(callback != null) {
                            callback.onError(error);
                        }
                    }
        };
    }

    /**
     * Appends ids depth-first, each parent before its children, into the supplied list. For
     * example, 1 holding 5 holding 7, then 8, gives 1, 5, 7, 8.
     */
    private void getAllIds(List<Category> entity, List<Integer> listIds) {
        for(Category category : entity) {
            listIds.add(category.getId());
            if(category.getChildren() != null && category.getChildren().size() > 0) {
                getAllIds(category.getChildren(), listIds);
            }
        }
    }
}
