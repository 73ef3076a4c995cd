/*
 * Builds a comment input bar where the user types text, inserts emoji, or picks one image or video
 * from the device's recent media, then hands the post to a listener. The constructors inflate the
 * layout and bind views, but setUIValues must run next, because it chooses the text field and
 * creates the validator that onClick and the text watcher rely on. Tapping submit runs the
 * validator. Success, or an empty-text failure while a gallery item is selected, leads to
 * postComment, which asks the listener to post text, an image or a video. The gallery adapter
 * exists only while the attachment panel is open.
 */
package com.valvilor.src.ui.views;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.ui.adapters.ImagesAdapter;
import com.valvilor.src.ui.decoration.GalleryDividerItemDecoration;
import com.valvilor.src.utils.StringEscapeUtils;
import com.joanzapata.pdfview.util.FileUtils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Rules;
import com.mobsandgeeks.saripaar.Validator;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class CommentsDiscussionEditText extends RelativeLayout implements Validator.ValidationListener, ImagesAdapter.OnItemSelectListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Maximum number of rows read from the media store for the bottom gallery, applied as a LIMIT
     * clause appended to the sort order in getImages.
     */
    public static final int IMAGES_LIMIT = 100;
    @Bind(R.id.attachment_btn)
    ImageButton attachmentBtn;
    @Bind(R.id.comment_panel)
    View bottomPanelView;
    @Bind(R.id.emoji_btn)
    ImageView emojiButton;

    /**
     * Not bound by ButterKnife; setUIValues assigns one of two layout fields depending on API
     * level, and the field stays null until then.
     */
    EditText commentTextView;
    private Context context;
    private Validator validator;
    @Bind(R.id.comment_submit_btn)
    ImageButton submitBtn;

    public interface OnCommentsDiscussionEditTextCommentListener {

        boolean allowComment();

        void postCommentText();

        void postCommentImage(String imagePath);

        void postCommentVideo(String videoUrl);

        void onClickGalleryFab();

        void openCommentAttachmentOptions();

        void displayEmojiFragment();

    }

    /**
     * May be null; every use checks for null, so until a listener is set, clicks either do nothing
     * or show the disabled-comments toast.
     */
    private OnCommentsDiscussionEditTextCommentListener onDiscussionCommentClickListener;
    @Bind(R.id.bottom_gallery_rv)
    RecyclerView bottomGalleryRv;
    @Bind(R.id.open_gallery_fab)
    FloatingActionButton openGalleryFab;
    /**
     * Non-null only while the gallery is open: it is created in initBottomGallery and nulled in
     * hideBottomPanel. Submit enabling and postComment test it for a selected item.
     */
    private ImagesAdapter bottomGalleryAdapter;

    @Bind(R.id.emojicons_layout)
    FrameLayout emojiconsLayout;

    public CommentsDiscussionEditText(Context context) {
        super(context);
        init(context);
    }

    public CommentsDiscussionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentsDiscussionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; inflate attaches the layout as children of this view, so
     * ButterKnife.bind can find the bound ids.
     */
    private void init(Context context) {
        this.context = context;

        inflate(context, R.layout.discussion_comment_panel, this);
        ButterKnife.bind(this);
    }

    public void setOnDiscussionCommentClickListener(OnCommentsDiscussionEditTextCommentListener onCommentsDiscussionEditTextCommentListener) {
        this.onDiscussionCommentClickListener = onCommentsDiscussionEditTextCommentListener;
    }

    /**
     * Must be called after construction and before the user can type or tap submit. Submit starts
     * disabled until there is text or a selected gallery item.
     */
    public void setUIValues() {
        submitBtn.setEnabled(false);

        // From KitKat on, the emoji button and the emoji-capable edit field are hidden and the
        // plain field is used; older versions use the emoji field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            emojiButton.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            commentTextView = findViewById(R.id.comment_editview);
            findViewById(R.id.comment_editview_emoji).setVisibility(View.GONE);
        } else {
            commentTextView = findViewById(R.id.comment_editview_emoji);
            findViewById(R.id.comment_editview).setVisibility(View.GONE);
        }

        //Init gallery
        bottomGalleryRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        //Margins
        bottomGalleryRv.addItemDecoration(new GalleryDividerItemDecoration(getContext(),
                R.dimen.comments_bottom_gallery_item_spacing, R.color.comments_bottom_panel_disabled_fill_color));

        //Watch editing to enable/disable submit button when needed
        commentTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: for example, "   " leaves submit disabled
                // unless a gallery item is selected.
                boolean hasText = s.toString().trim().length() > 0;
                submitBtn.setEnabled(hasText || (bottomGalleryAdapter != null && bottomGalleryAdapter.getSelectedGalleryItem() != null));
            }
        });

        // Hides the soft keyboard for the text field when focus leaves the submit button.
        submitBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(commentTextView);
                }
            }
        });

        // The required rule on the text field sends its outcome to onValidationSucceeded or
        // onValidationFailed below.
        validator = new Validator(this);
        validator.setValidationListener(this);

        String validationMessage = context.getString(R.string.comment_empty_validation);
        validator.put(commentTextView, Rules.required(validationMessage, true));
    }

    /**
     * Reached through the ViewBinder's debouncing listeners; the case is chosen by the clicked
     * view's id.
     */
    @OnClick({R.id.attachment_btn, R.id.emoji_btn, R.id.comment_submit_btn, R.id.open_gallery_fab})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.attachment_btn:
                onAddAttachmentClick();
                break;

            case R.id.emoji_btn:
                openEmojiKeypad();
                break;

            case R.id.comment_submit_btn:
                // Submit never posts directly; validation decides, so an image-only comment still
                // posts through onValidationFailed.
                validator.validate();
                break;

            case R.id.open_gallery_fab:
                if (onDiscussionCommentClickListener != null) {
                    onDiscussionCommentClickListener.onClickGalleryFab();
                }
                break;

        }
    }

    /**
     * Closes the attachment gallery first so it and the emoji area are not shown together, then
     * asks the listener to display the emoji fragment.
     */
    private void openEmojiKeypad() {
        hideBottomPanel();
        emojiconsLayout.setVisibility(View.VISIBLE);
        if (onDiscussionCommentClickListener != null) {
            onDiscussionCommentClickListener.displayEmojiFragment();
        }
    }

    /**
     * Acts as a toggle: when the attachment button is activated (gallery open) a tap closes the
     * gallery; otherwise the listener is asked to show attachment options. With no listener, or
     * when allowComment is false, only a warning toast appears.
     */
    private void onAddAttachmentClick() {
        if (onDiscussionCommentClickListener != null && onDiscussionCommentClickListener.allowComment()) {
            if (attachmentBtn.isActivated()) {
                hideBottomPanel();
            } else {
                onDiscussionCommentClickListener.openCommentAttachmentOptions();
            }
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.event_disable_comments_warning_message), Toast
                    .LENGTH_SHORT).show();
        }
    }

    /**
     * A selected gallery item takes priority over text: a video type goes to postCommentVideo and
     * any other type to postCommentImage, both with the item's path. postCommentText is called
     * only when nothing is selected.
     */
    private void postComment() {
        if (onDiscussionCommentClickListener != null && onDiscussionCommentClickListener.allowComment()) {

            if (bottomGalleryAdapter != null && bottomGalleryAdapter.getSelectedGalleryItem() != null) {
                String postImagePath = bottomGalleryAdapter.getSelectedGalleryItem().getPath();

                if (bottomGalleryAdapter.getSelectedGalleryItem().getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    onDiscussionCommentClickListener.postCommentVideo(postImagePath);

                } else {
                    onDiscussionCommentClickListener.postCommentImage(postImagePath);
                }

            } else {
                onDiscussionCommentClickListener.postCommentText();
            }

        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.event_disable_comments_warning_message), Toast
                    .LENGTH_SHORT).show();

        }
    }

    /**
     * Opens the gallery. Activating the attachment button marks the gallery as open, which
     * onAddAttachmentClick and onBackPressed read. It then closes the emoji area and loads media
     * into a new adapter.
     */
    public void onPhotoLibraryClick() {
        attachmentBtn.setActivated(true);

        hideEmojiPanel();
        openGalleryFab.setVisibility(View.VISIBLE);
        bottomGalleryRv.setVisibility(View.VISIBLE);
        initBottomGallery();
    }

    /**
     * Returns true when it closed a panel, so the caller should stop its own back handling. The
     * gallery is checked before the emoji area, so one press closes at most one panel.
     */
    public boolean onBackPressed() {
        boolean consumed = false;
        if (attachmentBtn.isActivated()) {
            hideBottomPanel();
            return true;

        } else if (emojiconsLayout.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
            return true;
        }

        return consumed;
    }

    /**
     * Read-and-clear: returns the trimmed text with Java string escapes applied and empties the
     * field, then closes the gallery, keyboard and emoji area. A second call therefore returns an
     * empty string.
     */
    public String getPostMessage() {
        String message = commentTextView.getText().toString();
        message = message.trim();

        commentTextView.setText("");

        hideBottomPanel();
        hideKeyboard(commentTextView);
        hideEmojiPanel();

        return StringEscapeUtils.escapeJava(message);
    }

    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(commentTextView, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(commentTextView);
    }

    /**
     * Closing the gallery discards the adapter and any selection. Submit is then recomputed from
     * the raw text length, which is not trimmed here.
     */
    private void hideBottomPanel() {
        attachmentBtn.setActivated(false);
        openGalleryFab.setVisibility(View.GONE);
        bottomGalleryRv.setVisibility(View.GONE);
        bottomGalleryAdapter = null;
        bottomGalleryRv.setAdapter(null);
        submitBtn.setEnabled(commentTextView.getText().length() > 0);
    }

    /**
     * Hides the emoji area and sets the comment panel's bottom margin back to 0.
     */
    private void hideEmojiPanel() {
        emojiconsLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) bottomPanelView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        bottomPanelView.setLayoutParams(layoutParams);
    }

    /**
     * Queries the media store synchronously on the calling thread and replaces any previous
     * adapter, so an earlier selection is lost.
     */
    private void initBottomGallery() {
        List<ImagesAdapter.GalleryItem> galleryItems = getImages();

        bottomGalleryAdapter = new ImagesAdapter(getContext(), this, galleryItems);
        bottomGalleryRv.setAdapter(bottomGalleryAdapter);
    }

    /**
     * An empty-text failure with a selected gallery item counts as a valid media comment and is
     * posted. Any other failure shows the rule's message as an error on an EditText or
     * VerticalFieldView, or as a toast.
     */
    @Override
    public void onValidationFailed(View view, Rule<?> rule) {

        //If user didn't write comment but chose an image
        if (view == commentTextView && (bottomGalleryAdapter != null && bottomGalleryAdapter.getSelectedGalleryItem() != null)) {
            postComment();

        } else {
            String message = rule.getFailureMessage();

            if (view instanceof EditText) {
                view.requestFocus();
                ((EditText) view).setError(message);
            } else if (view instanceof VerticalFieldView) {
                ((VerticalFieldView) view).setError(message);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        postComment();
    }

    private void hideKeyboard(EditText editView) {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
    }

    /**
     * Selecting an item always enables submit and hides the open-gallery button. Deselecting shows
     * the button again and ties submit back to whether the field has any characters.
     */
    @Override
    public void onItemSelected(ImagesAdapter.GalleryItem galleryItem) {
        submitBtn.setEnabled(true);
        openGalleryFab.setVisibility(GONE);
    }

    @Override
    public void onItemDeselected(ImagesAdapter.GalleryItem galleryItem) {
        submitBtn.setEnabled(commentTextView.getText().length() > 0);
        openGalleryFab.setVisibility(VISIBLE);
    }

    /**
     * Returns up to IMAGES_LIMIT images and videos from external storage, newest first by date
     * added. The sort string becomes, for example, "date_added DESC LIMIT 100".
     */
    private List<ImagesAdapter.GalleryItem> getImages() {
        final String[] columns = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files
                .FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns
                .MIME_TYPE, MediaStore.Files.FileColumns.TITLE};
        List<ImagesAdapter.GalleryItem> imagesList = new ArrayList<>();

        Cursor cursor = null;

        try {
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns
                    .MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files
                    .FileColumns.MEDIA_TYPE_VIDEO;
            //Images and videos
            Uri uri;
            String order;

            uri = MediaStore.Files.getContentUri("external");
            order = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
            order += " LIMIT " + IMAGES_LIMIT;

            CursorLoader imagesLoader = new CursorLoader(context, uri, columns, selection, null, order);
            cursor = imagesLoader.loadInBackground();

            //Traverse
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column indexes follow the columns array: 0 is the id, 1 the file path and 3
                    // the media type. Date, MIME type and title are fetched but never read.
                    int id = cursor.getInt(0);
                    String path = cursor.getString(1);
                    int type = cursor.getInt(3);
                    ImagesAdapter.GalleryItem galleryItem = new ImagesAdapter.GalleryItem(id, path, type);

                    // Images are always kept; a video is kept only when fillVideoInfo finds a
                    // nonzero duration, and that call also sets the video's thumbnail.
                    if (galleryItem.getType() != MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO || fillVideoInfo(galleryItem)) {
                        imagesList.add(galleryItem); //Add to the list
                    }

                } while (cursor.moveToNext());

            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return imagesList;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Forwards the window detach to the gallery adapter only when the gallery is open.
        if (bottomGalleryAdapter != null) {
            bottomGalleryAdapter.onRootViewDetached();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Likewise forwards reattachment only when an adapter currently exists.
        if (bottomGalleryAdapter != null) {
            bottomGalleryAdapter.onRootViewAttached();
        }
    }

    /**
     * Reads the video's duration from the video table by id. If no row matches or the duration is
     * 0, it returns false and the item is dropped. For a nonzero duration it stores the thumbnail
     * path from FileUtils and returns true.
     */
    private boolean fillVideoInfo(ImagesAdapter.GalleryItem galleryItem) {
        final String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION};
        // The selection is built by concatenating the numeric id, for example "_id = 42", so no
        // selection arguments are passed.
        String selection = MediaStore.Video.Media._ID + " = " + galleryItem.getId();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns, selection, null, MediaStore.Video.Media._ID + " desc");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    //Duration
                    int duration = cursor.getInt(1);
                    galleryItem.setVideoDuration(duration);
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        boolean valid;
        if (galleryItem.getVideoDuration() == 0) {
            valid = false;
        } else {

            //Thumbnail
            String thumbnailUri = FileUtils.getVideoThumbnailPath(context, galleryItem.getId());
            galleryItem.setVideoThumbnail(thumbnailUri);
            valid = true;
        }

        return valid;
    }
}
