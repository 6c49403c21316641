/*
 * Counts the fines found for one vehicle. It first calls removeExcludeMyFinesLocal on
 * FineDataProvider, then queries the remote fine source with the vrp and sts taken from a
 * FindFine. Only the size of the returned list reaches the subscriber, while errors are forwarded
 * as they are.
 */
package ru.cybelio.parking.domain.usecase.fine;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.fine.FineDataProvider;
import ru.cybelio.parking.domain.FindFine;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class CheckFinesUseCase {

    private final FineDataProvider fineDataProvider;

    @Inject
    public CheckFinesUseCase(FineDataProvider fineDataProvider) {
        this.fineDataProvider = fineDataProvider;
    }

    public void execute(FindFine findFine, final Subscriber<Integer> subscriber){
        // Runs before the remote request is issued, so the local removal takes effect even when
        // the remote call later fails; a null findFine also throws only after this step.
        fineDataProvider.removeExcludeMyFinesLocal();
        fineDataProvider.getFinesRemote(findFine.getVrp(), findFine.getSts(), new EntityLoadedCallback<List<Fine>>() {
            @Override
            public void onCompletion(List<Fine> entity) {
                // Only the count is reported: three returned fines give onSuccess(3), an empty
                // list gives onSuccess(0).
                subscriber.onSuccess(entity.size());
            }

            @Override
            public void onError(Error error) {
                subscriber.onError(error);
            }
        });
    }
}
