/*
 * Web-based password reset screen. After the activity is created it injects the app config and
 * installs a WebViewClient. On a fresh start it clears all cookies and loads the restore-password
 * URL from the config; on recreation it restores the WebView from the saved bundle. A navigation
 * URL that ends in the auth path marks the end of the flow: the load is stopped and the host is
 * told through RestorePasswordFragmentListener. The host activity must implement that listener,
 * which is held from onAttach to onDetach.
 */
package ru.cybelio.parking.ui.fragment.auth;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.config.AppConfigComponent;
import ru.cybelio.parking.di.config.DaggerAppConfigComponent;

public class RestorePasswordFragment extends WebViewFragment {

    public interface RestorePasswordFragmentListener {
        void onUserRestoredPassword();
    }

    /**
     * Counts only as the URL's last characters; see the check in the web client.
     */
    private static final String PASSWORD_RESTORATION_FINISHED_URL_PART = "/auth";

    private RestorePasswordFragmentListener listener;

    @Inject
    ParkingConfig parkingConfig;
    private AppConfigComponent appConfigComponent;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before parkingConfig is read for the start URL.
        injectConfig();
        webView.setWebViewClient(new PasswordRestorationWebClient());
        if (savedInstanceState == null) {
            // A fresh start drops any earlier web session before the reset page loads.
            CookieManager.getInstance().removeAllCookie();
            webView.loadUrl(parkingConfig.getSiteRestorePasswordUrl());
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.listener = (RestorePasswordFragmentListener) activity;
        } catch (final ClassCastException e) {
            // The host is required to implement the listener, so a failed cast is rethrown with
            // the activity's name.
            throw new ClassCastException(activity.toString()
                    + " must implement " + RestorePasswordFragmentListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public String fragmentTitle() {
        return "Восстановление пароля";
    }

    private void injectConfig() {
        appConfigComponent = DaggerAppConfigComponent.builder()
                .parkingModule(new ParkingModule(getActivity().getApplication()))
                .build();
        appConfigComponent.inject(this);
    }

    private class PasswordRestorationWebClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps WebViewClient's default SSL error handling.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: a path ending in /site/auth gives lastIndexOf plus 5 equal to the URL
            // length and matches; one ending in /auth/restore or /auth?next=1 does not, because
            // characters follow the last "/auth".
            boolean handled = false;
            // Restoration is finished once the page navigates to a URL ending in "/auth"
            if (url != null && url.contains(PASSWORD_RESTORATION_FINISHED_URL_PART)
                    && url.lastIndexOf(PASSWORD_RESTORATION_FINISHED_URL_PART) + PASSWORD_RESTORATION_FINISHED_URL_PART.length() == url.length()) {
                // Without a listener the method returns false, and the navigation goes ahead
                // normally.
                if (listener != null) {
                    view.stopLoading();
                    listener.onUserRestoredPassword();
                    // Returning true keeps the WebView from loading the final URL itself.
                    handled = true;
                }
            }
            return handled;
        }
    }
}
