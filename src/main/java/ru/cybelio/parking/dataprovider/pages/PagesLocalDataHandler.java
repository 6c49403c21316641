/*
 * Saves the page list returned by the server into the local pages table. Each InfoPage becomes one
 * ContentValues row under the column names the cursor handlers read back, with the children kept
 * as the raw JSON string. The whole table is then cleared and refilled. A null list is skipped
 * entirely, leaving the stored pages as they were.
 */
package ru.cybelio.parking.dataprovider.pages;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.pages.PagesContract;

public class PagesLocalDataHandler implements LocalDataHandler<List<InfoPage>> {

    Context context;

    public PagesLocalDataHandler(Context context) {
        this.context = context;
    }

    @Override
    public void storeLocalData(List<InfoPage> localData, LocalDataHandler<List<InfoPage>> oldDataHandler) {
        if (localData != null) {
            List<ContentValues> pagesContentValues = new ArrayList<>();

            Uri contentUri = PagesContract.CONTENT_URI;

            // Only the pages in this list become rows, while their children live only inside each
            // parent's children JSON.
            for (InfoPage page : localData) {
                ContentValues values = new ContentValues();
                values.put("id", page.getId());
                values.put("page_index", page.getIndex());
                values.put("title", page.getTitle());
                values.put("type", page.getType());
                values.put("name", page.getName());
                values.put("content", page.getContent());
                values.put("parent", page.getParent());
                values.put("url", page.getUrl());

                values.put("children", page.getChildrenJson());

                pagesContentValues.add(values);
            }

            // The server's list replaces the stored pages, so pages it no longer has go.
            context.getContentResolver().delete(contentUri, null, null);
            // An empty list still clears the table, and bulkInsert then receives a zero-length
            // array.
            context.getContentResolver().bulkInsert(contentUri, pagesContentValues.toArray(new ContentValues[pagesContentValues.size()]));


        }
    }
}
