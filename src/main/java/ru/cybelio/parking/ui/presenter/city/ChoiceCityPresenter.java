/*
 * Drives the city-choice screen, with selectedCity as the single state that every callback reads
 * and writes. init first restores the saved city; if there is none, it schedules a nearest-city
 * lookup on the main-thread handler, and it separately loads the city list, sorted by name, for
 * display. A tap or the nearest-city result goes through selectCity, which stores the city and
 * syncs the view. Confirming runs a fixed chain: save the selected city, then sign out, then route
 * to the start screen. detachView clears the handler so a pending lookup cannot fire later.
 */
package ru.cybelio.parking.ui.presenter.city;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.auth.SignOutUseCase;
import ru.cybelio.parking.domain.usecase.city.GetCitiesUseCase;
import ru.cybelio.parking.domain.usecase.city.GetNearestCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase;
import ru.cybelio.parking.domain.usecase.city.SelectCityUseCase;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class ChoiceCityPresenter extends BasePresenter<ChoiceCityPresenter.View> {

	private final GetCitiesUseCase getCitiesUseCase;
	private final SelectCityUseCase selectCityUseCase;
	private final GetNearestCityUseCase getNearestCityUseCase;
	private final SignOutUseCase signOutUseCase;
	private final GetSelectedCityUseCase getSelectedCityUseCase;

	/**
	 * Null means nothing is chosen; every path that changes it goes through selectCity so the
	 * view's highlight and confirm button stay in step.
	 */
	private City selectedCity = null;

	@Inject
	public ChoiceCityPresenter(GetCitiesUseCase getCitiesUseCase, SelectCityUseCase selectCityUseCase, GetNearestCityUseCase getNearestCityUseCase, SignOutUseCase signOutUseCase, GetSelectedCityUseCase getSelectedCityUseCase) {
		this.getCitiesUseCase = getCitiesUseCase;
		this.selectCityUseCase = selectCityUseCase;
		this.getNearestCityUseCase = getNearestCityUseCase;
		this.signOutUseCase = signOutUseCase;
		this.getSelectedCityUseCase = getSelectedCityUseCase;
	}

	public void init() {

		// A fresh presenter has selectedCity null, so the confirm button starts disabled until a
		// city is restored or tapped.
		getView().setConfirmButtonEnabled(selectedCity != null);

		getSelectedCityUseCase.execute(new Subscriber<City>() {
			@Override
			public void onSuccess(City data) {
				// A null saved city clears the selection and disables the button; only that null
				// case starts the delayed nearest-city lookup.
				selectCity(data);
				if (data == null) {
					selectNearestCityIfPossible();
				}
			}

			@Override
			public void onError(Throwable e) {

			}
		});

		getCitiesUseCase.execute(new Subscriber<List<City>>() {
			@Override
			public void onSuccess(List<City> data) {
				if (data != null && isViewAttached()) {
					// Sorts the received list in place, ignoring case, so "moscow" comes before
					// "Omsk" even though lowercase letters sort after uppercase ones by code.
					Collections.sort(data, new Comparator<City>() {
						@Override
						public int compare(City city, City t1) {
							return city.getName().compareToIgnoreCase(t1.getName());
						}
					});
					getView().showData(data);
				}
			}

			@Override
			public void onError(Throwable e) {
				if (isViewAttached()) {
					getView().showMessage(e.getMessage());
				}
			}
		});
	}

	/**
	 * Bound to the main looper so the delayed lookup runs on the UI thread, the same thread as
	 * clicks.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// A null token removes every pending callback and message, so the delayed nearest-city
		// lookup cannot run against a detached view.
		handler.removeCallbacksAndMessages(null);
	}

	public void setNearestOrCurrentCity() {
		getNearestCityUseCase.execute(new Subscriber<City>() {
			@Override
			public void onSuccess(City data) {
				// The nearest city only fills an empty selection; a saved city or a user tap that
				// arrived first is kept.
				if (selectedCity == null) {
					selectCity(data);
				}
			}

			@Override
			public void onError(Throwable e) {

			}
		});
	}

	public void onClickItem(City item) {
		selectCity(item);
	}

	public void onConfirmButtonClicked() {
		if (selectedCity != null) {
			// If saving the city fails, the chain stops there with no message, and sign-out and
			// routing never happen.
			selectCityUseCase.execute(new Subscriber<City>() {
				@Override
				public void onSuccess(City data) {
					signOutUseCase.execute(new Subscriber<Void>() {
						@Override
						public void onSuccess(Void data) {
							if (isViewAttached()) {
								getView().routeStartScreenView();
							}
						}

						@Override
						public void onError(Throwable e) {
							if (isViewAttached()) {
								getView().showMessage(e.getMessage());
							}
						}
					});
				}

				@Override
				public void onError(Throwable e) {
				}
			}, selectedCity);
		}
	}

	private void selectNearestCityIfPossible() {
		// Posts the lookup 20000 ms (20 seconds) after the saved-city check returned null.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setNearestOrCurrentCity();
			}
		}, 20000);
	}

	private void selectCity(City city) {
		// Stored even when no view is attached, so a later confirm still uses it.
		selectedCity = city;
		if (isViewAttached()) {
			getView().showSelectedItem(city);
			getView().setConfirmButtonEnabled(selectedCity != null);
		}
	}

	public interface View extends ParkingView {
		void showData(List<City> data);

		void hideProgress();

		void showProgress();

		void routeStartScreenView();

		void showSelectedItem(City city);

		void setConfirmButtonEnabled(boolean b);
	}
}
