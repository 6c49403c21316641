/*
 * Generic ArrayAdapter that passes the row layout, the id of the TextView inside it and the items
 * to the superclass unchanged.
 */
package ru.cybelio.parking.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter whose rows show each item's toString().
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
