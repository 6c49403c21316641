/*
 * Shows the user's vehicles in a swipeable RecyclerView whose first row is an "add vehicle"
 * header. On startup it takes vehicle types from Storage or asks the presenter for the config. It
 * then requests the account, and the vehicles from that response reach the adapter through
 * setVehicles. Taps on rows and swipe buttons go to the hosting activity through
 * VehiclesFragmentListener. Removal sends a reduced copy of the list to patchVehicles, and
 * vehiclesPatchFinished refreshes the list and tells the host. Both lists are saved to the Bundle
 * and restored in onCreate.
 */
package ru.cybelio.parking.ui.fragment.vehicles;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.vehicle.DaggerVehicleComponent;
import ru.cybelio.parking.di.vehicle.VehicleComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.ui.DividerItemDecoration;
import ru.cybelio.parking.ui.adapters.SwipeRecyclerViewAdapter;
import ru.cybelio.parking.ui.fragment.FragmentRequestCallback;
import ru.cybelio.parking.ui.presenter.vehicle.VehiclePresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class VehiclesFragment extends ManageVehiclesFragment implements
		EditVehicleFragment.EditVehicleFragmentListener,
		VehiclePresenter.View {

	/**
	 * Bundle keys under which onSaveInstanceState stores copies of the two lists and onCreate
	 * reads them back.
	 */
	private static final String KEY_VEHICLES = "KEY_VEHICLES";
	private static final String KEY_VEHICLE_TYPES = "KEY_VEHICLE_TYPES";

	/**
	 * Contract the hosting activity must implement, enforced in onAttach; onDetach clears it, so
	 * each click handler checks it for null.
	 */
	public interface VehiclesFragmentListener {

		void onVehiclesPatched(List<Vehicle> vehicles);

		void onEditVehicleButtonPressed(List<Vehicle> vehicles,
				Vehicle vehicleToEdit, boolean isPrimary,
				List<Config.VehicleType> vehicleTypes);

		void onAddVehicleButtonPressed(List<Vehicle> vehicles,
									   List<Config.VehicleType> vehicleTypes);

		void onVehicleSelected(Vehicle vehicleToEdit);
	}

	/**
	 * Hidden while the progress bar is shown and shown again when it hides.
	 */
	private View contentFrame;

	/**
	 * Vehicles in display order; index 0 is treated as primary by both the edit handler and the
	 * row binding, and setVehicles replaces the whole list.
	 */
	private List<Vehicle> vehicles;
	private List<Config.VehicleType> vehicleTypes;

	private VehiclesFragmentListener listener;

	private RecyclerView listView;
	private VrpsAdapter adapter;

	private VehicleComponent vehicleComponent;

	/**
	 * Swipe toggle states; the tap toggle in ViewHolder only ever moves between NOT_SWIPE and
	 * LEFT_SWIPE.
	 */
	private static final int NOT_SWIPE = 0;
	private static final int LEFT_SWIPE = 1;

	private static final int RING_SWIPE = 2;
	private static final int TOP_SWIPE = 3;
	private static final int BOTTOM_SWIPE = 4;

	/**
	 * One value shared by every row's tap toggle rather than kept per row; onCreate resets it to
	 * NOT_SWIPE.
	 */
	private int positionSwipe;

	private OnClickListener btnAddVehicleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (VehiclesFragment.this.listener != null) {
				VehiclesFragment.this.listener.onAddVehicleButtonPressed(vehicles, vehicleTypes);
			}
		}
	};

	private OnClickListener btnEditVehicleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the index into vehicles (adapter position minus one) set in
			// onBindViewHolder; a null tag means the view was never bound as a vehicle row.
			final Integer index = (Integer) v.getTag();
			if (index != null && VehiclesFragment.this.listener != null) {
				final Vehicle vehicle = vehicles.get(index);
				// The first vehicle in the list is the primary one
				VehiclesFragment.this.listener.onEditVehicleButtonPressed(vehicles, vehicle, index == 0, vehicleTypes);
			}
		}
	};

	private OnClickListener btnRemoveVehicleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Integer index = (Integer) v.getTag();
			if (index != null) {
				// Open swipe menus close first; the list itself only changes once the patch result
				// reaches vehiclesPatchFinished.
				adapter.closeAllItems();
				final Vehicle vehicle = vehicles.get(index);
				removeVehicle(vehicle);
			}
		}
	};

	private OnClickListener vehicleItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Integer index = (Integer) v.getTag();
			if (index != null && VehiclesFragment.this.listener != null) {
				final Vehicle vehicle = vehicles.get(index);
				VehiclesFragment.this.listener.onVehicleSelected(vehicle);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores lists from a previous instance; onActivityCreated then overwrites vehicleTypes
		// from Storage.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_VEHICLE_TYPES)) {
				vehicleTypes = savedInstanceState.getParcelableArrayList(KEY_VEHICLE_TYPES);
			}

			if (savedInstanceState.containsKey(KEY_VEHICLES)) {
				vehicles = savedInstanceState.getParcelableArrayList(KEY_VEHICLES);
			}
		}

		positionSwipe = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);

		contentFrame = view.findViewById(R.id.content_frame);
		listView = (RecyclerView) view.findViewById(android.R.id.list);


		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With cached types the config request is skipped; otherwise configLoaded stores the types
		// and then calls loadVehicles, so vehicles always load after types, which rows need for
		// getTypeTitle.
		vehicleTypes = Storage.getInstance().getConfigVehicleTypes();
		if (vehicleTypes == null) {
			loadConfig();
		} else {
			loadVehicles();
		}


		listView.setHasFixedSize(true);

		RecyclerView.LayoutManager layoutManager  =
				new  LinearLayoutManager(getActivity());
		listView.setLayoutManager(layoutManager);
		listView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_item_divider));

		// vehicles may still be null here; getItemCount returns 0 while items is null, so even the
		// header row is absent until a list arrives.
		adapter = new VrpsAdapter(getActivity(), vehicles);
		// Single mode lets only one row's swipe menu be open at a time.
		adapter.setMode(Attributes.Mode.Single);
		listView.setAdapter(adapter);


	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails fast with a message naming the activity when the host does not implement the
		// listener.
		try {
			listener = (VehiclesFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement " + VehiclesFragmentListener.class.getName());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (vehicleTypes != null) {
			// putParcelableArrayList needs an ArrayList, so each list is copied into one; elements
			// must be Parcelable.
			outState.putParcelableArrayList(KEY_VEHICLE_TYPES, new ArrayList<Config.VehicleType>(vehicleTypes));
		}

		if (vehicles != null) {
			outState.putParcelableArrayList(KEY_VEHICLES, new ArrayList<Vehicle>(vehicles));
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
	public void showProgressBar() {
		super.showProgressBar();
		// contentFrame is null until onCreateView has run, so a progress call before that only
		// touches the progress bar.
		if (contentFrame != null)
			contentFrame.setVisibility(View.INVISIBLE);
	}

	@Override
	public void hideProgressBar() {
		super.hideProgressBar();
		if (contentFrame != null)
			contentFrame.setVisibility(View.VISIBLE);
	}

	@Override
	public String fragmentTitle() {
		return "Автомобили";
	}

	private void setVehicleTypes(List<Config.VehicleType> vehicleTypes) {
		this.vehicleTypes = vehicleTypes;
	}

	/**
	 * Sole path for list updates: replaces the reference and rebinds the whole adapter; before the
	 * adapter exists only the field is set.
	 */
	private void setVehicles(List<Vehicle> vehicles) {
		this.vehicles = vehicles;
		if (adapter != null) {
			adapter.setItems(this.vehicles);
			adapter.notifyDataSetChanged();
		}
	}

	private void loadConfig() {
		presenter.getConfig();
	}

	private void loadVehicles() {
		presenter.getAccount();
	}

	/**
	 * Works on a copy, so vehicles and the adapter stay unchanged until the patch completes;
	 * List.remove drops the first element equal to vehicle.
	 */
	private void removeVehicle(Vehicle vehicle) {
		List<Vehicle> modifiedVehicles = new ArrayList<>(vehicles);
		modifiedVehicles.remove(vehicle);
		patchVehicles(modifiedVehicles, null, null);
	}

	/**
	 * The patched PersonalInfo is what both the list and the host receive, not the copy that was
	 * sent.
	 */
	@Override
	protected void vehiclesPatchFinished(PersonalInfo personalInfo, Boolean newVehiclePrimary) {
		setVehicles(personalInfo.getVehicles());
		if (listener != null) {
			listener.onVehiclesPatched(personalInfo.getVehicles());
		}
	}

	@Override
	public void userVehicleSpecified(Vehicle vehicle) {

	}

	@Override
	public void userVehiclesEdited(List<Vehicle> vehicles) {
		setVehicles(vehicles);
	}

	@Override
	public void userVehicleAdded(Vehicle vehicle, List<Vehicle> vehicles) {
		setVehicles(vehicles);
	}

	@Override
	public void onBackVehicle() {

	}

	/**
	 * Row 0 is the header and row p shows items[p - 1]. For example, three vehicles give four
	 * rows, and position 2 binds items.get(1) and tags its buttons with 1.
	 */
	private class VrpsAdapter extends SwipeRecyclerViewAdapter<Vehicle, VrpsAdapter.ViewHolder> {
		public VrpsAdapter(Context context, List<Vehicle> items) {
			super(context, items);
		}

		// One extra row at position 0 for the "add vehicle" header
		@Override
		public int getItemCount() {
			return items == null ? 0 : super.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the header and 1 a vehicle row; onCreateViewHolder picks the layout from
			// this.
			return position == 0 ? 0 : 1;
		}

		@NotNull
		@Override
		public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
			View view;
			if (viewType == 0) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_vehicles_header, parent, false);
			}
			else {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vehicle, parent, false);
			}
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
			if (position == 0) {
				// The whole header row triggers the add flow; it gets no tag, and the add handler
				// does not read one.
				holder.tvVrp.setText("Добавить ТС");
				holder.rootView.setOnClickListener(btnAddVehicleClickListener);
			}
			else {
				final Vehicle vrp = items.get(position - 1);

				// Position 1 holds the first vehicle, the primary one, so only it shows the
				// marker; it is set on every bind because holders are recycled, and INVISIBLE
				// keeps the layout space.
				holder.ivPrimary.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
				holder.tvVrp.setText(vrp.getVrp());
				holder.tvType.setText(vrp.getTypeTitle(vehicleTypes));

				holder.btnEditVehicle.setTag(position - 1);
				holder.btnEditVehicle.setOnClickListener(btnEditVehicleClickListener);

				holder.btnRemoveVehicle.setTag(position - 1);
				holder.btnRemoveVehicle.setOnClickListener(btnRemoveVehicleClickListener);

				holder.rootView.setTag(position - 1);
				holder.rootView.setOnClickListener(vehicleItemClickListener);

				// Registers the row with the swipe item manager under its adapter position so
				// Single mode can track which item is open.
				mItemManger.bindView(holder.rootView, position);

			}
		}

		/**
		 * Used for both view types; the header layout may lack some of these ids, which is why
		 * ivPrimary and swipeLayout are null-checked before use.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
		      private View rootView;
			   SwipeLayout swipeLayout;
			   RelativeLayout rlVehicleItem;
		      ImageView ivPrimary;
			   TextView tvVrp;
			   TextView tvType;
			   View btnEditVehicle;
			   View btnRemoveVehicle;

			   public ViewHolder(@NotNull View view){
				   super(view);

				   rootView = view;
				   swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
				   rlVehicleItem = (RelativeLayout) view.findViewById(R.id.rl_vehicle_item);
				   ivPrimary = (ImageView) view.findViewById(R.id.image_view);
				   tvVrp = (TextView) view.findViewById(R.id.title_text);
				   tvType = (TextView) view.findViewById(R.id.description_text);
				   btnEditVehicle = view.findViewById(R.id.btn_vehicle_edit);
				   btnRemoveVehicle = view.findViewById(R.id.btn_vehicle_remove);

				   if (ivPrimary != null) {
					   // Tints the primary marker with the theme's accent colour.
					   ivPrimary.setColorFilter(ThemeUtil.getColor(getActivity(), R.attr.colorAccent));
				   }

				   if (swipeLayout != null) {
					   // Tapping the item toggles the swipe menu open/closed
					   rlVehicleItem.setOnClickListener(new View.OnClickListener() {
						   @Override
						   public void onClick(View v) {

							   if (positionSwipe == NOT_SWIPE) {
								   swipeLayout.open();
								   positionSwipe = LEFT_SWIPE;
								   Log.d("Swipe", "ClickOpen");
							   }
							   else if (positionSwipe == LEFT_SWIPE) {
								   swipeLayout.close();
								   positionSwipe = NOT_SWIPE;
								   Log.d("Swipe", "ClickClose");
							   }
						   }
					   });
				   }
			   }

		      public void setOnClickListener(OnClickListener listener) {
					rootView.setOnClickListener(listener);
				}
		   }

		/**
		 * Every row uses the same swipe layout id regardless of position.
		 */
		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe_layout;
		}
	}

	/**
	 * Callback form of the config flow: on success it stores the types and requests vehicles, as
	 * configLoaded does; on error it hides the progress bar and shows the message as a toast.
	 */
	private static class LoadConfigCallback
			extends FragmentRequestCallback<Config, VehiclesFragment> {

		public LoadConfigCallback(VehiclesFragment fragment) {
			super(fragment);
		}

		@Override
		public void done(Config result, Exception e) {
			if (e == null) {
				getReferent().setVehicleTypes(result.getVehicleTypes());
				getReferent().loadVehicles();
			} else {
				getReferent().hideProgressBar();
				getReferent().showToastWithMessage(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Callback form of the account flow: hides the progress bar in both branches, then sets the
	 * vehicles or shows the error as a toast.
	 */
	private static class LoadVehiclesCallback extends
			FragmentRequestCallback<PersonalInfo, VehiclesFragment> {

		public LoadVehiclesCallback(VehiclesFragment fragment) {
			super(fragment);
		}

		@Override
		public void done(PersonalInfo result, Exception e) {
			VehiclesFragment fragment = getReferent();
			fragment.hideProgressBar();
			if (e == null) {
				VehiclesFragment innerFragment = getReferent();
				innerFragment.setVehicles(result.getVehicles());
			} else {
				getReferent().showToastWithMessage(e.getLocalizedMessage());
			}
		}
	}

	@Override
	protected void injectDependencies() {
		// Builds the component from the application-wide parking component and injects this
		// fragment; createPresenter reads vehicleComponent, so it depends on this having run.
		vehicleComponent = DaggerVehicleComponent.builder()
				.parkingModule(new ParkingModule(ParkingApplication.getInstance()))
				.parkingComponent(ParkingApplication.getInstance().getParkingComponent())
				.build();
		vehicleComponent.inject(this);
	}

	@Override
	protected VehiclePresenter createPresenter() {
		return vehicleComponent.presenter();
	}

	@Override
	public void accountLoaded(PersonalInfo personalInfo) {
		// Presenter result for getAccount, the last step of the load chain started in
		// onActivityCreated.
		setVehicles(personalInfo.getVehicles());
	}

	@Override
	public void vehiclesUpdated(PersonalInfo personalInfo,
								Boolean newVehiclePrimary) {

	}

	@Override
	public void configLoaded(Config config) {
		// Types are stored before loadVehicles, so rows bound from the account response can
		// resolve type titles.
		setVehicleTypes(config.getVehicleTypes());
		loadVehicles();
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
}
