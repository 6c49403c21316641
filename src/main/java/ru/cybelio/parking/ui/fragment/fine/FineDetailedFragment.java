/*
 * Shows one fine, identified by the UIN passed in the arguments, and drives its payment. The
 * presenter receives the UIN in addObservers and pushes the data back through showFine. On a pay
 * click it can call openPaymentSelectionScreen, which starts PayMethodSelectionActivity for a
 * result. The chosen method comes back in onActivityResult and goes to the presenter, which can
 * then open a payment page or close the screen. The host reports a completed payment through
 * onFinePaid.
 */
package ru.cybelio.parking.ui.fragment.fine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.fine.DaggerFineDetailedComponent;
import ru.cybelio.parking.di.fine.FineDetailedComponent;
import ru.cybelio.parking.domain.PayMethodSet;
import ru.cybelio.parking.ui.activity.PayMethodSelectionActivity;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.model.FineDetailedViewModel;
import ru.cybelio.parking.ui.model.PayMethodViewModel;
import ru.cybelio.parking.ui.presenter.fine.FineDetailedPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class FineDetailedFragment extends BaseMvpFragment<FineDetailedPresenter.View, FineDetailedPresenter> implements FineDetailedPresenter.View {

    /**
     * Set in injectDependencies and read by createPresenter.
     */
    private FineDetailedComponent fineDetailedComponent;
    /**
     * Argument key written by newInstance and read in addObservers.
     */
    private static final String UIN_KEY = "UIN_KEY";

    TextView tvTitle;
    TextView tvVrp;
    TextView tvDate;
    TextView tvPeriod;
    private TextView btnPay;

    /**
     * Stores the UIN in the arguments. addObservers reads it from there, so the fragment has to be
     * created through this method.
     */
    public static FineDetailedFragment newInstance(String uin) {

        Bundle args = new Bundle();
        args.putString(UIN_KEY, uin);

        FineDetailedFragment fragment = new FineDetailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fine_detailed, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvVrp = (TextView) view.findViewById(R.id.tv_vrp);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvPeriod = (TextView) view.findViewById(R.id.tv_period);
        btnPay = (TextView) view.findViewById(R.id.btn_pay);
        // Only forwards the click; the presenter decides what follows.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPayButtonClicked();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // the request code used to open the pay method selection screen
        if (requestCode == PayMethodSelectionActivity.REQUEST_CODE) {
            // A null intent or a missing extra, for example when the selection screen closes
            // without a choice, leaves the presenter untouched.
            if (data != null) {
                // The key is a string literal, so it has to be kept in step with the sending
                // activity by hand.
                PayMethodViewModel payMethodViewModel = data.getParcelableExtra("ru.cybelio.parking.SELECTED_PAY_METHOD");
                if (payMethodViewModel != null) {
                    presenter.onPaymentMethodSelected(payMethodViewModel);
                }
            }
        }
    }

    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void showMessage(String message) {
        showToastWithMessage(message);
    }

    @Override
    public void showFine(FineDetailedViewModel fineDetailedViewModel, boolean isPayEnabled) {
        tvTitle.setText(fineDetailedViewModel.getTitle());
        tvVrp.setText(fineDetailedViewModel.getVrp());
        tvDate.setText(fineDetailedViewModel.getDate());
        tvPeriod.setText(fineDetailedViewModel.getPeriod());

        if (isPayEnabled) {
            btnPay.setVisibility(View.VISIBLE);
            btnPay.setText(fineDetailedViewModel.getPayText());
        } else {
            btnPay.setVisibility(View.GONE);
        }
    }

    @Override
    public void openPaymentSelectionScreen(double cost) {

        Intent intent = new Intent(getActivity(), PayMethodSelectionActivity.class);
        intent.putExtra("ru.cybelio.parking.PRICE_KEY", cost);
        intent.putExtra("ru.cybelio.parking.PAY_METHOD_SET_KEY", PayMethodSet.FINE.toString());

        startActivityForResult(intent, PayMethodSelectionActivity.REQUEST_CODE);
    }

    @Override
    public void openPaymentPage(String url) {

        if (url == null || url.isEmpty()) {
            return;
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        getActivity().startActivity(browserIntent);
    }

    @Override
    public void closeScreen() {
        getActivity().onBackPressed();
    }

    @Override
    protected void injectDependencies() {
        this.fineDetailedComponent = DaggerFineDetailedComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();

        this.fineDetailedComponent.inject(this);
    }

    @Override
    public int getDesiredStatusBarColorResource() {

        int resId = R.color.color_primary_dark;
        Activity activity = getActivity();

        if (activity != null) {
            resId = ThemeUtil.getDrawable(getActivity(), R.attr.colorAlternativeStatusBar);
        }

        return resId;
    }

    @Override
    protected FineDetailedPresenter createPresenter() {
        return this.fineDetailedComponent.presenter();
    }

    @Override
    protected void addObservers() {
        Bundle arguments = getArguments();
        presenter.init(arguments.getString(UIN_KEY));
    }

    @Override
    protected void removeObservers() {
    }

    @Override
    public String fragmentTitle() {
        return "Штраф";
    }

    /**
     * Entry point for the host to report a finished payment; it only forwards to the presenter.
     */
    public void onFinePaid() {
        presenter.onFinePaid();
    }
}
