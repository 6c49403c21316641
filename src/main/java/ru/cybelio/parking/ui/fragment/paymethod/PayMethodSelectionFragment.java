/*
 * Shows the payment methods supplied by the presenter as a list, together with the total, the part
 * paid from balance and the remainder, and returns the chosen method to the hosting activity as
 * its result. newInstance stores the price and the method set in the arguments, and onViewCreated
 * reads them back and passes them to presenter.init. The presenter then drives the screen through
 * showMethods, selectMethod, showText, setEmptyState and setButtonEnabled, while list item clicks
 * and the finish button are forwarded to it. The adapter is created in onCreateView, before
 * onViewCreated starts the presenter, so the list callbacks always have an adapter to update.
 */
package ru.cybelio.parking.ui.fragment.paymethod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.views.TypefacedTextView;

import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.paymethod.DaggerPayMethodSelectionComponent;
import ru.cybelio.parking.di.paymethod.PayMethodSelectionComponent;
import ru.cybelio.parking.domain.PayMethodSet;
import ru.cybelio.parking.ui.adapters.PayMethodAdapter;
import ru.cybelio.parking.ui.adapters.PayMethodListener;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.model.PayMethodViewModel;
import ru.cybelio.parking.ui.presenter.paymethod.PayMethodSelectionPresenter;

/**
 * Фрагмент выбора способа оплаты
 */
public class PayMethodSelectionFragment
        extends BaseMvpFragment<PayMethodSelectionPresenter.View, PayMethodSelectionPresenter>
        implements PayMethodSelectionPresenter.View, PayMethodListener {

    /**
     * Argument keys. The method set is stored as its toString form and rebuilt with
     * PayMethodSet.fromString, so those two must round-trip.
     */
    private static final String PAY_METHOD_SET_KEY = "ru.cybelio.parking.PAY_METHOD_SET";
    private static final String PRICE_KEY = "ru.cybelio.parking.PRICE_KEY";

    private PayMethodAdapter adapter;
    PayMethodSelectionComponent paymentComponent;

    private TypefacedTextView tvEmptyPaymentsMethods;
    private RecyclerView recyclerView;
    private TextView tvSum;
    private TextView tvSumFromBalanceTitle;
    private TextView tvSumFromBalance;
    private TextView tvSumRemainTitle;
    private TextView tvSumRemain;
    private View btnFinish;

    private View pricesContainer;
    private ViewGroup buttonContainer;

    /**
     * payMethodSet must be non-null, because toString is called on it before it is stored.
     */
    public static PayMethodSelectionFragment newInstance(double price, PayMethodSet payMethodSet) {
        Bundle args = new Bundle();
        PayMethodSelectionFragment fragment = new PayMethodSelectionFragment();
        args.putDouble(PRICE_KEY, price);
        args.putString(PAY_METHOD_SET_KEY, payMethodSet.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectDependencies() {
        // Builds the component from the application's module and parking component. It must run
        // before createPresenter, which reads paymentComponent.
        paymentComponent = DaggerPayMethodSelectionComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        paymentComponent.inject(this);
    }

    @Override
    protected PayMethodSelectionPresenter createPresenter() {
        return paymentComponent.presenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay_method_selection, container, false);

        recyclerView = v.findViewById(R.id.rv_pay_methods);
        pricesContainer = v.findViewById(R.id.prices_container);
        tvSum = v.findViewById(R.id.tv_sum);
        tvSumFromBalanceTitle = v.findViewById(R.id.tv_sum_from_balance_title);
        tvSumFromBalance = v.findViewById(R.id.tv_sum_from_balance);
        tvSumRemainTitle = v.findViewById(R.id.tv_sum_remain_title);
        tvSumRemain = v.findViewById(R.id.tv_sum_remain);
        tvEmptyPaymentsMethods = v.findViewById(R.id.tv_empty_payments_methods);
        btnFinish = v.findViewById(R.id.btn_finish);
        buttonContainer = v.findViewById(R.id.button_container);

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onFinishButtonClick();
            }
        });

        // Creates the adapter here, ahead of onViewCreated, so that presenter callbacks such as
        // showMethods and selectMethod find it set.
        initRecyclerView();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads back the values written by newInstance. The method set comes from its string form
        // and the price from the double key.
        PayMethodSet payMethodSet = PayMethodSet.fromString(getArguments().getString(PAY_METHOD_SET_KEY));
        presenter.init(getArguments().getDouble(PRICE_KEY), payMethodSet);
    }

    @Override
    public void onClick(PayMethodViewModel payMethodViewModel) {
        presenter.onItemClick(payMethodViewModel);
    }

    @Override
    protected void addObservers() {

    }

    @Override
    protected void removeObservers() {

    }

    @Override
    public void showMessage(String s) {

    }

    @Override
    public String fragmentTitle() {
        return "Выбор способа оплаты";
    }


    @Override
    public void showMethods(List<PayMethodViewModel> payMethods) {
        // Replaces the whole list content with the presenter's models.
        adapter.swapItems(payMethods);
    }

    @Override
    public void selectMethod(int position) {
        adapter.select(position);
    }

    @Override
    public void showText(String sum, String sumFromBalance, String sumRemain) {
        tvSum.setText(sum);
        if (sumFromBalance != null) {
            tvSumFromBalance.setText(sumFromBalance);
            tvSumFromBalance.setVisibility(View.VISIBLE);
            tvSumFromBalanceTitle.setVisibility(View.VISIBLE);
        } else {
            tvSumFromBalance.setVisibility(View.GONE);
            tvSumFromBalanceTitle.setVisibility(View.GONE);
        }
        if (sumRemain != null) {
            tvSumRemain.setText(sumRemain);
            tvSumRemain.setVisibility(View.VISIBLE);
            tvSumRemainTitle.setVisibility(View.VISIBLE);
        } else {
            tvSumRemain.setVisibility(View.GONE);
            tvSumRemainTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setResultAndFinish(PayMethodViewModel payMethodViewModel) {
        Intent intent = new Intent();
        if(payMethodViewModel != null) {
            intent.putExtra("ru.cybelio.parking.SELECTED_PAY_METHOD", payMethodViewModel);
        }else{
            intent.putExtra("ru.cybelio.parking.SELECTED_PAY_METHOD", adapter.getDefaultPayMethod());
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void setButtonEnabled(boolean visible) {
        buttonContainer.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void setEmptyState(boolean empty) {
        pricesContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvEmptyPaymentsMethods.setVisibility(empty? View.VISIBLE: View.GONE);
    }

    private void initRecyclerView() {
        adapter = new PayMethodAdapter(getContext(), this);

        // Tells RecyclerView that its own size does not depend on the adapter's content, which
        // lets it skip relayout when items change.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

}
