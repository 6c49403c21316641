/*
 * Replaces the stored list of QA server URLs with the list carried by a ChangeQaServerUrl and
 * reports success.
 */
package ru.cybelio.parking.domain.usecase.qa;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.domain.ChangeQaServerUrl;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class UpdateQaServersUseCase {
    private final QaDataProvider qaDataProvider;

    @Inject
    public UpdateQaServersUseCase(QaDataProvider qaDataProvider) {
        this.qaDataProvider = qaDataProvider;
    }

    public void execute(ChangeQaServerUrl changeQaServerUrl, Subscriber<Void> subscriber) {
        // Only setServerUrls is called; unlike selecting a server, no logout or data clearing
        // happens here.
        qaDataProvider.setServerUrls(changeQaServerUrl.getServerUrls());
        subscriber.onSuccess(null);
    }
}
