/*
 * Keeps the same nullable list and LayoutInflater as RecyclerListAdapter, but builds on the swipe
 * library's RecyclerSwipeAdapter, so subclasses get swipe handling. A null list counts as zero
 * rows.
 */
package ru.cybelio.parking.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SwipeRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerSwipeAdapter<VH> {

    @Nullable
    protected List<T> items;

    protected LayoutInflater layoutInflater;

    public SwipeRecyclerViewAdapter(@NotNull Context context, @Nullable List<T> items) {
        this.items = items;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * This swaps the reference without notifying the adapter, so callers have to redraw the list
     * themselves.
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
