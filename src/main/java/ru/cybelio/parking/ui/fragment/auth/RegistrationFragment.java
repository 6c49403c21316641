/*
 * Web-based sign-up screen. After the activity is created it injects the app config and installs a
 * WebViewClient. On a fresh start it clears all cookies and loads the registration URL from the
 * config; on recreation it restores the WebView from the saved bundle. When a navigation URL
 * contains the registration-finished path, the load is stopped and the host activity is told
 * through RegistrationFragmentListener. The host must implement that listener, which is held from
 * onAttach to onDetach.
 */
package ru.cybelio.parking.ui.fragment.auth;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.config.AppConfigComponent;
import ru.cybelio.parking.di.config.DaggerAppConfigComponent;

public class RegistrationFragment extends WebViewFragment {

    public interface RegistrationFragmentListener {
        void onUserRegistered();
    }
    /**
     * Matched anywhere in a URL, query included.
     */
    private static final String REGISTRATION_FINISHED_URL_PART = "/auth/register/finish";

    private RegistrationFragmentListener listener;

    @Inject
    ParkingConfig parkingConfig;
    private AppConfigComponent appConfigComponent;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before parkingConfig is read below.
        injectConfig();
        webView.setWebViewClient(new RegistrationWebClient());
        if (savedInstanceState == null) {
            // createInstance sets up the cookie sync manager before the cookie store is cleared.
            CookieSyncManager.createInstance(getActivity());
            // Clearing cookies on a fresh start means registration begins without any earlier web
            // session.
            CookieManager.getInstance().removeAllCookie();
            webView.loadUrl(parkingConfig.getSiteRegisterUrl());
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.listener = (RegistrationFragmentListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + RegistrationFragmentListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public String fragmentTitle() {
        return "Регистрация";
    }

    private void injectConfig() {
        appConfigComponent = DaggerAppConfigComponent.builder()
                .parkingModule(new ParkingModule(getActivity().getApplication()))
                .build();
        appConfigComponent.inject(this);
    }

    private class RegistrationWebClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps WebViewClient's default SSL error handling.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            // Example: a navigation to a path ending in /auth/register/finish?id=7 matches, so the
            // load is stopped and the registration is reported.
            if (url != null && url.contains(REGISTRATION_FINISHED_URL_PART)) {
                // With no listener, the method returns false and the WebView loads the finish page
                // as usual.
                if (listener != null) {
                    view.stopLoading();
                    listener.onUserRegistered();
                    // True tells the WebView not to load this URL itself.
                    handled = true;
                }
            }
            return handled;
        }
    }
}
