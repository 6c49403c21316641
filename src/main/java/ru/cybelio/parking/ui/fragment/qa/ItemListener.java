/*
 * Callbacks a list row uses to report its URL being selected or removed.
 */
package ru.cybelio.parking.ui.fragment.qa;

public interface ItemListener {

    void onSelectClick(String url);
    void onRemoveClick(String url);

}
