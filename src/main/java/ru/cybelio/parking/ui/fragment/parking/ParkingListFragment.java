/*
 * Shows a list of parking map objects, with an optional recent section on top, a search view that
 * filters and highlights rows, and an address lookup for when the filter finds nothing. Data
 * enters through setParkingList or the saved-state bundle. populateAdapterItems turns parkingList
 * into adapterItems, with String headers and MapObject rows. ParkingAdapter renders those items,
 * and ParkingFilter replaces them on each query change. filterQuery is shared by the search view,
 * the filter, the row highlighting and the find-address button, and clicks and geocoding results
 * go to the hosting activity, which must implement both listener interfaces.
 */
package ru.cybelio.parking.ui.fragment.parking;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.parking.DaggerParkingListComponent;
import ru.cybelio.parking.di.parking.ParkingListComponent;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.ui.adapters.ListAdapter;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.FragmentRequestCallback;
import ru.cybelio.parking.ui.presenter.parking.ParkingListPresenter;

public class ParkingListFragment extends BaseMvpFragment<ParkingListPresenter.View, ParkingListPresenter>
        implements ParkingListPresenter.View {

    /**
     * Bundle key for the parking list written in onSaveInstanceState and read back in onCreate.
     */
    public static final String KEY_MAP_OBJECTS = "KEY_MAP_OBJECTS";
    /**
     * Bundle key for filterQuery, which is written even when it is null.
     */
    public static final String KEY_FILTER_QUERY = "KEY_FILTER_QUERY";

    /**
     * Built in injectDependencies and read by createPresenter, so injection has to run before the
     * presenter is created.
     */
    ParkingListComponent parkingListComponent;

    /**
     * Implemented by the hosting activity; onAttach throws ClassCastException if it is missing.
     */
    public interface ParkingListFragmentListener {
        void onAddressFound(double latitude, double longitude);
        void onParkingMapButtonClicked();
    }

    private ParkingAdapter adapter;

    /**
     * List of {@link MapObject} objects, that will be used in list
     */
    private List<MapObject> parkingList;

    /**
     * List of items, that will be displayed in list view.
     * Used as source data for {@link #adapter}.
     * Contains {@link MapObject} class instances and {@link String} class instances.
     */
    private List<Object> adapterItems;

    private ListView listView;
    private View listEmptyView;
    private View btnFindAddress;

    /**
     * Set in onAttach and cleared in onDetach; every use is null-checked, so callbacks arriving
     * after detach are dropped.
     */
    private ParkingListFragmentListener listener;
    private MapObjectSelectionListener mapObjectSelectionListener;

    /**
     * Current search text, kept across recreation through KEY_FILTER_QUERY; it decides whether
     * rows are filtered and highlighted and what the find-address button looks up.
     */
    private String filterQuery;

    private AdapterView.OnItemClickListener parkingListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition reads the adapter's current, possibly filtered, items, so the
            // position matches what is on screen; header Strings fail the instanceof check and are
            // ignored.
            Object item = parent.getItemAtPosition(position);

            if (item instanceof MapObject) {
                if (mapObjectSelectionListener != null) {
                    MapObject mapObject = (MapObject) item;
                    mapObjectSelectionListener.onMapObjectSelected(mapObject);
                }
            }
        }
    };

    private View.OnClickListener btnFindAddressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blank or whitespace-only queries send no geocoding request; the button lives inside
            // the empty view, so it is only visible while the list shows no rows.
            if (filterQuery != null && filterQuery.trim().length() > 0) {
                findAddress(filterQuery);
            }
        }
    };

    @Override
    protected void injectDependencies() {

        // The component combines a ParkingModule built over the application instance with the
        // app-wide parking component.
        parkingListComponent = DaggerParkingListComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();

        parkingListComponent.inject(this);
    }

    @Override
    protected void addObservers() {
    }

    @Override
    protected void removeObservers() {
    }

    @Override
    protected ParkingListPresenter createPresenter() {
        return parkingListComponent.presenter();
    }

    @Override
    public void geocodeAddressComplete(final double latitude, final double longitude) {
        // post method on UI thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable executes, not when it is posted, so a fragment
                // detached in between drops the result.
                if (listener != null) {
                    listener.onAddressFound(latitude, longitude);
                }
            }
        });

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Restoring parkingList and rebuilding adapterItems here, before onActivityCreated creates
        // the adapter, lets restored rows appear without waiting for a new setParkingList call.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_MAP_OBJECTS)) {
                parkingList = savedInstanceState.getParcelableArrayList(KEY_MAP_OBJECTS);
                populateAdapterItems();
            }

            filterQuery = savedInstanceState.getString(KEY_FILTER_QUERY, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_list, container, false);

        listView = (ListView) view.findViewById(android.R.id.list);
        listEmptyView = view.findViewById(android.R.id.empty);
        // The button is looked up inside the empty view rather than the fragment root.
        btnFindAddress = listEmptyView.findViewById(R.id.btn_find_address);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setEmptyView(listEmptyView);
        btnFindAddress.setOnClickListener(btnFindAddressClickListener);

        // adapterItems can still be null here if neither onCreate nor setParkingList has filled
        // it.
        adapter = new ParkingAdapter(getActivity(), adapterItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(parkingListItemClickListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (parkingList != null) {
            // Copied into an ArrayList because putParcelableArrayList accepts only that type;
            // MapObject must be Parcelable for this to compile.
            outState.putParcelableArrayList(KEY_MAP_OBJECTS,
                    new ArrayList<>(parkingList));
        }
        outState.putString(KEY_FILTER_QUERY, filterQuery);
    }

    @Override
    public String fragmentTitle() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts share one try, so failing either one rethrows with a message naming both
            // interfaces.
            mapObjectSelectionListener = (MapObjectSelectionListener) activity;
            listener = (ParkingListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + ParkingListFragmentListener.class.getName()
                    + "and" + MapObjectSelectionListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        mapObjectSelectionListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_parking_list, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filterQuery is only stored while the fragment is visible, but the adapter is
                // filtered on every change regardless.
                if (!isHidden()) {
                    filterQuery = newText;
                }

                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        // Setting the query fires onQueryTextChange, which reapplies the restored query to the
        // adapter; submitting also runs onQueryTextSubmit, which clears focus.
        searchView.setQuery(filterQuery, true);

        // Expand search view if query exists
        if (!TextUtils.isEmpty(filterQuery)) {
            // Kept in a local in case expanding the action view fires onQueryTextChange and
            // overwrites filterQuery; the second setQuery restores it without submitting.
            String oldFilterQuery = filterQuery;

            MenuItemCompat.expandActionView(searchItem);
            searchView.setQuery(oldFilterQuery, false);
            searchView.clearFocus();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        int id = item.getItemId();
        switch (id) {
            // Forwarded to the activity; the item counts as handled even when no listener is
            // attached.
            case R.id.action_parking_map:
                if (listener != null) {
                    listener.onParkingMapButtonClicked();
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Rebuilds adapterItems from the new list. With no query the adapter gets them directly;
     * otherwise the current query is rerun so the new data stays filtered. Before
     * onActivityCreated the adapter is null, and the rebuilt adapterItems are picked up when it is
     * created.
     */
    public void setParkingList(List<MapObject> parkingList) {
        this.parkingList = parkingList;
        populateAdapterItems();

        if (adapter != null) {
            if (TextUtils.isEmpty(filterQuery)) {
                adapter.setItems(adapterItems);
                adapter.notifyDataSetChanged();
            } else {
                adapter.getFilter().filter(filterQuery);
            }
        }
    }

    /**
     * True only for a non-null, non-empty parkingList.
     */
    private boolean isMapObjectsSet() {
        return parkingList != null && parkingList.size() > 0;
    }

    /**
     * Starts from all parkings, then if Storage has recent ids, prepends a header, the matching
     * recent parkings in id order, and a second header before the full list. Ids with no match are
     * skipped. Example: parkingList [A(1), B(2), C(3)] with recent ids [3, 1] gives [header, C, A,
     * header, A, B, C], so recent parkings appear twice.
     */
    private void populateAdapterItems() {
        adapterItems = new ArrayList<>();
        if (parkingList != null) {
            adapterItems.addAll(parkingList);

            List<Integer> lastParkingIds = Storage.getInstance().getLastParkingsIds();
            if (lastParkingIds != null) {
                List<MapObject> lastParkings = new ArrayList<>();
                for (Integer parkingId : lastParkingIds) {
                    for (MapObject mapObject : parkingList) {
                        if (mapObject.getParkingId() == parkingId) {
                            lastParkings.add(mapObject);
                            break;
                        }
                    }
                }

                if (lastParkings.size() > 0) {
                    adapterItems.add(0, "Предыдущие");
                    adapterItems.addAll(1, lastParkings);
                    // lastParkings.size() + 1 is the index just past the first header and the
                    // recent block.
                    adapterItems.add(lastParkings.size() + 1, "Все парковки");
                }
            }
        }
    }

    private void findAddress(String address) {
        // The result comes back to this fragment through geocodeAddressComplete.
        presenter.geoCodeAddress(address);
    }

    /**
     * Takes the first geocoding result's lat and lon and passes them to the owner's listener. A
     * null or empty result shows a not-found toast, and an exception shows its localized message.
     * With Jackson's path and asDouble, a missing lat or lon reads as 0.0.
     */
    private static class GeocodeAddressCallback extends FragmentRequestCallback<JsonNode, ParkingListFragment> {

        public GeocodeAddressCallback(ParkingListFragment owner) {
            super(owner);
        }

        @Override
        public void done(JsonNode objects, @Nullable Exception exception) {

            // Hidden before branching, so the progress bar ends on success, on an empty result and
            // on error alike.
            getReferent().hideProgressBar();

            if (exception == null) {
                if (objects != null && objects.size() != 0) {
                    // Первый из результатов
                    JsonNode jsonAddress = objects.path(0);

                    if (jsonAddress != null) {
                        double latitude = jsonAddress.path("lat").asDouble();
                        double longitude = jsonAddress.path("lon").asDouble();

                        ParkingListFragment owner = getReferent();
                        if (owner.listener != null) {
                            owner.listener.onAddressFound(latitude, longitude);
                        }
                    }
                } else {
                    getReferent().showToastWithMessage(
                            "По указанному запросу ничего не найдено");
                }
            } else {
                getReferent().showToastWithMessage(exception.getLocalizedMessage());
            }
        }

    }

    /**
     * Caches a parking row's child views in the row's tag so recycled rows skip findViewById;
     * header rows do not use it.
     */
    private static class ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        TextView tvSpaces;
        LinearLayout mPrices;
    }

    /**
     * Адаптер для списка парковок
     */
    private class ParkingAdapter extends ListAdapter<Object> implements Filterable {

        /**
         * Type 0 rows are String section headers and type 1 rows are MapObjects; items is swapped
         * through setItems by setParkingList and by ParkingFilter.
         */
        public ParkingAdapter(Context context, List<Object> items) {
            super(context, items);
        }

        @Override
        public int getViewTypeCount() {
            // Two types make ListView recycle header and parking rows separately, so a convertView
            // reaching the type 1 branch was built as a parking row with a ViewHolder tag.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabling headers keeps them from taking clicks or selection.
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            if (type == 0) {
                // Header rows are inflated fresh on every call and any convertView is ignored.
                convertView = layoutInflater.inflate(
                        R.layout.list_item_section_header, parent, false);
                String headerText = (String) items.get(position);
                ((TextView) convertView).setText(headerText);
            } else {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(
                            R.layout.list_item_parking, parent, false);

                    ViewHolder holder = new ViewHolder();
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.title_text);
                    holder.mPrices = (LinearLayout) convertView.findViewById(R.id.prices);
                    holder.tvAddress = (TextView) convertView.findViewById(R.id.address_text);
                    holder.tvSpaces = (TextView) convertView.findViewById(R.id.spaces_text);

                    convertView.setTag(holder);
                }

                final ViewHolder holder = (ViewHolder) convertView.getTag();
                MapObject mapObject = (MapObject) items.get(position);

                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = getActivity().getTheme();
                // colorPrimaryDark is resolved from the activity theme on each bind and tints
                // every price label and vehicle icon.
                theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                @ColorInt int color = typedValue.data;

                @ColorInt int priceColorTint = color;
                if (holder.mPrices != null) {
                    // A recycled row still holds the previous parking's price views, so they are
                    // removed before new ones are added.
                    holder.mPrices.removeAllViews();
                    if (mapObject.getZone() != null && mapObject.getZone().getPrices() != null
                            && !mapObject.getZone().getPrices().isEmpty()) {
                        List<Zone.Price> prices = mapObject.getZone().getPrices();
                        // If every price equals the first, one label is shown with its icon
                        // hidden; otherwise there is one label per price with a vehicle icon.
                        // Example: prices 5000 and 5000 give a single "50" plus currency, while
                        // 5000 and 10000 give "50" and "100".
                        int price = prices.get(0).getPrice();
                        boolean singlePrice = true;
                        for (int i = 1; i < prices.size(); i++) {
                            if(prices.get(i).getPrice() != price) {
                                singlePrice = false;
                                break;
                            }
                        }
                        if(singlePrice) {
                            View priceWrap = layoutInflater.inflate(
                                    R.layout.list_item_price, null);
                            TextView tvPrice = (TextView) priceWrap.findViewById(R.id.label);
                            ImageView imgVehicle = (ImageView) priceWrap.findViewById(R.id.icon);
                            imgVehicle.setColorFilter(priceColorTint);
                            tvPrice.setTextColor(priceColorTint);
                            StringBuilder priceText = new StringBuilder();
                            // Integer division by 100 drops the remainder, so 5050 shows as 50.
                            priceText.append(price/100).append(" ").append(getActivity().getString(R.string.currency_short));
                            tvPrice.setText(priceText);
                            imgVehicle.setVisibility(View.GONE);
                            holder.mPrices.addView(priceWrap);
                        } else {
                            for (Zone.Price p : mapObject.getZone().getPrices()) {
                                View priceWrap = layoutInflater.inflate(
                                        R.layout.list_item_price, null);
                                TextView tvPrice = (TextView) priceWrap.findViewById(R.id.label);
                                ImageView imgVehicle = (ImageView) priceWrap.findViewById(R.id.icon);
                                imgVehicle.setColorFilter(priceColorTint);
                                tvPrice.setTextColor(priceColorTint);

                                final float scale = getActivity().getResources()
                                        .getDisplayMetrics().density;
                                int dp = (int) (20 * scale + 0.5f);
                                LinearLayout.LayoutParams layoutParams =
                                        new LinearLayout.LayoutParams(dp, dp);

                                StringBuilder priceText = new StringBuilder();
                                priceText.append(p.getPrice() / 100)
                                        .append(" ")
                                        .append(getActivity().getString(R.string.currency_short));
                                tvPrice.setText(priceText);

                                // A vehicle type other than these three keeps whatever icon the
                                // layout sets.
                                if (p.getVehicleType().equals("car")) {
                                    imgVehicle.setImageResource(R.drawable.vehicle_car);
                                } else if (p.getVehicleType().equals("truck")) {
                                    imgVehicle.setImageResource(R.drawable.vehicle_truck);
                                } else if(p.getVehicleType().equals("motorcycle")) {
                                    imgVehicle.setImageResource(R.drawable.vehicle_moto);
                                }

                                holder.mPrices.addView(priceWrap);
                            }
                        }
                    }
                }
                holder.tvSpaces.setText(mapObject.getSpacesText());

                // With no query, plain text is shown; otherwise every occurrence of filterQuery in
                // the title and address gets a background highlight.
                if (TextUtils.isEmpty(filterQuery)) {
                    holder.tvTitle.setText(mapObject.getTitleText());
                    holder.tvAddress.setText(mapObject.getAddress());
                } else {
                    int highlightedTextColor = convertView.getResources().getColor(
                            R.color.map_object_title_text_filter_highlight);
                    holder.tvTitle.setText(getHighlightedString(
                            mapObject.getTitleText(), filterQuery, highlightedTextColor));
                    holder.tvAddress.setText(getHighlightedString(
                            mapObject.getAddress(), filterQuery, highlightedTextColor));
                }

            }

            return convertView;
        }

        /**
         * @return line with every occurrence of highlight marked, or <b>null</b> if line is <b>null</b>
         */
        @Nullable
        private CharSequence getHighlightedString(@Nullable String line,
                                                  @NotNull String highlight,
                                                  @ColorInt int highlightColor) {
            // Walks line with indexOf from fromIndex, adding a span per match and jumping past it,
            // so matches never overlap: "ab ab" with "ab" marks [0,2) and [3,5). Matching is
            // case-sensitive. highlight must be non-empty, since an empty string matches at
            // fromIndex without advancing it.
            Spannable resultSpan = null;

            if (line != null) {
                resultSpan = new SpannableStringBuilder(line);
                int fromIndex = 0;
                while (fromIndex != -1) {
                    fromIndex = line.indexOf(highlight, fromIndex);
                    if (fromIndex != -1) {
                        resultSpan.setSpan(new BackgroundColorSpan(highlightColor),
                                fromIndex,
                                fromIndex + highlight.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        fromIndex += highlight.length();
                    }
                }
            }

            return resultSpan;
        }

        private Filter filter;

        @Override
        public Filter getFilter() {
            // Created lazily on first request and reused for every later query.
            if (filter == null) {
                filter = new ParkingFilter();
            }
            return filter;
        }
    }

    /**
     * Filter runs performFiltering off the UI thread and publishResults on it. An empty query
     * restores the full adapterItems with headers. A non-empty query matches against parkingList
     * instead, so the result has no headers and no recent section.
     */
    private class ParkingFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();

            if (constraint == null || constraint.length() == 0) {
                result.values = adapterItems;
                result.count = adapterItems != null ? adapterItems.size() : 0;
            } else {
                // With no adapter items or no parkingList, the result is empty and the empty view
                // with the find-address button shows.
                if (adapterItems != null && adapterItems.size() != 0) {
                    if (parkingList != null) {
                        List<MapObject> filteredMapObjects = new ArrayList<>();

                        for (MapObject mapObject : parkingList) {
                            String titleText = mapObject.getTitleText();
                            String addressText = mapObject.getAddress();
                            // Both sides are lowercased, so matching ignores case: query "PARK"
                            // matches title "Central park" or an address containing "park".
                            String requestString = constraint.toString().toLowerCase();

                            boolean includeMapObject =
                                    (titleText != null && titleText.toLowerCase().contains(requestString)) ||
                                    (addressText != null && addressText.toLowerCase().contains(requestString));

                            if (includeMapObject) {
                                filteredMapObjects.add(mapObject);
                            }
                        }

                        result.values = filteredMapObjects;
                        result.count = filteredMapObjects.size();
                    } else {
                        result.values = null;
                        result.count = 0;
                    }
                } else {
                    result.values = null;
                    result.count = 0;
                }
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Results are copied into a new list, and a null value becomes an empty list rather
            // than reaching setItems.
            List<Object> filterResults = new ArrayList<>();
            if (results.values != null) {
                filterResults.addAll((List<Object>) results.values);
            }
            adapter.setItems(filterResults);
            adapter.notifyDataSetChanged();
        }

    }

}
