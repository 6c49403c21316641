/*
 * Carries either one chosen server URL or a list of URLs. Each constructor sets one field and
 * leaves the other null.
 */
package ru.cybelio.parking.domain;

import java.util.List;

public class ChangeQaServerUrl {

    private String selectedServerUrl;
    private List<String> serverUrls;

    public ChangeQaServerUrl(String selectedServerUrl) {
        this.selectedServerUrl = selectedServerUrl;
    }

    public ChangeQaServerUrl(List<String> serverUrls) {
        this.serverUrls = serverUrls;
    }

    public String getSelectedServerUrl() {
        return selectedServerUrl;
    }

    public List<String> getServerUrls() {
        return serverUrls;
    }
}
