/*
 * Fetches the user's own fines: it triggers the remote request, then reads the local list, with
 * the caller's Subscriber attached only to the local read. The subscriber is kept so unsubscribe
 * can cancel it.
 */
package ru.cybelio.parking.domain.usecase.fine;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.fine.FineDataProvider;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class GetMyFinesUseCase {

    private final FineDataProvider fineDataProvider;
    private Subscriber<List<Fine>> subscriber;

    @Inject
    public GetMyFinesUseCase(FineDataProvider fineDataProvider) {
        this.fineDataProvider = fineDataProvider;
    }

    public void execute(final Subscriber<List<Fine>> subscriber){
        this.subscriber = subscriber;
        // Called with a null callback, so its outcome never reaches this use case; the local read
        // follows at once, without waiting for it.
        fineDataProvider.getMyFinesRemote(null);
        fineDataProvider.getMyFinesLocal(subscriber);
    }

    public void unsubscribe(){
        // Does nothing before execute; the reference is not cleared afterwards.
        if(subscriber!=null) subscriber.unsubscribe();
    }
}
