/*
 * Shows the cost of a gated-parking stay for a card or serial number, and lets the user pay for
 * it. After the activity is created, the controls go to their "get cost" state and the presenter
 * is asked for the config. configLoaded stores the config and asks for the cost, and
 * getGatedparkingCostComplete turns the button into a pay button. A successful payment is passed
 * to the hosting activity's listener. A repeating timer puts the controls back to the "get cost"
 * state every minute so that a displayed cost cannot be paid once it is stale.
 */
package ru.cybelio.parking.ui.fragment.parking;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.payment.DaggerParkingPaymentComponent;
import ru.cybelio.parking.di.payment.ParkingPaymentComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Cost;
import ru.cybelio.parking.domain.GatedparkingCost;
import ru.cybelio.parking.domain.GatedparkingPayment;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.helper.DrawableHelper;
import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.ui.presenter.payment.ParkingPaymentPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class ParkingGatedPaymentFragment extends PaymentBaseParkingInfoFragment implements
		ParkingPaymentPresenter.View {
	/**
	 * Delay before the first reset and the period between resets of a shown cost, in milliseconds
	 * (60 000 ms, one minute).
	 */
	private static final long AUTO_UPDATE_INTERVAL = 60 * 1000;
	private static final String KEY_RESERVATION = "KEY_RESERVATION";
	private TextView btnPay;
	private TextView tvGatedParkingPrice;
	private TextView tvCardNumber;
	private TextView tvGatedParkingTime;
	private TextView tvTariffDescription;
	/**
	 * Restored in onCreate and saved in onSaveInstanceState under KEY_RESERVATION, so a value
	 * given through setReservation survives recreation.
	 */
	private Reservation reservation;
	/**
	 * Non-null only while a fetched cost is on screen. btnPayClickListener pays only when it is
	 * set, and the timer clears it.
	 */
	private GatedparkingCost gatedparkingCost;
	
	/**
	 * Stays null until configLoaded runs. The cost and pay listeners pass this field to the
	 * presenter as it is.
	 */
	private Config config;
	private Toolbar toolbar;
	private LinearLayout llInputBlock;
	private ParkingGatedPaymentFragmentListener fragmentListener;
	private ParkingPaymentComponent parkingPaymentComponent;
	@Inject
	NotificationHelper notificationHelper;
	
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Bound to the main looper so that timer and presenter callbacks can post UI changes onto the
	 * UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public NotificationHelper getNotificationHelper() {
		return notificationHelper;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			reservation = savedInstanceState.getParcelable(KEY_RESERVATION);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parking_gated_payment, container, false);
		
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		btnPay = (TextView) view.findViewById(R.id.pay_button);
		llInputBlock = (LinearLayout)view.findViewById(R.id.linear_layout_input_block);
		tvCardNumber = (TextView) view.findViewById(R.id.tv_card_number);
		tvGatedParkingTime = (TextView) view.findViewById(R.id.tv_parking_time);
		tvGatedParkingPrice = (TextView) view.findViewById(R.id.tv_gated_parking_price);
		tvTariffDescription = (TextView) view.findViewById(R.id.tv_tariff_description);

		// The card number takes precedence for display, and the serial number is shown only when
		// there is no card number.
		if(cardNumber != null)
			tvCardNumber.setText(cardNumber);
		else if(serialNumber != null)
			tvCardNumber.setText(serialNumber);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Drawable closeIcon = getResources().getDrawable(ThemeUtil.getDrawable(getActivity(), R.attr.backButtonIcon));
		toolbar.setNavigationIcon(DrawableHelper.getTintedDrawable(closeIcon, -1));
		toolbar.setNavigationOnClickListener(toolbarBackButtonPressed);

		// Resets the controls before the config is requested, because configLoaded immediately
		// fetches a cost that will then replace these placeholders.
		setControlsToDefault();
		loadConfig();
		updateUI();
	}

	@Override
	public void onResume() {
		super.onResume();

		// With no parent fragment, this fragment draws its own toolbar, so the app action bar is
		// hidden here and shown again in onPause.
		if(getParentFragment() == null) {
			activityAdapter.setToolbarOverflowsContent(true);
			activityAdapter.getAppActionBar().hide();
		}

		// When nested in a parking detail screen, that screen's floating button is hidden while
		// this payment view is visible.
		if(getParentFragment() != null && getParentFragment() instanceof ParkingDetailFragment) {
			final FloatingActionButton fabParking = ((ParkingDetailFragment)getParentFragment()).getFabParking();
			if (fabParking != null) {
				fabParking.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (getParentFragment() == null) {
			activityAdapter.setToolbarOverflowsContent(false);
			activityAdapter.getAppActionBar().show();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement ParkingGatedPaymentFragmentListener. Any other activity
		// fails here with a ClassCastException that names the requirement.
		try {
			fragmentListener = (ParkingGatedPaymentFragmentListener) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString() + " must implement " + ParkingGatedPaymentFragment.class.getName());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		this.fragmentListener = null;
		// Cancels the periodic reset so the timer cannot post UI updates after the fragment has
		// left its activity.
		stopTimer();
	}

	@Override
	protected void injectDependencies() {
		// Builds the payment component on top of the application-wide parking component. inject
		// then fills notificationHelper and the supertype's members.
		parkingPaymentComponent = DaggerParkingPaymentComponent.builder()
				.parkingModule(new ParkingModule(ParkingApplication.getInstance()))
				.parkingComponent(ParkingApplication.getInstance().getParkingComponent())
				.build();
		
		parkingPaymentComponent.inject(this);
	}

	@Override
	protected ParkingPaymentPresenter createPresenter() {
		return null;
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable(KEY_RESERVATION, reservation);
	}

	@Override
	public String fragmentTitle() {
		return null;
	};

	@Override
	@ColorRes
	public int getDesiredStatusBarColorResource() {
		// Falls back to a fixed resource while detached. Once attached, the theme's colorStatusBar
		// attribute is resolved instead.
		int color = R.color.color_primary_dark;
		Activity activity = getActivity();
		if (activity != null) {
			color = ThemeUtil.getDrawable(getActivity(), R.attr.colorStatusBar);
		}
		return color;
	}

	@Override
	protected void updateUI() {
		super.updateUI();

		// Headers the screen with the reservation's zone number and hides the address, spaces and
		// description rows, which the base class may fill.
		if (reservation != null && getActivity() != null) {
			tvTitle.setText(String.format("Парковочная зона № %s", reservation.getZoneNumber()));
			tvAddress.setVisibility(View.GONE);
			tvSpaces.setVisibility(View.GONE);

			if (tvDescription != null) {
				tvDescription.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setDescriptionText() {
		// no code
	}

	private void setVehicleTypes(List<Config.VehicleType> vehicleTypes) {
	}

	public void setReservation(Reservation reservation) {
		this.reservation = reservation;
	}

	private void startTimer() {
		// Starts only one timer at a time. Repeated cost results do not restart the one-minute
		// countdown until stopTimer clears the field.
		if (timer == null) {
			timer = new Timer();
			initializeTimerTask();
			timer.schedule(timerTask, AUTO_UPDATE_INTERVAL, AUTO_UPDATE_INTERVAL);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void initializeTimerTask() {
		timerTask = new TimerTask() {
			public void run() {
				// TimerTask runs on the Timer's background thread, so the reset is posted to the
				// main-thread handler before it touches any view.
				handler.post(new Runnable() {
					public void run() {
						setControlsToDefault();
						gatedparkingCost = null;
					}
				});
			}
		};
	}
	
	private void setControlsToDefault() {
		// Puts the button back into "get cost" mode, replacing the pay listener, so the user must
		// request a fresh cost before paying again.
		btnPay.setOnClickListener(btnGetCostClickListener);
		btnPay.setText(getActivity().getString(R.string.fragment_gated_payment_getcost));
		tvTariffDescription.setText("---");
		tvGatedParkingPrice.setText("---");
		tvGatedParkingTime.setText("---");
	}

	private void getPaymentCost(Config config) {
		presenter.getGatedParkingCost(cardNumber, serialNumber, config);
	}

	private void loadConfig() {
		presenter.getConfig();
	}

	private boolean validateCard() {
		// Succeeds if either identifier is present. Both null means there is nothing to price or
		// pay for.
		boolean result = cardNumber != null || serialNumber != null;

		return result;
	}
	
	private boolean validateGatedparkingCost() {
		boolean result = gatedparkingCost != null;

		return result;
	}
	
	private void onUserInfoLoaded(List<Vehicle> userVehicles) {
	}

	private View.OnClickListener toolbarBackButtonPressed = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().onBackPressed();
		}
	};

	private View.OnClickListener btnPayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (validateGatedparkingCost()) {
				// Pays exactly the sum of the last fetched cost, so the amount charged matches
				// what is on screen.
				presenter.payGatedParking(cardNumber, serialNumber, gatedparkingCost.getSum(), config);
			}
		}
	};
	
	private View.OnClickListener btnGetCostClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (validateCard()) {
				getPaymentCost(config);
			}			
		}
	};
	
	private void processCreatedReservation(GatedparkingPayment gatedparkingPayment, Config config) {
		// Remembers the parking id of the current map object, if there is one, before notifying
		// the host.
		if (mapObject != null) {
			Storage.getInstance().saveLastParkingId(mapObject.getParkingId());
		}

		if (fragmentListener != null) {
			if(gatedparkingPayment != null)
			{
				double paymentSum = gatedparkingPayment.getPaymentSumInRoubles();
				double balance = gatedparkingPayment.getBalanceInRoubles();
				// Departure time is printed as hours and minutes in the config's time zone, not
				// the device's. For example, the same instant shows 14:30 or 16:30 depending on
				// that zone.
				DateTimeFormatter parkingSdf = DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.forID(config.getTimezone()));
				final String zoneReservationDepartureTime = parkingSdf.print(new Instant(gatedparkingPayment.getDepartureDate()));
				
				// Always reports paidAllHours as false. Nothing is reported when the listener is
				// detached or the payment is null.
				fragmentListener.onReservationStarted(false, paymentSum, zoneReservationDepartureTime, gatedparkingPayment.getTariffDescription(),
					balance, config);
			}
		}
	}

	@Override
	public void createReservationComplete(String zoneNumber, String vrp, String vehicleType, int hours, int remindTime,
			int parkingId, ReservationWrapper reservation) {
		// no code
	}

	@Override
	public void renewReservationComplete(int hours, int remindTime, String zoneNumber, String vrp, 
				ReservationWrapper reservation) {
		// no code
	}

	@Override
	public void reservationCostComplete(int hours, Cost reservationCost) {
		// no code
	}

	@Override
	public void getZoneComplete(Zone zone) {
		// no code
	}

	@Override
	public void getGatedparkingCostComplete(final GatedparkingCost gatedparkingCost, final Config config) {
		// The result may arrive off the UI thread, so storing the cost and updating the views are
		// posted to the main looper together.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ParkingGatedPaymentFragment.this.gatedparkingCost = gatedparkingCost;
				// A null cost leaves the button in "get cost" mode and starts no timer.
				if (gatedparkingCost != null) {
					DateTimeFormatter parkingSdf = DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.forID(config.getTimezone()));
					btnPay.setText(getActivity().getString(R.string.fragment_gated_payment_pay));
					btnPay.setOnClickListener(btnPayClickListener);
					// A zero sum shows a fixed label in a highlight colour instead of an amount.
					if(gatedparkingCost.getSum() == 0){
						tvGatedParkingPrice.setText(String.format("%s", "Бесплатно"));
						tvGatedParkingPrice.setTextColor(Color.parseColor("#b71c1c"));
					}
					else {
						// The sum is divided by 100 before it goes into the currency template, so
						// a sum of 15000 is shown as 150.
						tvGatedParkingPrice.setText(String.format(getString(R.string.current_balance_with_currency_template), String.valueOf(gatedparkingCost.getSum() / 100)));
						tvGatedParkingPrice.setTextColor(Color.BLACK);
					}
					tvGatedParkingTime.setText(parkingSdf.print(new Instant(gatedparkingCost.getDepartureDate())));
					tvTariffDescription.setText(gatedparkingCost.getTariffDescription());


					// Starts the one-minute countdown after which this displayed cost is cleared.
					startTimer();
				}
			}
		});
	}


	@Override
	public void payGatedparkingComplete(GatedparkingPayment gatedparkingPayment, Config config) {
		processCreatedReservation(gatedparkingPayment, config);
	}

	@Override
	public void reservationCostProgress() {
		// Shows the placeholder inside the currency template while a cost request is in progress.
		tvGatedParkingPrice.setText(String.format(getString(R.string.current_balance_with_currency_template), "---"));
	}

	@Override
	public void accountLoaded(PersonalInfo personalInfo) {
		onUserInfoLoaded(personalInfo.getVehicles());
	}

	@Override
	public void configLoaded(Config config) {
		this.config = config;
		getPaymentCost(config);
		// Applies the config to the base class's parking views with white as the given colour.
		// This runs after the cost request has been issued.
		updateParkingUI(config, getResources().getColor(R.color.white));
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
	public void enabledPayButton(boolean isEnabled) {
	}

	@Override
	public void enabledRefillMode(boolean isEnabled) {
		// Swaps the pay button's background between the refill-mode and normal drawables.
		btnPay.setBackgroundResource(isEnabled ? R.drawable.confirm_button_background_refill_mode :
			R.drawable.confirm_button_background);
	}

	@Override
	public void openRefillAndPay(double acceptSum) {
	}

	@Override
	public void openPaymentPage(String paymentPageUrl) {
	}

	@Override
	public void enabledContainerPay(boolean isEnabled) {
	}

	@Override
	public void showMessage(String message) {
		showToastWithMessage(message);
	}

	/**
	 * Must be implemented by the host activity and is called once per successful gated payment
	 * with the paid sum, the departure time as HH:mm, the tariff text and the balance.
	 */
	public interface ParkingGatedPaymentFragmentListener {
		void onReservationStarted(
						boolean paidAllHours, double paymentSum, String zoneReservationDepartureTime, String tariffDescription, double balance, Config config);
	}
}
