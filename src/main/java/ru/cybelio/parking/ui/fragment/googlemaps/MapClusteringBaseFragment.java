/*
 * Adds no members; subclasses inherit MapBaseFragment's map behaviour unchanged.
 */
package ru.cybelio.parking.ui.fragment.googlemaps;

public abstract class MapClusteringBaseFragment extends MapBaseFragment {
}
