/*
 * Requests page blocks from the remote side of the page block data provider and passes the loaded
 * list straight to the subscriber once loading completes.
 */
package ru.cybelio.parking.domain.usecase.pageblock;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;
import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.domain.usecase.Subscriber;

/**
 * Holds no state besides the provider, so one instance can serve repeated execute calls.
 */
public class SyncPageBlocksUseCase {

    private final PageBlockDataProvider pageBlockDataProvider;

    @Inject
    public SyncPageBlocksUseCase(PageBlockDataProvider pageBlockDataProvider) {
        this.pageBlockDataProvider = pageBlockDataProvider;
    }

    public void execute(final Subscriber<List<PageBlock>> subscriber){

         // The subscriber receives exactly the entity the callback gets, which may be null or
         // empty; no filtering happens here.
         pageBlockDataProvider.getPageBlocksRemote(new EntityLoadedCallback<List<PageBlock>>() {
                 @Override
                 public void onCompletion(List<PageBlock> entity) {
                     if (subscriber != null) {
                         subscriber.onSuccess(entity);
                     }
                 }

                 @Override
                 public void onError(Error error) {

                 }
             });
    }
}
