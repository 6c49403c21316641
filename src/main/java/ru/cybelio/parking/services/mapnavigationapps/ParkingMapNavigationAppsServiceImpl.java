/*
 * Extends the inherited navigation-app lookup so this app itself is offered as a navigation choice
 * ahead of the external ones the parent class finds.
 */
package ru.cybelio.parking.services.mapnavigationapps;

import android.content.Context;

import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationProvider;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationProviderType;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationService;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationServiceImpl;

public class ParkingMapNavigationAppsServiceImpl extends MapNavigationServiceImpl implements MapNavigationService {

    Context context;

    public ParkingMapNavigationAppsServiceImpl(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public List<MapNavigationProvider> getAvailableService() {
        List<MapNavigationProvider> listProvider = super.getAvailableService();
        // Inserting at index 0 puts the internal entry, labelled with the app's name string,
        // first; this mutates the list returned by the parent, so that list must be modifiable or
        // add throws UnsupportedOperationException.
        listProvider.add(0, new MapNavigationProvider(MapNavigationProviderType.INTERNAL, context.getResources().getString(R.string.app_name)));
        return listProvider;
    }
}
