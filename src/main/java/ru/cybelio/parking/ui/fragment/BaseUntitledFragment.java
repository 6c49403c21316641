/*
 * Concrete base for screens without a title: fragmentTitle returns null.
 */
package ru.cybelio.parking.ui.fragment;

public class BaseUntitledFragment extends BaseFragment {

    @Override
    public String fragmentTitle() {
        return null;
    }

}
