/*
 * Shows three ButterKnife-bound buttons; each click closes the dialog and then calls the matching
 * AttachmentSourceListener method on the parent fragment. When there is no parent fragment or it
 * is not a listener, a click only closes the dialog.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;

/**
 * Asks where a comment's attachment comes from: the recent photos strip, a new photo or a new
 * video. The pick goes to the parent fragment that showed the dialog.
 */
public class CommentAttachmentDialog extends DialogFragment {

    public static final String TAG = CommentAttachmentDialog.class.getName();

    public interface AttachmentSourceListener {
        void onPhotoLibrarySelected();

        void onTakePhotoSelected();

        void onTakeVideoSelected();
    }

    public static CommentAttachmentDialog newInstance() {
        return new CommentAttachmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() returns null when the fragment is shown embedded rather than as a dialog, so
        // the title request is skipped in that case.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_comment_attachment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.open_gallery_btn)
    void onPhotoLibraryClick() {
        AttachmentSourceListener listener = dismissAndGetListener();
        if (listener != null) {
            listener.onPhotoLibrarySelected();
        }
    }

    @OnClick(R.id.take_photo_btn)
    void onTakePhotoClick() {
        AttachmentSourceListener listener = dismissAndGetListener();
        if (listener != null) {
            listener.onTakePhotoSelected();
        }
    }

    @OnClick(R.id.take_video_btn)
    void onTakeVideoClick() {
        AttachmentSourceListener listener = dismissAndGetListener();
        if (listener != null) {
            listener.onTakeVideoSelected();
        }
    }

    private AttachmentSourceListener dismissAndGetListener() {
        dismiss();
        // Returns null when there is no parent fragment or it does not implement the interface,
        // and the click handlers then do nothing further.
        return getParentFragment() instanceof AttachmentSourceListener
                ? (AttachmentSourceListener) getParentFragment() : null;
    }
}
