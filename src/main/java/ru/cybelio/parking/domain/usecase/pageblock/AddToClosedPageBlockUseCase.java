/*
 * Marks a page block id as closed through the data provider, then signals completion to the
 * subscriber.
 */
package ru.cybelio.parking.domain.usecase.pageblock;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;
import ru.cybelio.parking.domain.usecase.Subscriber;

/**
 * Use case for adding pageId to closed list
 *
 */
public class AddToClosedPageBlockUseCase {
    private final PageBlockDataProvider pageBlockDataProvider;

    @Inject
    public AddToClosedPageBlockUseCase(PageBlockDataProvider pageBlockDataProvider){
        this.pageBlockDataProvider=pageBlockDataProvider;
    }

    public void execute(int id, final Subscriber<Void> subscriber){
        pageBlockDataProvider.saveClosedPageId(id);
        // Void admits only null, so success carries no data and is reported right after the save
        // call returns.
        subscriber.onSuccess(null);
    }
}
