/*
 * Shows orientations as expandable groups and their tracks as child rows. Each group row has a
 * toggle, tinted with the app's primary color, that flips the orientation's selected flag and
 * expands or collapses the group. Each child row shows the track name and an icon reflecting
 * whether the track is protected, selected or neither. Clicking a child either flips the track's
 * selected flag and redraws that row, or, for a protected track, opens a password screen through
 * the guides fragment. State lives on the Orientation and Track objects, so it survives view
 * recycling.
 */
package com.valvilor.src.ui.adapters.guides;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvilor.src.R;
import com.valvilor.src.activities.GuidesActivity;
import com.valvilor.src.activities.PasswordProtectedActivity;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.models.core.Orientation;
import com.valvilor.src.models.core.Track;
import com.valvilor.src.ui.fragments.GuidesFragment;

import java.util.ArrayList;
import java.util.List;

public class GuidesExpandableListAdapter extends BaseExpandableListAdapter {

	private List<Orientation> orientations;

	private Context context;

	public GuidesExpandableListAdapter(Context context, List<Orientation> orientations) {
		this.context = context;
		this.orientations = orientations;
	}
	@Override
	public Orientation getGroup(final int groupPosition) {
		return orientations.get(groupPosition);
	}

	@Override
	public Track getChild(int groupPosition, int childPosition) {
		ArrayList<Track> tracks = orientations.get(groupPosition).getTracks();
		return tracks.get(childPosition);
	}

	/**
	 * Rows are recycled, so the click listener is replaced on each bind and acts on the track now
	 * shown; the icon and color are reset through setTrackListItemState for the same reason.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
							 final ViewGroup parent) {

		View rowView = convertView;

		if (rowView == null) {
			rowView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.list_item_track, null);
		}

		final Track track = getChild(groupPosition, childPosition);
		final ImageView trackSelectIcon = rowView.findViewById(R.id.select_track_icon);
		final TextView trackNameView = rowView.findViewById(R.id.track_name);
		trackNameView.setText(track.getName());
		setTrackListItemState(trackSelectIcon, trackNameView, track);


		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Protected tracks skip the toggle; only the unlock screen is opened and the row
				// is left as drawn.
				if (track.isHasPassword() && track.isRequirePassword()) {
					openTrackUnlockScreen(track, groupPosition, childPosition);
				} else {
					boolean marked = track.isSelected();
					track.setSelected(!marked);
					setTrackListItemState(trackSelectIcon, trackNameView, track);
				}
			}
		});

		return rowView;
	}

	/**
	 * Picks one of three looks. A protected track shows the lock icon in primary grey, even if it
	 * is selected. Otherwise a selected track shows the check icon in primary grey. Otherwise the
	 * icon is hidden but keeps its space, and the name turns a lighter grey.
	 */
	private void setTrackListItemState(ImageView trackSelectIcon, TextView trackNameView, Track track) {
		boolean marked = track.isSelected();
		int primaryGreyColor = context.getResources().getColor(R.color.primary_grey_text_color);
		int secondaryGreyColor = context.getResources().getColor(R.color.tertiary_grey_text_color);
		if (track.isHasPassword() && track.isRequirePassword()) {
			trackSelectIcon.setVisibility(View.VISIBLE);
			trackNameView.setTextColor(primaryGreyColor);
			trackSelectIcon.setImageResource(R.drawable.ic_item_protected);
		} else if (marked) {
			trackSelectIcon.setVisibility(View.VISIBLE);
			trackNameView.setTextColor(primaryGreyColor);
			trackSelectIcon.setImageResource(R.drawable.ic_item_selected);
		} else {
			trackSelectIcon.setVisibility(View.INVISIBLE);
			trackNameView.setTextColor(secondaryGreyColor);
		}
	}

	/**
	 * Does nothing unless the context is a GuidesActivity with a GuidesFragment registered under
	 * its class name as tag; the track and its index within its group go to
	 * PasswordProtectedActivity.start.
	 */
	private void openTrackUnlockScreen(Track track, int orientationIndex, int trackIndex) {
		if (context instanceof GuidesActivity) {
			GuidesActivity guidesActivity = (GuidesActivity) context;
			FragmentManager fragmentManager = guidesActivity.getSupportFragmentManager();
			Fragment fragment = fragmentManager.findFragmentByTag(GuidesFragment.class.getName());
			if (fragment != null && fragment instanceof GuidesFragment) {
				PasswordProtectedActivity.start(context, fragment, track,  trackIndex);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return orientations.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<Track> tracks = orientations.get(groupPosition).getTracks();
		// Groups with no track list count as empty instead of failing.
		return tracks == null ? 0 : tracks.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {

		View rowView = convertView;

		if (rowView == null) {
			rowView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.list_item_orientation, parent, false);
		}

		final Orientation orientation = getGroup(groupPosition);
		final ToggleButton orientationSwitcher = rowView.findViewById(R.id.orientation_switcher);
		TextView orientaionNameView = rowView.findViewById(R.id.orientation_name);
		int primaryGreyColor = context.getResources().getColor(R.color.primary_grey_text_color);
		orientaionNameView.setTextColor(primaryGreyColor);
		setOrientationSwitchStyle(orientationSwitcher);
		// The old listener is removed before the checked state is restored, so setChecked on a
		// recycled row does not flip another orientation's flag or expand or collapse a group.
		orientationSwitcher.setOnCheckedChangeListener(null);

		if (orientation.isSelected()) {
			orientationSwitcher.setChecked(true);
		} else {
			orientationSwitcher.setChecked(false);
		}
		orientationSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				// Assumes the adapter's parent is an ExpandableListView. The flag is flipped from
				// its current value rather than set from checked.
				ExpandableListView expandableListView = (ExpandableListView) parent;
				boolean marked = orientation.isSelected();
				orientation.setSelected(!marked);
				if (checked) {
					expandableListView.expandGroup(groupPosition);
				} else {
					expandableListView.collapseGroup(groupPosition);
				}
			}
		});
		orientaionNameView.setText(orientation.getName());
		return rowView;
	}

	/**
	 * Builds the toggle background: in the checked state, the on drawable with its mask layer
	 * swapped for a solid fill of the primary app color; in every other state, the off drawable.
	 * The empty state set matches anything, so it must be added after the checked entry, because a
	 * StateListDrawable uses the first match.
	 */
	private void setOrientationSwitchStyle(ToggleButton orientationSwitcher) {
		int primaryAppColor = ColorsPicker.getInstance().getPrimaryAppColor();
		ColorDrawable buttonColor = new ColorDrawable(primaryAppColor);
		LayerDrawable pressed = (LayerDrawable) context.getResources().getDrawable(R.drawable.switch_orientaion_btn_on_masked);
		pressed.setDrawableByLayerId(R.id.switch_guides_orientation_mask_color, buttonColor);
		Drawable normal = context.getResources().getDrawable(R.drawable.switch_guides_orientation_off);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_checked}, pressed);
		states.addState(new int[]{}, normal);
		orientationSwitcher.setBackgroundDrawable(states);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
}
