/*
 * Lists the tracks of one orientation as rows with a name and a checkbox, and records which rows
 * the user has chosen. The chosen positions live in the list passed to the constructor, which the
 * adapter keeps and changes in place, so the caller sees every change. lastChosenPositions starts
 * as a copy of that list and is only replaced through its setter. A click either unchecks a chosen
 * row, opens a password screen for a protected track, or checks the row, and each change to the
 * chosen list redraws the rows.
 */
package com.valvilor.src.ui.adapters.guides;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.GuidesActivity;
import com.valvilor.src.activities.PasswordProtectedActivity;
import com.valvilor.src.models.core.Orientation;
import com.valvilor.src.models.core.Track;
import com.valvilor.src.ui.fragments.dialogs.GuideTracksDialog;

import java.util.ArrayList;

public class GuideTracksListAdapter extends BaseAdapter {

	private View rowView;

	private Orientation orientation;

	private LayoutInflater inflater;

	private ArrayList<Integer> chosenPositions;

	private ArrayList<Integer> lastChosenPositions;

	private ListView listView;

	private Context context;

	public GuideTracksListAdapter(Context context, ListView listView,
	                              Orientation orientation,
	                              ArrayList<Integer> chosenPositions) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.orientation = orientation;
		this.listView = listView;
		this.chosenPositions = chosenPositions;
		lastChosenPositions = new ArrayList<>(chosenPositions);

	}

	@Override
	public int getCount() {

		return orientation.getTracks().size();
	}

	@Override
	public Object getItem(int position) {

		return orientation.getTracks().get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public ArrayList<Integer> getChosenPositions() {
		return chosenPositions;
	}

	public ArrayList<Integer> getLastChosenPositions() {
		return lastChosenPositions;
	}

	public void setLastChosenPositions(ArrayList<Integer> lastChosenPositions) {
		this.lastChosenPositions = lastChosenPositions;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		rowView = convertView;

		GuideTrackItemViewHolder guideTrackItemViewHolder;

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.list_item_guide_track, parent, false);
			guideTrackItemViewHolder = new GuideTrackItemViewHolder(rowView);
			rowView.setTag(guideTrackItemViewHolder);
		} else {
			guideTrackItemViewHolder = (GuideTrackItemViewHolder) rowView.getTag();
		}

		final Track track = orientation.getTracks().get(position);

		String trackName = track.getName();
		guideTrackItemViewHolder.trackNameTextView.setText(trackName);


		// The cast boxes the position so contains compares Integer values. A row is checked if it
		// is chosen here or if its track is already marked selected.
		boolean selected = chosenPositions.contains((Integer) position);

		if (selected || orientation.getTracks().get(position).isSelected()) {
			guideTrackItemViewHolder.trackCheckBox.setChecked(true);
		} else {
			guideTrackItemViewHolder.trackCheckBox.setChecked(false);
		}

		final GuideTrackItemViewHolder holder = guideTrackItemViewHolder;
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A row that is checked only because its track is marked selected is not in the
				// chosen list, so a click on it takes the select branch.
				if (chosenPositions.contains((Integer) position)) {
					deselectItem(position);
					track.setSelected(false);
					holder.trackCheckBox.setChecked(false);
				} else {


					// A track that has a password and requires it is neither chosen nor checked on
					// click; the click only opens the unlock screen.
					if (track.isHasPassword() && track.isRequirePassword()) {
						openTrackUnlockScreen(track, 0, position);
					} else {
						selectItem(position);
						track.setSelected(true);
						holder.trackCheckBox.setChecked(true);
					}
				}

			}
		});

		return rowView;
	}

	private void selectItem(int position) {

		chosenPositions.add((Integer) position);
		notifyDataSetChanged();
	}

	private void deselectItem(int position) {

		// Boxing with new Integer makes this call remove(Object), which drops the first matching
		// value; a plain int would pick remove(int) and delete by index.
		chosenPositions.remove(new Integer(position));
		notifyDataSetChanged();
	}

	/**
	 * Does nothing unless the context is a GuidesActivity holding the track dialog under its class
	 * name as tag; the track and its row index are handed to PasswordProtectedActivity.start
	 * together with that dialog.
	 */
	private void openTrackUnlockScreen(Track track, int orientationIndex, int trackIndex) {
		if (context instanceof GuidesActivity) {
			GuidesActivity guidesActivity = (GuidesActivity) context;
			FragmentManager fragmentManager = guidesActivity.getSupportFragmentManager();
			Fragment fragment = fragmentManager.findFragmentByTag(GuideTracksDialog.class.getName());
			if (fragment != null && fragment instanceof GuideTracksDialog) {
				PasswordProtectedActivity.start(context, fragment, track,  trackIndex);
			}
		}
	}

	public class GuideTrackItemViewHolder {

		@Bind(R.id.track_name)
		TextView trackNameTextView;

		@Bind(R.id.check_box_track)
		CheckBox trackCheckBox;

		public GuideTrackItemViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
