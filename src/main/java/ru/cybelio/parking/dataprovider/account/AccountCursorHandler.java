/*
 * Turns a cursor over the local user table into one PersonalInfo. Scalar columns are read
 * directly, while the vehicles and phone columns hold JSON arrays that are parsed with
 * ListResultHandler. Each column lookup throws if that column is missing from the cursor.
 */
package ru.cybelio.parking.dataprovider.account;

import android.database.Cursor;

import java.io.IOException;
import java.util.List;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.User;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;

public class AccountCursorHandler implements CursorHandler<PersonalInfo> {
    @Override
    public PersonalInfo handleCursor(Cursor cursor) {
        PersonalInfo personalInfo = new PersonalInfo();
        // An empty cursor yields a PersonalInfo with nothing set, not null.
        if (cursor.getCount() > 0) {
            // Every row overwrites the same PersonalInfo, so when there are several rows the last
            // one wins.
            while (cursor.moveToNext()) {
                int idColumnIndex = cursor.getColumnIndexOrThrow("id");
                int fullNameColumnIndex = cursor.getColumnIndexOrThrow("full_name");
                int balanceColumnIndex = cursor.getColumnIndexOrThrow("balance");
                int emailColumnIndex = cursor.getColumnIndexOrThrow("email");
                int genderColumnIndex = cursor.getColumnIndexOrThrow("gender");
                int phoneColumnIndex = cursor.getColumnIndexOrThrow("phone");
                int vehiclesColumnIndex = cursor.getColumnIndexOrThrow("vehicles");

                int id = cursor.getInt(idColumnIndex);
                String fullName = cursor.getString(fullNameColumnIndex);
                double balance = cursor.getDouble(balanceColumnIndex);
                String email = cursor.getString(emailColumnIndex);
                cursor.getString(genderColumnIndex);
                String phones = cursor.getString(phoneColumnIndex);
                String vehicles = cursor.getString(vehiclesColumnIndex);

                // A new User is made for each row, and only email and full name are copied into
                // it.
                User user = new User();
                user.setEmail(email);
                user.setFullName(fullName);

                personalInfo.setUser(user);
                personalInfo.setId(id);
                personalInfo.setBalance(balance);

                try {

                    // A null JSON column leaves the matching list (vehicles or phones) unset on
                    // the result.
                    if (vehicles != null) {
                        ListResultHandler<Vehicle> vehicleListResultHandler =
                                new ListResultHandler<>(Vehicle.class);

                        List<Vehicle> vehicleList = vehicleListResultHandler.handleResult(vehicles);
                        personalInfo.setVehicles(vehicleList);
                    }

                    if (phones != null) {
                        ListResultHandler<String> phonesResultHandler =  new ListResultHandler<>(String.class);
                        List<String> phoneList = phonesResultHandler.handleResult(phones);
                        personalInfo.setPhones(phoneList);
                    }

                } catch (IOException e) {
                    // A parse failure is only printed. The id, balance and user already set are
                    // kept, and if vehicles fail to parse, the phones are not parsed at all.
                    e.printStackTrace();
                }
            }
        }
        return personalInfo;
    }
}
