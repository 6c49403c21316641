/*
 * Looks up one Fine by its uin in local storage. The caller's Subscriber goes straight to
 * FineDataProvider and is also kept in a field, so unsubscribe can later cancel it.
 */
package ru.cybelio.parking.domain.usecase.fine;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.fine.FineDataProvider;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class GetFineByUinUseCase {

    private final FineDataProvider fineDataProvider;
    /**
     * Holds the subscriber from the latest execute; each call overwrites it, so unsubscribe
     * reaches only the last one.
     */
    private Subscriber<Fine> subscriber;

    @Inject
    public GetFineByUinUseCase(FineDataProvider fineDataProvider) {
        this.fineDataProvider = fineDataProvider;
    }

    public void execute(String uin, Subscriber<Fine> subscriber){
        this.subscriber = subscriber;
        fineDataProvider.getFineByUinLocal(uin, subscriber);
    }

    public void unsubscribe(){
        // Does nothing before the first execute; the field is never cleared, so repeated calls
        // unsubscribe the same subscriber again.
        if(subscriber!=null) subscriber.unsubscribe();
    }
}
