package com.valvilor.src.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.models.core.Directory;
import com.valvilor.src.ui.adapters.MorePagesAdapter;
import com.valvilor.src.ui.fragments.SubFolderFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A More-pages folder opened in place: its entries as pages of a grid over the dimmed tab, with a
 * dot per page. A tap outside the folder closes it. A tapped entry is handed to the More tab
 * (the parent or target fragment, or the activity, when it is a MorePagesListener); a sub-folder,
 * or any entry without such a host, opens through SubFolderFragment.openNode.
 */
public class MoreFolderDialog extends DialogFragment implements MorePagesAdapter.MorePagesListener {

    public static final String TAG = MoreFolderDialog.class.getName();
    private static final String ARG_FOLDER = "folder";
    /**
     * A folder page holds at most three rows of three.
     */
    private static final int ITEMS_PER_PAGE = 9;

    @Bind(R.id.animated_view) View animatedView;
    @Bind(R.id.pager) ViewPager pager;
    @Bind(R.id.pager_indicator) CirclePageIndicator indicator;
    @Bind(R.id.title) TextView title;

    private Directory folder;

    public static MoreFolderDialog newInstance(Directory folder) {
        MoreFolderDialog dialog = new MoreFolderDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FOLDER, folder);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_more_folder, container, false);
        ButterKnife.bind(this, view);
        folder = getArguments().getParcelable(ARG_FOLDER);
        title.setText(folder.getTitle());

        List<List<Directory>> pages = new ArrayList<>();
        List<Directory> children = folder.getChildren() != null ? folder.getChildren() : new ArrayList<Directory>();
        for (int i = 0; i < children.size(); i += ITEMS_PER_PAGE) {
            pages.add(new ArrayList<>(children.subList(i, Math.min(children.size(), i + ITEMS_PER_PAGE))));
        }
        pager.setAdapter(new MorePagesAdapter(getActivity(), this, pages, true));
        indicator.setViewPager(pager);
        indicator.setFillColor(ColorsPicker.getInstance().getPrimaryAppColor());
        indicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.INVISIBLE);

        if (savedInstanceState == null) {
            animateOpen();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The folder grows out of the middle of the tab.
     */
    private void animateOpen() {
        AnimationSet open = new AnimationSet(true);
        open.addAnimation(new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        open.addAnimation(new AlphaAnimation(0f, 1f));
        open.setDuration(200);
        animatedView.startAnimation(open);
    }

    /**
     * Bound to the dimmed area around the folder.
     */
    void onClick(View view) {
        dismiss();
    }

    @Override
    public void onItemClick(Directory directory, ViewGroup itemsPager, View directoryIcon) {
        MorePagesAdapter.MorePagesListener host = null;
        if (getParentFragment() instanceof MorePagesAdapter.MorePagesListener) {
            host = (MorePagesAdapter.MorePagesListener) getParentFragment();
        } else if (getTargetFragment() instanceof MorePagesAdapter.MorePagesListener) {
            host = (MorePagesAdapter.MorePagesListener) getTargetFragment();
        } else if (getActivity() instanceof MorePagesAdapter.MorePagesListener) {
            host = (MorePagesAdapter.MorePagesListener) getActivity();
        }
        // A folder inside the folder opens as a list rather than as one more popup.
        boolean subFolder = directory.isFolder() || (directory.getChildren() != null && !directory.getChildren().isEmpty());
        if (host != null && !subFolder) {
            host.onItemClick(directory, itemsPager, directoryIcon);
        } else {
            SubFolderFragment.openNode(getActivity(), directory, folder.getId(), folder.getTitle(), true);
        }
        dismiss();
    }
}
