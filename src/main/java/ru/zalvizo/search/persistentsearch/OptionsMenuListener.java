/*
 * Single callback that is handed the selected MenuItem.
 */
package ru.zalvizo.search.persistentsearch;

import android.view.MenuItem;

public interface OptionsMenuListener {
    public void onOptionsItemSelected(MenuItem item);
}
