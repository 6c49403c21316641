/*
 * Fetches page blocks from the remote API into the local content provider, then serves them from
 * there to subscribers with live updates. The remote call parses the response into a list and
 * hands it to PageBlocksLocalDataHandler for storage. The local calls query through
 * PageBlockLoader and PageBlockCursorHandler and query again whenever the page block URI changes.
 * Their results pass through a callback that can drop blocks the user has closed. Closed block ids
 * are kept as strings in LocalStorageService under one key, apart from the provider rows, so
 * clearing one leaves the other.
 */
package ru.cybelio.parking.dataprovider.pageblock;

import android.content.Context;
import android.database.ContentObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;
import ru.cybelio.parking.provider.pageblock.PageBlockContract;
import ru.cybelio.parking.services.storage.LocalStorageService;

public class PageBlockDataProvider extends ParkingDataProvider {

    private final LocalStorageService localStorageService;

    private final Context context;

    /**
     * Key under which closed block ids are kept as a list of strings. It is written by
     * saveClosedPageId, read on every local delivery and cleared by removeLocalStorage.
     */
    private final String CLOSED_PAGE_BLOCKS_KEY = "ru.cybelio.parking.closed_page_blocks";

    @Inject
    public PageBlockDataProvider(LocalStorageService localStorageService, Context context, RemoteService remoteService, LocalService localService) {
        super(remoteService, localService);

        this.localStorageService = localStorageService;
        this.context = context;
    }

    public void getPageBlocksRemote(final EntityLoadedCallback<List<PageBlock>> callback) {

        HashMap<String, Object> params = new HashMap<>();

        String url = "/api/2.11/".concat("pageBlocks?lang=ru");
        // The request sends no parameters and no extra headers. A new PageBlocksLocalDataHandler
        // is created for each call, so each fetch gets its own load time for system notifications.
        getFromRemote(url, RequestMethods.GET, "pageBlocks", new ListResultHandler<>(PageBlock.class),
                new PageBlocksLocalDataHandler(context), params, new HashMap<String, String>(), new DataProviderResponseCallback<List<PageBlock>>() {
                    @Override
                    public void onCompletion(ResponseEntity<List<PageBlock>> responseEntity) {
                        if (callback!=null) {
                            callback.onCompletion(responseEntity.getEntity());
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        if (callback!=null) {
                            callback.onError(error);
                        }
                    }
                });

    }

    /**
     * Delivers active blocks minus closed ones, first at once and then again after each throttled
     * change under the page block URI. The observer stays registered, and keeps querying again,
     * until the subscriber's unsubscribe action runs.
     */
    public void getNotClosedPageBlocksLocal(final Subscriber<List<PageBlock>> subscriber){
        final PageBlockLoader loader = new PageBlockLoader(context);
        final PageBlockCursorHandler pageBlockCursorHandler = new PageBlockCursorHandler();

        final DataProviderResponseCallback<List<PageBlock>> responseCallback = getResponseCallback(false, subscriber);
        getFromLocal(loader, pageBlockCursorHandler, responseCallback);
        /*get update from provider */

        final ContentObserver contentObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
            @Override
            public void onThrottledContentObserverFired() {
                getFromLocal(loader, pageBlockCursorHandler, responseCallback);
            }
        });

        // notifyForDescendants is true, so changes to any URI below the page block URI also
        // trigger a new query.
        context.getContentResolver().registerContentObserver(PageBlockContract.CONTENT_URI, true, contentObserver);

        subscriber.setUnsubscribeAction(new Subscriber.Action() {
            @Override
            public void call() {
                context.getContentResolver().unregisterContentObserver( contentObserver);
            }
        });
    }

    /**
     * Works like getNotClosedPageBlocksLocal but keeps closed blocks. Inactive rows are still left
     * out because PageBlockLoader queries only active = 1.
     */
    public void getAllPageBlocksLocal(final Subscriber<List<PageBlock>> subscriber){
        final PageBlockLoader loader = new PageBlockLoader(context);
        final PageBlockCursorHandler pageBlockCursorHandler = new PageBlockCursorHandler();

        final DataProviderResponseCallback<List<PageBlock>> responseCallback = getResponseCallback(true, subscriber);
        getFromLocal(loader, pageBlockCursorHandler, responseCallback);
        /*get update from provider */

        final ContentObserver contentObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
            @Override
            public void onThrottledContentObserverFired() {
                getFromLocal(loader, pageBlockCursorHandler, responseCallback);
            }
        });
        context.getContentResolver().registerContentObserver(PageBlockContract.CONTENT_URI, true, contentObserver);

        subscriber.setUnsubscribeAction(new Subscriber.Action() {
            @Override
            public void call() {
                context.getContentResolver().unregisterContentObserver(contentObserver);
            }
        });
    }

    /**
     * Appends the id as a string to the stored list, or starts a one-element list when none is
     * stored. An id already present is appended again, which leaves filtering unchanged because
     * the check uses contains. Nothing here makes subscribers query again, so the new id takes
     * effect on their next delivery.
     */
    public void saveClosedPageId(int id) {

        List<String> list = localStorageService.getListData(CLOSED_PAGE_BLOCKS_KEY, null);
        List<String> newList;
        if (list!=null){
            list.add(String.valueOf(id));
            newList = list;
        } else {
            newList = Arrays.asList(String.valueOf(id));
        }
        localStorageService.saveListData(CLOSED_PAGE_BLOCKS_KEY, newList);

    }

    /**
     * Builds the callback shared by both local queries. With isShowClosed true every block passes
     * through. With false, blocks whose id as a string is in the closed list are dropped: for
     * example, stored ids "3" and "7" remove blocks 3 and 7 and keep block 5.
     */
    private DataProviderResponseCallback<List<PageBlock>> getResponseCallback(final boolean isShowClosed, final Subscriber<List<PageBlock>> callback) {
        return new DataProviderResponseCallback<List<PageBlock>>() {
            @Override
            public void onCompletion(ResponseEntity<List<PageBlock>> responseEntity) {
                // A null response or null entity produces no call to the subscriber at all,
                // neither success nor error.
                if (callback != null && responseEntity != null && responseEntity.getEntity() != null) {
                    /* фильтруем закрытые page*/
                    final List<String> closedIds = localStorageService.getListData(CLOSED_PAGE_BLOCKS_KEY, null);
                    // The closed list is read again on every delivery, and when none is stored
                    // (null) every block is kept.
                    List<PageBlock> notClosedPageBlock = new ArrayList<>();

                    for (PageBlock pageBlock : responseEntity.getEntity()) {
                        final String pageBlockId = String.valueOf(pageBlock.getId());
                        if (isShowClosed) {
                            notClosedPageBlock.add(pageBlock);
                        } else if (closedIds != null && closedIds.contains(pageBlockId)) {
                            continue;
                        } else {
                            notClosedPageBlock.add(pageBlock);
                        }
                    }
                    callback.onSuccess(notClosedPageBlock);
                }

            }

            @Override
            public void onError(Error error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };

    }

    /**
     * The null selection deletes every page block row, while the closed ids in local storage are
     * kept.
     */
    public void removeAllData() {
        context.getContentResolver().delete(PageBlockContract.CONTENT_URI, null, null);
    }

    /**
     * Forgets all closed ids, so the not-closed query shows every active block again from its next
     * delivery.
     */
    public void removeLocalStorage() {

        localStorageService.clearData(CLOSED_PAGE_BLOCKS_KEY);

    }
}
