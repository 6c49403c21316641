/*
 * Loads the signed-in user's personal info into an attached view. getAccount shows progress,
 * pushes the locally stored account through updateData, and then starts a remote fetch with a null
 * callback, so nothing here receives that fetch's result directly. The view is refreshed again
 * only when content under UserContract.CONTENT_URI changes, which makes the throttled observer
 * re-run updateData. That observer listens only between addDataObservers and removeDataObservers.
 */
package ru.cybelio.parking.ui.presenter.account;

import android.content.Context;
import android.database.ContentObserver;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.user.UserContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class AccountPresenter extends BasePresenter<AccountPresenter.View> {

    AccountDataProvider accountDataProvider;

    Context mContext;

    @Inject
    public AccountPresenter(AccountDataProvider accountDataProvider, Context mContext) {
        this.accountDataProvider = accountDataProvider;
        this.mContext = mContext;
    }

    public void getAccount() {
        // The view may be detached, so progress is shown only when attached, but the local and
        // remote loads still run either way.
        if (isViewAttached()) {
            getView().showProgress();
        }
        updateData();
        // The null callback leaves any refresh from this fetch to the content observer.
        accountDataProvider.getAccountRemote(null);
    }

    /**
     * A single instance held in a field, so removeDataObservers can unregister the same object
     * that addDataObservers registered.
     */
    private final ContentObserver mObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateData();
        }
    });

    public void addDataObservers() {
        // The true flag also delivers changes to URIs below CONTENT_URI, not just the exact URI.
        mContext.getContentResolver().registerContentObserver(UserContract.CONTENT_URI, true, mObserver);
    }

    public void removeDataObservers() {
        mContext.getContentResolver().unregisterContentObserver(mObserver);
    }

    private void updateData() {
        // Both callbacks recheck attachment because the load can finish after the view has gone.
        accountDataProvider.getLocalAccount(new EntityLoadedCallback<PersonalInfo>() {
            @Override
            public void onCompletion(PersonalInfo entity) {
                if (isViewAttached()) {
                    getView().accountLoaded(entity);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    public Boolean isLoggedIn() {
        return accountDataProvider.isLoggedIn();
    }

    public void logout() {
        accountDataProvider.logout();
    }


    public interface View extends ParkingView {
        void accountLoaded(PersonalInfo accountInfo);

        void hideProgress();

        void showProgress();
    }

}
