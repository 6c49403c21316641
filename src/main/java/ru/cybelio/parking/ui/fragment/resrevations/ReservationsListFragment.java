/*
 * Shows the user's current parking reservations in a list, with an empty view that offers a button
 * to find parkings. The list survives recreation: it is saved as parcelables in the state bundle
 * and restored in onCreate, and the host activity can push new data at any time through
 * setReservations. Dependencies are injected in onViewCreated, which runs before
 * onActivityCreated; there the injected provider's local config is read, and its timezone drives
 * how the adapter formats start and end times. Item and button clicks go to the host activity,
 * which must implement the listener interface or onAttach throws.
 */
package ru.cybelio.parking.ui.fragment.resrevations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.reservation.DaggerReservationComponent;
import ru.cybelio.parking.di.reservation.ReservationComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.ui.adapters.ListAdapter;
import ru.cybelio.parking.ui.fragment.BaseFragment;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class ReservationsListFragment extends BaseFragment {

    /**
     * Bundle key under which the reservation list is saved and restored.
     */
    private static final String KEY_RESERVATIONS = "KEY_RESERVATIONS";

    private ListView listView;
    private View listEmptyView;
    private View btnFindParkings;
    private ReservationsListFragmentListener listener;
    private ReservationsAdapter adapter;
    private List<Reservation> reservations;
    private long difference;

    @Inject
    ConfigDataProvider configDataProvider;

    ReservationComponent reservationComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the list saved by onSaveInstanceState; on first creation reservations stays
            // null until setReservations is called.
            if (savedInstanceState.containsKey(KEY_RESERVATIONS)) {
                reservations = savedInstanceState.getParcelableArrayList(KEY_RESERVATIONS);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs here, after onCreateView and before onActivityCreated, which reads
        // configDataProvider.
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservations_list, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(itemClickListener);

        listEmptyView = view.findViewById(android.R.id.empty);
        // The button is looked up inside the empty view, so it is shown only while the list shows
        // its empty view.
        btnFindParkings = listEmptyView.findViewById(R.id.btn_find_parkings);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // AdapterView shows listEmptyView in place of the list whenever the adapter is null or
        // reports no items.
        listView.setEmptyView(listEmptyView);
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                // The adapter gets the same list reference the fragment holds; the config is used
                // only for its timezone.
                adapter = new ReservationsAdapter(getActivity(), reservations, entity);
            }

            @Override
            public void onError(Error error) {

            }
        });


        listView.setAdapter(adapter);

        btnFindParkings.setOnClickListener(btnFindParkingsClickListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (reservations != null) {
            // Copied into an ArrayList because the bundle method takes one; a null list saves
            // nothing, so onCreate leaves the field null.
            outState.putParcelableArrayList(KEY_RESERVATIONS, new ArrayList<>(reservations));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with a message naming the required interface, rather than on
            // the first click.
            listener = (ReservationsListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + ReservationsListFragmentListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onItemClick, which checks for null, ignores clicks after detach.
        listener = null;
    }

    @Override
    public int getDesiredStatusBarColorResource() {
        // Fallback used while the fragment is not attached; otherwise the colour comes from the
        // theme attribute.
        int color = R.color.color_primary_dark;
        Activity activity = getActivity();

        if (activity != null) {
            color = ThemeUtil.getDrawable(getActivity(), R.attr.colorAlternativeStatusBar);
        }
        return color;
    }

    @Override
    public String fragmentTitle() {
        return "Текущие парковки";
    }

    protected void injectDependencies() {
        // Builds a new component from application-wide objects on each call.
        reservationComponent = DaggerReservationComponent.builder()
                .parkingModule(new ParkingModule((ParkingApplication.getInstance())))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        reservationComponent.inject(this);
    }


    public void setReservations(List<Reservation> reservations) {
        // If the adapter exists it is given the same list and redrawn; otherwise this list is
        // handed to the adapter when onActivityCreated builds it.
        this.reservations = reservations;
        if (reservations != null && reservations.size() > 0) {
            Reservation reservation = reservations.get(0);
            long diff = reservation.getEnd().getTime() - new Date().getTime();
        }

        if (adapter != null) {
            adapter.setItems(reservations);
            adapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                // position indexes the fragment's list, which is the list given to the adapter, so
                // rows and items line up.
                listener.onReservationsItemClick(reservations.get(position));
            }
        }
    };

    private View.OnClickListener btnFindParkingsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            listener.onFindParkingsButtonClicked(ReservationsListFragment.this);
        }
    };

    public interface ReservationsListFragmentListener {
        void onReservationsItemClick(Reservation items);

        void onFindParkingsButtonClicked(ReservationsListFragment reservationsListFragment);
    }

    /**
     * Holds a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView parkingIdText;
        TextView vrpText;
        TextView dateText;
        TextView timeLeftText;
    }

    private class ReservationsAdapter extends ListAdapter<Reservation> {

        private static final int MILLISECONDS_IN_HOUR = 3600 * 1000;
        private static final int MILLISECONDS_IN_MINUTE = 60 * 1000;
        private DateTimeFormatter parkingSdf = null;

        public ReservationsAdapter(Context context, List<Reservation> items, Config config) {
            super(context, items);
            // Pattern gives day, month name and 24-hour time, all in the config's timezone rather
            // than the device's.
            parkingSdf = DateTimeFormat.forPattern("d MMMM HH:mm").withZone(DateTimeZone.forID(config.getTimezone()));


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Only new rows are inflated and given a holder; a recycled convertView already
            // carries one in its tag.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.list_item_reservation, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.parkingIdText = (TextView) view.findViewById(R.id.title_text);
                holder.vrpText = (TextView) view.findViewById(R.id.vrp_text);
                holder.dateText = (TextView) view.findViewById(R.id.date_text);
                holder.timeLeftText = (TextView) view.findViewById(R.id.time_left_text);

                view.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) view.getTag();
            final Reservation item = items.get(position);

            holder.parkingIdText.setText("Парковочная зона №".concat(String.valueOf(item.getZoneNumber())));

            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier item.
            if (item.getVrp() != null) {
                holder.vrpText.setVisibility(View.VISIBLE);
                holder.vrpText.setText(item.getVrp());
            } else {
                holder.vrpText.setVisibility(View.GONE);
            }

            StringBuilder stringBuilder = new StringBuilder();

            // The date text is the total duration followed by the start-to-end range.
            stringBuilder.append(getReservationDuration(item.getStart(), item.getEnd()));
            stringBuilder.append("с ").append(parkingSdf.print(new Instant(item.getStart()))).append(" до ");
            stringBuilder.append(parkingSdf.print(new Instant(item.getEnd())));

            holder.dateText.setText(stringBuilder.toString());
            // Time left counts down to getEndFixed, while the duration uses getEnd; it is
            // recomputed against the clock only when the row is rebound.
            holder.timeLeftText.setText(getTimeLeftText(item.getEndFixed()));

            return view;
        }

        private String getReservationDuration(Date start, Date end) {
            long interval = end.getTime() - start.getTime();
            return "На " + getTimeString(interval) + ", ";
        }

        private String getTimeLeftText(Date endDate) {
            Date currentDate = new Date();

            // Negative once endDate has passed, which getTimeString turns into a negative minute
            // count.
            long interval = endDate.getTime() - currentDate.getTime();

            return "Осталось: " + getTimeString(interval);
        }

        private String getTimeString(long intervalMillis) {
            StringBuilder timeLeftStringBuilder = new StringBuilder();
            // Hours appear only above 60 whole minutes: 5,400,000 ms is 90 minutes, so hours = 1
            // and minutes = 30; 3,600,000 ms is exactly 60, not above it, so the minutes-only form
            // prints 60.
            if (intervalMillis / MILLISECONDS_IN_MINUTE > 60) {
                int hours = (int) (intervalMillis / MILLISECONDS_IN_HOUR);
                int minutes = (int) ((intervalMillis % MILLISECONDS_IN_HOUR) / MILLISECONDS_IN_MINUTE);

                timeLeftStringBuilder.append(hours).append(" ч");
                // Whole hours omit the minutes part, e.g. 7,200,000 ms prints only the hour count
                // 2.
                if (minutes != 0) {
                    timeLeftStringBuilder.append("  ").append(minutes).append(" мин");
                }
            } else {
                // Integer division truncates, so an interval under one minute prints 0.
                timeLeftStringBuilder.append((int) (intervalMillis / MILLISECONDS_IN_MINUTE)).append(" мин");
            }
            return timeLeftStringBuilder.toString();
        }
    }
}
