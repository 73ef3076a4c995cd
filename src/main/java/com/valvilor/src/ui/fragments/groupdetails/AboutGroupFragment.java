/*
 * Reads the group from its arguments each time the view is made and fills the bound views from it.
 * The subscribed and password-required flags live on that list object, which the fragment edits in
 * place. setSubscribed keeps those flags in step with the join button. A tap on the join button
 * either starts the password screen or asks the activity to join, and a successful password result
 * comes back through onActivityResult to finish the join.
 */
package com.valvilor.src.ui.fragments.groupdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.AttendeesListActivity;
import com.valvilor.src.activities.PasswordProtectedActivity;
import com.valvilor.src.models.core.ValvilorList;
import com.squareup.picasso.Picasso;

/**
 * The About tab of a group: its picture, name, member count (opens the members) and description,
 * with a join / leave button. Joining a locked group first asks for its password; the join itself
 * is done by the host (OnSubscribeBtnListener), which pushes the new state back through
 * setSubscribed.
 */
public class AboutGroupFragment extends Fragment {

    private static final String ARG_LIST = "list";

    public interface OnSubscribeBtnListener {
        void onSubscribeBtnClick();
    }

    /**
     * Bound in onCreateView and released in onDestroyView, so these views are only usable while
     * the fragment has a view.
     */
    @Bind(R.id.group_icon) ImageView groupIconIv;
    @Bind(R.id.join_btn) Button subscribeBtn;
    @Bind(R.id.group_title) TextView groupTitleTv;
    @Bind(R.id.members_container) View membersContainer;
    @Bind(R.id.members_title) TextView membersTitleTv;
    @Bind(R.id.about_top_divider) View aboutTopDivider;
    @Bind(R.id.about_title) TextView aboutTitle;
    @Bind(R.id.about_tv) TextView aboutTv;

    /**
     * The group shown; its subscribed and requirePassword flags are changed in place as the user
     * joins or unlocks it.
     */
    private ValvilorList valvilorList;

    public static AboutGroupFragment newInstance(ValvilorList valvilorList) {
        AboutGroupFragment fragment = new AboutGroupFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LIST, valvilorList);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_group, container, false);
        ButterKnife.bind(this, view);
        // Read after binding and before setUIValues, which needs both the views and the group.
        valvilorList = getArguments().getParcelable(ARG_LIST);
        setUIValues();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setUIValues() {
        // With no picture URL the icon keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(valvilorList.getPictureUrl())) {
            Picasso.with(getActivity()).load(valvilorList.getPictureUrl()).into(groupIconIv);
        }
        groupTitleTv.setText(valvilorList.getName());
        // The count both picks the plural form and fills the text, e.g. 1 gives the singular
        // string and 5 the plural one with "5" in it.
        membersTitleTv.setText(getResources().getQuantityString(R.plurals.group_members_count,
                valvilorList.getUsersCount(), valvilorList.getUsersCount()));
        boolean hasAbout = !TextUtils.isEmpty(valvilorList.getDescription());
        // With no description the divider and heading are hidden, and the text view is still set,
        // to the empty value.
        aboutTopDivider.setVisibility(hasAbout ? View.VISIBLE : View.GONE);
        aboutTitle.setVisibility(hasAbout ? View.VISIBLE : View.GONE);
        aboutTv.setText(valvilorList.getDescription());
        // The built-in lists are joined by everyone and list no members.
        boolean builtIn = ValvilorList.TODAY_EVENTS_LIST_ID.equals(valvilorList.getListId())
                || ValvilorList.RECOMMENDED_EVENTS_LIST_ID.equals(valvilorList.getListId());
        subscribeBtn.setVisibility(builtIn ? View.GONE : View.VISIBLE);
        membersContainer.setVisibility(builtIn ? View.GONE : View.VISIBLE);
        // Done last so the button's text and activated state match the group's flag from the
        // start.
        setSubscribed(valvilorList.isSubscribed());
    }

    /**
     * The host may call this while no view exists; the flag is still stored on the group, and the
     * button only changes when it is bound.
     */
    public void setSubscribed(boolean subscribed) {
        valvilorList.setSubscribed(subscribed);
        if (subscribeBtn != null) {
            subscribeBtn.setText(subscribed ? R.string.group_details_joined : R.string.group_details_join);
            subscribeBtn.setActivated(subscribed);
        }
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_btn:
                // The password is asked only when joining, not when leaving, and only if the group
                // has a password and still requires it; e.g. not subscribed, hasPassword true,
                // requirePassword true opens the password screen.
                if (!valvilorList.isSubscribed() && valvilorList.isHasPassword() && valvilorList.isRequirePassword()) {
                    PasswordProtectedActivity.start(this, valvilorList);
                } else {
                    requestSubscribe();
                }
                break;
            case R.id.members_btn:
                AttendeesListActivity.start(getActivity(), valvilorList);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlocked: the join the user asked for goes ahead.
        if (requestCode == PasswordProtectedActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Clearing the flag makes later join taps in this fragment go straight to the host.
            valvilorList.setRequirePassword(false);
            requestSubscribe();
        }
    }

    private void requestSubscribe() {
        // Only the activity is asked; if it does not implement OnSubscribeBtnListener the tap does
        // nothing.
        if (getActivity() instanceof OnSubscribeBtnListener) {
            ((OnSubscribeBtnListener) getActivity()).onSubscribeBtnClick();
        }
    }
}
