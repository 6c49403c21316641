/*
 * Saves one InfoPage fetched from the server into the local pages table through the content
 * resolver. Each field is put under the column name the cursor handlers read back, with the index
 * stored as page_index and the children kept as the raw JSON string.
 */
package ru.cybelio.parking.dataprovider.pages;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.pages.PagesContract;

public class PageLocalDataHandler implements LocalDataHandler<InfoPage> {

    Context context;

    public PageLocalDataHandler(Context context) {
        this.context = context;
    }

    @Override
    public void storeLocalData(InfoPage localData, LocalDataHandler<InfoPage> oldDataHandler) {
        Uri contentUri = PagesContract.CONTENT_URI;

        ContentValues values = new ContentValues();
        values.put("id", localData.getId());
        values.put("page_index", localData.getIndex());
        values.put("title", localData.getTitle());
        values.put("type", localData.getType());
        values.put("name", localData.getName());
        values.put("content", localData.getContent());
        values.put("parent", localData.getParent());
        values.put("children", localData.getChildrenJson());
        values.put("url", localData.getUrl());

        // Only an insert is made, with no delete first as in PagesLocalDataHandler. How an
        // existing row with the same id is treated is left to the provider behind PagesContract.
        context.getContentResolver().insert(contentUri, values);

    }
}
