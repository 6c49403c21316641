/*
 * Shows the details of one selected map object, either a parking or a parkomat, in a panel hosted
 * by an activity. The panel shows title, address, distance, free spaces, description, a price or
 * price range, a photo pager and a favourite star. A caller creates it with newInstance, passing 1
 * for the parking layout or 2 for the parkomat layout, then calls setMapObject, which asks the
 * presenter for the config; the presenter answers through configLoaded, which fills the views
 * according to the object's type. The host activity must implement ParkingInfoFragmentListener to
 * receive route clicks, the measured panel heights and the formatted price. Favourites are stored
 * through the presenter, whose callbacks swap the star icon.
 */
package ru.cybelio.parking.ui.fragment.parking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.parking.DaggerParkingInfoComponent;
import ru.cybelio.parking.di.parking.ParkingInfoComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Features;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.parking.ParkingInfoPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

/**
 * Serves as the presenter's View, so the presenter reports back through configLoaded,
 * addFavoriteCallback, removeFavoriteCallback and showMessage.
 */
public class ParkingInfoFragment extends BaseMvpFragment<ParkingInfoPresenter.View, ParkingInfoPresenter>
        implements ParkingInfoPresenter.View {
    /**
     * newInstance writes the layout id under this key and initialize reads it back, so both must
     * keep using this same field.
     */
    @Nullable
    private static String ARGUMENT_KEY_LAYOUT_ID;
    /**
     * Stays null until setMapObject is called, so every UI updater checks it before use.
     */
    private MapObject mapObject;
    /**
     * Holds the favourite dialog built on the most recent star click; the Cancel button hides this
     * instance.
     */
    private AlertDialog alertDialog;
    private int parkingInfoContainerHeight;
    private int parkingInfoHeight;
    private int parkomatInfoHeight;
    /**
     * A value of 1 selects the parking layout and 2 the parkomat layout; any other value leaves
     * infoContainerView null in onCreateView.
     */
    private int layoutId;
    private FragmentActivity fragmentActivity;
    /**
     * Pixels per dp from the display metrics; for example, at density 2.0 the 250 dp photo height
     * becomes 500 px.
     */
    private float dp;
    private TextView tvTitle;
    private TextView tvAddress;
    private TextView tvSpaces;
    private TextView tvDescription;
    private TextView tvDistance;
    private TextView tvPriceCar;
    private TextView tvPriceMoto;
    private TextView tvPriceTruck;
    private ImageButton btnFavorite;
    private ImageButton btnRoute;
    private AppBarLayout appBarLayout;
    private LinearLayout lvBodyBottomSheet;

    private ViewPager viewPagerPhoto;
    private RelativeLayout rlTabs;
    /**
     * Holds at most one entry, the single URL taken from getPhotoUrlJson.
     */
    private List<String> uriPhoto;
    /**
     * Set by updateParkingUI and returned by getPrice; it stays null until a parking with a
     * non-empty price list has been shown.
     */
    private String sPrice;
    private LinearLayout lvCollapset;
    private LinearLayout lvExpanded;
    private View infoContainerView;
    private View parkingInfoView;
    private View parkomatInfoView;
    /**
     * Root of fragment_parking_info1. It is not returned as the fragment's view, and
     * updateParkingUI replaces its children with a freshly inflated info layout.
     */
    private ViewGroup placeholder;
    private ViewGroup mContainer;
    private LayoutInflater mInflater;
    /**
     * Built in injectDependencies; createPresenter reads it, so injection has to run before the
     * presenter is created.
     */
    ParkingInfoComponent parkingInfoComponent;

    /**
     * Expects idView to be 1 (parking) or 2 (parkomat), because onCreateView branches on exactly
     * these values.
     */
    public static ParkingInfoFragment newInstance(int idView) {
        ParkingInfoFragment parkingInfoFragment = new ParkingInfoFragment();
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putInt(ARGUMENT_KEY_LAYOUT_ID, idView);
        parkingInfoFragment.setArguments(argumentsBundle);
        return parkingInfoFragment;
    }

    /**
     * Requires the fragment to have been created through newInstance. Without an arguments bundle,
     * getArguments returns null and this call fails.
     */
    private void initialize() {
        this.layoutId = getArguments().getInt(ARGUMENT_KEY_LAYOUT_ID);
    }

    /**
     * Inflates four layouts. The one chosen by layoutId becomes the fragment's view, placeholder
     * is kept for later swaps, and spare parking and parkomat copies are kept for
     * getParkingInfoView and getParkomatInfoView. If layoutId is neither 1 nor 2, the method
     * returns null and the fragment has no view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initialize();
        mInflater = inflater;
        mContainer = container;
        View view = inflater.inflate(R.layout.fragment_parking_info1, container, false);
        placeholder = (ViewGroup) view;
        if (layoutId == 1) {
            infoContainerView = inflater.inflate(R.layout.fragment_parking_info_parking, container, false);
        } else if (layoutId == 2) {
            infoContainerView = inflater.inflate(R.layout.fragment_parking_info_parkomat, container, false);
        }

        // These two copies are inflated with attachToRoot false and never added here; they exist
        // only for the getters at the end of the class.
        parkingInfoView = inflater.inflate(R.layout.fragment_parking_info_parking, container, false);
        parkomatInfoView = inflater.inflate(R.layout.fragment_parking_info_parkomat, container, false);

        return infoContainerView;
    }

    /**
     * Binds the views of the layout chosen in onCreateView. findViewById returns null for any id
     * missing from that layout, and only btnRoute is guarded against that here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        dp = displayMetrics.density;

        tvTitle = (TextView) view.findViewById(R.id.title_text);
        tvAddress = (TextView) view.findViewById(R.id.address_text);
        tvSpaces = (TextView) view.findViewById(R.id.tv_spaces);
        tvDescription = (TextView) view.findViewById(R.id.description_text);
        tvDistance = (TextView) view.findViewById(R.id.tvDistance);
        btnFavorite = (ImageButton) view.findViewById(R.id.favorite_button);
        btnRoute = (ImageButton) view.findViewById(R.id.route_button);
        if (btnRoute != null)
            btnRoute.setColorFilter(ThemeUtil.getColor(getActivity(), R.attr.colorMain));
        rlTabs = (RelativeLayout) view.findViewById(R.id.rlTabs);

        // type 1 is a parkomat
        if (mapObject != null && mapObject.getType() != MapObject.TYPE_PARKOMAT) {


            viewPagerPhoto = (ViewPager) view.findViewById(R.id.view_pager_photo);

            uriPhoto = new ArrayList<>();
            if (mapObject != null && mapObject.getPhotoUrlJson() != null &&
                    mapObject.getPhotoUrlJson().compareTo("") != 0)
                uriPhoto.add(mapObject.getPhotoUrlJson());
            // A photo gives the pager a fixed 250 dp height (750 px at density 3.0); with no
            // photo, the height is 0 so the pager takes no space.
            if (uriPhoto.size() > 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = (int) (250 * this.dp);
                viewPagerPhoto.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = (int) (0 * this.dp);
                viewPagerPhoto.setLayoutParams(lp);
            }
            ItemPagerAdapter itemPagerAdapter =
                    new ItemPagerAdapter(getContext(), uriPhoto);
            viewPagerPhoto.setAdapter(itemPagerAdapter);


            // Copies the stored favourite title and flag onto mapObject from the presenter's
            // favourites list, matching by id and stopping at the first match.
            List<MapObject> mapObjectsFavoriteTemp = presenter.getMapObjectFavorite();
            if (mapObjectsFavoriteTemp != null && mapObjectsFavoriteTemp.size() > 0) {
                for (MapObject mapObjectFavoriteTemp : mapObjectsFavoriteTemp) {
                    if (TextUtils.equals(mapObjectFavoriteTemp.getId(), mapObject.getId())) {
                        mapObject.setFavoriteTitle(mapObjectFavoriteTemp.getFavoriteTitle());
                        mapObject.setIsFavorite(mapObjectFavoriteTemp.getIsFavorite());
                        break;
                    }
                }
            }
            // Picks the outlined star for 0 and the filled star for 1; any other value leaves the
            // layout's default icon.
            if (mapObject.getIsFavorite() == 0) {//Не в избранном
                btnFavorite.setImageResource(R.drawable.ic_star_border_black_48dp);
                btnFavorite.setColorFilter(ThemeUtil.getColor(getActivity(), R.attr.colorMain));
            } else if (mapObject.getIsFavorite() == 1) {//В избранном
                btnFavorite.setImageResource(R.drawable.ic_star_black_48dp);
                btnFavorite.setColorFilter(ThemeUtil.getColor(getActivity(), R.attr.colorMain));
            }
            // At click time, checks whether the object is a favourite by searching the presenter's
            // current favourites list, not mapObject's flag. That result decides whether the
            // dialog adds or removes.
            btnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    int isFavorite = 0;
                    EditText edt = null;
                    List<MapObject> mapObjectsFavorite = presenter.getMapObjectFavorite();
                    if (mapObjectsFavorite != null) {
                        for (MapObject mapObjectFavorite : mapObjectsFavorite) {
                            if (TextUtils.equals(mapObjectFavorite.getId(), mapObject.getId())) {
                                isFavorite = 1;
                                break;
                            }
                        }
                    }

                    // Only the add dialog inflates custom_dialog_liked with a title field, so edt
                    // stays null when the dialog is for removal.
                    if (isFavorite == 0) { //custom dialog
                        dialogBuilder.setTitle("\u0414\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0432 \u0438\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0435");
                        dialogBuilder.setMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u0434\u043b\u044f \u0438\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0439 \u043f\u0430\u0440\u043a\u043e\u0432\u043a\u0438");
                        View dialogView = inflater.inflate(R.layout.custom_dialog_liked, null);
                        dialogBuilder.setView(dialogView);
                        edt = (EditText) dialogView.findViewById(R.id.et_title_liked);
                    } else {
                        dialogBuilder.setTitle("\u0423\u0434\u0430\u043b\u0435\u043d\u0438\u0435 \u0438\u0437 \u0438\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0433\u043e");
                        dialogBuilder.setMessage("\u0412\u044b \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0443\u0434\u0430\u043b\u0438\u0442\u044c \u043e\u0431\u044a\u0435\u043a\u0442 \u0438\u0437 \u0438\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0433\u043e");
                    }
                    // The anonymous listener below can only capture final locals, so the field and
                    // the add/remove decision are copied here.
                    final EditText finalEdt = edt;
                    final int wasFavorite = isFavorite;
                    dialogBuilder.setPositiveButton("\u041e\u043a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Adds with the typed title and flag 1, or removes by id, then mirrors
                            // the change on mapObject. The star icon is changed in
                            // addFavoriteCallback or removeFavoriteCallback, not here.
                            if (wasFavorite != 1) {
                                String title = finalEdt.getText().toString();
                                String id = mapObject.getId();
                                int favoriteFlag = 1;
                                presenter.addFavorite(id, title, favoriteFlag);
                                mapObject.setFavoriteTitle(title);
                                mapObject.setIsFavorite(favoriteFlag);
                            } else {
                                presenter.removeFavorite(mapObject.getId());
                                mapObject.setFavoriteTitle(null);
                                mapObject.setIsFavorite(0);
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton("\u041e\u0442\u043c\u0435\u043d\u0430", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Hides the dialog stored in the field, which is the one created just
                            // below on this same click.
                            alertDialog.hide();
                        }
                    });
                    alertDialog = dialogBuilder.create();
                    // Asks for the soft keyboard to appear when the dialog opens, so the title
                    // field can be typed into at once.
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    alertDialog.show();
                }
            });
            btnRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes straight to the host; listener is null between onDetach and the next
                    // onAttach.
                    listener.onClickRoute();
                }
            });

            // Measures the expanded section after its first layout pass and reports its height to
            // the host. The listener removes itself so the height is sent only once; below API 16
            // the callback keeps firing and does nothing.
            final View viewInfoFragmentExpanded = view.findViewById(R.id.layout_expanded);
            viewInfoFragmentExpanded.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                viewInfoFragmentExpanded.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (listener != null)
                                    listener.onHeightExtended(viewInfoFragmentExpanded.getHeight());
                            }
                        }
                    });

            // Same one-time measurement for the collapsed section, reported through
            // onHeightCollapsed.
            final View viewInfoFragmentCollapset = view.findViewById(R.id.layout_collapset);

            viewInfoFragmentCollapset.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                viewInfoFragmentCollapset.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (listener != null)
                                    listener.onHeightCollapsed(viewInfoFragmentCollapset.getHeight());
                            }
                        }
                    });
        }
    }

    /**
     * Set to the host activity in onAttach and cleared in onDetach, so calls on it are valid only
     * while the fragment is attached.
     */
    @Nullable
    private ParkingInfoFragmentListener listener;

    /**
     * Requests the config on every start, so configLoaded refreshes the views when the fragment
     * comes back into view.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.presenter.getConfig();
    }

    /**
     * Fails fast with a ClassCastException naming ParkingInfoFragmentListener when the host
     * activity does not implement it.
     */
    @Override
    public void onAttach(Activity activity) {
        fragmentActivity = (FragmentActivity) activity;
        super.onAttach(activity);
        try {
            this.listener = (ParkingInfoFragmentListener) activity;
        } catch (ClassCastException exception) {
            throw new ClassCastException(activity.toString() + " must implement "
                    + ParkingInfoFragmentListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Builds the Dagger component from a ParkingModule for the application and the application's
     * parking component, then injects this fragment.
     */
    @Override
    protected void injectDependencies() {
        parkingInfoComponent = DaggerParkingInfoComponent.builder().parkingModule(
                new ParkingModule(ParkingApplication.getInstance())).parkingComponent(
                ParkingApplication.getInstance().getParkingComponent()
        ).build();
        this.parkingInfoComponent.inject(this);
    }

    @Override
    protected ParkingInfoPresenter createPresenter() {
        return this.parkingInfoComponent.presenter();
    }

    /**
     * Observer registration is handed entirely to the presenter.
     */
    @Override
    protected void addObservers() {
        this.presenter.addDataObservers();
    }

    @Override
    protected void removeObservers() {
        this.presenter.removeDataObservers();
    }

    @Nullable
    @Override
    public String fragmentTitle() {
        return null;
    }

    /**
     * Dispatches on the object's type: a parking goes to updateParkingUI and a parkomat to
     * updateParkomatUI. Any other type, or a null mapObject, changes nothing.
     */
    @Override
    public void configLoaded(Config config) {
        if (mapObject != null) {
            if (mapObject.getType() == MapObject.TYPE_PARKING) {

                Features features = config.getFeatures();
                boolean gatedpp = features != null && !features.isGatedParkingPayment() && !this.mapObject.hasValidZone();
                TypedValue typedValue = new TypedValue();
                // Resolves the theme attribute with resolveRefs true, so typedValue.data holds the
                // final colour value rather than a reference.
                getActivity().getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                int colorResource = typedValue.data;

                updateParkingUI(config, colorResource);

            } else if (mapObject.getType() == MapObject.TYPE_PARKOMAT) {
                updateParkomatUI();
            }
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showMessage(String message) {
        showToastWithMessage(message);
    }

    /**
     * Requests the config only while attached. A setMapObject call before attach just stores the
     * object, and onStart triggers the load later.
     */
    protected void updateUI() {

        if (this.getActivity() != null) {
            this.presenter.getConfig();
        }
    }

    /**
     * Called back after a favourite is added; it only switches the star to filled and reapplies
     * the theme tint.
     */
    @Override
    public void addFavoriteCallback() {
        btnFavorite.setImageResource(R.drawable.ic_star_black_48dp);
        btnFavorite.setColorFilter(ThemeUtil.getColor(getActivity(), R.attr.colorMain));
    }

    @Override
    public void removeFavoriteCallback() {
        btnFavorite.setImageResource(R.drawable.ic_star_border_black_48dp);
        btnFavorite.setColorFilter(ThemeUtil.getColor(getActivity(), R.attr.colorMain));
    }

    /**
     * Stores the object and starts the config round trip that ends in configLoaded.
     */
    public void setMapObject(MapObject mapObject) {
        this.mapObject = mapObject;
        updateUI();
    }

    /**
     * Replaces placeholder's children with a newly inflated parking or parkomat layout. Text is
     * then set through the view fields bound in onViewCreated. For a parking, it also builds the
     * price text from the zone's prices and sends it to the host.
     */
    protected void updateParkingUI(Config config, int idColorResource) {
        if (this.mapObject != null) {
            if (mapObject.getType() == MapObject.TYPE_PARKOMAT) {
                View newViewInfo = mInflater.inflate(R.layout.fragment_parking_info_parkomat, mContainer, false);
                placeholder.removeAllViews();
                placeholder.addView(newViewInfo);
                updateMapObjectAddressUI();
                tvTitle.setText(this.mapObject.getTitleText());
                setDescriptionText();
                updateMapObjectDistance();
            } else {
                View newViewInfo = mInflater.inflate(R.layout.fragment_parking_info_parking, mContainer, false);
                placeholder.removeAllViews();
                placeholder.addView(newViewInfo);
                updateMapObjectAddressUI();
                updateMapObjectDistance();
                tvTitle.setText(this.mapObject.getTitleText());
                // minPrice starts high so the first smaller price replaces it, and maxPrice starts
                // at 0 so the first larger price replaces it.
                int minPrice = 1000000;
                int maxPrice = 0;
                if (this.mapObject.getZone() != null && this.mapObject.getZone().getPrices() != null
                        && !this.mapObject.getZone().getPrices().isEmpty()) {
                    List<Zone.Price> prices = this.mapObject.getZone().getPrices();
                    int firstPrice = prices.get(0).getPrice();
                    // Stays true only if every price equals the first; for example, [200, 200]
                    // gives one value, while [100, 300] gives a range.
                    boolean serialPrice = true;
                    for (int i = 1; i < prices.size(); i++) {
                        if (prices.get(i).getPrice() != firstPrice) {
                            serialPrice = false;
                            break;
                        }
                    }
                    if (serialPrice) {
                        StringBuilder sb = new StringBuilder();
                        // Integer division drops the remainder, so 15050 shows as 150. Two spaces
                        // separate the number from the currency text. API 21 and later use
                        // currency_symbol; older versions use currency_short.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            sb.append(firstPrice / 100).append(" ").append(
                                    " " + getString(R.string.currency_symbol));
                        } else {
                            sb.append(firstPrice / 100).append(" ").append(
                                    " " + getString(R.string.currency_short));
                        }
                        sPrice = sb.toString();
                        // Requires an attached host, because listener is dereferenced without a
                        // null check.
                        listener.initPayButtonPrice(sPrice);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (Zone.Price priceTemp : this.mapObject.getZone().getPrices()) {
                            if (maxPrice < priceTemp.getPrice())
                                maxPrice = priceTemp.getPrice();
                            if (minPrice > priceTemp.getPrice())
                                minPrice = priceTemp.getPrice();
                        }
                        // Formats the range as min and max each divided by 100; for example, [100,
                        // 300] becomes "1 - 3" followed by the currency text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            sb.append(minPrice / 100).append(" - ").append(maxPrice / 100).append(
                                    " " + getString(R.string.currency_symbol));
                        } else {
                            sb.append(minPrice / 100).append(" - ").append(maxPrice / 100).append(
                                    " " + getString(R.string.currency_short));
                        }
                        sPrice = sb.toString();
                        listener.initPayButtonPrice(sPrice);
                    }
                }
            }
            // Runs for both branches, so spaces and description are refreshed whichever layout was
            // swapped in.
            setSpacesText();
            setDescriptionText();
        }
    }

    /**
     * Shows the zone's description when the zone is valid and has one, otherwise mapObject's own
     * description if it has one. In any other case the view is hidden.
     */
    protected void setDescriptionText() {
        if (tvDescription != null) {
            Zone zone = this.mapObject.getZone();
            if (this.mapObject.hasValidZone() && !TextUtils.isEmpty(zone.getDescription())) {
                if (zone != null && zone.getDescription() != null) {
                    tvDescription.setText(zone.getDescription());
                } else {
                    tvDescription.setText("\u0414\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u0430\u044f \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f \u043e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442");
                }
                tvDescription.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(this.mapObject.getDescription())) {
                tvDescription.setText(this.mapObject.getDescription());
                tvDescription.setVisibility(View.VISIBLE);
            } else {
                tvDescription.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes only when the spaces view exists in the bound layout, but the log line below reads
     * the same text regardless.
     */
    protected void setSpacesText() {
        if (this.mapObject != null) {
            if (tvSpaces != null) {
                tvSpaces.setText(this.mapObject.getSpacesTextForParkingInfo());
            }
            Log.d("address", mapObject.getSpacesTextForParkingInfo().toString());
        }
    }

    protected void updateParkomatUI() {
        if (this.mapObject != null) {
            tvTitle.setText(this.mapObject.getTitleText());
            updateMapObjectAddressUI();
            updateMapObjectDistance();
        }
    }

    /**
     * Hides the address view when there is no address, so no stale text remains from an earlier
     * object.
     */
    private void updateMapObjectAddressUI() {
        if (this.mapObject != null) {
            if (this.mapObject.getAddress() != null) {
                Log.d("address", mapObject.getAddress().toString());
                tvAddress.setText(this.mapObject.getAddress());
                tvAddress.setVisibility(View.VISIBLE);
            } else {
                tvAddress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same show-or-hide rule for the distance text: a null distance hides the view.
     */
    private void updateMapObjectDistance() {
        if (this.mapObject != null) {
            if (this.mapObject.getAddressDistance() != null) {
                Log.d("address", mapObject.getAddressDistance().toString());
                tvDistance.setText(this.mapObject.getAddressDistance());
                tvDistance.setVisibility(View.VISIBLE);
            } else {
                tvDistance.setVisibility(View.GONE);
            }
        }
    }

    public int getHeigthInfoContainer() {
        return parkingInfoContainerHeight;
    }

    public int getHeigthParkingView() {
        return parkingInfoHeight;
    }

    public int getHeigthParkomatView() {
        return parkomatInfoHeight;
    }

    /**
     * This getter and the address and distance getters below read mapObject directly, so they need
     * setMapObject to have been called first.
     */
    public String getTitle() {
        return this.mapObject.getTitleText();
    }

    public String getPrice() {
        return sPrice;
    }

    public String getAddress() {
        return this.mapObject.getAddress();
    }

    public String getDistance() {
        return this.mapObject.getAddressDistance();
    }

    /**
     * Reads the text currently shown, so the view must have been bound in onViewCreated.
     */
    public String getSpacesText() {
        return tvSpaces.getText().toString();
    }

    public void setSpacesText(String s) {
        tvSpaces.setText(s);
    }

    public View getParkingInfoView() {
        return parkingInfoView;
    }

    public View getParkomatInfoView() {
        return parkomatInfoView;
    }

    /**
     * Makes one page per URL; each page inflates pager_item and Picasso loads the image into it
     * asynchronously.
     */
    public class ItemPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        final List<String> mItems;

        public ItemPagerAdapter(Context context, List<String> items) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast means pager_item's root must be a LinearLayout; destroyItem relies on the
            // same cast.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            Uri uriImage = null;
            uriImage = Uri.parse(mItems.get(position));
            Picasso.with(mContext)
                    .load(uriImage)
                    .into(imageView);

            // The page must be added to the container here because the ViewPager does not attach
            // the views that instantiateItem returns.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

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
            return null;
        }
    }

    /**
     * Contract the host activity must implement; onAttach enforces it with a cast.
     */
    public interface ParkingInfoFragmentListener {
        void onPayButtonItemClick();

        void onClickRoute();

        /**
         * Receives the expanded section's height in pixels, measured once after layout.
         */
        void onHeightExtended(int height);

        void onHeightCollapsed(int height);

        /**
         * Receives the formatted single price or price range built in updateParkingUI.
         */
        void initPayButtonPrice(String txt);
    }

}
