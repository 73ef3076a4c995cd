package com.valvilor.src.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.ImagePreviewActivity;
import com.valvilor.src.models.api.CommentResponse;
import com.valvilor.src.models.core.Comment;
import com.valvilor.src.models.core.PostParams;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.CommentsService;
import com.valvilor.src.ui.adapters.comments.BaseCommentsAdapter;
import com.valvilor.src.ui.adapters.comments.RepliesAdapter;
import com.valvilor.src.ui.fragments.dialogs.CommentAttachmentDialog;
import com.valvilor.src.ui.fragments.dialogs.CommentOptionDialog;
import com.valvilor.src.ui.views.CommentsDiscussionEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The discussion of one postable (an event, a group, a campus thread, or a comment for its
 * replies): a newest-first page of posts that grows on scroll, pull to refresh, and the comment
 * panel for text, a photo or a video. Likes, reports and deletes are sent at once and shown in
 * the row. Subclasses say which postable is shown (initData), how rows are laid out
 * (createAdapter) and react to the hooks (onEventCommentsLoadComplete, onPostEventCommentComplete,
 * onCommentDeleted, onReportComment).
 *
 * The comment panel is this fragment's own bottom_panel unless a screen links its own panel
 * (EventDetailsActivity keeps one under its pager and hides the fragment's).
 */
public abstract class BaseCommentsFragment extends Fragment implements RepliesAdapter.AdapterListener,
        CommentsDiscussionEditText.OnCommentsDiscussionEditTextCommentListener, SwipeRefreshLayout.OnRefreshListener,
        CommentOptionDialog.CommentOptionListener, CommentAttachmentDialog.AttachmentSourceListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    private static final String CAMPUS_ID_INTENT_EXTRA = "CAMPUS_ID_INTENT_EXTRA";
    private static final int REQUEST_TAKE_PHOTO = 401;
    private static final int REQUEST_TAKE_VIDEO = 402;
    private static final int REQUEST_GALLERY = 403;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.bottom_panel)
    CommentsDiscussionEditText commentsDiscussionEditText;
    /**
     * Above the list; EventDetailsActivity moves the event's time card in here on the discussion
     * tab.
     */
    @Bind(R.id.event_time_info_panel)
    public ViewGroup eventTimeInfoPanel;
    @Bind(R.id.progress_bar_layout)
    View progressBarLayout;

    protected BaseCommentsAdapter adapter;
    protected PostParams postParams;
    protected boolean allowComments;
    /**
     * Hides this fragment's own comment panel (the screen links its own one instead).
     */
    protected boolean hideCommentsEditText;
    /**
     * Set before initAdapterData() when the list is reloaded in place: the old rows stay until the
     * new page is there, under the pull-to-refresh spinner instead of the full-screen progress.
     */
    protected boolean mRefresh;
    /**
     * Campus threads are split by campus: posts are read and written with this campus (null
     * elsewhere).
     */
    protected String campusId;
    protected CommentsService commentsService;

    private CommentsDiscussionEditText linkedCommentsDiscussionEditText;
    private CommentsFragmentCallback fragmentCallback;
    private ApiBuilder.CancelableCallback<CommentResponse> loadCallback;

    /**
     * Told when the fragment comes and goes, so a screen can link its own comment panel to it.
     */
    public interface CommentsFragmentCallback {
        void onCommentsFragmentAttached();

        void onCommentsFragmentDetached();
    }

    /**
     * Reads the arguments into postParams, allowComments and the other fields.
     */
    protected abstract void initData();

    protected abstract BaseCommentsAdapter createAdapter();

    protected abstract RecyclerView.ItemDecoration createItemDecoration();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CommentsFragmentCallback) {
            fragmentCallback = (CommentsFragmentCallback) context;
            fragmentCallback.onCommentsFragmentAttached();
        }
    }

    @Override
    public void onDetach() {
        if (fragmentCallback != null) {
            fragmentCallback.onCommentsFragmentDetached();
            fragmentCallback = null;
        }
        super.onDetach();
    }

    /**
     * The arguments are read once here rather than with the view, so post params handed over
     * later (CommentsFragment.reload) survive the view being rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentsService = ApiBuilder.obtainCommentsService();
        if (getArguments() != null && campusId == null) {
            campusId = getArguments().getString(CAMPUS_ID_INTENT_EXTRA);
        }
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        if (hideCommentsEditText) {
            commentsDiscussionEditText.setVisibility(View.GONE);
        } else {
            commentsDiscussionEditText.setUIValues();
            commentsDiscussionEditText.setOnDiscussionCommentClickListener(this);
        }
        mRefresh = false;
        initAdapterData();
    }

    @Override
    public void onDestroyView() {
        if (loadCallback != null) {
            loadCallback.cancel();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Loads the newest page of the current postable. Before the view exists this does nothing:
     * onViewCreated loads then.
     */
    protected void initAdapterData() {
        if (recyclerView == null) {
            return;
        }
        if (mRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            adapter.clear();
            progressBarLayout.setVisibility(View.VISIBLE);
        }
        mRefresh = false;
        loadComments(null, true);
    }

    /**
     * @param beforeTime only posts older than this created_at (null for the newest page)
     * @param clear      the page replaces the listed rows
     */
    private void loadComments(String beforeTime, final boolean clear) {
        if (loadCallback != null) {
            loadCallback.cancel();
        }
        if (postParams == null) {
            // The postable is not known yet (an event still loading): nothing to ask for.
            onEventCommentsLoadComplete(null, clear);
            return;
        }
        loadCallback = new ApiBuilder.CancelableCallback<CommentResponse>() {
            @Override
            protected void success(Response<CommentResponse> response) {
                onEventCommentsLoadComplete(response.body(), clear);
            }

            @Override
            protected void failure(Throwable t) {
                onEventCommentsLoadComplete(null, clear);
            }
        };
        commentsService.getComments(postParams.getPostableId(), postParams.getPostableType(), beforeTime, campusId)
                .enqueue(loadCallback);
    }

    /**
     * A page arrived (or the load failed: null). A clearing page replaces the rows.
     */
    public void onEventCommentsLoadComplete(CommentResponse commentResponse, boolean clearCache) {
        if (recyclerView == null) {
            return;
        }
        progressBarLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        if (commentResponse != null && commentResponse.getPaginationData() != null) {
            if (clearCache) {
                adapter.clear();
            }
            adapter.addAll(commentResponse.getPaginationData(), commentResponse.getComments());
        }
    }

    /**
     * The adapter's "load more" row was shown or tapped: asks for the posts older than the oldest
     * listed one, unless a page is already on its way.
     */
    @Override
    public void onLoadMore() {
        Comment oldest = adapter.getOldestComment();
        if (oldest != null && (loadCallback == null || loadCallback.isCompleted())) {
            loadComments(oldest.getCreatedAt(), false);
        }
    }

    @Override
    public void onRefresh() {
        mRefresh = true;
        initAdapterData();
    }

    public void setLinkedCommentsDiscussionEditText(CommentsDiscussionEditText commentsDiscussionEditText) {
        linkedCommentsDiscussionEditText = commentsDiscussionEditText;
    }

    /**
     * The comment panel in use: the linked one, else this fragment's own.
     */
    private CommentsDiscussionEditText getCommentsEditText() {
        return linkedCommentsDiscussionEditText != null ? linkedCommentsDiscussionEditText : commentsDiscussionEditText;
    }

    /**
     * Back first closes the comment panel's gallery strip or emoji keyboard; true when it did.
     */
    public boolean onBackPressed() {
        CommentsDiscussionEditText editText = getCommentsEditText();
        return editText != null && editText.onBackPressed();
    }

    @Override
    public boolean allowComment() {
        return allowComments;
    }

    @Override
    public void postCommentText() {
        String message = getCommentsEditText().getPostMessage();
        if (postParams != null) {
            post(commentsService.postComment(postParams.getPostableId(), postParams.getPostableType(), message, campusId));
        }
    }

    @Override
    public void postCommentImage(String imagePath) {
        postAttachment(imagePath, false);
    }

    @Override
    public void postCommentVideo(String videoUrl) {
        postAttachment(videoUrl, true);
    }

    /**
     * Sends the panel's text with one photo or video as a multipart post.
     *
     * @param source a file path, or a file: or content: URI
     */
    private void postAttachment(String source, boolean video) {
        String message = getCommentsEditText() != null ? getCommentsEditText().getPostMessage() : "";
        RequestBody file = readAttachment(source, video);
        if (file == null || postParams == null) {
            Toast.makeText(getActivity(), R.string.comment_attachment_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String fileName = Uri.parse(source).getLastPathSegment();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("postable_id", postParams.getPostableId())
                .addFormDataPart("postable_type", postParams.getPostableType())
                .addFormDataPart("post[message]", message)
                .addFormDataPart(video ? "post[video]" : "post[image]",
                        TextUtils.isEmpty(fileName) ? (video ? "video.mp4" : "photo.jpg") : fileName, file);
        if (campusId != null) {
            body.addFormDataPart("post[campus_id]", campusId);
        }
        post(commentsService.postCommentWithAttachment(body.build()));
    }

    /**
     * The attachment's bytes: a content: URI is read through the content resolver and a file is
     * streamed, both when the request is sent. Null when it cannot be read.
     */
    private RequestBody readAttachment(String source, boolean video) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        MediaType type = MediaType.parse(video ? "video/mp4" : "image/jpeg");
        final Uri uri = Uri.parse(source);
        if ("content".equals(uri.getScheme())) {
            String resolved = getActivity().getContentResolver().getType(uri);
            final MediaType contentType = resolved != null ? MediaType.parse(resolved) : type;
            final Context context = getActivity().getApplicationContext();
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return contentType;
                }

                @Override
                public long contentLength() {
                    try {
                        AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
                        if (fd == null) {
                            return -1;
                        }
                        long length = fd.getLength();
                        fd.close();
                        return length;
                    } catch (IOException | RuntimeException e) {
                        return -1;
                    }
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    InputStream in;
                    try {
                        in = context.getContentResolver().openInputStream(uri);
                    } catch (SecurityException e) {
                        throw new IOException(e);
                    }
                    if (in == null) {
                        throw new IOException("Cannot open " + uri);
                    }
                    try (Source in_source = Okio.source(in)) {
                        sink.writeAll(in_source);
                    }
                }
            };
        }
        File file = new File("file".equals(uri.getScheme()) ? uri.getPath() : source);
        return file.isFile() ? RequestBody.create(type, file) : null;
    }

    private void post(Call<Comment> call) {
        call.enqueue(new ApiBuilder.CancelableCallback<Comment>() {
            @Override
            protected void success(Response<Comment> response) {
                onPostEventCommentComplete(response.body());
            }

            @Override
            protected void failure(Throwable t) {
                // HTTP errors were shown by the callback already.
                if (!(t instanceof HttpCodeFailureException) && getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.comment_post_error, Toast.LENGTH_SHORT).show();
                }
                onPostEventCommentComplete(null);
            }
        });
    }

    /**
     * The posted comment (null when posting failed) goes on top of the list.
     */
    public void onPostEventCommentComplete(Comment comment) {
        if (comment != null && recyclerView != null) {
            adapter.add(comment, recyclerView);
        }
    }

    @Override
    public void onLikeClicked(final Comment comment) {
        final boolean like = !comment.isLiked();
        setLiked(comment, like);
        Call<Void> call = like ? commentsService.likeComment(comment.getCommentId())
                : commentsService.unlikeComment(comment.getCommentId());
        call.enqueue(new ApiBuilder.CancelableCallback<Void>() {
            @Override
            protected void success(Response<Void> response) {
            }

            @Override
            protected void failure(Throwable t) {
                setLiked(comment, !like);
            }
        });
    }

    /**
     * Shows the like at once (the count moves with it); a failed request puts it back.
     */
    private void setLiked(Comment comment, boolean liked) {
        comment.setLiked(liked);
        comment.setLikesCount(Math.max(0, comment.getLikesCount() + (liked ? 1 : -1)));
        int position = adapter.getItemPosition(comment);
        if (isListed(position)) {
            adapter.updateComment(position);
        }
    }

    /**
     * -1 is the replies screen's root comment, and a comment no longer listed elsewhere.
     */
    private boolean isListed(int position) {
        return position != -1 || adapter instanceof RepliesAdapter;
    }

    @Override
    public void onMoreClicked(Comment comment) {
        CommentOptionDialog.newInstance(comment).show(getChildFragmentManager(), CommentOptionDialog.TAG);
    }

    @Override
    public void onDeleteCommentClick(final Comment comment) {
        commentsService.deleteComment(comment.getCommentId()).enqueue(new ApiBuilder.CancelableCallback<Void>() {
            @Override
            protected void success(Response<Void> response) {
                int position = adapter.getItemPosition(comment);
                if (isAdded() && isListed(position)) {
                    onCommentDeleted(position);
                }
            }

            @Override
            protected void failure(Throwable t) {
            }
        });
    }

    @Override
    public void onReportCommentClick(final Comment comment) {
        commentsService.reportComment(comment.getCommentId()).enqueue(new ApiBuilder.CancelableCallback<Void>() {
            @Override
            protected void success(Response<Void> response) {
                int position = adapter.getItemPosition(comment);
                if (isAdded() && isListed(position)) {
                    onReportComment(position);
                }
            }

            @Override
            protected void failure(Throwable t) {
            }
        });
    }

    /**
     * The comment at this adapter index was deleted on the server.
     */
    protected void onCommentDeleted(int pos) {
        adapter.removeComment(pos);
    }

    /**
     * The comment at this adapter index was reported: it loses its report option.
     */
    public void onReportComment(int pos) {
        Comment comment = adapter.getComment(pos);
        if (comment != null) {
            comment.setReported(true);
            adapter.updateComment(pos);
        }
        Toast.makeText(getActivity(), R.string.comment_reported_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPhotoClicked(Comment comment) {
        if (!TextUtils.isEmpty(comment.getVideoUrl())) {
            ImagePreviewActivity.startWithVideo(getActivity(), comment.getVideoUrl());
        } else if (!TextUtils.isEmpty(comment.getImageUrl())) {
            ImagePreviewActivity.startWithPicture(getActivity(), comment.getImageUrl());
        }
    }

    @Override
    public void openCommentAttachmentOptions() {
        CommentAttachmentDialog.newInstance().show(getChildFragmentManager(), CommentAttachmentDialog.TAG);
    }

    @Override
    public void onPhotoLibrarySelected() {
        getCommentsEditText().onPhotoLibraryClick();
    }

    @Override
    public void onTakePhotoSelected() {
        startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onTakeVideoSelected() {
        startForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_TAKE_VIDEO);
    }

    /**
     * The gallery button of the photo strip opens the system picker for any photo or video.
     */
    @Override
    public void onClickGalleryFab() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        startForResult(pick, REQUEST_GALLERY);
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.comment_attachment_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A picked or captured photo/video is previewed first (ImagePreviewActivity in submit mode);
     * its submit posts it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                String photo = uri != null ? uri.toString() : savePhoto(data.getExtras() != null ? data.getExtras().get("data") : null);
                if (photo != null) {
                    ImagePreviewActivity.startToSubmitPicture(this, photo);
                }
                break;
            case REQUEST_TAKE_VIDEO:
                if (uri != null) {
                    ImagePreviewActivity.startToSubmitVideo(this, uri.toString());
                }
                break;
            case REQUEST_GALLERY:
                if (uri != null) {
                    String type = getActivity().getContentResolver().getType(uri);
                    if (type != null && type.startsWith("video")) {
                        ImagePreviewActivity.startToSubmitVideo(this, uri.toString());
                    } else {
                        ImagePreviewActivity.startToSubmitPicture(this, uri.toString());
                    }
                }
                break;
            case ImagePreviewActivity.REQUEST_PICTURE_CODE:
                postCommentImage(data.getStringExtra(ImagePreviewActivity.URI_KEY));
                break;
            case ImagePreviewActivity.REQUEST_VIDEO_CODE:
                postCommentVideo(data.getStringExtra(ImagePreviewActivity.URI_KEY));
                break;
        }
    }

    /**
     * A camera that answers with a small bitmap only: the bitmap is kept in the cache as a JPEG.
     */
    private String savePhoto(Object bitmap) {
        if (!(bitmap instanceof Bitmap)) {
            return null;
        }
        File file = new File(getActivity().getCacheDir(), "comment_photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file).toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The emoji keyboard of the comment panel (only offered below KitKat, where the plain field
     * cannot show emoji).
     */
    @Override
    public void displayEmojiFragment() {
        boolean ownPanel = linkedCommentsDiscussionEditText == null;
        (ownPanel ? getChildFragmentManager() : getFragmentManager()).beginTransaction()
                .replace(R.id.emojicons_layout, EmojiconsFragment.newInstance(false)).commit();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        getCommentsEditText().onEmojiconClicked(emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        getCommentsEditText().onEmojiconBackspaceClicked(v);
    }
}
