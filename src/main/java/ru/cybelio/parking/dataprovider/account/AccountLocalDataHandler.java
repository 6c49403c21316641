/*
 * Writes a PersonalInfo as one row of the user content provider. Vehicles and phones are stored as
 * the JSON strings that AccountCursorHandler parses back into lists.
 */
package ru.cybelio.parking.dataprovider.account;

import android.content.ContentValues;
import android.content.Context;

import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.User;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.user.UserContract;

public class AccountLocalDataHandler implements LocalDataHandler<PersonalInfo> {
    Context context;

    public AccountLocalDataHandler(Context context) {
        this.context = context;
    }

    @Override
    public void storeLocalData(PersonalInfo personalInfo, LocalDataHandler<PersonalInfo> responseCallback) {

        ContentValues values = new ContentValues();
        values.put("id", personalInfo.getId());
        values.put("balance", personalInfo.getRawBalance());
        values.put("vehicles", personalInfo.getVehiclesJson());
        values.put("phone", personalInfo.getPhonesJson());

        User user = personalInfo.getUser();

        // Without a user, full_name and email are left out of the row.
        if (user != null) {
            values.put("full_name", user.getFullName());
            values.put("email", user.getEmail());
        }
        // Each call inserts a new row; nothing here deletes earlier rows, which removeAllData
        // does.
        context.getContentResolver().insert(UserContract.CONTENT_URI, values);
    }
}
