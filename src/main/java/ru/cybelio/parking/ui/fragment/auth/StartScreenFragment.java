/*
 * Shows the start screen with login and registration buttons, an optional city selector and a
 * linked privacy-policy line, and passes button taps to the host activity through
 * StartScreenFragmentListener. The activity is bound in onAttach and released in onDetach.
 * Dependencies are injected and the presenter is created in onViewCreated, so parkingConfig and
 * presenter can be used only from then on. The presenter is attached in onViewCreated and onStart
 * and detached in onStop and onDestroyView. In federal mode, onResume asks the presenter for the
 * selected city, and the presenter answers through swipeCityInfo to the listener.
 */
package ru.cybelio.parking.ui.fragment.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import common.views.TypefacedTextView;

import javax.inject.Inject;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.config.ConfigHelper;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.auth.AuthComponent;
import ru.cybelio.parking.di.auth.DaggerAuthComponent;
import ru.cybelio.parking.ui.activity.ChoiseCityActivity;
import ru.cybelio.parking.ui.fragment.BaseUntitledFragment;
import ru.cybelio.parking.ui.presenter.auth.StartScreenPresenter;

public class StartScreenFragment extends BaseUntitledFragment implements StartScreenPresenter.View, View.OnClickListener {

    /**
     * Holds the host activity, cast in onAttach and set back to null in onDetach, which is why the
     * click handling checks it for null.
     */
    private StartScreenFragmentListener listener;
    private AuthComponent authComponent;
    private StartScreenPresenter  presenter;
    @Inject
    ParkingConfig parkingConfig;
    private ProgressBar progressBar;
    private TypefacedTextView policyTextView;
    private TypefacedTextView selectedCityTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_start_screen, container, false);

        rootView.findViewById(R.id.login_cabinet_button).setOnClickListener(this);
        rootView.findViewById(R.id.registration_button).setOnClickListener(this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        selectedCityTextView = (TypefacedTextView)rootView.findViewById(R.id.select_city_button);
        // The city selector can be tapped only in the federal configuration. Otherwise GONE
        // removes it from the layout, so it also takes no space.
        if (ConfigHelper.isFederal()) {
            selectedCityTextView.setOnClickListener(this);
        } else {
            selectedCityTextView.setVisibility(View.GONE);
        }
        policyTextView = (TypefacedTextView)rootView.findViewById(R.id.policy_agreement);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs before onResume, so presenter is already set here. The city is
        // requested again only when one has been chosen, for example after returning from
        // ChoiseCityActivity.
        if (ConfigHelper.isFederal()) {
            if (presenter.isSelectedCity()) {
                presenter.getSelectedCity();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement StartScreenFragmentListener fails here, when the fragment
        // is attached, instead of later on the first click.
        try {
            listener = (StartScreenFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SignInFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.select_city_button:
                // A null request code means plain startActivity, so no result comes back here. The
                // chosen city is picked up in onResume instead.
                openChoiseCityActivity(null);
                break;
            case R.id.login_cabinet_button:
                if (listener != null)
                    listener.onLogInButtonClicked();
                break;
            case R.id.registration_button:
                if (listener != null)
                    listener.onRegisterButtonClicked();
                break;
        }
    }
    @Override
    public void swipeCityInfo(String title, int idLogoTitle) {
        // Called by the presenter. Unlike onClick it does not check listener for null, so it
        // relies on being called while the fragment is attached.
        listener.onSwipeCity(title, idLogoTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initDI fills parkingConfig, which setPrivacyPolicy reads, and it
        // builds authComponent, which createPresenter needs.
        initDI();
        setPrivacyPolicy();
        this.createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter != null) {
            // Passes getRetainInstance() as the flag, whereas onStop always passes false.
            presenter.detachView(getRetainInstance());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The presenter is re-attached after each onStop. On the first start it was already
        // attached in createPresenter, so attachView runs twice in a row.
        if(presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(presenter != null) {
            presenter.detachView(false);
        }
    }

    private void initDI(){
        authComponent = DaggerAuthComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        authComponent.inject(this);
    }

    private void createPresenter(){
        // An existing presenter is kept when the view is recreated, so only the first
        // onViewCreated takes one from the component.
        if(presenter == null)
            this.presenter = authComponent.presenter();

        if(presenter != null){
            presenter.attachView(this);
        }
    }

    private void openMainActivity(@Nullable Integer requestCode)
    {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task. A non-null
        // requestCode starts it for a result instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if(requestCode == null) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }
    private void openChoiseCityActivity(@Nullable Integer requestCode)
    {
        Intent intent = new Intent(getActivity(), ChoiseCityActivity.class);
        if(requestCode == null) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }
    private void setPrivacyPolicy() {
        // The site URL and the policy path are joined with no separator added, so the path must
        // carry its own leading slash if one is needed.
        String privacyPolicyUrl = parkingConfig.getSiteUrl().concat(parkingConfig.getPrivacyPolicyUrl());
        if (privacyPolicyUrl != null && privacyPolicyUrl.length() > 0) {
            // Html.fromHtml turns the anchor into a clickable span, Linkify also marks any bare
            // links in the text, and LinkMovementMethod makes taps on those spans open them.
            String agreementText = String.format("Используя приложение, вы принимаете:<br/> <a href=\"%s\">Условия предоставления услуг <br/>и Политику конфиденциальности</a>", privacyPolicyUrl);
            policyTextView.setText(Html.fromHtml(agreementText));
            Linkify.addLinks(policyTextView, Linkify.ALL);
            policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            policyTextView.setText(null);
        }
    }

    /**
     * Implemented by the host activity. The two button callbacks come from onClick, and
     * onSwipeCity comes from swipeCityInfo.
     */
    public interface StartScreenFragmentListener {
        void onLogInButtonClicked();
        void onRegisterButtonClicked();
        void onSwipeCity(String title, int idLogoTitle);
    }
}
