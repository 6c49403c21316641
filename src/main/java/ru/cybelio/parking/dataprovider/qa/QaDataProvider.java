/*
 * Keeps the list of QA server addresses in LocalStorageService under qa_urls, and falls back to a
 * fixed list of seven addresses when nothing usable is stored. A chosen address can be saved under
 * qa_selected_url.
 */
package ru.cybelio.parking.dataprovider.qa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.cybelio.parking.services.storage.LocalStorageService;

@Singleton
public class QaDataProvider {

    private final String QA_URLS = "qa_urls";
    private final String QA_SELECTED_URL = "qa_selected_url";

    private final LocalStorageService localStorageService;

    private List<String> defaultUrls = Arrays.asList(
            "https://qa-host.example",
            "https://city-one.example",
            "https://city-two.example",
            "https://city-three.example",
            "https://city-four.example",
            "https://city-five.example",
            "https://city-six.example"
    );

    @Inject
    public QaDataProvider(final LocalStorageService localStorageService) {
        this.localStorageService = localStorageService;
    }

    public List<String> getServerUrlsLocal() {
        // An empty list is passed as the default, so a missing key and a stored empty list both
        // end up returning defaultUrls.
        List<String> urls = localStorageService.getListData(QA_URLS, new ArrayList<>());
        if (urls.isEmpty()) {
            urls = defaultUrls;
        }

        return urls;
    }

    public String getSelectedUrl() {
        // Returns this fixed address on every call, whatever was saved through setSelectedUrl.
        return "https://qa-host.example";
    }

    public void setServerUrls(List<String> serverUrls) {
        localStorageService.saveListData(QA_URLS, serverUrls);
    }

    public void setSelectedUrl(String selectedUrl) {
        localStorageService.saveData(QA_SELECTED_URL, selectedUrl);
    }
}
