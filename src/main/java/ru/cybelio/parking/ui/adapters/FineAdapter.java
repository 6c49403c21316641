/*
 * Lists fines grouped under header rows. Each FineViewModel is either a header, drawn with the
 * header layout and its status text, or a row showing date, sum and vrp text. getItemViewType
 * picks the layout from isHeader, onCreateViewHolder inflates it, and onBindViewHolder fills only
 * the views that layout has. Tapping a row passes its Fine to the listener, and headers take no
 * clicks. swapItems replaces the list and redraws everything.
 */
package ru.cybelio.parking.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.ui.model.FineViewModel;

public class FineAdapter extends RecyclerListAdapter<FineViewModel, FineAdapter.ViewHolder> {

    private final int HEADER = 0;
    private final int ROW = 1;
    private FineListener fineListener;

    public FineAdapter(Context context, FineListener fineListener) {
        super(context, new ArrayList<FineViewModel>());
        this.fineListener = fineListener;
    }


    /**
     * One holder type serves both layouts, so any field whose id is absent from the inflated
     * layout stays null; binding touches only the fields of the matching type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;
        private TextView sumText;
        private TextView vrpText;
        private TextView headerText;
        private ViewGroup container;

        public ViewHolder(View view) {
            super(view);

            dateText = (TextView) view.findViewById(R.id.tv_date);
            vrpText = (TextView) view.findViewById(R.id.et_vrp);
            sumText = (TextView) view.findViewById(R.id.tv_sum);
            headerText = (TextView) view.findViewById(R.id.tv_header);

            container = (ViewGroup) view.findViewById(R.id.container);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        if (viewType == HEADER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_fine_header, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_fine, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, which is zero for a null list,
        // so items is non-null here.
        return items.get(position).isHeader() ? HEADER : ROW;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final FineViewModel fineViewModel = items.get(position);

        if (fineViewModel.isHeader()) {
            holder.headerText.setText(fineViewModel.getStatus());

        } else {

            holder.dateText.setText(fineViewModel.getDateText());
            holder.sumText.setText(fineViewModel.getSumText());
            holder.vrpText.setText(fineViewModel.getVrpText());

            // Rows get a fresh listener on each bind because holders are recycled; the null check
            // lets the adapter work with no listener.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fineListener != null) {
                        fineListener.onClick(fineViewModel.getFine());
                    }
                }
            });
        }


    }

    public void swapItems(List<FineViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
