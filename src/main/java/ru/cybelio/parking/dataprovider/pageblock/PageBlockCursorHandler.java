/*
 * Reads page block rows from a cursor into PageBlock objects, one per row, in cursor order.
 */
package ru.cybelio.parking.dataprovider.pageblock;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;

public class PageBlockCursorHandler implements CursorHandler<List<PageBlock>> {

        @Override
        public List<PageBlock> handleCursor(Cursor cursor) {
            List<PageBlock> pageBlocks = new ArrayList<PageBlock>();
            // Reading starts from the cursor's current position. A fresh cursor sits before the
            // first row, so every row is read, and an empty cursor gives an empty list.
            while (cursor.moveToNext()) {

                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // so the query must return all five columns.
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                int typeIndex = cursor.getColumnIndexOrThrow("type");
                int contentIndex = cursor.getColumnIndexOrThrow("content");
                int activeIndex = cursor.getColumnIndexOrThrow("active");

                int id = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                String type = cursor.getString(typeIndex);
                String content = cursor.getString(contentIndex);
                int active = cursor.getInt(activeIndex);

                PageBlock pageBlock = new PageBlock();

                pageBlock.setId(id);
                pageBlock.setName(name);
                pageBlock.setType(type);
                pageBlock.setContent(content);
                // The active column is stored as an integer: 1 maps to true, and any other value,
                // including 0, maps to false.
                pageBlock.setActive(active == 1);

                pageBlocks.add(pageBlock);
                  }

            return pageBlocks;
        }
    }
