/*
 * Reads the Comment back from its arguments each time it is needed. It sets the delete and report
 * buttons from the comment's two flags, and after a click it dismisses itself and hands that
 * comment to the parent fragment's CommentOptionListener. ButterKnife binds the views in
 * onCreateView and unbinds them in onDestroyView.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Comment;

/**
 * The options of one comment: delete (only when the server says the user may) and report (until
 * the user has reported it). The pick goes to the parent fragment that showed the dialog.
 */
public class CommentOptionDialog extends DialogFragment {

    public static final String TAG = CommentOptionDialog.class.getName();
    /**
     * The argument key under which newInstance stores the Comment, read back by getComment.
     */
    private static final String COMMENT_KEY = "comment";

    @Bind(R.id.delete_btn)
    TextView deleteBtn;
    @Bind(R.id.report_btn)
    TextView reportBtn;
    @Bind(R.id.divider)
    View divider;

    public interface CommentOptionListener {
        void onDeleteCommentClick(Comment comment);

        void onReportCommentClick(Comment comment);
    }

    public static CommentOptionDialog newInstance(Comment comment) {
        CommentOptionDialog dialog = new CommentOptionDialog();
        Bundle args = new Bundle();
        args.putParcelable(COMMENT_KEY, comment);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_comment_option, container, false);
        ButterKnife.bind(this, view);
        Comment comment = getComment();
        // Example: a comment the user may delete and has already reported shows only the delete
        // button and no divider.
        boolean canDelete = comment.isCanDelete();
        boolean canReport = !comment.isReported();
        deleteBtn.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        reportBtn.setVisibility(canReport ? View.VISIBLE : View.GONE);
        // The divider separates the two buttons, so it is shown only when both are visible.
        divider.setVisibility(canDelete && canReport ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the bound view fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.delete_btn)
    void onDeleteClick() {
        // The dialog closes even when no parent listener is there to act on the choice.
        dismiss();
        if (getParentFragment() instanceof CommentOptionListener) {
            ((CommentOptionListener) getParentFragment()).onDeleteCommentClick(getComment());
        }
    }

    @OnClick(R.id.report_btn)
    void onReportClick() {
        dismiss();
        if (getParentFragment() instanceof CommentOptionListener) {
            ((CommentOptionListener) getParentFragment()).onReportCommentClick(getComment());
        }
    }

    private Comment getComment() {
        return getArguments().getParcelable(COMMENT_KEY);
    }
}
