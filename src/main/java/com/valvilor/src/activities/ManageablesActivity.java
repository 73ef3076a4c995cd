/*
 * Shows a paged, searchable list of either groups or calendars and lets the user pick one to
 * return to the calling activity. The caller launches it through start, which puts the type's
 * ordinal and the currently chosen item into the intent. createAdapter marks that item as checked,
 * and init turns the ordinal back into manageableType. createLoadCallback and callService both
 * branch on manageableType: GROUP goes to the list service with a LoadGroupsCallback, and every
 * other type goes to the calendar service with a LoadCalendarsCallback. onCheckedChange tracks one
 * selected item, and onBackPressed reports it, or a deselection, as the result.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.activities.calendar.PaginatedActivity;
import com.valvilor.src.models.api.CalendarsResponse;
import com.valvilor.src.models.api.ListsResponse;
import com.valvilor.src.models.core.Manageable;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.CalendarsService;
import com.valvilor.src.services.api.retrofit.ListService;
import com.valvilor.src.ui.adapters.PaginatedAdapter;
import com.valvilor.src.ui.adapters.manageables.ManageablesAdapter;
import com.valvilor.src.ui.decoration.DividerItemDecoration;

import retrofit2.Response;

public class ManageablesActivity extends PaginatedActivity<Manageable> implements ManageablesAdapter.AdapterListener {

	/**
	 * Used both for the item passed in by start and for the item handed back in the result intent.
	 */
	public static final String ITEM_KEY = "item_key";
	/**
	 * Result extra set to true when an incoming item was unchecked and nothing replaced it.
	 */
	public static final String DESELECTED_KEY = "deselected_key";
	public static final int REQUEST_CODE = 123;

	private static final String TYPE_KEY = "type_key";
	private static final String MANAGEABLE_TYPE = "manageable";

	private Manageable selectedItem;
	private CalendarsService calendarsService;
	private ListService listService;

	private String query = "";
	private Manageable.ManageableType manageableType;

	public static void start(Activity activity, Manageable.ManageableType manageableType, Manageable item) {
		Intent intent = new Intent(activity, ManageablesActivity.class);
		// The enum travels as its ordinal, so values()[type] in init maps it back correctly only
		// while the constant order of ManageableType stays the same.
		intent.putExtra(TYPE_KEY, manageableType.ordinal());
		intent.putExtra(ITEM_KEY, item);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
		init();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_manageables;
	}

	@Override
	protected PaginatedAdapter createAdapter() {
		// Read here so the adapter can show the incoming item as checked; onCheckedChange later
		// overwrites this field.
		selectedItem = getIntent().getParcelableExtra(ITEM_KEY);
		ManageablesAdapter adapter = new ManageablesAdapter(this, this);
		adapter.setSelectedItem(selectedItem);
		return adapter;
	}

	@Override
	protected void addItemDecoration() {
		recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_divider_manageable));
	}

	@Override
	protected LoadPageCallback createLoadCallback(int page, boolean clearPrevious) {
		// Any type other than GROUP, not just a calendar type, gets the calendar callback. This
		// choice must match the service picked in callService, because each callback reads its own
		// response type.
		return manageableType == Manageable.ManageableType.GROUP ? new LoadGroupsCallback(page, clearPrevious) : new LoadCalendarsCallback(page, clearPrevious);
	}

	@Override
	protected void callService(LoadPageCallback callback, int page) {
		if (manageableType == Manageable.ManageableType.GROUP) {
			// The current search text goes with every page request, so later pages stay filtered
			// by the same query.
			listService.getLists(MANAGEABLE_TYPE, page, query).enqueue(callback);
		}
		else {
			calendarsService.getCalendars(MANAGEABLE_TYPE, page, query, null).enqueue(callback);
		}
	}

	private void init() {
		// With no type extra, the default 0 selects the first ManageableType constant.
		int type = getIntent().getIntExtra(TYPE_KEY, 0);
		manageableType = Manageable.ManageableType.values()[type];

		calendarsService = ApiBuilder.obtainCalendarService();
		listService = ApiBuilder.obtainListService();
	}

	private void setActionBar() {
		// enable custom action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_title); // load your layout
		actionBar.setHomeButtonEnabled(false); /* disable the default icon */
		actionBar.setDisplayHomeAsUpEnabled(true); /* add "Up" back arrow icon */

		TextView title = actionBar.getCustomView().findViewById(R.id.title);
		title.setText(R.string.add_to);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		inflateSearchOptions(menu, false);
		return true;
	}

	@Override
	public void onSearchQueryChanged(String newQuery) {
		// Reloads only when the text really changed, restarting with page 0. TextUtils.equals also
		// treats two nulls as equal.
		if (!TextUtils.equals(query, newQuery)) {
			query = newQuery;
			loadData(0, true, true);
		}
	}

	@Override
	public int getSearchHintRes() {
		return R.string.menu_searchview_title;
	}

	@Override
	public void onItemSelect(int clickedPosition) {
	}

	@Override
	public void onCheckedChange(Manageable item, boolean isChecked) {
		// Unchecking clears the selection whichever item was unchecked. After checking B and then
		// unchecking A, nothing is selected.
		if (isChecked) {
			selectedItem = item;
		}
		else {
			selectedItem = null;
		}
	}

	@Override
	public void onBackPressed() {
		// There are three outcomes. A selected item returns RESULT_OK with ITEM_KEY. No selection
		// but an item passed in returns RESULT_OK with DESELECTED_KEY true. No selection and no
		// item passed in sets no result, so the caller gets the default canceled result. setResult
		// has to run before super.onBackPressed finishes the activity.
		if (selectedItem != null) {
			Intent data = new Intent();
			data.putExtra(ITEM_KEY, selectedItem);
			setResult(Activity.RESULT_OK, data);
		}
		else if (getIntent().getParcelableExtra(ITEM_KEY) != null) {
			Intent data = new Intent();
			data.putExtra(DESELECTED_KEY, true);
			setResult(Activity.RESULT_OK, data);
		}
		super.onBackPressed();
	}

	private class LoadCalendarsCallback extends LoadPageCallback<CalendarsResponse> {

		public LoadCalendarsCallback(int page, boolean clearPrevious) {
			super(page, clearPrevious);
		}

		@Override
		protected void success(Response<CalendarsResponse> response) {
			// The base class runs its own success handling first. The page's pagination data is
			// then set before its calendars are appended.
			super.success(response);
			CalendarsResponse calendarsResponse = response.body();

			adapter.setPaginationData(calendarsResponse.getPaginationData());
			adapter.addAll(calendarsResponse.getCalendars());
		}

		@Override
		protected void failure(Throwable t) {
			// HttpCodeFailureException errors get no toast here; any other failure shows the
			// generic load error.
			if (!(t instanceof HttpCodeFailureException)) {
				Toast.makeText(ManageablesActivity.this, R.string.error_load_data, Toast.LENGTH_LONG).show();
			}
		}
	}

	private class LoadGroupsCallback extends LoadPageCallback<ListsResponse> {

		public LoadGroupsCallback(int page, boolean clearPrevious) {
			super(page, clearPrevious);
		}

		@Override
		protected void success(Response<ListsResponse> response) {
			super.success(response);
			ListsResponse listsResponse = response.body();

			adapter.setPaginationData(listsResponse.getPaginationData());
			adapter.addAll(listsResponse.getLists());
		}

		@Override
		protected void failure(Throwable t) {
			if (!(t instanceof HttpCodeFailureException)) {
				Toast.makeText(ManageablesActivity.this, R.string.error_load_data, Toast.LENGTH_LONG).show();
			}
		}
	}
}
