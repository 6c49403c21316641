/*
 * Loads parking map objects from the server or from local content providers, and manages
 * favorites. The remote path requests objects for the enabled category ids and hands the list to
 * MapObjectLocalDataHandler; getRemoteCallback then deletes local rows whose ids the server did
 * not return. The local paths read cursors through MapObjectLoader or FavoriteMapObjectsLoader,
 * and getLocalCallback fills each object's category name from CategoryDataProvider's local
 * categories before answering. Favorites are written and deleted under FavoriteContract, while
 * removeAllData touches only MapObjectContract's URI.
 */
package ru.cybelio.parking.dataprovider.mapobject;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.category.CategoryDataProvider;
import ru.cybelio.parking.domain.Category;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.provider.favorite.FavoriteContract;
import ru.cybelio.parking.provider.mapobject.MapObjectContract;

/**
 * Dataprovider для объектов
 */
public class MapObjectDataProvider extends ParkingDataProvider {

    /**
     * Used for the content resolver and to build the loaders and the local data handler.
     */
    Context context;
    CategoryDataProvider categoryDataProvider;


    @Inject
    public MapObjectDataProvider(RemoteService remoteService, LocalService localService, CategoryDataProvider categoryDataProvider, Context context) {
        super(remoteService, localService);
        this.context = context;
        this.categoryDataProvider = categoryDataProvider;
    }


    /**
     * Получение данных
     * @param enableCategoryIds список id категорий
     * @param callback колбек
     */
    public void getRemoteMapObjects(List<Integer> enableCategoryIds,final EntityLoadedCallback<List<MapObject>> callback) {

        HashMap<String, Object> params = new HashMap<>();
        DataProviderResponseCallback<List<MapObject>> dataProviderResponseCallback = getRemoteCallback(callback);

        // Category ids are joined with commas, so [3, 7] gives
        // objects?objectTypes=parkings,parkomats&lang=ru&categories=3,7 after the versioned path;
        // an empty list sends categories= with no value.
        String url = "/api/2.12/".concat("objects?objectTypes=parkings,parkomats&lang=ru&categories=").concat(TextUtils.join(",",enableCategoryIds));

        // ListResultHandler parses the reply into MapObject items, MapObjectLocalDataHandler is
        // built on context, and answers reach getRemoteCallback's wrapper around callback; both
        // the params map and the header map are empty.
        getFromRemote(url,
                Request.Method.GET,
                "objects",
                new ListResultHandler<>(MapObject.class),
                new MapObjectLocalDataHandler(context),
                params,
                new HashMap<String, String>(),
                dataProviderResponseCallback
        );
    }

    /**
     * Метод загрузки локальных данных
     * @param callback колбек
     */
    public void getLocalMapObjects(final EntityLoadedCallback<List<MapObject>> callback) {
        // Reads every stored map object through a MapObjectLoader with no id, converts rows with
        // MapObjectCursorHandler, and routes the result through getLocalCallback so category names
        // are filled before callback sees them.
        DataProviderResponseCallback<List<MapObject>> dataProviderResponseCallback = getLocalCallback(callback);
        getFromLocal(
                new MapObjectLoader(context),
                new MapObjectCursorHandler(),
                dataProviderResponseCallback);
    }

    /**
     * Загрузка избранных объектов
     * @param callback колбек
     */
    public void getLocalFavoritesMapObjects(final EntityLoadedCallback<List<MapObject>> callback){
        // Favorites also pass through getLocalCallback, even though FavoriteMapObjectCursorHandler
        // does not read a category column.
        DataProviderResponseCallback<List<MapObject>> dataProviderResponseCallback = getLocalCallback(callback);
        getFromLocal(
                new FavoriteMapObjectsLoader(context),
                new FavoriteMapObjectCursorHandler(),
                dataProviderResponseCallback);
    }

