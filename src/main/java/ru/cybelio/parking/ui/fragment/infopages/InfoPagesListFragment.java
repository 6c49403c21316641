/*
 * Shows a list of information page titles and reports a tapped page to the host activity through
 * InfoPagesListFragmentCallbacks. The pages are kept in infoPages, which is filled by setInfoPages
 * or restored from the saved-state bundle. PagesAdapter shows one title per row, and an empty-view
 * message appears when there are none. onAttach checks that the host implements the callbacks, and
 * onDetach clears the listener so that clicks after detach do nothing.
 */
package ru.cybelio.parking.ui.fragment.infopages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.InfoPage;
import ru.cybelio.parking.ui.adapters.ListAdapter;
import ru.cybelio.parking.ui.fragment.BaseFragment;
import ru.cybelio.parking.ui.fragment.FragmentRequestCallback;

public class InfoPagesListFragment extends BaseFragment {

	private static final String KEY_PAGE_TITLE = "KEY_PAGE_TITLE";
	private static final String KEY_PAGES = "KEY_PAGES";


	private View contentFrame;
	private ListView listView;
	private TextView listEmptyView;
	private InfoPagesListFragmentCallbacks listener;
	private PagesAdapter adapter;

	private String pageTitle;
	/**
	 * Null until it is set or restored; onActivityCreated passes it to the adapter as it is, even
	 * when null.
	 */
	private List<InfoPage> infoPages;
	
	public InfoPagesListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			pageTitle = savedInstanceState.getString(KEY_PAGE_TITLE);
			// The pages key is written only when the list was non-null, so if the key is absent,
			// no list had been loaded.
			if (savedInstanceState.containsKey(KEY_PAGES)) {
				infoPages = savedInstanceState.getParcelableArrayList(KEY_PAGES);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_with_empty_view, container, false);
		contentFrame = rootView.findViewById(R.id.content_frame);
		listView = (ListView)rootView.findViewById(android.R.id.list);
		listEmptyView = (TextView)rootView.findViewById(android.R.id.empty);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// With no preset or restored list, fetchInfoPages shows the progress bar, and the
		// overridden showProgressBar also hides the content frame.
		if (infoPages == null) {
			fetchInfoPages();
		}
		
		listView.setEmptyView(listEmptyView);
		listEmptyView.setText("Нет информационных страниц");
		// The adapter gets the same list reference; setInfoPages later swaps in new items and
		// refreshes the rows.
		adapter = new PagesAdapter(getActivity(), infoPages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listItemClickListener);

        // Update the action bar title and subtitle
		MainActivity activity = (MainActivity)getActivity();
		activity.updateActionBar();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that lacks the callbacks interface fails here, at attach time, with a message
			// naming the activity and the interface, rather than at the first click.
			listener = (InfoPagesListFragmentCallbacks)activity;
		}
		catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString() + " must implement " + InfoPagesListFragmentCallbacks.class.getName());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(KEY_PAGE_TITLE, pageTitle);
		if (infoPages != null) {
			// The list is copied into an ArrayList because the Bundle call accepts only that type,
			// which lets any List implementation be saved.
			outState.putParcelableArrayList(KEY_PAGES, new ArrayList<InfoPage>(infoPages));
		}
	}

	@Override
	public void showProgressBar() {
		super.showProgressBar();
		if (contentFrame != null) {
			contentFrame.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void hideProgressBar() {
		super.hideProgressBar();
		if (contentFrame != null) {
			contentFrame.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public String fragmentTitle() {
		return pageTitle != null ? pageTitle : "Информация";
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	
	public void setInfoPages(List<InfoPage> infoPages) {
		this.infoPages = infoPages;
		// Before onActivityCreated the adapter is still null, so the list is only stored and is
		// passed in when the adapter is built.
		if (adapter != null) {
			adapter.setItems(this.infoPages);
			adapter.notifyDataSetChanged();
		}
	}

	private void fetchInfoPages() {
		showProgressBar();
	}

	private class PagesAdapter extends ListAdapter<InfoPage> {
		public PagesAdapter(Context context, List<InfoPage> items) {
			super(context, items);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row reuses the ViewHolder kept in its tag, so findViewById runs once per
			// inflated row instead of on every bind.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.list_item_info_page, parent, false);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.titleText = (TextView)view.findViewById(R.id.title_text);
				view.setTag(viewHolder);
			}
			
			ViewHolder viewHolder = (ViewHolder)view.getTag();
			InfoPage page = items.get(position);
			
			viewHolder.titleText.setText(page.getTitle());

			return view;
		}

	}
	
	/**
	 * Static, so it holds no reference to the fragment.
	 */
	private static class ViewHolder {
		TextView titleText;
	}
	
	private AdapterView.OnItemClickListener listItemClickListener =
		new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// The position indexes infoPages directly, which matches the rows shown as
					// long as setInfoPages gives the adapter and the field the same list.
					InfoPage listItem = infoPages.get(position);
					listener.onInfoPageListItemClicked(listItem);
				}
			};
		};
	
	private static class LoadPagesCallback extends FragmentRequestCallback<List<InfoPage>, InfoPagesListFragment> {
		public LoadPagesCallback(InfoPagesListFragment owner) {
			super(owner);
		}
		
		@Override
		public void done(List<InfoPage> result, Exception ex) {
			getReferent().hideProgressBar();
			if (ex == null) {
				final InfoPagesListFragment owner = getReferent();
				owner.setInfoPages(result);
			}
			else {
				getReferent().showToastWithMessage(ex.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Host contract: called with the page from the tapped row.
	 */
	public interface InfoPagesListFragmentCallbacks {
		void onInfoPageListItemClicked(InfoPage listItem);
	}
}
