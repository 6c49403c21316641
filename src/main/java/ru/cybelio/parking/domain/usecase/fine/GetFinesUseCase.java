/*
 * Reads the full list of locally stored fines, handing the caller's Subscriber directly to
 * FineDataProvider and keeping it for later cancellation through unsubscribe.
 */
package ru.cybelio.parking.domain.usecase.fine;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.fine.FineDataProvider;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class GetFinesUseCase {

    private final FineDataProvider fineDataProvider;
    /**
     * Overwritten on every execute, so only the most recent subscriber can be cancelled.
     */
    private Subscriber<List<Fine>> subscriber;

    @Inject
    public GetFinesUseCase(FineDataProvider fineDataProvider) {
        this.fineDataProvider = fineDataProvider;
    }

    public void execute(final Subscriber<List<Fine>> subscriber){
        this.subscriber = subscriber;
        fineDataProvider.getFinesLocal(subscriber);
    }

    public void unsubscribe(){
        // No effect if execute never ran; the reference is kept afterwards, so later calls repeat
        // the unsubscribe.
        if(subscriber!=null) subscriber.unsubscribe();
    }
}
