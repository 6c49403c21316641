/*
 * Shows the signed-in user's profile data loaded through AccountPresenter, and passes
 * change-password and refill-balance taps to the hosting activity through
 * EditProfileFragmentCallbacks. onAttach requires the activity to implement that interface, and
 * onDetach clears the reference, so the click handlers check it for null. onActivityCreated wires
 * the toolbar's back arrow and asks the presenter for the account, and the result arrives in
 * accountLoaded, which fills the views via updateUI. Between onStart and onStop the app's action
 * bar is hidden and this fragment's own toolbar overlays the content. onStop restores the action
 * bar.
 */
package ru.cybelio.parking.ui.fragment.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.account.AccountComponent;
import ru.cybelio.parking.di.account.DaggerAccountComponent;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.account.AccountPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

/**
 * Фрагмент просмотра и изменения данных профиля пользователя
 */
public class EditProfileFragment
        extends BaseMvpFragment<AccountPresenter.View, AccountPresenter>
        implements AccountPresenter.View {

    private AccountComponent accountComponent;
    /**
     * Set only between onAttach and onDetach, and null otherwise.
     */
    private EditProfileFragmentCallbacks callback;

    private View rootView;
    private Toolbar toolbar;

    /**
     * The toolbar back arrow behaves like the system back button by delegating to the activity.
     */
    private OnClickListener toolbarBackButtonPressed = new OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(toolbarBackButtonPressed);
        // Starts loading the account after the toolbar is set up. The data comes back through
        // accountLoaded.
        presenter.getAccount();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which shows the action bar again and turns off content overflow, so
        // leaving the screen undoes both changes.
        activityAdapter.getAppActionBar().hide();
        activityAdapter.setToolbarOverflowsContent(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        activityAdapter.getAppActionBar().show();
        activityAdapter.setToolbarOverflowsContent(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A cast failure is rethrown as a ClassCastException that names the activity, so a
            // host lacking the callbacks fails at attach time.
            callback = (EditProfileFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + EditProfileFragment.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public String fragmentTitle() {
        return null;
    }

    @Override
    @ColorRes
    public int getDesiredStatusBarColorResource() {
        // Falls back to the primary dark color when the fragment is not attached. Otherwise it
        // uses the theme's colorStatusBar attribute.
        int color = R.color.color_primary_dark;

        Activity activity = getActivity();
        if (activity != null) {
            color = ThemeUtil.getDrawable(getActivity(), R.attr.colorStatusBar);
        }
        return color;
    }

    /**
     * Обновляет содержимое.
     *
     * @param personalInfo Информация пользователя
     */
    private void updateUI(PersonalInfo personalInfo) {
        // A null PersonalInfo leaves the views untouched. A null user skips name, email and
        // balance, but phone, vehicle number and the button handlers are still set.
        if (personalInfo != null) {
            if (personalInfo.getUser() != null) {
                ((EditText) rootView.findViewById(R.id.profile_name)).setText(personalInfo.getUser().getFullName());
                ((EditText) rootView.findViewById(R.id.profile_mail)).setText(personalInfo.getUser().getEmail());
                ((TextView) rootView.findViewById(R.id.profile_balance)).setText(personalInfo.getBalanceString(true, getContext()));
            }

            ((EditText) rootView.findViewById(R.id.profile_phone)).setText(personalInfo.getPrimaryPhoneNumber());
            ((EditText) rootView.findViewById(R.id.profile_number)).setText(personalInfo.getPrimaryVehicleVrp());

            rootView.findViewById(R.id.profile_change_password).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check guards against taps arriving after onDetach has cleared the
                    // callback.
                    if (callback != null) {
                        callback.onChangePassword();
                    }
                }
            });

            rootView.findViewById(R.id.profile_up_balance).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onRefillBalance();
                    }
                }
            });
        }
    }

    @Override
    protected void injectDependencies() {
        // Must run before createPresenter, which reads accountComponent.
        accountComponent = DaggerAccountComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        accountComponent.inject(this);

    }

    @Override
    protected AccountPresenter createPresenter() {
        return accountComponent.presenter();
    }

    @Override
    protected void addObservers() {
        // Data observers are registered and unregistered entirely through the presenter, paired by
        // addObservers and removeObservers.
        presenter.addDataObservers();
    }

    @Override
    protected void removeObservers() {
        presenter.removeDataObservers();
    }

    @Override
    public void accountLoaded(PersonalInfo personalInfo) {
        updateUI(personalInfo);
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
    public void showMessage(String s) {
        showToastWithMessage(s);
    }

    public interface EditProfileFragmentCallbacks {
        void onChangePassword();
        void onRefillBalance();
    }

}
