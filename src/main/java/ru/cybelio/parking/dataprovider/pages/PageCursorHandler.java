/*
 * Turns a cursor over the pages table into one InfoPage. Each row's columns are read by name and
 * copied onto a single InfoPage created before the loop, so when more than one row comes back the
 * last row's values are returned. An empty cursor yields an InfoPage on which no setter was
 * called. When a row has a children JSON string, that string is also parsed into a list of child
 * InfoPage objects.
 */
package ru.cybelio.parking.dataprovider.pages;

import android.database.Cursor;

import java.io.IOException;
import java.util.List;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;

public class PageCursorHandler implements CursorHandler<InfoPage> {
    @Override
    public InfoPage handleCursor(Cursor cursor) {
        InfoPage infoPage = new InfoPage();

        while (cursor.moveToNext()) {


            // The indexes are looked up by name on every row, and getColumnIndexOrThrow throws
            // IllegalArgumentException if the query returned no column of that name. Unlike
            // PagesCursorHandler, page_index is not read, so the returned page's index is left
            // unset here.
            final int idIndex = cursor.getColumnIndexOrThrow("id");
            final int nameIndex = cursor.getColumnIndexOrThrow("name");
            final int parentIndex = cursor.getColumnIndexOrThrow("parent");
            final int titleIndex = cursor.getColumnIndexOrThrow("title");
            final int typeIndex = cursor.getColumnIndexOrThrow("type");
            final int childrenIndex = cursor.getColumnIndexOrThrow("children");
            final int contentIndex = cursor.getColumnIndexOrThrow("content");
            final int urlIndex = cursor.getColumnIndexOrThrow("url");

            int id = cursor.getInt(idIndex);
            String name = cursor.getString(nameIndex);
            Integer parentId = cursor.getInt(parentIndex);
            String title = cursor.getString(titleIndex);
            String type = cursor.getString(typeIndex);
            String childrenJson = cursor.getString(childrenIndex);
            String contentJson = cursor.getString(contentIndex);
            String url = cursor.getString(urlIndex);

            infoPage.setId(id);
            infoPage.setName(name);
            infoPage.setParent(parentId);
            infoPage.setTitle(title);
            infoPage.setType(type);
            infoPage.setChildrenJson(childrenJson);
            infoPage.setContent(contentJson);
            infoPage.setUrl(url);

            // If parsing fails, the stack trace is only printed: the raw JSON is already kept
            // through setChildrenJson, but the children list stays unset.
            if (childrenJson != null) {
                try {
                    ListResultHandler<InfoPage> resultHandler = new ListResultHandler<>(InfoPage.class);
                    List<InfoPage> pages = resultHandler.handleResult(childrenJson);
                    infoPage.setChildren(pages);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return infoPage;
    }
}
