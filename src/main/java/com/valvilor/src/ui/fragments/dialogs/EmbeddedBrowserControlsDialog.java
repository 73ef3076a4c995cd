/*
 * newInstance stores three flags. onCreateView turns them into enabled or disabled arrow icons and
 * into the visibility of the share button, and it places the untitled window at the top right.
 * Each tap goes through onClick to the hosting activity as a BrowserControlActionsListener:
 * refresh and share close the dialog first, while back and forward keep it open. The arrow views
 * are held in fields and exposed, so the activity can swap their icons after navigating while the
 * dialog stays up.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.valvilor.src.R;

/**
 * The embedded browser's options, dropped from the top-right corner: back, forward, refresh and,
 * when the page may be shared, share. The browser (the activity, a BrowserControlActionsListener)
 * does the navigation and keeps the arrows' enabled look up to date through the getters.
 */
public class EmbeddedBrowserControlsDialog extends DialogFragment implements View.OnClickListener {

    private static final String ARG_CAN_GO_BACK = "can_go_back";
    private static final String ARG_CAN_GO_FORWARD = "can_go_forward";
    private static final String ARG_SHOW_SHARE = "show_share";

    public interface BrowserControlActionsListener {
        String getBrowserCurrentUrl();

        void onBrowserBackward();

        void onBrowserForward();

        void onBrowserRefresh();

        /**
         * Told after the share chooser was opened for the current page.
         */
        void onShare();
    }

    private ImageView backwardImageView;
    private ImageView forwardImageView;

    public static EmbeddedBrowserControlsDialog newInstance(boolean canGoBack, boolean canGoForward, boolean showShare) {
        EmbeddedBrowserControlsDialog dialog = new EmbeddedBrowserControlsDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CAN_GO_BACK, canGoBack);
        args.putBoolean(ARG_CAN_GO_FORWARD, canGoForward);
        args.putBoolean(ARG_SHOW_SHARE, showShare);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Gravity on the dialog window anchors the panel to the top-right corner instead of
            // the default centre.
            getDialog().getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        }
        View view = inflater.inflate(R.layout.dialog_embedded_browser_controls, container, false);
        backwardImageView = view.findViewById(R.id.browser_backward);
        forwardImageView = view.findViewById(R.id.browser_forward);
        // The flags choose only the initial icons; a tap on an arrow drawn as disabled is still
        // passed to the listener.
        backwardImageView.setImageResource(getArguments().getBoolean(ARG_CAN_GO_BACK)
                ? R.drawable.ic_browser_backward_enabled : R.drawable.ic_browser_backward_disabled);
        forwardImageView.setImageResource(getArguments().getBoolean(ARG_CAN_GO_FORWARD)
                ? R.drawable.ic_browser_forward_enabled : R.drawable.ic_browser_forward_disabled);
        View share = view.findViewById(R.id.browser_share);
        // Share still gets a click listener while hidden, but a GONE view receives no taps.
        share.setVisibility(getArguments().getBoolean(ARG_SHOW_SHARE) ? View.VISIBLE : View.GONE);
        backwardImageView.setOnClickListener(this);
        forwardImageView.setOnClickListener(this);
        view.findViewById(R.id.browser_refresh).setOnClickListener(this);
        share.setOnClickListener(this);
        return view;
    }

    /**
     * Null until onCreateView has run.
     */
    public ImageView getBrowserBackwardImageView() {
        return backwardImageView;
    }

    public ImageView getBrowserForwardImageView() {
        return forwardImageView;
    }

    /**
     * Back and forward leave the controls open, so several steps can be taken in a row.
     */
    @Override
    public void onClick(View view) {
        // Without a listener activity, every tap just closes the dialog.
        if (!(getActivity() instanceof BrowserControlActionsListener)) {
            dismiss();
            return;
        }
        BrowserControlActionsListener listener = (BrowserControlActionsListener) getActivity();
        switch (view.getId()) {
            case R.id.browser_backward:
                listener.onBrowserBackward();
                break;
            case R.id.browser_forward:
                listener.onBrowserForward();
                break;
            case R.id.browser_refresh:
                dismiss();
                listener.onBrowserRefresh();
                break;
            case R.id.browser_share:
                dismiss();
                String url = listener.getBrowserCurrentUrl();
                // With a null or empty URL, share only closes the dialog and onShare is not
                // called.
                if (!TextUtils.isEmpty(url)) {
                    // A plain-text ACTION_SEND carrying the URL, wrapped in a chooser titled with
                    // the share string, offers every app that accepts shared text.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(intent, getString(R.string.menu_share)));
                    // onShare runs as soon as the chooser is started, not after the user has
                    // picked an app.
                    listener.onShare();
                }
                break;
        }
    }
}
