/*
 * Base fragment that shows a parking object's details: title, address, price rows, free spaces and
 * description. A host passes in a MapObject (or only a Zone) plus card and serial numbers through
 * setters. The MapObject and the two numbers survive recreation through the saved-instance Bundle;
 * the Zone does not. onViewCreated binds the views, and subclasses then call updateParkingUI for
 * the full view or updateParkomatUI for a reduced one without spaces, prices or description.
 */
package ru.cybelio.parking.ui.fragment.parking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.fitcore.mvp.BaseView;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;

/**
 * Фрагмент для отображения информации о зоне
 */
public abstract class BaseParkingInfoFragment<P extends BasePresenter, V extends BaseView>
        extends BaseMvpFragment<V, P> {
    /**
     * View references stay null until onViewCreated binds them; the update methods use tvTitle,
     * tvSpaces and tvAddress without checks, so they must run after that.
     */
    protected TextView tvTitle;
    protected TextView tvAddress;
    /**
     * Read only when mapObject is null, to build a numbered-zone title; it is not written to the
     * saved state.
     */
    private Zone zone;
    protected MapObject mapObject;
    protected TextView tvSpaces;
    protected TextView tvDescription;
    protected LinearLayout mPrices;

    /**
     * Bundle keys shared by onSaveInstanceState, which writes the values, and onCreate, which
     * reads them back.
     */
    private static final String KEY_MAP_OBJECT = "KEY_MAP_OBJECT";
    private static final String KEY_SERIAL_NUMBER = "KEY_SERIAL_NUMBER";
    private static final String KEY_CARD_NUMBER = "KEY_CARD_NUMBER";

    protected TextView tvPrice;
    /**
     * Only stored and carried across recreation here; nothing in this class shows them.
     */
    protected String serialNumber;
    protected String cardNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a first creation, so values given to the setters before onCreate are kept; on
        // recreation they are replaced by the saved ones.
        if (savedInstanceState != null) {
            mapObject = savedInstanceState.getParcelable(KEY_MAP_OBJECT);
            cardNumber = savedInstanceState.getString(KEY_CARD_NUMBER);
            serialNumber = savedInstanceState.getString(KEY_SERIAL_NUMBER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle = (TextView) view.findViewById(R.id.title_text);
        tvAddress = (TextView) view.findViewById(R.id.address_text);
        mPrices = (LinearLayout) view.findViewById(R.id.prices);
        tvSpaces = (TextView) view.findViewById(R.id.spaces_text);
        tvDescription = (TextView) view.findViewById(R.id.description_text);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null mapObject is stored and later restored as null.
        outState.putParcelable(KEY_MAP_OBJECT, mapObject);
        outState.putString(KEY_CARD_NUMBER, cardNumber);
        outState.putString(KEY_SERIAL_NUMBER, serialNumber);
    }


    /**
     * Stores the object and redraws at once through the overridable updateUI; the other setters
     * only store their value.
     */
    public void setMapObject(MapObject mapObject) {
        this.mapObject = mapObject;
        updateUI();
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    protected void updateUI() {
        // Skips drawing while the fragment has no activity; in this class nothing follows the
        // check.
        if (getActivity() == null) {
            return;
        }
    }

    /**
     * Fills title, address, prices, spaces and description from mapObject. With no mapObject but a
     * zone, only the title is set; with neither, nothing changes. idColorResource goes unchanged
     * into setColorFilter and setTextColor, which take a color value.
     */
    protected void updateParkingUI(Config config, int idColorResource) {
        if (mapObject != null) {
            updateMapObjectAddressUI();
            tvTitle.setText(mapObject.getTitleText());

            // цены стоянок
            if (mPrices != null) {
                // Clears rows from an earlier call so repeated updates do not stack duplicate
                // price rows.
                mPrices.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                // A zone with null or empty prices leaves the container empty.
                if (mapObject.getZone() != null && mapObject.getZone().getPrices() != null
                        && !mapObject.getZone().getPrices().isEmpty()) {
                    List<Zone.Price> prices = mapObject.getZone().getPrices();

                    // Exact double comparison: 50.0, 50.0, 50.0 count as equal and collapse into
                    // one row, while 40.0 and 80.0 do not. A one-item list skips the loop and
                    // counts as equal.
                    double firstPrice = prices.get(0).getPriceInRoubles();
                    boolean isAllPricesEqual = true;
                    for (int i = 1; i < prices.size(); i++) {
                        if (prices.get(i).getPriceInRoubles() != firstPrice) {
                            isAllPricesEqual = false;
                            break;
                        }
                    }

                    if (isAllPricesEqual) {
                        // Inflated without a parent, so layout params from the row's root element
                        // are not applied.
                        View rowView = inflater.inflate(R.layout.list_item_price, null);
                        TextView textView = (TextView) rowView.findViewById(R.id.label);
                        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
                        imageView.setColorFilter(idColorResource);

                        textView.setTextColor(idColorResource);
                        StringBuilder stringBuilder = new StringBuilder();
                        // append(double) prints the decimal form, so 50 shows as "50.0 " plus the
                        // per-hour currency string. The icon is hidden because one price covers
                        // all vehicle types.
                        stringBuilder.append(firstPrice).append(" ").append(getString(R.string.currency_per_hour));
                        textView.setText(stringBuilder);
                        imageView.setVisibility(View.GONE);
                        mPrices.addView(rowView);
                    } else {
                        for (Zone.Price price : mapObject.getZone().getPrices()) {
                            // Rows sit side by side, each wrap-content with weight 0.33, so spare
                            // width is shared equally; the 4 in setPadding is a right gap in raw
                            // pixels.
                            mPrices.setOrientation(LinearLayout.HORIZONTAL);
                            View rowView = inflater.inflate(R.layout.list_item_price, null);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 0.33f);
                            rowView.setLayoutParams(layoutParams);
                            rowView.setPadding(0, 0, 4, 0);

                            TextView textView = (TextView) rowView.findViewById(R.id.label);
                            ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
                            imageView.setColorFilter(idColorResource);

                            textView.setTextColor(idColorResource);
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(price.getPriceInRoubles()).append(" ").append(getActivity().getString(R.string.currency_short));
                            textView.setText(stringBuilder);
                            // getVehicleType must be non-null here; a type other than the four
                            // listed keeps the icon set in the row layout.
                            if (price.getVehicleType().equals("car")) {
                                imageView.setImageResource(R.drawable.vehicle_car);
                            } else if (price.getVehicleType().equals("truck")) {
                                imageView.setImageResource(R.drawable.vehicle_truck);
                            } else if (price.getVehicleType().equals("motorcycle")) {
                                imageView.setImageResource(R.drawable.vehicle_moto);
                            } else if (price.getVehicleType().equals("bus")) {
                                imageView.setImageResource(R.drawable.vehicle_bus);
                            }

                            mPrices.addView(rowView);
                        }
                    }
                }
            }

            setSpacesText();
            setDescriptionText();
        } else if (zone != null) {
            // The number is inserted with %s, so a null number prints as "null".
            tvTitle.setText(String.format("Парковочная зона № %s", zone.getNumber()));
        }
    }

    /**
     * Needs a non-null mapObject; it is only called from updateParkingUI after that check. The
     * zone's description wins when hasValidZone is true and the text is non-empty, then the
     * object's own description; otherwise the view is hidden.
     */
    protected void setDescriptionText() {
        if (tvDescription != null) {
            Zone zone = mapObject.getZone();
            if (mapObject.hasValidZone() && !TextUtils.isEmpty(zone.getDescription())) {
                tvDescription.setText(zone.getDescription());
                tvDescription.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(mapObject.getDescription())) {
                tvDescription.setText(mapObject.getDescription());
                tvDescription.setVisibility(View.VISIBLE);
            } else {
                tvDescription.setVisibility(View.GONE);
            }
        }
    }

    protected void setSpacesText() {
        if (mapObject != null) {
            tvSpaces.setText(mapObject.getSpacesText());
        }
    }

    /**
     * Shows only title and address and blanks the rest; mPrices and tvDescription are used without
     * null checks, so both must exist in the layout.
     */
    protected void updateParkomatUI() {
        if (mapObject != null) {
            tvTitle.setText(mapObject.getTitleText());
            updateMapObjectAddressUI();

            tvSpaces.setText(null);

            mPrices.removeAllViews();
            tvDescription.setVisibility(View.GONE);
        }
    }

    private void updateMapObjectAddressUI() {
        if (mapObject != null) {
            // Only null hides the address; an empty string keeps the view visible with no text.
            if (mapObject.getAddress() != null) {
                tvAddress.setText(mapObject.getAddress());
                tvAddress.setVisibility(View.VISIBLE);
            } else {
                tvAddress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner adapter, so each instance holds its fragment. Rows show the integer getPrice with no
     * currency text, and unknown vehicle types keep the layout's icon.
     */
    public class ParkingPricesAdapter extends ArrayAdapter<Zone.Price> {
        private final Context context;

        private final List<Zone.Price> values;

        public ParkingPricesAdapter(Context context, List<Zone.Price> values) {
            super(context, R.layout.list_item_price, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot false gives the row the list's layout params while the list itself adds
            // the row.
            View rowView = inflater.inflate(R.layout.list_item_price, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.label);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
            Zone.Price price = values.get(position);
            textView.setText(Integer.toString(price.getPrice()));

            if (price.getVehicleType().equals("car")) {
                imageView.setImageResource(R.drawable.vehicle_car);
            } else if (price.getVehicleType().equals("truck")) {
                imageView.setImageResource(R.drawable.vehicle_truck);
            } else if (price.getVehicleType().equals("motorcycle")) {
                imageView.setImageResource(R.drawable.vehicle_moto);
            }

            return rowView;
        }
    }
}
