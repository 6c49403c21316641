/*
 * Shows the signed-in user's account screen: a header with balance, primary vehicle plate, name
 * and phone, above a three-tab pager of payment history, vehicles and notification history. On
 * each onResume it asks the AccountPresenter for the account, and the presenter answers through
 * accountLoaded, which fills the header. The host activity must implement ProfileFragmentListener,
 * which onAttach casts it to. The host is told when the screen starts and stops, and when refill
 * or settings is tapped. While the fragment is started, the host's action bar is hidden and the
 * toolbar may overlap content; onStop reverts both.
 */
package ru.cybelio.parking.ui.fragment.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.account.AccountComponent;
import ru.cybelio.parking.di.account.DaggerAccountComponent;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.vehicles.VehiclesFragment;
import ru.cybelio.parking.ui.presenter.account.AccountPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class ProfileFragment extends BaseMvpFragment<AccountPresenter.View, AccountPresenter> implements AccountPresenter.View {

    /**
     * Host activity, set in onAttach and cleared in onDetach, so the click handlers check it for
     * null before calling it.
     */
    private ProfileFragmentListener listener;
    /**
     * Built in injectDependencies and read by createPresenter, so injection has to happen before
     * the presenter is created.
     */
    AccountComponent accountComponent;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvUsername;
    private TextView tvPhoneNumber;
    private TextView tvBalance;
    private TextView tvPrimaryVehicle;
    private ImageView ivAvatar;

    private UserProfilePagerAdapter pagerAdapter;

    public interface ProfileFragmentListener {
        void onRefillButtonClicked();

        void onOpenUserSettingsButtonClicked();

        void onProfileFragmentOpen(@NotNull ProfileFragment fragment);

        void onProfileFragmentClosed(@NotNull ProfileFragment fragment);
    }

    /**
     * Serves the tabs as nested fragments, creating a new page instance each time getItem is
     * called, since FragmentStatePagerAdapter may destroy pages that are off screen.
     */
    private static class UserProfilePagerAdapter extends FragmentStatePagerAdapter {

        public UserProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Matches the three positions handled by getItem and getPageTitle, so adding a tab
            // means adding a case to all three.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            BaseMvpFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new PaymentsHistoryFragment();
                    break;
                // Position 1 is the vehicles tab, and btnPrimaryVehicleClickListener jumps to it
                // by that index.
                case 1:
                    fragment = new VehiclesFragment();
                    break;
                case 2:
                    fragment = NotificationHistoryFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            // TabLayout.setupWithViewPager shows these as tab labels, in the same position order
            // as getItem.
            switch (position) {
                case 0:
                    title = "История";
                    break;
                case 1:
                    title = "Мои авто";
                    break;
                case 2:
                    title = "Уведомления";
                    break;
            }
            return title;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the views are found here; the pager and listeners are wired in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tvBalance = (TextView) view.findViewById(R.id.balance_text_view);
        tvPrimaryVehicle = (TextView) view.findViewById(R.id.primary_vehicle_text_view);
        tvUsername = (TextView) view.findViewById(R.id.username_text_view);
        tvPhoneNumber = (TextView) view.findViewById(R.id.phone_number_text_view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(toolbarBackButtonPressed);
        toolbar.inflateMenu(R.menu.fragment_user_profile);
        toolbar.setOnMenuItemClickListener(toolbarMenuItemClickListener);

        // Uses the child fragment manager because the pages are nested inside this fragment, so
        // their lifecycle follows it.
        pagerAdapter = new UserProfilePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Tapping the balance asks the host to start a refill, and tapping the primary vehicle
        // shows the vehicles tab.
        tvBalance.setOnClickListener(btnRefillBalanceClickListener);
        tvPrimaryVehicle.setOnClickListener(btnPrimaryVehicleClickListener);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The host's action bar is hidden because this fragment supplies its own toolbar; onStop
        // shows it again.
        activityAdapter.getAppActionBar().hide();
        activityAdapter.setToolbarOverflowsContent(true);
        // Paired with onProfileFragmentClosed in onStop, so the host sees one open and one close
        // per start/stop cycle.
        listener.onProfileFragmentOpen(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the back icon and handler from onActivityCreated, because getToolbar() lets
        // other code change the toolbar while this fragment is not resumed.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(toolbarBackButtonPressed);

        // Reloads the account on every resume, so the header is refreshed whenever the screen
        // comes back into view.
        updateUI();
    }

    @Override
    public void onStop() {
        super.onStop();
        activityAdapter.getAppActionBar().show();
        activityAdapter.setToolbarOverflowsContent(false);
        listener.onProfileFragmentClosed(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails early with a message naming the required interface when the host does not
        // implement it.
        try {
            listener = (ProfileFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + ProfileFragmentListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so it is not held after detaching.
        listener = null;
    }

    @Override
    protected void addObservers() {
        // Paired with removeObservers, which undoes this through the presenter.
        presenter.addDataObservers();
    }

    @Override
    protected void removeObservers() {
        presenter.removeDataObservers();
    }

    @Override
    public String fragmentTitle() {
        return null;
    }

    @Override
    @ColorRes
    public int getDesiredStatusBarColorResource() {
        // Falls back to color_primary_dark while detached; otherwise it resolves the theme's
        // colorStatusBar attribute, so the color follows the active theme.
        int resId = R.color.color_primary_dark;
        Activity activity = getActivity();
        if (activity != null) {
            resId = ThemeUtil.getDrawable(getActivity(), R.attr.colorStatusBar);
        }
        return resId;
    }

    private void updateUI() {
        // The account comes back through accountLoaded, not as a return value.
        presenter.getAccount();
    }

    /**
     * The toolbar's back arrow acts like the system back button.
     */
    private View.OnClickListener toolbarBackButtonPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Exposes the same handler that onResume installs on the toolbar.
     */
    public View.OnClickListener getToolbarBackButtonPressed() {
        return toolbarBackButtonPressed;
    }

    private View.OnClickListener btnRefillBalanceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onRefillButtonClicked();
            }
        }
    };

    private View.OnClickListener btnPrimaryVehicleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Index 1 is the vehicles tab in UserProfilePagerAdapter, and true animates the swipe.
            viewPager.setCurrentItem(1, true);
        }
    };

    private Toolbar.OnMenuItemClickListener toolbarMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            boolean handled = false;
            // Only the settings item is handled, and it reports true even when no listener is
            // attached.
            switch (menuItem.getItemId()) {
                case R.id.action_profile_settings:
                    if (listener != null) {
                        listener.onOpenUserSettingsButtonClicked();
                    }
                    handled = true;
                    break;
            }
            return handled;
        }
    };

    /**
     * The patched list is not used; the whole account is reloaded instead, which also refreshes
     * the primary vehicle text.
     */
    public void onVehiclesPatched(List<Vehicle> vehicleList) {
        updateUI();
    }

    @Override
    public void accountLoaded(PersonalInfo account) {
        // Skips the update when the account or its user is missing, or when the fragment is no
        // longer attached, since getContext would then be null.
        if (account != null &&
            account.getUser() != null &&
            getActivity() != null) {
            tvBalance.setText(account.getBalanceString(true, getContext()));
            String vehicleNumberstr = account.getPrimaryVehicleVrp();
            // When no primary vehicle is set, a placeholder text is shown instead.
            if (vehicleNumberstr == null) {
                vehicleNumberstr = "Не указано";
            }
            tvPrimaryVehicle.setText(vehicleNumberstr);
            tvUsername.setText(account.getUser().getFullName());
            tvPhoneNumber.setText(account.getPrimaryPhoneNumber());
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
    protected void injectDependencies() {
        // Builds the account graph on top of the application-wide ParkingComponent, then injects
        // this fragment's fields.
        accountComponent = DaggerAccountComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        accountComponent.inject(this);
    }

    @Override
    protected AccountPresenter createPresenter() {
        return accountComponent.presenter();
    }
}
