/*
 * Turns a category Cursor into a flat list of Category objects, one per row, with each row's
 * parent id kept so the tree can be rebuilt.
 */
package ru.cybelio.parking.dataprovider.category;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.Category;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;

public class CategoryCursorHandler implements CursorHandler<List<Category>> {

    public CategoryCursorHandler() {}

    @Override
    public List<Category> handleCursor(Cursor cursor) {
        List<Category> categories = new ArrayList<>();
        // An empty cursor skips the loop and yields an empty list, never null.
        if(cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                Category category = new Category();
                // Any missing column makes getColumnIndexOrThrow throw IllegalArgumentException,
                // which aborts the whole conversion.
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                int checkedIndex = cursor.getColumnIndexOrThrow("checked");
                int parentIndex = cursor.getColumnIndexOrThrow("parent");
                int id = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                int checkedInt = cursor.getInt(checkedIndex);
                Integer parent = cursor.getInt(parentIndex);
                category.setId(id);
                category.setName(name);
                // Only the stored value 1 counts as checked; 0 or any other integer gives false.
                category.setChecked(checkedInt == 1);
                category.setParent(parent);
                categories.add(category);
            }
        }
        return categories;
    }
}
