/*
 * Turns zone rows from a cursor into Zone objects. Plain columns are copied onto each Zone. The
 * prices and location columns hold JSON text: they are kept as raw strings and, when non-empty,
 * are also parsed into a price list and a Location.
 */
package ru.cybelio.parking.dataprovider.zone;

import android.database.Cursor;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.domain.Location;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;
import ru.cybelio.parking.json.Mapper;

public class ZoneCursorHandler
        implements CursorHandler<List<Zone>> {

    @Override
    public List<Zone> handleCursor(Cursor cursor) {
        List<Zone> zones = new ArrayList<>();
        ObjectMapper mapper = Mapper.get();
        // Reads from the cursor's current position onward via moveToNext, so a cursor already
        // moved past its rows gives an empty list. The cursor is not closed here.
        while (cursor.moveToNext()) {
            Zone zone = new Zone();

            // getColumnIndexOrThrow throws IllegalArgumentException if any of these six columns is
            // absent from the cursor.
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int numberColumn = cursor.getColumnIndexOrThrow("number");
            int typeColumn = cursor.getColumnIndexOrThrow("type");
            int pricesColumn = cursor.getColumnIndexOrThrow("prices");
            int discriptionColumn = cursor.getColumnIndexOrThrow("description");
            int locationColumn = cursor.getColumnIndexOrThrow("location");

            int id = cursor.getInt(idColumn);
            String number = cursor.getString(numberColumn);
            String pricesString = cursor.getString(pricesColumn);
            String discription = cursor.getString(discriptionColumn);
            String locationJson = cursor.getString(locationColumn);
            String type = cursor.getString(typeColumn);

            zone.setId(id);
            zone.setNumber(number);
            zone.setType(type);
            zone.setPricesJson(pricesString);
            zone.setDescription(discription);
            zone.setLocationJson(locationJson);

            // A parse failure is printed and swallowed. The zone is still added with its raw JSON
            // strings, and prices and location stay at the values a new Zone has. If the prices
            // parse throws, the location parse is not attempted.
            try {
                if (pricesString != null && !pricesString.isEmpty()) {
                    ListResultHandler<Zone.Price> pricesResultHandler
                            = new ListResultHandler<>(Zone.Price.class);
                    List<Zone.Price> prices = pricesResultHandler.handleResult(pricesString);
                    zone.setPrices(prices);
                }
                if (locationJson != null && !locationJson.isEmpty()) {
                    Location location = mapper.readValue(locationJson, Location.class);
                    zone.setLocation(location);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            zones.add(zone);
        }
        return zones;
    }
}
