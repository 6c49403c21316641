/*
 * Custom search view that scores a caller-supplied list of searchables against the typed text on
 * every edit and lists the best matches under the input while it is open. The open flag decides
 * which views show and what the menu button does, and every list change goes through showResults,
 * which hides the list while the bar is closed or empty. Callers react through the listener
 * interfaces for typing, submitting, picking a row, icon taps, tabs and the geocode button. An
 * icon tap can paste that row's pasteTitle into the input, and a tab marked as updated triggers a
 * reload on the next opening.
 */
package ru.zalvizo.search.persistentsearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import ru.cybelio.parking.R;

/**
 * Search bar. Closed, it shows a menu button and a logo text; a tap on the text opens it, with an input, a
 * geocode button, a row of tabs and the list of the searchables that the filter accepts for the typed term.
 */
public class SearchBox extends LinearLayout {

    private final ImageButton menuButton;
    private final TextView logo;
    private final EditText edit;
    private final View geocodeButton;
    private final LinearLayout tabs;
    private final ListView resultsView;

    /**
     * Backing list of the adapter. It is final and only ever cleared and refilled, so the adapter
     * always shows this same object.
     */
    private final ArrayList<SearchResult> results = new ArrayList<>();
    /**
     * Every entry is scored by updateResults, and iconClicked reports positions in this list.
     */
    private ArrayList<SearchResult> searchables = new ArrayList<>();
    private final ArrayAdapter<SearchResult> adapter;
    /**
     * Integer.MAX_VALUE means there is no limit until setCountResult is called.
     */
    private int countResult = Integer.MAX_VALUE;
    /**
     * Changed only by openSearch and closeSearch; showResults also reads it to decide whether the
     * list shows.
     */
    private boolean open;
    /**
     * Written only by setState, never by the box itself, so callers must keep it in step with the
     * open state.
     */
    private int state;
    /**
     * A tab number from setUpdateDataLocal; 0 means no reload is pending.
     */
    private int updateDataLocal;
    // The row whose icon is being handled: setSearchPasteTitle pastes its pasteTitle into the input.
    private SearchResult pasting;

