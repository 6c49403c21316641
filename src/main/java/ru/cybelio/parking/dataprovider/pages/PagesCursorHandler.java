/*
 * Turns a cursor over the pages table into a list of InfoPage objects, creating one new object per
 * row in cursor order. Each row's columns are read by name, including page_index, and any children
 * JSON is parsed into child InfoPage objects. With PagesLoader the rows arrive already sorted by
 * page_index, so the list keeps that order. An empty cursor gives an empty list.
 */
package ru.cybelio.parking.dataprovider.pages;

import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;

public class PagesCursorHandler implements CursorHandler<List<InfoPage>> {
    @Override
    public List<InfoPage> handleCursor(Cursor cursor) {

        List<InfoPage> pages = new ArrayList<>();

        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
            // the query must return all nine of these named columns.
            final int idIndex = cursor.getColumnIndexOrThrow("id");
            final int nameIndex = cursor.getColumnIndexOrThrow("name");
            final int parentIndex = cursor.getColumnIndexOrThrow("parent");
            final int titleIndex = cursor.getColumnIndexOrThrow("title");
            final int typeIndex = cursor.getColumnIndexOrThrow("type");
            final int childrenIndex = cursor.getColumnIndexOrThrow("children");
            final int contentIndex = cursor.getColumnIndexOrThrow("content");
            final int indexIndex = cursor.getColumnIndexOrThrow("page_index");
            final int urlIndex = cursor.getColumnIndexOrThrow("url");

            int id = cursor.getInt(idIndex);
            String name = cursor.getString(nameIndex);
            Integer parentId = cursor.getInt(parentIndex);
            String title = cursor.getString(titleIndex);
            String type = cursor.getString(typeIndex);
            String childrenJson = cursor.getString(childrenIndex);
            String contentJson = cursor.getString(contentIndex);
            Integer index = cursor.getInt(indexIndex);
            String url = cursor.getString(urlIndex);

            InfoPage infoPage = new InfoPage();
            infoPage.setId(id);
            infoPage.setName(name);
            infoPage.setParent(parentId);
            infoPage.setTitle(title);
            infoPage.setType(type);
            infoPage.setChildrenJson(childrenJson);
            infoPage.setContent(contentJson);
            infoPage.setIndex(index);
            infoPage.setUrl(url);

            // On a parse failure the stack trace is printed and the page is still added, keeping
            // its raw children JSON but with no children list set.
            if (childrenJson != null) {
                try {
                    ListResultHandler<InfoPage> resultHandler = new ListResultHandler<>(InfoPage.class);
                    List<InfoPage> subPage = resultHandler.handleResult(childrenJson);
                    infoPage.setChildren(subPage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Log.d("PagesLoader", "CURSOR HANDLER: " + infoPage.getTitle() + ", " + infoPage.getIndex());

            pages.add(infoPage);
        }

        return pages;
    }
}
