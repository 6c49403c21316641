/*
 * Holds an item list and a LayoutInflater for subclasses, which build the rows in getView. The
 * list is kept by reference, not copied, so changes to it appear after notifyDataSetChanged.
 */
package ru.cybelio.parking.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Base for ListView and Spinner adapters. items may be null, and the count is then 0.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    @Nullable
    protected List<T> items;

    protected LayoutInflater layoutInflater;

    public ListAdapter(Context context, @Nullable List<T> items) {
        this.items = items;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * This does not notify the view. Callers call notifyDataSetChanged themselves.
     */
    public void setItems(@Nullable List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Relies on the view asking only for positions below getCount(). With a null list the
        // count is 0, so no position should reach this method.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items move.
        return position;
    }
}