    private MenuListener menuListener;
    private TabListener tabListener;
    private SearchListener searchListener;
    private SearchFilter searchFilter;
    private geoCodeBtnClickListener geoCodeListener;
    private ClickIconOption clickIconOption;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.searchbox, this, true);
        menuButton = (ImageButton) findViewById(R.id.searchbox_menu);
        logo = (TextView) findViewById(R.id.searchbox_logo);
        edit = (EditText) findViewById(R.id.searchbox_edit);
        geocodeButton = findViewById(R.id.searchbox_geocode);
        tabs = (LinearLayout) findViewById(R.id.searchbox_tabs);
        resultsView = (ListView) findViewById(R.id.searchbox_results);

        // results is handed to the adapter as its list, so refilling it is what changes the rows.
        // ArrayAdapter writes each item's toString() into searchbox_row_title.
        adapter = new ArrayAdapter<SearchResult>(context, R.layout.searchbox_row, R.id.searchbox_row_title, results) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super handles recycling and the title text; only the icon is set here.
                View row = super.getView(position, convertView, parent);
                final SearchResult result = getItem(position);
                ImageView icon = (ImageView) row.findViewById(R.id.searchbox_row_icon);
                // iconUp wins over icon when a row has both.
                Drawable drawable = result.iconUp != null ? result.iconUp : result.icon;
                icon.setImageDrawable(drawable);
                // INVISIBLE rather than GONE keeps the titles of rows without an icon in line with
                // the others.
                icon.setVisibility(drawable != null ? VISIBLE : INVISIBLE);
                // The listener is set again on every bind because rows are recycled, so the
                // captured result must be the row being shown now.
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iconClicked(result);
                    }
                });
                return row;
            }
        };
        resultsView.setAdapter(adapter);
        resultsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes results, the list the adapter shows.
                resultClicked(results.get(position));
            }
        });

        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While open the button acts as back; only while closed does a tap reach the menu
                // listener.
                if (open) {
                    closeSearch();
                } else if (menuListener != null) {
                    menuListener.onMenuClick();
                }
            }
        });
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // openSearch hides the logo, so this tap always comes while closed and opens the
                // search.
                toggleSearch();
            }
        });
        geocodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (geoCodeListener != null) {
                    geoCodeListener.clickBtnGeoCoode(getSearchText());
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Results are refiltered before the listener hears of the change, so getResults in
                // onSearchTermChanged already reflects the new term. setSearchString and
                // clearSeatchEdit go through here too.
                updateResults();
                if (searchListener != null) {
                    searchListener.onSearchTermChanged(s.toString());
                }
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter counts only on key down, so a single key press submits once and not again
                // on key up. The event is null for plain IME actions.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
                    // Other actions return false so the system handles them as usual.
                    return false;
                }
                if (searchListener != null) {
                    // Both callbacks receive the same text, onSearch first.
                    searchListener.onSearch(getSearchText());
                    searchListener.onInputClickSearch(getSearchText());
                }
                return true;
            }
        });
    }

    // Opening and closing

    public void toggleSearch() {
        if (open) {
            closeSearch();
        } else {
            openSearch();
        }
    }

    /** Closes the search if it is open. */
    public void closeSearchBack() {
        if (open) {
            closeSearch();
        }
    }

    private void openSearch() {
        // Set before showResults at the end runs, so that call can make the list visible.
        open = true;
        logo.setVisibility(GONE);
        edit.setVisibility(VISIBLE);
        geocodeButton.setVisibility(VISIBLE);
        menuButton.setImageResource(android.R.drawable.ic_menu_revert);
        menuButton.setContentDescription("Назад");
        edit.requestFocus();
        // Lists rebuilt since the last opening are fetched again now, not on every load, since fetching reloads them.
        if (updateDataLocal != 0 && geoCodeListener != null) {
            // Cleared before the callback, so a setUpdateDataLocal made during updateResult marks
            // the next opening instead of being lost.
            updateDataLocal = 0;
            geoCodeListener.updateResult();
        }
        if (searchListener != null) {
            searchListener.onSearchOpened();
        }
        // The list appears only if results are already filled; opening does not refilter.
        showResults();
    }

    private void closeSearch() {
        // Set first so that showResults below hides the list.
        open = false;
        edit.clearFocus();
        edit.setVisibility(GONE);
        logo.setVisibility(VISIBLE);
        geocodeButton.setVisibility(GONE);
        menuButton.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        menuButton.setContentDescription("Меню");
        // Results are kept while closed, so reopening shows the same rows again.
        showResults();
        if (searchListener != null) {
            searchListener.onSearchClosed();
        }
    }

    /** 0 while open, 1 while closed; micClick shows or hides the keyboard accordingly. */
    public void setState(int state) {
        this.state = state;
    }

    public void micClick() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the keyboard is left as it is.
        if (imm == null) {
            return;
        }
        // Any value other than 0 hides the keyboard.
        if (state == 0) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    // Results

    /** Holds the list itself: removeAllSearchable empties it. */
    public void setSearchables(ArrayList<SearchResult> searchables) {
        // This does not refilter; the rows shown change on the next updateResults call.
        this.searchables = searchables;
    }

    public void removeAllSearchable() {
        // Since the list is shared, the caller's list is emptied too. The rows on screen stay
        // until updateResults or clearResults runs.
        searchables.clear();
    }

    /** At most this many results are shown. */
    public void setCountResult(int countResult) {
        // Takes effect on the next updateResults; 0 or a negative count shows nothing.
        this.countResult = countResult;
    }

    /** Shows the searchables that score above 0 for the current term, best first, at most the set count. */
    public void updateResults() {
        // With an empty term and no filter, every title contains "", so every searchable scores 1
        // and is shown.
        String term = getSearchText();
        // Keyed by identity, so two searchables that are equal still keep separate scores.
        final Map<SearchResult, Integer> scores = new IdentityHashMap<>();
        results.clear();
        for (SearchResult searchable : searchables) {
            // The default filter is a case-insensitive substring test on the title: the term
            // "Park" matches the title "Central parking" with score 1.
            int score = searchFilter != null ? searchFilter.onFilter(searchable, term)
                    : searchable.title.toLowerCase().contains(term.toLowerCase()) ? 1 : 0;
            if (score > 0) {
                scores.put(searchable, score);
                results.add(searchable);
            }
        }
        // Collections.sort is stable, so rows with equal scores keep their order from searchables;
        // with the default filter the whole order is kept.
        Collections.sort(results, new Comparator<SearchResult>() {
            @Override
            public int compare(SearchResult a, SearchResult b) {
                // Higher scores come first: a scored 3 and b scored 1 give 1 - 3 = -2, placing a
                // before b.
                return scores.get(b) - scores.get(a);
            }
        });
        // Trimming after the sort drops the lowest-scored rows; 5 results with a count of 3 lose
        // the last two.
        while (results.size() > countResult) {
            results.remove(results.size() - 1);
        }
        showResults();
    }

    public void clearResults() {
        // searchables are left as they are, so the next edit fills the list again.
        results.clear();
        showResults();
    }

    public ArrayList<SearchResult> getResults() {
        // Returns the live list the adapter shows, not a copy.
        return results;
    }

    /** Shows the results handed back; after a row's icon tap, that row's pasteTitle becomes the input. */
    public void setSearchPasteTitle(List<SearchResult> list) {
        // Read and cleared first, so a paste applies to this call only.
        SearchResult paste = pasting;
        pasting = null;
        // A caller may hand back results itself; clearing it and then adding from it would leave
        // the list empty.
        if (list != results) {
            results.clear();
            results.addAll(list);
        }
        showResults();
        // pasting is non-null only while iconClicked is inside onClickIcon, so the paste happens
        // only when the icon handler calls this method synchronously.
        if (paste != null && paste.pasteTitle != null && !paste.pasteTitle.isEmpty()) {
            // Setting the text fires the watcher, which refilters and replaces the list that was
            // just shown.
            setSearchString(paste.pasteTitle);
        }
    }

    /** Marks tab (1-based) as having new data; the lists are reloaded when the search opens next. */
    public void setUpdateDataLocal(int tab) {
        // Only read by openSearch, which triggers the reload once and resets the value.
        updateDataLocal = tab;
    }

    private void showResults() {
        adapter.notifyDataSetChanged();
        // The list shows only while the bar is open and has at least one row.
        resultsView.setVisibility(open && !results.isEmpty() ? VISIBLE : GONE);
    }

    private void resultClicked(SearchResult result) {
        // The title fills in for a missing address, so the listener receives one either way.
        if (result.address == null) {
            result.address = result.title;
        }
        // The bar closes before the listener runs, so the listener sees it closed and may reopen
        // it.
        closeSearchBack();
        if (searchListener != null) {
            searchListener.onResultClick(result);
        }
    }

    private void iconClicked(SearchResult result) {
        if (clickIconOption == null) {
            return;
        }
        // Kept only for the length of the callback, so a setSearchPasteTitle made inside it knows
        // which row's pasteTitle to paste.
        pasting = result;
        // The position is the row's place in the searchables handed in, whatever the filter shows.
        clickIconOption.onClickIcon(searchables.indexOf(result), result.title);
        pasting = null;
    }

    // Input

    public EditText getSearchEdit() {
        return edit;
    }

    public void setSearchString(String text) {
        edit.setText(text);
        // The caret moves to the end. The watcher then refilters and calls onSearchTermChanged
        // with the new text.
        edit.setSelection(edit.length());
    }

    public String getSearchText() {
        return edit.getText().toString();
    }

    public void clearSeatchEdit() {
        // The watcher reports the empty term through onSearchTermChanged before onSearchCleared
        // runs.
        edit.setText("");
        if (searchListener != null) {
            searchListener.onSearchCleared();
        }
    }

    public void setHint(String hint) {
        edit.setHint(hint);
    }

    public void setLogoText(String text) {
        logo.setText(text);
    }

    public void setLogoTextColor(int color) {
        logo.setTextColor(color);
    }

    public void setPaddingTop(int dp, DisplayMetrics metrics) {
        // dp becomes pixels by density: 8 dp at density 2.0 gives 16 px. Only the top padding
        // changes.
        setPadding(getPaddingLeft(), Math.round(dp * metrics.density), getPaddingRight(), getPaddingBottom());
    }

    // Tabs

    /** Takes the tab images in pairs, checked then unchecked, one tab per pair. */
    public void addTabs(List<Drawable> drawables) {
        // Earlier tabs are removed, so each call replaces the whole row.
        tabs.removeAllViews();
        // i + 1 < size leaves out an odd drawable at the end, so 5 drawables make 2 tabs.
        for (int i = 0; i + 1 < drawables.size(); i += 2) {
            // Tabs count from 0 here, so drawables 2 and 3 make tab 1.
            final int tab = i / 2;
            ImageRadioButton button = new ImageRadioButton(getContext());
            // Colour 0 is fully transparent, so only the drawables show.
            button.setBackgroundColor(0);
            button.setDrawableChecked(drawables.get(i));
            button.setDrawableUnChecked(drawables.get(i + 1));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is checked on screen before the listener hears of it, and the
                    // listener receives the number counted from 1.
                    setImagesState(true, tab);
                    if (tabListener != null) {
                        tabListener.onClickTab(tab + 1);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabs.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Checks tab (0-based) when checked is true and unchecks every other tab. */
    public void setImagesState(boolean checked, int tab) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The cast holds because the row only ever contains the buttons made by addTabs.
            ImageRadioButton button = (ImageRadioButton) tabs.getChildAt(i);
            // Passing false, or a tab outside the row, leaves every tab unchecked.
            if (checked && i == tab) {
                button.Checked();
            } else {
                button.UnChecked();
            }
        }
    }

    public void setSelectTab(int tab) {
        setImagesState(true, tab);
    }

    public void setSelectedTab(int tab) {
        setImagesState(true, tab);
    }

    public void setVisibilityTabs(boolean visible) {
        tabs.setVisibility(visible ? VISIBLE : GONE);
    }

    // Listeners

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
    }

    public void setGeoCodeSearchListener(geoCodeBtnClickListener listener) {
        this.geoCodeListener = listener;
    }

    public void setClickIconOption(ClickIconOption clickIconOption) {
        this.clickIconOption = clickIconOption;
    }

    public interface MenuListener {
        void onMenuClick();
    }

    /** Tabs are numbered from 1. */
    public interface TabListener {
        void onClickTab(int tab);
    }

    public interface SearchListener {
        /**
         * Called after the input takes focus and before the list is shown.
         */
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        /**
         * Fired by the IME search action or by Enter on key down.
         */
        void onSearch(String searchTerm);

        /**
         * Called with the bar already closed and the address filled in.
         */
        void onResultClick(SearchResult result);

        /**
         * Follows onSearch directly, with the same text.
         */
        void onInputClickSearch(String searchText);

        /**
         * Called after the text has been emptied.
         */
        void onSearchCleared();
    }

    /** Scores a searchable for the term; 0 hides it. */
    public interface SearchFilter {
        int onFilter(SearchResult searchResult, String searchTerm);
    }

    public interface geoCodeBtnClickListener {
        /**
         * Receives the current input text, which may be empty.
         */
        void clickBtnGeoCoode(String query);

        /**
         * Called when the search opens with a tab marked by setUpdateDataLocal.
         */
        void updateResult();
    }

    public interface ClickIconOption {
        /**
         * position is the row's index in searchables, or -1 if it is no longer there.
         */
        void onClickIcon(int position, String title);
    }
}
