/*
 * Lists fines in a RecyclerView, with a divider between rows, and adds an options menu with a
 * search action. onCreateView builds the list and its adapter, addObservers starts the presenter,
 * and finesLoaded swaps the adapter's items. Taps on a row and on the search item are both
 * forwarded to the host activity through MyFinesFragmentListener. onAttach requires the activity
 * to implement that listener. The Dagger component built in injectDependencies supplies the
 * presenter through createPresenter.
 */
package ru.cybelio.parking.ui.fragment.fine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.fine.DaggerMyFinesComponent;
import ru.cybelio.parking.di.fine.MyFinesComponent;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.ui.DividerItemDecoration;
import ru.cybelio.parking.ui.adapters.FineAdapter;
import ru.cybelio.parking.ui.adapters.FineListener;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.model.FineViewModel;
import ru.cybelio.parking.ui.presenter.fine.MyFinesPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class MyFinesFragment extends BaseMvpFragment<MyFinesPresenter.View, MyFinesPresenter> implements MyFinesPresenter.View, FineListener {

    private MyFinesComponent myFinesComponent;
    private MyFinesFragmentListener listener;

    FineAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Attaches an empty arguments bundle; this screen takes no input values from its creator.
     */
    public static MyFinesFragment newInstance() {
        Bundle args = new Bundle();
        MyFinesFragment fragment = new MyFinesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without this call the system does not invoke this fragment's onCreateOptionsMenu and
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds this fragment's items to the host's menu.
        inflater.inflate(R.menu.fragment_my_fines, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The search item counts as handled even when no listener is set; every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.action_search:
                if (listener != null) {
                    listener.onSearch();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast if the host activity does not implement the listener, with a message
            // naming the required interface.
            listener = (MyFinesFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + MyFinesFragmentListener.class.getName());
        }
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
    protected void injectDependencies() {
        // Builds the component from the application instance and its parking component, then
        // injects this fragment. createPresenter depends on this having run.
        this.myFinesComponent = DaggerMyFinesComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();

        this.myFinesComponent.inject(this);
    }

    @Override
    protected MyFinesPresenter createPresenter() {
        return this.myFinesComponent.presenter();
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
        // adapter's items with the given list.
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
     * Host callbacks: one opens a single fine by UIN, the other handles the menu's search action.
     */
    public interface MyFinesFragmentListener {
        void onOpenFine(String uin);

        void onSearch();
    }
}