    /**
     * Добавление в избранное
     * @param id id объекта
     * @param title название избранного
     * @param isFavorite признак избранного
     * @param city город
     * @param callback колбек
     */
    public void insertMapObjectFavorite(final String id, String title, int isFavorite, String city, final EntityLoadedCallback<MapObject> callback){

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("favorite_title", title);
        values.put("is_favorite", isFavorite);
        values.put("city",city);

        // The row is inserted first, and then all favorites are re-read so the callback gets the
        // object as stored.
        context.getContentResolver().insert(FavoriteContract.CONTENT_URI, values);

        getLocalFavoritesMapObjects(new EntityLoadedCallback<List<MapObject>>() {
            @Override
            public void onCompletion(List<MapObject> entity) {
                // callback.onCompletion fires once for each favorite whose id equals id, so it is
                // not called at all if no row with that id is read back.
                for (MapObject mapObject:entity
                        ) {
                    if (mapObject.getId().equals(id)) {
                        callback.onCompletion(mapObject);
                    }
                }
            }

            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }


    /**
     * Удаление избранного
     * @param id id объекта
     */
    public void removeMapObjectFavorite(String id){
        ContentValues values = new ContentValues();
        values.put("id", id);

        // The id is bound as a selection argument against favorite.id; String.valueOf turns a null
        // id into the string "null".
        removeFromLocal(FavoriteContract.CONTENT_URI,
                "favorite.id = ?",
                new String[]{String.valueOf(id)});

    }

    /**
     * Обработка полученных с сервера данных
     * @param callback колбек
     * @return колбек обработки ответа сервера
     */
    @NonNull
    private DataProviderResponseCallback<List<MapObject>> getRemoteCallback(final EntityLoadedCallback<List<MapObject>> callback) {
        return new DataProviderResponseCallback<List<MapObject>>() {
            @Override
            public void onCompletion(final ResponseEntity<List<MapObject>> responseEntity) {



                // Each id is wrapped in double quotes and any inner double quote is doubled; for
                // example, ids 12 and a"b give "12","a""b" in the NOT IN list below.
                List<String> listIds = new ArrayList<>();
                for (MapObject mapObject: responseEntity.getEntity()
                        ) {
                    String id = mapObject.getId();
                    // экранирование кавычек в id из ответа сервера
                    listIds.add("\"" + String.valueOf(id).replace("\"", "\"\"") + "\"");
                }
                // The server list is the full set to keep: local map objects with any other id are
                // deleted, and an empty reply deletes every local map object.
                if(listIds.size()>0){
                    String where = "mapobject.id not in (" + TextUtils.join(",",listIds) + ")";
                    removeFromLocal(MapObjectContract.CONTENT_URI, where, null);
                } else {
                    removeFromLocal(MapObjectContract.CONTENT_URI,null,null);
                }

                // The list passed on is the server list itself, not a re-read of local storage.
                callback.onCompletion(responseEntity.getEntity());
            }

            @Override
            public void onError(Error error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    @NonNull
    private DataProviderResponseCallback<List<MapObject>> getLocalCallback(final EntityLoadedCallback<List<MapObject>> callback) {
        return new DataProviderResponseCallback<List<MapObject>>() {
            @Override
            public void onCompletion(final ResponseEntity<List<MapObject>> responseEntity) {

                // With a null callback the result is dropped and categories are never loaded.
                if (callback != null) {

                    categoryDataProvider.getLocalCategories(new EntityLoadedCallback<List<Category>>() {
                        @Override
                        public void onCompletion(List<Category> entity) {

                            List<MapObject> mapObjects = responseEntity.getEntity();
                            if (mapObjects!=null) {
                                for (final MapObject mapObject : mapObjects
                                        ) {
                                    // Each object takes the name of the first local category whose
                                    // id equals its category; objects with no match keep their
                                    // existing category name.
                                    Category category = CollectionUtils.find(entity, new Predicate<Category>() {
                                        @Override
                                        public boolean evaluate(Category category) {
                                            return category.getId() == mapObject.getCategory();
                                        }
                                    });
                                    if (category!=null) {
                                        mapObject.setCategoryName(category.getName());
                                    }
                                }
                            }
                            // A null entity is passed on as null, and a failed category load
                            // replaces the whole result with that error.
                            callback.onCompletion(mapObjects);
                        }

                        @Override
                        public void onError(Error error) {
                            callback.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onError(Error error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    /**
     * Очистка базы
     */
    public void removeAllData(){

        // Deletes every row under MapObjectContract's URI directly through the resolver; this call
        // does not touch rows under FavoriteContract.
        context.getContentResolver().delete(MapObjectContract.CONTENT_URI,null,null);

    }

}
