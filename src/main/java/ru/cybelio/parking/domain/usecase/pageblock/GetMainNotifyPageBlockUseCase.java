/*
 * Finds the first page block that matches both the main-notify name and the system type, searching
 * only the blocks the data provider reports as not closed. It passes that block to the caller, or
 * null when none matches. execute replaces a stored wrapper subscriber on each call, and
 * unsubscribe acts on the latest wrapper. Provider errors are forwarded as they are.
 */
package ru.cybelio.parking.domain.usecase.pageblock;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;
import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.domain.PageBlockNames;
import ru.cybelio.parking.domain.PageBlockTypes;
import ru.cybelio.parking.domain.usecase.Subscriber;

/**
 * Use case for getting the first not closed main notify Page Block.
 */
public class GetMainNotifyPageBlockUseCase {

    private final  PageBlockDataProvider pageBlockDataProvider;
    private Subscriber<List<PageBlock>> listSubscriber;

    @Inject
    public GetMainNotifyPageBlockUseCase(PageBlockDataProvider pageBlockDataProvider) {
        this.pageBlockDataProvider = pageBlockDataProvider;
    }

    public void execute(final Subscriber<PageBlock> subscriber) {

        listSubscriber = new Subscriber<List<PageBlock>>() {
            @Override
            public void onSuccess(List<PageBlock> data) {
                // Stays null when data is null or empty or holds no matching block, so callers
                // must handle a null result.
                PageBlock notifyMainPageBlock = null;
                if (data!=null) {
                    for (PageBlock pageBlock : data) {
                        if (pageBlock!=null && pageBlock.getName()!=null && pageBlock.getName().equals(PageBlockNames.MAIN_NOTIFY.toString())
                                && pageBlock.getType()!=null && pageBlock.getType().equals(PageBlockTypes.SYSTEM.toString())) {
                            notifyMainPageBlock = pageBlock;
                            // Stops at the first match, so list order decides which block is
                            // returned when several qualify.
                            break;
                        }
                    }

                }
                if (subscriber != null) {
                    subscriber.onSuccess(notifyMainPageBlock);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (subscriber != null) {
                    subscriber.onError(throwable);
                }
            }
        };
        pageBlockDataProvider.getNotClosedPageBlocksLocal(listSubscriber);
    }

    public void unsubscribe(){
        if (listSubscriber!=null){
            listSubscriber.unsubscribe();
        }
    }
}
