/*
 * Lists fines in a RecyclerView, with a divider between rows, and opens one when it is tapped.
 * onCreateView builds the list and its adapter, addObservers starts the presenter, and the
 * presenter's finesLoaded swaps the adapter's items. A tapped row comes back through the
 * FineListener onClick, and its UIN goes to the host activity. The host must implement
 * FinesFragmentListener, which onAttach enforces. The Dagger component built in injectDependencies
 * supplies the presenter through createPresenter.
 */
package ru.cybelio.parking.ui.fragment.fine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.fine.DaggerFinesComponent;
import ru.cybelio.parking.di.fine.FinesComponent;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.ui.DividerItemDecoration;
import ru.cybelio.parking.ui.adapters.FineAdapter;
import ru.cybelio.parking.ui.adapters.FineListener;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.model.FineViewModel;
import ru.cybelio.parking.ui.presenter.fine.FinesPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class FinesFragment extends BaseMvpFragment<FinesPresenter.View, FinesPresenter> implements FinesPresenter.View, FineListener {

    /**
     * Argument keys under which newInstance stores the vrp and sts pair.
     */
    public static final String VRP_EXTRA_KEY = "VRP_EXTRA";
    public static final String STS_EXTRA_KEY = "STS_EXTRA";

    private FinesComponent finesComponent;
    private FinesFragmentListener listener;

    FineAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Stores both values in the arguments bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static FinesFragment newInstance(String vrp, String sts) {

        Bundle args = new Bundle();
        args.putString(VRP_EXTRA_KEY, vrp);
        args.putString(STS_EXTRA_KEY, sts);
        FinesFragment fragment = new FinesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fines, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_fines);


        initRecyclerView();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast if the host activity does not implement the listener, with a message naming
        // the required interface.
        try {
            listener = (FinesFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + FinesFragmentListener.class.getName());
        }
    }

    @Override
    protected void injectDependencies() {
        // Builds the component, then injects this fragment. createPresenter reads the component,
        // so this has to run first.
        this.finesComponent = DaggerFinesComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();

        this.finesComponent.inject(this);
    }


    @Override
    public int getDesiredStatusBarColorResource() {

        // Uses the id that ThemeUtil returns for colorAlternativeStatusBar when an activity is
        // attached, and color_primary_dark otherwise.
        int resId = R.color.color_primary_dark;
        Activity activity = getActivity();

        if (activity != null) {
            resId = ThemeUtil.getDrawable(getActivity(), R.attr.colorAlternativeStatusBar);
        }

        return resId;
    }

    @Override
    protected FinesPresenter createPresenter() {
        return this.finesComponent.presenter();
    }

    @Override
    protected void addObservers() {
        presenter.init();
    }

    @Override
    protected void removeObservers() {
    }

    @Override
    public void finesLoaded(List<FineViewModel> finesList) {
        // The adapter is created in onCreateView, so this needs the view built. It replaces the
        // adapter's current items with the given list.
        adapter.swapItems(finesList);
    }

    @Override
    public void showMessage(String message) {
        super.showToastWithMessage(message);
    }

    @Override
    public void showProgress() {
        super.showProgressBar();
    }

    @Override
    public void hideProgress() {
        super.hideProgressBar();
    }

    @Override
    public String fragmentTitle() {
        return "Штрафы";
    }

    /**
     * Runs from onCreateView after recyclerView is found. setHasFixedSize tells RecyclerView that
     * changes to its items do not change its own size.
     */
    private void initRecyclerView() {

        adapter = new FineAdapter(getContext(), this);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // add divider
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_item_divider));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(Fine fine) {
        // The listener is set in onAttach, so the guard covers taps while no activity is attached.
        // Only the UIN of the tapped fine is passed on.
        if (listener != null) {
            listener.onOpenFine(fine.getUin());
        }
    }

    /**
     * Host activity callback that opens a single fine by its UIN.
     */
    public interface FinesFragmentListener {
        void onOpenFine(String uin);
    }
}
