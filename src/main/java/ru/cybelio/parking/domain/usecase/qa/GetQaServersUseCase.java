/*
 * Passes the QA server URL list from the QA data provider to a subscriber in one call, with no
 * failure path.
 */
package ru.cybelio.parking.domain.usecase.qa;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class GetQaServersUseCase {
    private final QaDataProvider qaDataProvider;

    @Inject
    public GetQaServersUseCase(QaDataProvider qaDataProvider) {
        this.qaDataProvider = qaDataProvider;
    }

    public void execute(Subscriber<List<String>> subscriber) {
        // The provider's result goes unchanged to onSuccess.
        subscriber.onSuccess(qaDataProvider.getServerUrlsLocal());
    }
}
