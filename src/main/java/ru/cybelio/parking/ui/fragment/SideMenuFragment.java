/*
 * Drives the app's side navigation drawer: a header that shows either a sign-in prompt or the
 * user's name, phone and balance, and a list of menu entries built from login state, the locally
 * stored config, the reservation count and the info pages. MenuPresenter fetches the data and
 * calls back through accountLoaded, reservationLoaded, configLoaded and pagesLoaded, which store
 * it in fields and rebuild the list through fillMenu. Navigation and auth actions go to the host
 * activity through SideMenuFragmentCallbacks, cast in onAttach. Views are inflated in onCreateView
 * and wired in onActivityCreated, and loading starts in onStart. While resumed, a main-looper
 * handler schedules delayed reloads of the balance and reservations.
 */
package ru.cybelio.parking.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.menu.DaggerMenuComponent;
import ru.cybelio.parking.di.menu.MenuComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Features;
import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.ui.adapters.ListAdapter;
import ru.cybelio.parking.ui.fragment.fine.MyFinesFragment;
import ru.cybelio.parking.ui.fragment.parking.ParkingFragment;
import ru.cybelio.parking.ui.presenter.menu.MenuPresenter;

public class SideMenuFragment extends BaseMvpFragment<MenuPresenter.View, MenuPresenter>
        implements AdapterView.OnItemClickListener, MenuPresenter.View {
    /**
     * onActivityResult refreshes the header and menu only when this request code returns with
     * RESULT_FIRST_USER.
     */
    private static final int REQUEST_CODE_AUTH = 1000;

    /**
     * 60 * 1000 = 60000 ms, a one-minute delay shared by both auto-update runnables.
     */
    private static final long AUTOUPDATE_INTERVAL = 60 * 1000;

    /**
     * Bundle keys under which the info pages and reservations survive recreation; onCreate reads
     * them back and onSaveInstanceState writes them.
     */
    private static final String KEY_INFO_PAGES = "KEY_INFO_PAGES";

    private static final String KEY_RESERVATIONS = "KEY_RESERVATIONS";

    /**
     * The injected fields are filled by menuComponent.inject in injectDependencies, so they are
     * null before that runs.
     */
    @Inject
    ConfigDataProvider configDataProvider;

    @Inject
    CityDataProvider cityDataProvider;

    @Inject
    ParkingConfig parkingConfig;

    /**
     * Built in injectDependencies; createPresenter takes the presenter from it, so injection has
     * to happen before the presenter is created.
     */
    private MenuComponent menuComponent;

    private ListView listView;

    /**
     * Replaced by a fresh list on each fillMenu completion and handed to the adapter, so the
     * adapter and this field refer to the same list after a rebuild.
     */
    private ArrayList<MenuItem> menuItems;

    private MenuAdapter menuAdapter;

    /**
     * The host activity, cast in onAttach; the click handlers call it directly.
     */
    private SideMenuFragmentCallbacks menuListener;

    /**
     * Restored in onCreate when present; a non-empty list lets onStart skip fetching pages again.
     */
    private List<InfoPage> infoPages;

    /**
     * Its size becomes the counter on the reservations entry, and 0 is used while it is null.
     */
    private List<Reservation> reservations;

    private PersonalInfo personalInfo;

    /**
     * Set by configLoaded and read by the call button; fillMenu reads the config passed to its own
     * callback instead, because that parameter shadows this field.
     */
    private Config config;

    /**
     * Inflated in onCreateView and attached as a non-selectable list header in onActivityCreated.
     */
    private View headerView;

    private View headerContentView;

    private View headerViewUnauthorizedLayout;

    private View headerViewAuthorizedLayout;

    private TextView headerViewUsernameTextView;

    private TextView headerViewPhoneTextView;

    private TextView headerViewBalanceTextView;

    private View headerViewProfileContainer;

    private View logoutButton;

    private View callView;

    /**
     * Bound to the main looper so the posted runnables run on the UI thread; onPause removes
     * pending posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AlertDialog alertDialog;

    /**
     * Holds a vrp requested before the presenter existed; injectDependencies or createPresenter
     * passes it on and clears it.
     */
    private String wantedReservationVrp = null;

    /**
     * Asks the host to start sign-in, but only when nobody is logged in and a host is attached.
     */
    private View.OnClickListener signInButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!presenter.isLoggedIn()) {
                if (menuListener != null) {
                    menuListener.onSignInButtonClicked(SideMenuFragment.this);
                }
            }
        }
    };

    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenter.isLoggedIn()) {
                menuListener.onAvatarClicked();
            }
        }
    };

    /**
     * Asks for confirmation before logging out. The positive button logs out through the
     * presenter, redraws the header and menu for the logged-out state, then tells the host. The
     * negative button has no action, so the dialog only closes.
     */
    private View.OnClickListener logoutButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenter.isLoggedIn()) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle("Выход из аккаунта");
                dialogBuilder.setMessage("Вы действительно хотите выйти");
                dialogBuilder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        presenter.logout();
                        updateUI();
                        menuListener.onUserLoggedOut();
                    }
                });
                dialogBuilder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alertDialog = dialogBuilder.create();
                // The window's soft input mode is set between create and show, because the window
                // exists only after create.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alertDialog.show();
            }
        }
    };

    private View.OnClickListener refillButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuListener.onRefillClicked(SideMenuFragment.this);
        }
    };

    /**
     * Dials the config's contact phone. A comma-separated value such as "A,B" is split into two
     * entries and offered in a picker, while a single number opens the dialer directly. split does
     * not trim, so "A, B" gives " B" with a leading space. Nothing happens when config or its
     * phone is null.
     */
    private View.OnClickListener callButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (config != null) {
                String contactPhone = config.getContactPhone();
                if (contactPhone != null) {
                    if (contactPhone.contains(",")) {
                        final String[] phones = contactPhone.split(",");
                        showPhoneOption(phones);
                    } else {
                        openDialIntent(contactPhone);
                    }
                }
            }
        }
    };

    /**
     * Cached as the tag of non-divider rows, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvCounter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_side_menu, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        callView = view.findViewById(R.id.call_button);

        // Inflated with listView as parent only for layout params (attach is false); addHeaderView
        // attaches it later, in onActivityCreated.
        headerView = inflater.inflate(R.layout.fragment_side_menu_header, listView, false);
        headerContentView = headerView.findViewById(R.id.side_menu_header_content_view);
        headerViewAuthorizedLayout = headerView.findViewById(R.id.layout_authorized);
        headerViewUsernameTextView = (TextView) headerView.findViewById(R.id.username_text_view);
        headerViewPhoneTextView = (TextView) headerView.findViewById(R.id.phone_number_text_view);
        headerViewBalanceTextView = (TextView) headerView.findViewById(R.id.balance_text_view);
        headerViewProfileContainer = headerView.findViewById(R.id.rl_profile_container);
        logoutButton = headerView.findViewById(R.id.btn_logout);
        // The profile click handler is set only when the header layout contains this container.
        if (headerViewProfileContainer != null) {
            headerViewProfileContainer.setOnClickListener(profileClickListener);
        }
        headerViewUnauthorizedLayout = headerView.findViewById(R.id.layout_unauthorized);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // progressBar is the inherited field that the base show and hide methods use, and it is
        // set here from the fragment view.
        progressBar = getView().findViewById(R.id.side_menu_progress_wheel);

        // The header goes in before setAdapter and is marked non-selectable, so taps on it never
        // reach onItemClick.
        listView.addHeaderView(headerView, null, false);

        menuAdapter = new MenuAdapter(getActivity(), menuItems);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);

        // Listeners are wired here rather than in onCreateView, after the adapter and header are
        // in place.
        logoutButton.setOnClickListener(logoutButtonClickListener);
        headerViewUnauthorizedLayout.setOnClickListener(signInButtonClickListener);
        headerViewBalanceTextView.setOnClickListener(refillButtonClickListener);
        callView.setOnClickListener(callButtonClickListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            menuListener = (SideMenuFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMenuItemClickedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        // Only lists that were non-null at save time come back, and both fields stay null
        // otherwise.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_INFO_PAGES)) {
                infoPages = savedInstanceState.getParcelableArrayList(KEY_INFO_PAGES);
            }
            if (savedInstanceState.containsKey(KEY_RESERVATIONS)) {
                reservations = savedInstanceState.getParcelableArrayList(KEY_RESERVATIONS);
            }
        }
    }

    @Override
    protected void addObservers() {
        presenter.addDataObservers();
    }

    @Override
    protected void removeObservers() {
        presenter.removeDataObservers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pages are fetched only when none are held, while the config is requested every time.
        // Reservations and account are loaded only for a logged-in user. updateUI draws right away
        // from the data already held, and each presenter callback rebuilds again as results
        // arrive.
        if (infoPages == null || infoPages.size() == 0) {
            fetchInfoPages();
        }
        loadConfig();
        if (presenter.isLoggedIn()) {
            loadReservations(false);
            loadPersonalInfo();
        }
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each start method first removes its pending post, so repeated resumes never stack
        // runnables.
        startAutoUpdateUserBalance();
        startAutoUpdateReservations();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing both posts stops the delayed reloads from firing while the fragment is paused.
        hideProgressBar();
        stopAutoUpdateUserBalance();
        stopAutoUpdateReservations();
    }

    @Override
    public void showProgressBar() {
        super.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
    }

    @Override
    public String fragmentTitle() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // putParcelableArrayList needs an ArrayList, while the fields may hold any List, hence the
        // copies.
        if (infoPages != null) {
            outState.putParcelableArrayList(KEY_INFO_PAGES, new ArrayList<>(infoPages));
        }
        if (reservations != null) {
            outState.putParcelableArrayList(KEY_RESERVATIONS, new ArrayList<>(reservations));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_AUTH && resultCode == Activity.RESULT_FIRST_USER) {
            updateUI();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because of the header, position counts the header row, but parent.getAdapter() is the
        // list's wrapping adapter, so getItem(position) still returns the right MenuItem. Map and
        // fines build a fragment that goes to the host at the end. Reservations starts a
        // user-initiated load whose result reaches the host through onReservationsLoaded. Info
        // page and subscription return early. A divider matches no case and does nothing.
        final MenuItem menuItem = (MenuItem) parent.getAdapter().getItem(position);
        Fragment newContentFragment = null;
        switch (menuItem.itemType) {
            case MenuItem.MENU_ITEM_TYPE_MAP:
                newContentFragment = new ParkingFragment();
                break;

            case MenuItem.MENU_ITEM_TYPE_RESERVATIONS:
                loadReservations(true);
                break;

            case MenuItem.MENU_ITEM_TYPE_INFO_PAGE:
                InfoPage infoPage = menuItem.infoPage;
                if (menuListener != null) {
                    menuListener.onMenuInfoPageClicked(infoPage);
                }
                return;

            case MenuItem.MENU_ITEM_TYPE_FINE:
                newContentFragment = MyFinesFragment.newInstance();
                break;

            case MenuItem.MENU_ITEM_TYPE_SUBSCRIPTION:
                // Opens the URL that fillMenu built for this entry, using ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.getUrl()));
                startActivity(browserIntent);
                return;
            case MenuItem.MENU_ITEM_TYPE_CITY:
                menuListener.onMenuItemCityClicked();
                break;
            case MenuItem.MENU_ITEM_TYPE_PROFILE:
                if (presenter.isLoggedIn()) {
                    menuListener.onAvatarClicked();
                }
                break;
        }
        if (newContentFragment != null) {
            menuListener.onMenuItemClicked(newContentFragment);
        }
    }

    @Override
    protected void injectDependencies() {
        // Builds the component from the application singleton and fills the @Inject fields. A vrp
        // queued while the presenter was null is handed over here or in createPresenter, whichever
        // runs after the vrp was stored.
        menuComponent = DaggerMenuComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        menuComponent.inject(this);

        if (presenter != null && wantedReservationVrp != null) {
            presenter.openReservationWhenReservationsLoaded(wantedReservationVrp);
            wantedReservationVrp = null;
        }
    }

    @Override
    protected MenuPresenter createPresenter() {
        MenuPresenter menuPresenter = menuComponent.presenter();
        if (wantedReservationVrp != null) {
            menuPresenter.openReservationWhenReservationsLoaded(wantedReservationVrp);
            wantedReservationVrp = null;
        }
        return menuPresenter;
    }

    @Override
    public void accountLoaded(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
        updateHeaderView(personalInfo);
        updateBalanceView(personalInfo);
    }

    @Override
    public void reservationLoaded(List<Reservation> reservations, boolean userInitiated) {
        activityAdapter.setApplicationProgressWheelVisible(false);
        onReservationsLoaded(reservations, userInitiated);
        startAutoUpdateReservations();
    }

    @Override
    public void reservationLoaded(List<Reservation> reservations, String vrp) {
        onReservationsLoaded(reservations, vrp);
    }

    @Override
    public void configLoaded(Config config) {
        this.config = config;
    }

    @Override
    public void pagesLoaded(List<InfoPage> pages) {
        setInfoPages(pages);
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

    private class MenuAdapter extends ListAdapter<MenuItem> {
        public MenuAdapter(Context context, List<MenuItem> items) {
            super(context, items);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            MenuItem menuItem = items.get(position);
            return (menuItem.itemType == MenuItem.MENU_ITEM_TYPE_DIVIDER) ? 1 : 0;
        }

        @Nullable
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MenuItem menuItem = items.get(i);
            if (view == null) {
                if (menuItem.itemType == MenuItem.MENU_ITEM_TYPE_DIVIDER) {
                    view = layoutInflater.inflate(R.layout.list_item_side_menu_divider, viewGroup, false);
                } else {
                    view = layoutInflater.inflate(R.layout.list_item_side_menu, viewGroup, false);
                    final ViewHolder holder = new ViewHolder();
                    holder.ivIcon = (ImageView) view.findViewById(R.id.image_view);
                    holder.tvTitle = (TextView) view.findViewById(R.id.text_view);
                    holder.tvCounter = (TextView) view.findViewById(R.id.counter_text_view);
                    view.setTag(holder);
                }
            }

            if (menuItem.itemType != MenuItem.MENU_ITEM_TYPE_DIVIDER) {
                final ViewHolder holder = (ViewHolder) view.getTag();
                // Info page rows hide the icon and take their title from the page. Other rows show
                // the drawable and text from the four-argument constructor, which every
                // non-divider, non-info-page item in fillMenu uses.
                if (menuItem.itemType == MenuItem.MENU_ITEM_TYPE_INFO_PAGE) {
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.tvTitle.setText(menuItem.infoPage.getTitle());
                } else {
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    holder.ivIcon.setImageResource(menuItem.imageResourceId);
                    holder.tvTitle.setText(menuItem.text);
                }

                // A counter of 0 hides the badge, while for example 3 reservations shows "3".
                holder.tvCounter.setVisibility(menuItem.counter == 0 ? View.GONE : View.VISIBLE);
                holder.tvCounter.setText(String.valueOf(menuItem.counter));
            }
            return view;
        }
    }

    /**
     * On success it passes the pages to setInfoPages, which rebuilds the menu; on failure it shows
     * the exception's localized message as a toast.
     */
    private static class LoadPagesCallback extends FragmentRequestCallback<List<InfoPage>, SideMenuFragment> {
        public LoadPagesCallback(SideMenuFragment owner) {
            super(owner);
        }

        @Override
        public void done(List<InfoPage> result, Exception exception) {
            if (exception == null) {
                SideMenuFragment owner = getReferent();
                owner.setInfoPages(result);
            } else {
                getReferent().showToastWithMessage(exception.getLocalizedMessage());
            }
        }
    }

    private void setInfoPages(List<InfoPage> infoPages) {
        this.infoPages = infoPages;
        updateUI();
    }

    private void onReservationsLoaded(List<Reservation> reservations, boolean userInitiated) {
        // Both overloads store the list and rebuild the menu. They differ only in what they
        // forward to the host: the user-initiated flag or the wanted vrp.
        this.reservations = reservations;
        updateMenuItems();
        if (menuListener != null) {
            menuListener.onReservationsLoaded(reservations, userInitiated);
        }
    }

    private void onReservationsLoaded(List<Reservation> reservations, String wantedVrp) {
        this.reservations = reservations;
        updateMenuItems();
        if (menuListener != null) {
            menuListener.onReservationsLoaded(reservations, wantedVrp);
        }
    }

    private void startAutoUpdateUserBalance() {
        stopAutoUpdateUserBalance();
        // Posts the reload only when isResumed() is true, so a call made while paused schedules
        // nothing.
        if (isResumed()) {
            handler.postDelayed(balanceAutoUpdateRunnable, AUTOUPDATE_INTERVAL);
        }
    }

    private void stopAutoUpdateUserBalance() {
        handler.removeCallbacks(balanceAutoUpdateRunnable);
    }

    private void startAutoUpdateReservations() {
        stopAutoUpdateReservations();
        if (isResumed()) {
            handler.postDelayed(reservationsAutoUpdateRunnable, AUTOUPDATE_INTERVAL);
        }
    }

    private void stopAutoUpdateReservations() {
        handler.removeCallbacks(reservationsAutoUpdateRunnable);
    }

    /**
     * Runs once per post; reloadBalance checks the presenter and login before requesting the
     * account.
     */
    private Runnable balanceAutoUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            reloadBalance();
        }
    };

    /**
     * Requests a background (not user-initiated) load for logged-in users. The reschedule happens
     * in reservationLoaded, not here.
     */
    private Runnable reservationsAutoUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (presenter.isLoggedIn()) {
                loadReservations(false);
            }
        }
    };

    /**
     * Entry point for the host when the drawer opens; it refreshes the balance for a logged-in
     * user.
     */
    public void onSideMenuOpened() {
        if (presenter != null && presenter.isLoggedIn()) {
            reloadBalance();
        }
    }

    public void updateUI() {
        // The menu rebuild is asynchronous through getLocalConfig, while the header toggle below
        // runs immediately. Because the swapped header layouts use INVISIBLE rather than GONE, the
        // header keeps its size whichever layout is shown.
        updateMenuItems();

        if (presenter.isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
            headerViewAuthorizedLayout.setVisibility(View.VISIBLE);
            headerViewUnauthorizedLayout.setVisibility(View.INVISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
            headerViewAuthorizedLayout.setVisibility(View.INVISIBLE);
            headerViewUnauthorizedLayout.setVisibility(View.VISIBLE);
        }
    }

    public void forceLoadReservations(boolean shouldOpenReservationsScreen) {
        loadReservations(shouldOpenReservationsScreen);
    }

    /**
     * Before injection there is no presenter, so the vrp is parked in wantedReservationVrp until
     * one exists.
     */
    public void openReservationWhenReservationsLoaded(String vrp) {
        if (presenter != null) {
            presenter.openReservationWhenReservationsLoaded(vrp);
        } else {
            wantedReservationVrp = vrp;
        }
    }

    public void openFinesScreen() {
        if (menuListener != null) {
            menuListener.onMenuItemClicked(MyFinesFragment.newInstance());
        }
    }

    private void reloadBalance() {
        // Both checks are needed because the balance runnable or the host can call this before the
        // presenter is created.
        if (presenter != null && presenter.isLoggedIn()) {
            loadPersonalInfo();
        }
    }

    private void fillMenu(String cityName) {
        // Builds the list in a fixed order: profile (logged in), map, reservations with count
        // (logged in), subscription (logged in and online payment on), fines (logged in and the
        // fine-finding feature on), then a divider and one row per info page. For example, a
        // logged-in user with 2 reservations, fines enabled, subscriptions off and 3 pages gets
        // profile, map, reservations(2), fines, divider and 3 pages, which is 8 items. Inside
        // onCompletion, config means the callback's parameter, not the field.
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config config) {
                menuItems = new ArrayList<>();

                if (presenter.isLoggedIn()) {
                    menuItems.add(new MenuItem(MenuItem.MENU_ITEM_TYPE_PROFILE,
                            R.drawable.ic_account_circle,
                            "Личный кабинет",
                            0));

                }
                menuItems.add(new MenuItem(MenuItem.MENU_ITEM_TYPE_MAP, R.drawable.ic_side_menu_parking_default, "Найти парковку", 0));


                if (presenter.isLoggedIn()) {
                    menuItems.add(new MenuItem(MenuItem.MENU_ITEM_TYPE_RESERVATIONS, R.drawable.ic_side_menu_reservations_default,
                            "Текущие парковки",
                            reservations == null ? 0 : reservations.size()));
                }

                if (config != null) {
                    Features features = config.getFeatures();
                    // Both optional entries need a non-null features object, including the
                    // subscription entry, even though its flag comes from config itself.
                    if (features != null) {
                        if (presenter.isLoggedIn()
                                && config.isAbonementOnlinePayment() ) {
                            MenuItem menuItem = new MenuItem(MenuItem.MENU_ITEM_TYPE_SUBSCRIPTION,
                                    R.drawable.ic_side_menu_subscription,
                                    "Купить абонемент",
                                    0);
                            // Site URL and path are joined by concat with no separator added.
                            String subscriptionUrl = parkingConfig.getSiteUrl().concat(parkingConfig.getSubscriptionUrl());
                            menuItem.setUrl(subscriptionUrl);

                            menuItems.add(menuItem);
                        }

                        if (presenter.isLoggedIn() && features.isParkingResolutionsFind()) {
                            MenuItem menuItem = new MenuItem(MenuItem.MENU_ITEM_TYPE_FINE,
                                    R.drawable.ic_side_menu_fine,
                                    "Штрафы",
                                    0);
                            String finesUrl = parkingConfig.getSiteUrl().concat(parkingConfig.getFinesUrl());
                            menuItem.setUrl(finesUrl);
                            menuItems.add(menuItem);
                        }
                    }
                }

                if (infoPages != null) {
                    // The divider is added whenever the list is non-null, so an empty page list
                    // still gives a lone divider.
                    menuItems.add(new MenuItem(MenuItem.MENU_ITEM_TYPE_DIVIDER));
                    for (InfoPage infoPage : infoPages) {
                        menuItems.add(new MenuItem(infoPage));
                    }
                }

                // Before onActivityCreated there is no adapter, so the new list is kept only in
                // menuItems until then.
                if (menuAdapter != null) {
                    menuAdapter.setItems(menuItems);
                    menuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    private void updateMenuItems() {
        fillMenu(null);
    }

    private void updateHeaderView(PersonalInfo personalInfo) {
        // Name and primary phone are shown only when both the info and its user exist, and both
        // fields are cleared otherwise.
        if (personalInfo != null && personalInfo.getUser() != null) {
            headerViewUsernameTextView.setText(personalInfo.getUser().getFullName());
            headerViewPhoneTextView.setText(personalInfo.getPrimaryPhoneNumber());
        }
        else {
            headerViewUsernameTextView.setText(null);
            headerViewPhoneTextView.setText(null);
        }
    }

    private void loadPersonalInfo() {
        presenter.getAccount();
    }

    /**
     * Stores the result without redrawing the header, or shows the error as a toast. Either way it
     * schedules the next balance reload. It does nothing once the referent is gone.
     */
    private static class LoadPersonalInfoCallback extends FragmentRequestCallback<PersonalInfo, SideMenuFragment> {
        public LoadPersonalInfoCallback(SideMenuFragment owner) {
            super(owner);
        }

        @Override
        public void done(PersonalInfo result, Exception exception) {
            if (getReferent() != null) {
                if (exception == null) {
                    SideMenuFragment owner = getReferent();
                    owner.personalInfo = result;
                } else {
                    getReferent().showToastWithMessage(exception.getLocalizedMessage());
                }
                getReferent().startAutoUpdateUserBalance();
            }
        }
    }

    private void updateBalanceView(PersonalInfo personalInfo) {
        if (headerViewBalanceTextView != null) {
            if (personalInfo != null) {
                // getBalanceString(false, context) formats the balance, and the text is cleared
                // when the info is null.
                headerViewBalanceTextView.setText(personalInfo.getBalanceString(false, getContext()));
            } else {
                headerViewBalanceTextView.setText(null);
            }
        }
    }

    private void loadConfig() {
        presenter.getConfig();
    }

    private void fetchInfoPages() {
        presenter.getPages();
    }

    private void loadReservations(boolean userInitiated) {
        // A user-initiated load shows both the fragment spinner and the application wheel;
        // reservationLoaded(List, boolean) hides the application wheel. When the presenter is null
        // only the log line runs and nothing is requested.
        if (userInitiated) {
            showProgressBar();
            activityAdapter.setApplicationProgressWheelVisible(true);
        }
        Log.d("FORCE_LOAD_RESERVATION", "sideMenuFragment.loadReservations userInitiated: " + userInitiated + "  presenter: " +
                ( presenter !=null? presenter.toString() : " null"));
        if (presenter != null){
            presenter.getReservations(userInitiated);
        }
    }

    /**
     * Lists the numbers from the call button, and tapping one opens the dialer for it. The entries
     * come from String.split, so the cast to String holds.
     */
    private void showPhoneOption(final CharSequence[] phones) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(getString(R.string.select_phone));
        dialogBuilder.setItems(phones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String phone = (String) phones[which];
                openDialIntent(phone);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call. Any exception,
     * such as no app handling the intent, shows a message that includes the number instead.
     */
    private void openDialIntent(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(String.format("tel:%s", phone)));
            startActivity(intent);
        } catch (Exception e) {
            showMessage(String.format( "К сожалению, Ваше устройство не поддерживает возможность голосового вызова.\n" +
                    "Пожалуйста, обратитесь в контакт-центр проекта: %s удобным Вам способом.", phone));
        }
    }

    /**
     * Plain data for one row; itemType picks both the row layout and the click action. The
     * info-page and type-only constructors leave icon and text null and counter at 0, which
     * getView never reads for those types.
     */
    private static class MenuItem {
        private static final int MENU_ITEM_TYPE_MAP = 0;
        private static final int MENU_ITEM_TYPE_RESERVATIONS = 1;
        private static final int MENU_ITEM_TYPE_INFO_PAGE = 2;
        private static final int MENU_ITEM_TYPE_DIVIDER = 3;
        private static final int MENU_ITEM_TYPE_SUBSCRIPTION = 4;
        private static final int MENU_ITEM_TYPE_FINE = 5;
        private static final int MENU_ITEM_TYPE_PROFILE = 6;
        private static final int MENU_ITEM_TYPE_CITY = 7;

        private int itemType;
        private Integer imageResourceId;
        private String text;
        private int counter;
        private InfoPage infoPage;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public MenuItem(int itemType, Integer imageResourceId, String text, int counter) {
            this.itemType = itemType;
            this.imageResourceId = imageResourceId;
            this.text = text;
            this.counter = counter;
        }

        public MenuItem(InfoPage infoPage) {
            itemType = MENU_ITEM_TYPE_INFO_PAGE;
            this.infoPage = infoPage;
        }

        public MenuItem(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * Implemented by the host activity; the fragment delegates navigation, sign-in, logout and
     * reservation results to it.
     */
    public interface SideMenuFragmentCallbacks {
        void onMenuItemClicked(Fragment menuFragment);

        void onSignInButtonClicked(SideMenuFragment menuFragment);

        void onReservationsLoaded(List<Reservation> reservations, boolean userInitiated);

        void onReservationsLoaded(List<Reservation> reservations, String vrp);

        void onMenuInfoPageClicked(InfoPage infoPage);

        void onRefillClicked(SideMenuFragment menuFragment);

        void onMenuItemCityClicked();

        void onUserLoggedOut();

        void onAvatarClicked();
    }
}
