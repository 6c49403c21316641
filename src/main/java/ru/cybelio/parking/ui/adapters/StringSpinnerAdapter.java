/*
 * Fixes SpinnerAdapter's item type to String, so each row shows the string itself.
 */
package ru.cybelio.parking.ui.adapters;

import android.content.Context;

import java.util.List;

public class StringSpinnerAdapter extends SpinnerAdapter<String> {

    public StringSpinnerAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
