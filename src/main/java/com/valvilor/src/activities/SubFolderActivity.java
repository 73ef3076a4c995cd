/*
 * Shows one directory's contents by hosting SubFolderFragment, built from the directory id, parent
 * id, parent name and origin flag passed as extras through start. The search box from the base
 * activity forwards each query change to that fragment and swaps the search icon in and out. The
 * action bar is reduced to a blank title with an up arrow.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;

import com.valvilor.src.R;
import com.valvilor.src.ui.fragments.SubFolderFragment;

public class SubFolderActivity extends BaseSearchActivity {
	private static final String ARG_ID = "ARG_ID";
	private static final String ARG_PARENT_ID = "ARG_PARENT_ID";
	private static final String ARG_PARENT_NAME = "ARG_PARENT_NAME";
	private static final String ARG_FROM_MORE = "ARG_FROM_MORE";
	public static final String TAG = SubFolderActivity.class.getName();

	/**
	 * The extras written here are the only inputs onCreate reads; a missing boolean is read as
	 * false.
	 */
	public static void start(Context context, String directoryId, String parentDirId, String parentName, boolean fromMore) {
		Intent intent = new Intent(context, SubFolderActivity.class);
		intent.putExtra(ARG_ID, directoryId);
		intent.putExtra(ARG_PARENT_ID, parentDirId);
		intent.putExtra(ARG_PARENT_NAME, parentName);
		intent.putExtra(ARG_FROM_MORE, fromMore);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement);
		setActionBar();

		String directoryId = getIntent().getStringExtra(ARG_ID);
		String parentDirId = getIntent().getStringExtra(ARG_PARENT_ID);
		String parentName = getIntent().getStringExtra(ARG_PARENT_NAME);
		boolean fromMore = getIntent().getBooleanExtra(ARG_FROM_MORE, false);

		if(TextUtils.isEmpty(directoryId)) {
			// Directory ID argument required.
			finish();
		}

		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the one already added, so adding again would duplicate it.
		if(savedInstanceState == null) {
			SubFolderFragment fragment = SubFolderFragment.getInstance(directoryId, parentDirId, parentName, fromMore);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_panel, fragment, SubFolderFragment.class.getName())
					.commit();
		}
	}

	@Override
	public void onSearchQueryChanged(String query) {
		SubFolderFragment fragment = (SubFolderFragment) getSupportFragmentManager().findFragmentByTag(SubFolderFragment.TAG);
		// The search icon shows only while the box is empty and is cleared once text is typed.
		if(query.length() > 0) {
			mSearchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			mSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_guide_search, 0, 0, 0);
		}
		fragment.onTextChanged(query);
	}

	@Override
	public int getSearchHintRes() {
		return R.string.menu_searchview_title;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		inflateSearchOptions(menu, false);
		return true;
	}

	/**
	 * Leaves an empty icon and no title, so only the up arrow shows; skipped when the theme gives
	 * no action bar.
	 */
	private void setActionBar() {
		ActionBar actionBar = getSupportActionBar();

		if(actionBar != null) {
			actionBar.setIcon(R.drawable.empty);
			actionBar.setTitle("");
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
