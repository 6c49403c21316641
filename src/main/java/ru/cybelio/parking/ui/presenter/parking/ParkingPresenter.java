/*
 * Drives the parking screen by reading local data through the data providers and pushing it to the
 * View, while also starting remote loads. The public get methods show progress and read local data
 * at once. Three content observers, registered by addDataObservers and removed by
 * removeDataObservers, re-run the matching update method when the user, map object or category
 * URIs change. A category change starts the remote map object and zone loads, and two flags limit
 * each load to repeating until it succeeds. init syncs page blocks and shows or hides the main
 * notification block, keeping its id so it can be closed later.
 */
package ru.cybelio.parking.ui.presenter.parking;

import android.content.Context;
import android.database.ContentObserver;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.category.CategoryDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.domain.Category;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.domain.usecase.DefaultSubscriber;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.pageblock.AddToClosedPageBlockUseCase;
import ru.cybelio.parking.domain.usecase.pageblock.GetMainNotifyPageBlockUseCase;
import ru.cybelio.parking.domain.usecase.pageblock.SyncPageBlocksUseCase;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.category.CategoryContract;
import ru.cybelio.parking.provider.mapobject.MapObjectContract;
import ru.cybelio.parking.provider.user.UserContract;
import ru.cybelio.parking.ui.presenter.ParkingView;

/**
 * Presenter for the parking screen. It wires local data into the View, starts remote loads, and
 * shows or hides the main notification page block. Every View call first checks that a view is
 * attached.
 */
public class ParkingPresenter extends BasePresenter<ParkingPresenter.View> {

    /**
     * The sync use case runs once per init call, the notify use case supplies the block to
     * display, and the closed use case records the block the user dismissed.
     */
    private final GetMainNotifyPageBlockUseCase getMainNotifyPageBlockUseCase;
    private final AddToClosedPageBlockUseCase addToClosedPageBlockUseCase;
    private final SyncPageBlocksUseCase syncPageBlocksUseCase;

    private final MapObjectDataProvider mapObjectDataProvider;
    private final AccountDataProvider accountDataProvider;
    private final CategoryDataProvider categoryDataProvider;
    private final ConfigDataProvider configDataProvider;
    private final ZoneDataProvider zoneDataProvider;
    /**
     * Used only to reach the ContentResolver when registering and unregistering the three
     * observers below.
     */
    private final Context context;

