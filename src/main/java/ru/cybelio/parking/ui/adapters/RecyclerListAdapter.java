/*
 * Base for RecyclerView adapters backed by a nullable list. It holds the list and a LayoutInflater
 * built from the context, and reports zero rows when the list is null.
 */
package ru.cybelio.parking.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Nullable
    protected List<T> items;

    protected LayoutInflater layoutInflater;

    public RecyclerListAdapter(@NotNull Context context, @Nullable List<T> items) {
        this.items = items;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * This only replaces the reference and does not notify the RecyclerView, so the caller has to
     * trigger a redraw.
     */
    public void setItems(@Nullable List<T> items) {
        this.items = items;
    }

    @Nullable
    public List<T> getItems() {
        return items;
    }


    @Override
    public int getItemCount() {
        return items == null
                ? 0
                : items.size();
    }
}
