/*
 * Shows a list of cities in a RecyclerView, with one inflated row per city. A check mark appears
 * on the row whose id matches the selected city, and a divider appears under every row except the
 * last. swapItems replaces the list and setSelectedItem replaces the selection, and each redraws
 * all rows. Tapping a row hands its city to the optional listener, which decides what happens
 * next.
 */
package ru.cybelio.parking.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.City;

public class CityAdapter extends RecyclerListAdapter<City, CityAdapter.ViewHolder> {


    private final ChoiseCityListener choiseCityListener;
    /**
     * This list hides the base class's items field. getItems, getItemCount and onBindViewHolder
     * read this one, which stays null, giving zero rows, until swapItems is called.
     */
    private List<City> items;
    /**
     * The selection is compared by id, not by reference, so a different City object with the same
     * id still shows as selected; null means no row is marked.
     */
    private City selectedItem;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView tvCityName;
        private ImageView ivSelected;
        private View separator;

        public ViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.container_item_city);
            tvCityName = (TextView) itemView.findViewById(R.id.tv_item_city);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
            separator = itemView.findViewById(R.id.separator_line);

        }
    }

    public CityAdapter(@NotNull Context context, @Nullable ChoiseCityListener choiseCityListener) {
        super(context, new ArrayList<City>());
        this.choiseCityListener = choiseCityListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_choise_city, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final City city = items.get(position);

        holder.tvCityName.setText(items.get(position).getName());

        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        if (selectedItem != null && selectedItem.getId() == city.getId()) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.INVISIBLE);
        }

        // The listener is set anew on each bind because holders are recycled, and the city it
        // captures is the one bound at this position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiseCityListener != null)
                    choiseCityListener.onClick(city);
            }
        });

        //проверяем последний элемент или нет
        if (position == getItemCount() - 1 )
            holder.separator.setVisibility(View.GONE);
        else
            holder.separator.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Nullable
    @Override
    public List<City> getItems() {
        return items;
    }

    public City getSelectedItem() {
        return selectedItem;
    }

    public void swapItems(List<City> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedItem(City selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }
}
