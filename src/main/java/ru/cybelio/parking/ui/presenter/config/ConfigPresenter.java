/*
 * Shows the locally stored Config and keeps it current. The constructor registers a throttled
 * content observer on the config URI, and each observer firing re-reads the local config into the
 * view. getConfig shows progress, pushes the local copy at once and asks for a remote copy without
 * a callback. The owner must call removeDataObservers, because nothing here unregisters the
 * observer automatically.
 */
package ru.cybelio.parking.ui.presenter.config;

import android.content.Context;
import android.database.ContentObserver;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.config.ConfigContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class ConfigPresenter extends BasePresenter<ConfigPresenter.View> {

	ConfigDataProvider configDataProvider;

	Context mContext;

	@Inject
	public ConfigPresenter(ConfigDataProvider configDataProvider, Context context) {
		this.configDataProvider = configDataProvider;
		this.mContext = context;
		// Field initializers run before this constructor body, so mObserver is already built when
		// it is registered here.
		addDataObservers();
	}

	public void getConfig() {
		if (isViewAttached()) {
			getView().showProgress();
		}
		updateData();
		// No callback is passed, so this presenter learns of a remote result only if it changes
		// data under the observed URI.
		configDataProvider.getRemoteConfig(null);
	}

	protected void addDataObservers() {
		mContext.getContentResolver()
			.registerContentObserver(ConfigContract.CONTENT_URI, true, mObserver);
	}

	public void removeDataObservers() {
		mContext.getContentResolver().unregisterContentObserver(mObserver);
	}

	private final ContentObserver mObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
		@Override
		public void onThrottledContentObserverFired() {
			updateData();
		}
	});

	private void updateData() {
		configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
			@Override
			public void onCompletion(Config config) {
				if (isViewAttached()) {
					getView().configLoaded(config);
					// Progress is hidden only on success; the error path shows a message but
					// leaves the progress indicator visible.
					getView().hideProgress();
				}
			}

			@Override
			public void onError(Error e) {
				if (isViewAttached()) {
					getView().showMessage(e.getMessage());
				}
			}
		});
	}

	public interface View extends ParkingView {
		void configLoaded(Config config);

		void hideProgress();

		void showProgress();
	}
}
