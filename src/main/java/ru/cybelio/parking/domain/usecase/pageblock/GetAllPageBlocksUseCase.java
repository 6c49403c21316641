/*
 * Loads every locally stored page block and passes on only those whose name is the main-notify
 * name and whose type is the system type. execute wraps the caller's subscriber in an adapter,
 * stores it in a field and hands it to the data provider. unsubscribe acts on that stored adapter,
 * so it affects only the adapter from the latest execute call. Provider errors are forwarded
 * unchanged.
 */
package ru.cybelio.parking.domain.usecase.pageblock;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;
import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.domain.PageBlockNames;
import ru.cybelio.parking.domain.PageBlockTypes;
import ru.cybelio.parking.domain.usecase.Subscriber;

/**
 * Use case for getting all main notify system Page Blocks.
 */
public class GetAllPageBlocksUseCase {

    private final  PageBlockDataProvider pageBlockDataProvider;
    /**
     * Replaced on each execute call and null until the first one, which is why unsubscribe checks
     * it.
     */
    private Subscriber<List<PageBlock>> listSubscriber;

    @Inject
    public GetAllPageBlocksUseCase(PageBlockDataProvider pageBlockDataProvider) {
        this.pageBlockDataProvider = pageBlockDataProvider;
    }

    public void execute(final Subscriber<List<PageBlock>> subscriber) {

        listSubscriber = new Subscriber<List<PageBlock>>() {
            @Override
            public void onSuccess(List<PageBlock> data) {
                // The result list is never null: null input gives an empty list, and three blocks
                // with one main-notify system block among them give a one-element list.
                List<PageBlock> notifyMainPageBlocks=new ArrayList<>();
                if (data!=null) {

                    for (PageBlock pageBlock : data) {
                        // Names and types are compared with the enum constants' toString values;
                        // null blocks, names or types are skipped instead of throwing.
                        if (pageBlock!=null && pageBlock.getName()!=null && pageBlock.getName().equals(PageBlockNames.MAIN_NOTIFY.toString())
                                && pageBlock.getType()!=null && pageBlock.getType().equals(PageBlockTypes.SYSTEM.toString())) {
                            notifyMainPageBlocks.add(pageBlock);
                        }
                    }

                }

                if (subscriber != null) {
                    subscriber.onSuccess(notifyMainPageBlocks);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (subscriber != null) {
                    subscriber.onError(throwable);
                }
            }
        };

        pageBlockDataProvider.getAllPageBlocksLocal(listSubscriber);
    }

    public void unsubscribe(){
        if (listSubscriber!=null){
            listSubscriber.unsubscribe();
        }
    }
}
