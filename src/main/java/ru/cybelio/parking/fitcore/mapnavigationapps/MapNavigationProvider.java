/*
 * Immutable pairing of a navigation type code and the title shown for it.
 */
package ru.cybelio.parking.fitcore.mapnavigationapps;

/**
 * A way to build a route: one of the {@link MapNavigationProviderType} types and its title.
 */
public class MapNavigationProvider {

    /**
     * Any int is accepted without a check, including one that is not a MapNavigationProviderType
     * value.
     */
    private final int type;
    private final String title;

    public MapNavigationProvider(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
