/*
 * Shows a list of cities in a RecyclerView under its own toolbar, whose back arrow triggers the
 * activity's back press and whose confirm item calls the presenter. createPresenter reads
 * cityComponent, so injectDependencies must run before it, and onViewCreated then starts the
 * presenter with init. The presenter pushes results back through showData, showSelectedItem,
 * setConfirmButtonEnabled and routeStartScreenView, while city taps from CityAdapter go to
 * presenter.onClickItem. While the fragment is started, it hides the activity's action bar and
 * lets its own toolbar overlay the content.
 */
package ru.cybelio.parking.ui.fragment.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.city.CityComponent;
import ru.cybelio.parking.di.city.DaggerCityComponent;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.ui.activity.AuthActivity;
import ru.cybelio.parking.ui.adapters.ChoiseCityListener;
import ru.cybelio.parking.ui.adapters.CityAdapter;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.city.ChoiceCityPresenter;

public class ChoiceCityFragment extends BaseMvpFragment<ChoiceCityPresenter.View, ChoiceCityPresenter> implements ChoiceCityPresenter.View, ChoiseCityListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private CityAdapter cityAdapter;
    private MenuItem confirmMenuItem;
    private CityComponent cityComponent;
    /**
     * The toolbar's navigation icon delegates to the activity, so it behaves the same as the
     * system back button.
     */
    private View.OnClickListener toolbarBackButtonPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    /**
     * The factory takes no parameters, and the fragment carries no arguments.
     */
    public static ChoiceCityFragment newInstance() {
        Bundle args = new Bundle();
        ChoiceCityFragment fragment = new ChoiceCityFragment();
        return fragment;
    }

    /**
     * Reads cityComponent, so it works only after injectDependencies has built it.
     */
    @Override
    protected ChoiceCityPresenter createPresenter() {
        return cityComponent.presenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choise_city, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        cityAdapter = new CityAdapter(getContext(),this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_cities);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(cityAdapter);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle("Выбор города");
        toolbar.setNavigationOnClickListener(toolbarBackButtonPressed);
        toolbar.inflateMenu(R.menu.fragment_choice_city);
        // Cached so that setConfirmButtonEnabled can toggle it later. It stays null until this
        // view is created, which is why that method checks it.
        confirmMenuItem = toolbar.getMenu().findItem(R.id.action_confirm);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = false;
                // Returns true only for the confirm item, telling the toolbar the click was
                // handled. The click is consumed even when no presenter is set.
                switch (item.getItemId()) {
                    case R.id.action_confirm:
                        if (presenter != null) {
                            presenter.onConfirmButtonClicked();
                        }
                        result = true;
                        break;
                }
                return result;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // presenter is used without a null check, so it must already be set by this point.
        presenter.init();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Hides the activity's action bar so this toolbar takes its place. onStop undoes both
        // settings, keeping them balanced across each start and stop.
        activityAdapter.getAppActionBar().hide();
        activityAdapter.setToolbarOverflowsContent(true);
    }

    @Override
    public void onStop() {
        super.onStop();

        activityAdapter.getAppActionBar().show();
        activityAdapter.setToolbarOverflowsContent(false);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void injectDependencies() {
        // Builds a new CityComponent from the application instance and its ParkingComponent, then
        // injects this fragment. createPresenter depends on the result.
        cityComponent = DaggerCityComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        cityComponent.inject(this);
    }

    @Override
    public void onClick(City city) {
        presenter.onClickItem(city);
    }

    @Override
    public String fragmentTitle() {
        return null;
    }

    @Override
    public void showData(List<City> data) {
        // After the items are replaced, the list scrolls to whatever the adapter already marks as
        // selected, so a preselected city stays in view after a reload.
        cityAdapter.swapItems(data);
        scrollToSelectedCity(cityAdapter.getSelectedItem());
    }

    @Override
    public void showSelectedItem(City city) {
        cityAdapter.setSelectedItem(city);
        scrollToSelectedCity(city);
    }

    @Override
    public void routeStartScreenView() {
        // CLEAR_TOP with NEW_TASK brings forward an existing AuthActivity and finishes the
        // activities above it. The back press then closes this screen.
        Intent intent = new Intent(getActivity(), AuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().onBackPressed();
    }

    /**
     * Left empty: this screen shows no progress indicator, and showMessage likewise shows nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setConfirmButtonEnabled(boolean enabled) {
        if(confirmMenuItem != null) {
            confirmMenuItem.setEnabled(enabled);
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void addObservers() {

    }

    @Override
    protected void removeObservers() {

    }

    /**
     * Posting runs the lookup on a later main-thread pass, after the adapter change has been
     * handed to the RecyclerView. Cities are matched by id, not by reference. For example, a
     * selected city with id 7 at index 12 leads to scrolling to position 12 only when that
     * position has no laid-out view, that is, when it is off screen.
     */
    private void scrollToSelectedCity(final City city) {
        if(city != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<City> adapterItems = cityAdapter.getItems();
                    if (adapterItems != null) {
                        for (int i = 0; i < adapterItems.size(); i ++) {
                            City adapterItem = adapterItems.get(i);
                            if (adapterItem.getId() == city.getId()) {
                                final int position = i;
                                // Scroll only after running item animations finish and only if the item is off screen
                                recyclerView.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                                    @Override
                                    public void onAnimationsFinished() {
                                        View v = recyclerView.getLayoutManager().findViewByPosition(position);
                                        if (v == null) {
                                            recyclerView.scrollToPosition(position);
                                        }
                                    }
                                });
                                // Stops at the first matching id, so later items with the same id
                                // are ignored.
                                break;
                            }
                        }
                    }
                }
            });
        }
    }
}
