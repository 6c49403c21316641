/*
 * Lists payment methods as rows with a title, an optional commission line and a check mark. The
 * title is the phone number for the internal SMS method type, and "method через provider" for
 * every other type. select(id) sets the check flag on every item, true only where the id matches,
 * then redraws. The listener only reports taps, so the caller decides whether to call select.
 * getDefaultPayMethod returns the first item of the current list.
 */
package ru.cybelio.parking.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.ui.model.PayMethodViewModel;

public class PayMethodAdapter extends RecyclerListAdapter<PayMethodViewModel, PayMethodAdapter.ViewHolder>{

    private final int HEADER = 0;
    private final int ROW = 1;
    private final PayMethodListener payMethodListener;

    public PayMethodAdapter(Context context, PayMethodListener payMethodListener) {
        super(context, new ArrayList<PayMethodViewModel>());

        this.payMethodListener = payMethodListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvSubtitle;
        private ImageView ivCheck;
        private View container;

        public ViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            container = view.findViewById(R.id.container);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_pay_method, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the single row layout, so onCreateViewHolder ignores viewType.
        return ROW;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final PayMethodViewModel payMethodViewModel = items.get(position);

        if (payMethodViewModel.getRefillMethodType() == PayMethodViewModel.RefillMethodTypeInternalSms){
            holder.tvTitle.setText(payMethodViewModel.getPhone());
        } else{
            // For example, the method name "Card" and the provider name "Bank" give the title
            // "Card через Bank".
            holder.tvTitle.setText(String.format("%s через %s", payMethodViewModel.getMethodName(), payMethodViewModel.getProviderName()));
        }

        // The subtitle shows the commission when one is present and is cleared otherwise.
        if (payMethodViewModel.getCommission() != null) {
            holder.tvSubtitle.setText(String.format("Комиссия %s", payMethodViewModel.getCommission()));
        } else {
            holder.tvSubtitle.setText(null);
        }

        // GONE, unlike INVISIBLE, removes the icon's space from the row.
        holder.ivCheck.setVisibility(payMethodViewModel.isCheck()
                ? View.VISIBLE
                : View.GONE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payMethodListener != null){
                    payMethodListener.onClick(payMethodViewModel);
                }
            }
        });

    }

    public void swapItems(List<PayMethodViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Each earlier check is cleared. If several items share the id, all of them are checked, and
     * an id that matches none leaves every item unchecked. items must be non-null here.
     */
    public void select(int id) {
        for (PayMethodViewModel payMethodViewModel : items) {
            payMethodViewModel.setCheck(payMethodViewModel.getId() == id);
        }

        notifyDataSetChanged();
    }

    /**
     * On an empty list, get(0) throws IndexOutOfBoundsException, so call this only after swapItems
     * has supplied at least one item.
     */
    public PayMethodViewModel getDefaultPayMethod(){
        return items.get(0);
    }
}
