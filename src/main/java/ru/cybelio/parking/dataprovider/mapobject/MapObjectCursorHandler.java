/*
 * Turns each row of the map-object cursor into a fully populated MapObject. Plain columns are
 * copied directly, lat and lng become the object's center point, and the location, spaces and zone
 * columns hold JSON that the shared Jackson ObjectMapper from Mapper.get() parses into domain
 * objects. Rows are returned in cursor order.
 */
package ru.cybelio.parking.dataprovider.mapobject;

import android.database.Cursor;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.Center;
import ru.cybelio.parking.domain.Location;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;
import ru.cybelio.parking.json.Mapper;

/**
 * Хендлер для объектов на карте
 */
public class MapObjectCursorHandler implements CursorHandler<List<MapObject>> {

    @Override
    public List<MapObject> handleCursor(Cursor cursor) {
        List<MapObject> mapObjectList = new ArrayList<>();
        ObjectMapper objectMapper = Mapper.get();
        // Reads from the cursor's current position onward; a fresh cursor yields every row and an
        // empty one yields an empty list.
        while (cursor.moveToNext()) {

            int columnId;

            // The cursor must expose all fourteen of these names. A missing one throws
            // IllegalArgumentException, which ends the whole conversion, not just this row.
            columnId = cursor.getColumnIndexOrThrow("id");
            int iAddress = cursor.getColumnIndexOrThrow("address");
            int iLocation = cursor.getColumnIndexOrThrow("location");
            int iType = cursor.getColumnIndexOrThrow("type");
            int iZone = cursor.getColumnIndexOrThrow("zone");
            int iSpaces = cursor.getColumnIndexOrThrow("spaces");
            int iNumber = cursor.getColumnIndexOrThrow("number");
            int iCategoryId = cursor.getColumnIndexOrThrow("category");
            int iDescription = cursor.getColumnIndexOrThrow("description");
            int iPhotoUrl = cursor.getColumnIndexOrThrow("photo");
            int iFavoriteTitle = cursor.getColumnIndexOrThrow("favorite_title");
            int iIsFavorite = cursor.getColumnIndexOrThrow("is_favorite");
            int iLat = cursor.getColumnIndexOrThrow("lat");
            int iLng = cursor.getColumnIndexOrThrow("lng");


            String id = cursor.getString(columnId);
            String address = cursor.getString(iAddress);
            String locationJson = cursor.getString(iLocation);
            int type = cursor.getInt(iType);
            String zoneJson = cursor.getString(iZone);
            String spacesJson = cursor.getString(iSpaces);
            int number = cursor.getInt(iNumber);
            int categoryId = cursor.getInt(iCategoryId);
            String description = cursor.getString(iDescription);
            String photoUrlJson = cursor.getString(iPhotoUrl);
            String favoriteTitle = cursor.getString(iFavoriteTitle);
            int isFavorite = cursor.getInt(iIsFavorite);

            // The center is taken from these two columns, not from the parsed location JSON; for
            // example, lat 55.75 and lng 37.62 give LocationPoint(55.75, 37.62).
            Double lat = cursor.getDouble(iLat);
            Double lng = cursor.getDouble(iLng);
            Center center = new Center();
            center.setCenterCoord(new Location.LocationPoint(lat,lng));


            MapObject mapObject = new MapObject();
            mapObject.setId(id);
            mapObject.setAddress(address);
            // The raw location JSON is stored as well as its parsed Location below, while photo is
            // kept only as a JSON string.
            mapObject.setLocationJson(locationJson);
            mapObject.setType(type);
            mapObject.setNumber(number);
            mapObject.setDescription(description);
            mapObject.setPhotoUrlJson(photoUrlJson);
            mapObject.setFavoriteTitle(favoriteTitle);
            mapObject.setIsFavorite(isFavorite);
            mapObject.setCategory(categoryId);
            mapObject.setCenter(center);

            try {
                // Location is parsed first and unconditionally. If it throws IOException, spaces
                // and zone are skipped for this row, but the row is still added with its plain
                // fields and center.
                Location location = objectMapper.readValue(locationJson,Location.class);
                mapObject.setLocation(location);

                // A null or empty spaces or zone column leaves that field unset instead of being
                // handed to Jackson.
                if(spacesJson!=null && !spacesJson.isEmpty()) {
                    MapObject.Spaces spaces = objectMapper.readValue(spacesJson, MapObject.Spaces.class);
                    mapObject.setSpaces(spaces);
                }
                if(zoneJson!=null && !zoneJson.isEmpty()) {
                    Zone zone = objectMapper.readValue(zoneJson, Zone.class);
                    mapObject.setZone(zone);
                }

            } catch (IOException e) {
                // The parse error is only printed, and the loop moves on to the next row.
                e.printStackTrace();
            }

            mapObjectList.add(mapObject);
        }
        return mapObjectList;
    }
}
