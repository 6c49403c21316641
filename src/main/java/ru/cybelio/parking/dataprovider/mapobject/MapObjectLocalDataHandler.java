/*
 * Turns a list of map objects into content-provider rows and writes them with one bulk insert.
 * Each MapObject becomes one ContentValues keyed by column name. Its location, zone, spaces and
 * photo are kept as JSON strings, and its center is split into lat and lng columns. The zone JSON
 * of each object is also parsed into a Zone along the way. A null list writes nothing and only
 * logs start and finish.
 */
package ru.cybelio.parking.dataprovider.mapobject;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.json.Mapper;
import ru.cybelio.parking.provider.mapobject.MapObjectContract;
import ru.cybelio.parking.provider.zone.ZoneContract;

public class MapObjectLocalDataHandler implements LocalDataHandler<List<MapObject>> {

    Context context;

    public MapObjectLocalDataHandler(Context context) {
        this.context = context;
    }


    @Override
    public void storeLocalData(List<MapObject> entity, LocalDataHandler<List<MapObject>> handler) {

        Log.d("mapobjects", "MapObjectLocalDataHandler.storeLocalData start");


        List<ContentValues> mapObjectsContentValues = new ArrayList<>();
        List<ContentValues> zoneContentValues = new ArrayList<>();

        Uri mapObjectUri = MapObjectContract.CONTENT_URI;
        Uri uri = ZoneContract.CONTENT_URI;

        // A null list skips the insert entirely, while an empty list still reaches bulkInsert with
        // a zero-length array.
        if (entity != null) {

            for (MapObject mapObject : entity) {
                ContentValues values = new ContentValues();

                values.put("id", mapObject.getId());
                values.put("address", mapObject.getAddress());
                values.put("type", mapObject.getType());
                values.put("category", mapObject.getCategory());
                values.put("number", mapObject.getNumber());

                values.put("location", mapObject.getLocationJson());
                values.put("zone", mapObject.getZoneJson());
                values.put("spaces", mapObject.getSpacesJson());
                values.put("description", mapObject.getDescription());
                values.put("photo", mapObject.getPhotoUrlJson());

                // The center point is flattened into separate numeric lat and lng columns next to
                // the JSON location.
                values.put("lat", mapObject.getCenter().getLatitude());
                values.put("lng", mapObject.getCenter().getLongitude());

                String zoneJson = mapObject.getZoneJson();
                if (zoneJson != null) {
                    ObjectMapper mapper = Mapper.get();
                    try {
                        Zone zone = mapper.readValue(zoneJson, Zone.class);

                        ContentValues zValues = new ContentValues();

                        zValues.put("id", zone.getId());
                        zValues.put("number", zone.getNumber());
                        zValues.put("type", zone.getType());
                        zValues.put("prices", zone.getPricesJson());
                        zValues.put("description", zone.getDescription());

                        zoneContentValues.add(zValues);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This add sits outside the try, so a zone that fails to parse is only printed and
                // the map object's own row is still kept.
                mapObjectsContentValues.add(values);
            }

            // All rows go to the provider in one call after the loop, so nothing is written until
            // every object has been converted.
            context.getContentResolver().bulkInsert(mapObjectUri, mapObjectsContentValues.toArray(new ContentValues[mapObjectsContentValues.size()]));
        }

        Log.d("mapobjects", "MapObjectLocalDataHandler.storeLocalData finish");
    }

}