    /**
     * Once registered under the user URI, its callback re-reads the local account, so the View
     * gets the stored copy after each change.
     */
    private final ContentObserver mAccountObserver =
            new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {

                @Override
                public void onThrottledContentObserverFired() {
                    updateAccount();
                }
            });

    /**
     * Once registered under the map object URI, its callback re-reads local map objects and passes
     * the whole list to the View again.
     */
    private final ContentObserver mMapObjectObserver =
            new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {

                @Override
                public void onThrottledContentObserverFired() {
                    updateMapObjects();
                }
            });

    /**
     * Once registered under the category URI, its callback runs updateCategories, which is also
     * where the remote map object and zone loads are started.
     */
    private final ContentObserver mCategoriesObserver =
            new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {

                @Override
                public void onThrottledContentObserverFired() {
                    updateCategories();
                }
            });

    /**
     * Becomes true only in the success callback of getRemoteMapObjects and false again on error.
     * Later category changes therefore retry until one load succeeds, and after that no further
     * remote map object request is made by this presenter.
     */
    private boolean mapObjectsRemoteLoaded;

    /**
     * Same rule as mapObjectsRemoteLoaded, applied to the remote zone load.
     */
    private boolean zonesRemoteLoaded;

    /**
     * -1 means no block has been shown yet, and onClosePageBlockClick then skips recording a
     * closed block.
     */
    private int currentPageBlockId = -1;

    @Inject
    public ParkingPresenter(
            MapObjectDataProvider mapObjectDataProvider,
            CategoryDataProvider categoryDataProvider,
            AccountDataProvider accountDataProvider,
            ConfigDataProvider configDataProvider,
            ZoneDataProvider zoneDataProvider,
            GetMainNotifyPageBlockUseCase getMainNotifyPageBlockUseCase,
            AddToClosedPageBlockUseCase addToClosedPageBlockUseCase,
            SyncPageBlocksUseCase syncPageBlocksUseCase,
            Context context) {

        this.getMainNotifyPageBlockUseCase = getMainNotifyPageBlockUseCase;
        this.addToClosedPageBlockUseCase = addToClosedPageBlockUseCase;
        this.syncPageBlocksUseCase = syncPageBlocksUseCase;

        this.mapObjectDataProvider = mapObjectDataProvider;
        this.accountDataProvider = accountDataProvider;
        this.categoryDataProvider = categoryDataProvider;
        this.configDataProvider = configDataProvider;
        this.zoneDataProvider = zoneDataProvider;
        this.context = context;

        // Both start false, so the first category change after construction triggers both remote
        // loads.
        mapObjectsRemoteLoaded = false;
        zonesRemoteLoaded = false;
    }

    public void init() {
        // Sync is fire-and-forget: DefaultSubscriber receives its result and nothing here reads
        // it.
        syncPageBlocksUseCase.execute(new DefaultSubscriber<>());
        getMainNotifyPageBlockUseCase.execute(new Subscriber<PageBlock>() {
            @Override
            public void onSuccess(PageBlock pageBlock) {
                // A result that arrives after the view has detached is dropped, and in that case
                // the block id is not stored either.
                if (isViewAttached()) {
                    if (pageBlock != null) {
                        // The id is stored before the block is shown, so a close click can record
                        // exactly this block.
                        currentPageBlockId = pageBlock.getId();
                        getView().showPageBlock(pageBlock);
                    } else {
                        getView().hidePageBlock();
                    }
                }
            }

            // Errors are ignored, and the page block area stays in whatever state the View already
            // has.
            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Runs after the base class detaches the view, and covers only the notify page block use
        // case. The sync and closed use cases started here are not unsubscribed.
        getMainNotifyPageBlockUseCase.unsubscribe();
    }

    public void onClosePageBlockClick() {
        if (isViewAttached()) {
            if (currentPageBlockId != -1) {
                addToClosedPageBlockUseCase.execute(currentPageBlockId, new DefaultSubscriber<>());
            }
            // Hides the block even when no id is known, so the close button always dismisses it on
            // screen.
            getView().hidePageBlock();
        }
    }

    public void getAccount() {
        if (isViewAttached()) {
            // Progress is hidden again by updateAccount once the local account arrives.
            getView().showProgress();
        }

        // The local account is shown first. The remote request passes a null callback, so its
        // result can reach the View only through the account observer, if the provider writes it
        // under the user URI.
        updateAccount();
        accountDataProvider.getAccountRemote(null);
    }

    public void getMapObjects() {
        if (isViewAttached()) {
            getView().showProgress();
        }

        updateMapObjects();
        // Map objects are not requested remotely here. Their remote load starts from
        // updateCategories when the category URI changes.
        categoryDataProvider.getRemoteCategories(null);
    }

    public void getZoneObjects() {
        if (isViewAttached()) {
            getView().showProgress();
        }

        // Zones are built from the local map objects only, and no remote request is made on this
        // path.
        updateZoneObjects();
    }

    public void getConfig() {
        // Loads the config without showing progress, and delivers it or an error message only
        // while a view is attached.
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                if (isViewAttached()) {
                    getView().configLoaded(entity);
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    private void updateAccount() {
        accountDataProvider.getLocalAccount(new EntityLoadedCallback<PersonalInfo>() {
            @Override
            public void onCompletion(PersonalInfo entity) {
                if (isViewAttached()) {
                    getView().accountLoaded(entity);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    private void updateZoneObjects() {
        mapObjectDataProvider.getLocalMapObjects(new EntityLoadedCallback<List<MapObject>>() {
            @Override
            public void onCompletion(List<MapObject> entity) {

                // Collect zones with distinct numbers
                List<Zone> zones = new ArrayList<Zone>();
                // Map objects without a zone are skipped, and only the first zone seen for each
                // number is kept. Example: if zones already holds "1" and "3", a zone numbered "3"
                // differs from one of the two, so the count is 1, not 2, and it is skipped; a zone
                // "5" differs from both, so the count is 2 and it is added.
                for (MapObject mapObject : entity) {
                    if (mapObject.getZone() != null) {
                        int countDifferentZones = 0;
                        for (Zone zoneObject: zones) {
                            if (!zoneObject.getNumber().equals(mapObject.getZone().getNumber())) {
                                countDifferentZones ++;
                            }
                        }
                        if (countDifferentZones == zones.size()) {
                            zones.add(mapObject.getZone());
                        }
                    }
                }

                // Sorts by numeric value, so "10", "2", "1" becomes 1, 2, 10 instead of the string
                // order 1, 10, 2.
                Collections.sort(zones, new Comparator<Zone>() {
                    @Override
                    public int compare(Zone zone1, Zone zone2) {

                        int zone1Number = 0;
                        int zone2Number = 0;
                        // A number that fails to parse is printed, and that value, along with any
                        // not yet parsed, stays 0 for this comparison.
                        try {
                            zone1Number = Integer.valueOf(zone1.getNumber());
                            zone2Number = Integer.valueOf(zone2.getNumber());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        return zone1Number > zone2Number ? 1 : zone1Number == zone2Number ? 0 : -1;
                    }
                });

                if (isViewAttached()) {
                    // The progress hidden here is the one shown by getZoneObjects.
                    getView().zoneObectLoaded(zones);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    private void updateMapObjects() {
        mapObjectDataProvider.getLocalMapObjects(new EntityLoadedCallback<List<MapObject>>() {
            @Override
            public void onCompletion(List<MapObject> entity) {
                if (isViewAttached()) {
                    // The size is logged before the list reaches the View, and it also decides
                    // below whether progress is hidden.
                    Log.d("mapobjects", "Presenter.updateMapObjects finish, counts: " + entity.size());
                    getView().mapObjectLoaded(entity);
                    if (entity.size() > 0) { // keep progress shown while no data is ready yet
                        getView().hideProgress();
                    }
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    // Progress is hidden on error, unlike the empty-list case above, so a failed
                    // read does not leave the spinner running.
                    getView().hideProgress();
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    private void updateCategories() {
        categoryDataProvider.getLocalCategories(new EntityLoadedCallback<List<Category>>() {
            @Override
            public void onCompletion(List<Category> entity) {
                // CollectionUtils.filter removes non-matching elements from the list in place.
                // Example: categories 1 (checked), 2 (unchecked) and 3 (checked) leave the list
                // holding 1 and 3.
                CollectionUtils.filter(entity, new Predicate<Category>() {
                    @Override
                    public boolean evaluate(Category category) {
                        return category.isChecked();
                    }
                });
                // These ids go to the remote map object request. If no category is checked, the
                // list is empty.
                List<Integer> enableCategoryIds = new ArrayList<>();
                for (Category category : entity) {
                    enableCategoryIds.add(category.getId());
                }

                if (!mapObjectsRemoteLoaded) {
                    mapObjectDataProvider.getRemoteMapObjects(enableCategoryIds, new EntityLoadedCallback<List<MapObject>>() {
                        @Override
                        public void onCompletion(List<MapObject> entity) {
                            // The flag changes only in these callbacks. A category change that
                            // arrives before this request completes still sees false and starts
                            // another request.
                            mapObjectsRemoteLoaded = true;
                        }

                        @Override
                        public void onError(Error error) {
                            mapObjectsRemoteLoaded = false;
                        }
                    });
                }

                if (!zonesRemoteLoaded) {
                    // The zone load does not use the category ids. It is started here so that both
                    // remote loads begin on the same category event.
                    zoneDataProvider.getRemoteZone(new EntityLoadedCallback<List<Zone>>() {
                        @Override
                        public void onCompletion(List<Zone> entity) {
                            zonesRemoteLoaded = true;
                        }

                        @Override
                        public void onError(Error error) {
                            zonesRemoteLoaded = false;
                        }
                    });
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    // Progress is hidden here even though updateCategories itself never shows it,
                    // since the map object and account paths may have shown it.
                    getView().hideProgress();
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    /**
     * Delegates to the account provider and returns the boxed Boolean it gives back.
     */
    public Boolean isLoggedIn() {
        return accountDataProvider.isLoggedIn();
    }

    public void addDataObservers() {
        // With notifyForDescendants set to true, changes to any URI under each content URI also
        // fire the observer. Call this once and pair it with removeDataObservers, because the
        // resolver holds the observers, and through them this presenter, until they are
        // unregistered.
        context.getContentResolver().registerContentObserver(UserContract.CONTENT_URI, true, mAccountObserver);
        context.getContentResolver().registerContentObserver(MapObjectContract.CONTENT_URI, true, mMapObjectObserver);
        context.getContentResolver().registerContentObserver(CategoryContract.CONTENT_URI, true, mCategoriesObserver);
    }

    public void removeDataObservers() {
        context.getContentResolver().unregisterContentObserver(mAccountObserver);
        context.getContentResolver().unregisterContentObserver(mMapObjectObserver);
        context.getContentResolver().unregisterContentObserver(mCategoriesObserver);
    }

    /**
     * Screen contract. The presenter calls these methods only after isViewAttached confirms a view
     * is present.
     */
    public interface View extends ParkingView {

        void zoneObectLoaded(List<Zone> zoneList);

        void mapObjectLoaded(List<MapObject> entity);

        void accountLoaded(PersonalInfo info);

        void configLoaded(Config config);

        void showProgress();

        void hideProgress();

        void showPageBlock(PageBlock pageBlock);

        void hidePageBlock();
    }
}
