/*
 * Base for screens that show web content. onCreateView inflates the shared web-view layout,
 * onActivityCreated finds the WebView and turns JavaScript on, and onSaveInstanceState writes the
 * WebView's state into the fragment's bundle.
 */
package ru.cybelio.parking.ui.fragment.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import ru.cybelio.parking.R;
import ru.cybelio.parking.ui.fragment.BaseFragment;

/**
 * Shows a page of the site in a WebView with JavaScript on; the WebView's state is saved with the
 * fragment's, so subclasses can restore it.
 */
public abstract class WebViewFragment extends BaseFragment {

    protected WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // webView is looked up here, not in onCreateView, so it is null until this point.
        // Subclasses that override this method must call super before using webView.
        webView = (WebView) getView().findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null check covers a state save that happens before onActivityCreated has run.
        if (webView != null) {
            webView.saveState(outState);
        }
    }
}
