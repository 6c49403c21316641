/*
 * Shows one information page in a WebView, either as inline HTML wrapped in a template that uses
 * the city and a stylesheet, or as a link loaded by URL. Loading takes two steps through
 * InfoPagesPresenter: loadPageText asks for the config, then configLoaded stores it and asks for
 * the page by pageId. pageLoaded passes the result to setInfoPage, which renders it once the
 * WebView exists. The id, title and loaded page survive recreation through the saved-state bundle.
 * injectDependencies builds the PagesComponent that createPresenter draws the presenter from.
 */
package ru.cybelio.parking.ui.fragment.infopages;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.pages.DaggerPagesComponent;
import ru.cybelio.parking.di.pages.PagesComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.infopages.InfoPagesPresenter;

public class InfoPageFragment extends BaseMvpFragment<InfoPagesPresenter.View, InfoPagesPresenter>
							  implements InfoPagesPresenter.View {

	private static final String KEY_PAGE_ID = "KEY_PAGE_ID";
	private static final String KEY_PAGE_TITLE = "KEY_PAGE_TITLE";
	private static final String KEY_PAGE_TEXT = "KEY_PAGE_TEXT";

	/**
	 * Built in injectDependencies; createPresenter reads it, so injection has to run first.
	 */
	PagesComponent pagesComponent;
	private WebView webView;

	/**
	 * The page request sends whatever this holds, which is 0 unless setPageId or restored state
	 * set it.
	 */
	private int pageId;
	private String pageTitle;
	private InfoPage infoPage;

	/**
	 * Stays null until configLoaded; without it, inline pages are loaded as raw HTML with no
	 * template.
	 */
	Config config;

	public InfoPageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the id, title and loaded page after recreation, so a restored link page is
		// shown without another request.
		if (savedInstanceState != null) {
			pageId = savedInstanceState.getInt(KEY_PAGE_ID);
			pageTitle = savedInstanceState.getString(KEY_PAGE_TITLE);
			infoPage = savedInstanceState.getParcelable(KEY_PAGE_TEXT);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_web_view, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		webView = (WebView)getView().findViewById(R.id.web_view);
		// Colour 0 is fully transparent, so the layout behind the WebView shows through.
		webView.setBackgroundColor(0);
		WebSettings ws = webView.getSettings();
		ws.setDefaultTextEncodingName("utf-8");
		ws.setJavaScriptEnabled(true);
		ws.setLoadWithOverviewMode(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// With no page yet, or a restored inline page without its config, the config is requested
		// first. configLoaded then asks for the page, so city and CSS are known before content is
		// wrapped.
		if (infoPage == null || (config == null && "page".equals(infoPage.getType()))) {
			loadPageText();
		}
		else {
			if (infoPage.getType().equals("page")) {
				setWebViewContent(infoPage.getContent());
			}
			else if (infoPage.getType().equals("link")) {
				setWebViewContentFromUrl(infoPage.getUrl());
			}
		}

			
	    // Update the action bar title and subtitle
	    MainActivity activity = (MainActivity)getActivity();
	    // The cast assumes the host is MainActivity; any other host throws ClassCastException
	    // here.
	    activity.updateActionBar();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt(KEY_PAGE_ID, pageId);
		outState.putString(KEY_PAGE_TITLE, pageTitle);
		// Saving the page itself lets a recreated fragment show a link page without reloading.
		outState.putParcelable(KEY_PAGE_TEXT, infoPage);
		if (webView != null) {
			webView.saveState(outState);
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
		if (webView != null) {
			// INVISIBLE hides stale content during loading but keeps the WebView's layout space.
			webView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void hideProgressBar() {
		super.hideProgressBar();
		if (webView != null) {
			webView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public String fragmentTitle() {
		// Falls back to a fixed default title when no title was set.
		return pageTitle != null ? pageTitle : "Информация";
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	
	private void setInfoPage(InfoPage p) {
		// The page is stored even when the WebView does not exist yet, so onActivityCreated can
		// render it later from infoPage. Only type "page" with non-null content, or type "link",
		// is rendered; any other type is just kept.
		this.infoPage = p;
		if (webView != null) {
			if (p != null && p.getType() != null) {
				if (p.getType().equals("page") && p.getContent() != null) {
					setWebViewContent(p.getContent());
				}
				else if (p.getType().equals("link")) {
					setWebViewContentFromUrl(p.getUrl());
				}
			}
		}
	}

	private void setWebViewContentFromUrl(String url) {
		webView.setWebViewClient(new InfoPageWebClient());
		webView.loadUrl(url);
	}

	private void setWebViewContent(String s) {
		// Example: city "north" plus a stylesheet URL gives the html tag the class "html__north"
		// and links that stylesheet around the content. If either value is missing, the raw
		// content is loaded unwrapped.
		String city = null;
		String cssUrl = null;
		if (config != null) {
			city = config.getCity();
			cssUrl = config.getContentCssUrl();
		}
		if (city != null && cssUrl != null) {
			String data = "<html lang=\"en\" class=\"html__%s\">\n" +
						  "  <head>\n" +
						  "    <meta charset=\"utf-8\">\n" +
						  "    <link rel=\"stylesheet\" type=\"text/css\" href=\"%s\">\n" +
						  "  </head>\n" +
						  "  <body>%s</body>\n" +
						  "</html>";
			// The content is passed as a format argument, not as part of the pattern, so a '%'
			// inside it is not read as a format specifier.
			data = String.format(data, city, cssUrl, s);
			webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		}
		else {
			webView.loadData(s, "text/html; charset=utf-8", "utf-8");
		}
	}

	private void loadPageText() {
		Log.d("infopage", "FRAGMENT: loadPageText");
		// Only the config is requested here; the page itself is requested later, from
		// configLoaded.
		presenter.getConfig();
	}



	private class InfoPageWebClient extends WebViewClient {
		@Override
		public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	}


	@Override
	protected void injectDependencies() {
		pagesComponent = DaggerPagesComponent.builder()
				.parkingModule(new ParkingModule(ParkingApplication.getInstance()))
				.parkingComponent(ParkingApplication.getInstance().getParkingComponent())
				.build();
		pagesComponent.inject(this);
	}

	@Override
	protected InfoPagesPresenter createPresenter() {
		return pagesComponent.presenter();
	}

	@Override
	public void pageLoaded(InfoPage infoPage) {
		Log.d("infopage", "FRAGMENT: pageLoaded");
		setInfoPage(infoPage);
	}

	@Override
	public void pageWithConfigLoaded(InfoPage infoPage, Config config) {

	}

	@Override
	public void configLoaded(Config config) {
		Log.d("infopage", "FRAGMENT: configLoaded");
		this.config = config;
		// Asking for the page only after the config is stored means setWebViewContent already has
		// the city and CSS URL when the page arrives.
		presenter.getPage(pageId);
	}

	@Override
	public void pagesLoaded(List<InfoPage> infoPages) {

	}

	@Override
	public void showProgress() {
		// Presenter progress and message callbacks map onto the base fragment's progress bar and
		// toast.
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
