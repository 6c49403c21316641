/*
 * Flattens a category tree into ContentValues rows and writes them all to the category content
 * provider with one bulkInsert. Children are stored as separate rows whose "parent" column holds
 * the enclosing category's id.
 */
package ru.cybelio.parking.dataprovider.category;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.Category;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.category.CategoryContract;

public class CategoryLocalDataHandler implements LocalDataHandler<List<Category>> {

    /**
     * Holds the rows built by saveCategories until storeLocalData passes them to bulkInsert.
     */
    List<ContentValues> categoriesContentValues = new ArrayList<>();
    Context context = null;

    public CategoryLocalDataHandler(Context context) {
        this.context = context;
    }

    @Override
    public void storeLocalData(List<Category> entity, LocalDataHandler<List<Category>> childLocalDataHandler) {
        Uri categoryUri = CategoryContract.CONTENT_URI;
        // A null entity skips flattening, but bulkInsert still runs with whatever rows the list
        // holds.
        if(entity != null){
            saveCategories(entity, null);
        }
        context.getContentResolver().bulkInsert(categoryUri, categoriesContentValues.toArray(new ContentValues[categoriesContentValues.size()]));
    }

    /**
     * Top-level categories get a null parent. For 1 holding 5 holding 7, the rows come out as (1,
     * parent null), (5, parent 1), (7, parent 5), with each parent ahead of its children.
     */
    private void saveCategories(List<Category> categories, Integer parent) {
        for(Category category : categories) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", category.getId());
            contentValues.put("name", category.getName());
            // Stored as a boolean value, and later read back as an integer where 1 means checked.
            contentValues.put("checked", category.isChecked());
            contentValues.put("parent", parent);
            categoriesContentValues.add(contentValues);
            if(category.getChildren() != null && category.getChildren().size() > 0) {
                saveCategories(category.getChildren(), category.getId());
            }
        }
    }
}
