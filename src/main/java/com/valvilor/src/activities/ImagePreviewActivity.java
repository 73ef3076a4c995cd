/*
 * Shows a full-screen preview of either a picture or a video whose URI arrives as an intent extra,
 * and can let the user confirm it. Callers pick one of four static launchers: the two
 * Fragment-based ones start for a result and set a flag that shows the submit button, while the
 * two Context-based ones only display. onCreate binds views, sets up the action bar, then init
 * reads the extras and prepares whichever view has a non-empty URI, hiding the other. The play and
 * submit handlers rely on state set in init, the media controller and the stored URIs, and
 * submitting returns the URI with RESULT_OK.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImagePreviewActivity extends HockeyActionBarActivity {
    public static final String TAG = ImagePreviewActivity.class.getName();
    /**
     * Intent extra keys; each launcher sets only one of the picture or video keys, so init hides
     * the view whose key is absent.
     */
    private static final String PICTURE_URI_KEY = "picture_uri_key";
    private static final String VIDEO_URI_KEY = "video_uri_key";
    private static final String SUBMIT_KEY = "submit_key";
    /**
     * Public so the calling fragment can read the chosen URI from the result intent built in
     * onClickSubmit.
     */
    public static final String URI_KEY = "uri_key";

    /**
     * Passed by the submit launchers so the caller's onActivityResult can tell a picture result
     * from a video result.
     */
    public static final int REQUEST_PICTURE_CODE = 321;
    public static final int REQUEST_VIDEO_CODE = 322;


    @Bind(R.id.picture_iv)
    ImageView pictureImageView;
    @Bind(R.id.video_vv)
    VideoView videoView;
    @Bind(R.id.submit_fab)
    FloatingActionButton submitFAB;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.play_btn)
    View playBtn;
    /**
     * Both are read from the intent in init; normally only one is non-empty, and onClickSubmit
     * prefers pictureUri when both are set.
     */
    private String pictureUri;
    private String videoUri;
    /**
     * Created only in initVideoView when a video URI is present; onClickPlay shows it once
     * playback starts.
     */
    MediaController mediaController;

    /**
     * Starts through the fragment so the result is delivered to that fragment's onActivityResult;
     * SUBMIT_KEY true makes the submit button visible.
     */
    public static void startToSubmitPicture(Fragment context, String pictureUri) {

        Intent intent = new Intent(context.getContext(), ImagePreviewActivity.class);
        intent.putExtra(PICTURE_URI_KEY, pictureUri);
        intent.putExtra(SUBMIT_KEY, true);
        context.startActivityForResult(intent, REQUEST_PICTURE_CODE);
    }

    public static void startToSubmitVideo(Fragment context, String videoUri) {

        Intent intent = new Intent(context.getContext(), ImagePreviewActivity.class);
        intent.putExtra(VIDEO_URI_KEY, videoUri);
        intent.putExtra(SUBMIT_KEY, true);
        context.startActivityForResult(intent, REQUEST_VIDEO_CODE);
    }

    /**
     * Display-only mode: SUBMIT_KEY is not set, so init falls back to false and hides the submit
     * button, and no result is expected.
     */
    public static void startWithPicture(Context context, String pictureUri) {

        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(PICTURE_URI_KEY, pictureUri);
        context.startActivity(intent);
    }

    public static void startWithVideo(Context context, String videoUri) {

        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(VIDEO_URI_KEY, videoUri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Binding has to follow setContentView so the annotated fields resolve against the
        // inflated layout, and init uses them right after.
        ButterKnife.bind(this);

        setActionBar();
        init();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow with a blank title and no shadow (elevation 0).
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setElevation(0);
        actionBar.setTitle("");
    }

    private void init() {
        pictureUri = getIntent().getStringExtra(PICTURE_URI_KEY);
        videoUri = getIntent().getStringExtra(VIDEO_URI_KEY);
        // A missing extra defaults to false, which is how the display-only launchers end up
        // without a submit button.
        boolean withSubmitBtn = getIntent().getBooleanExtra(SUBMIT_KEY, false);
        submitFAB.setVisibility(withSubmitBtn ? View.VISIBLE : View.GONE);

        // Both run; each hides its own view when its URI is empty, so with one URI supplied
        // exactly one media view is visible.
        initPictureView();
        initVideoView();
    }

    private void initPictureView() {
        if (TextUtils.isEmpty(pictureUri)) {
            pictureImageView.setVisibility(View.GONE);
        } else {
            pictureImageView.setVisibility(View.VISIBLE);
            // Picasso loads asynchronously; the progress bar stays up until onSuccess hides it,
            // and a failed load shows a long toast.
            Picasso.with(this).load(pictureUri).into(pictureImageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Toast.makeText(ImagePreviewActivity.this, R.string.error_load_video,
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void initVideoView() {
        if (TextUtils.isEmpty(videoUri)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            // VideoView.setVideoURI takes a Uri, so the string is parsed first; the controller is
            // attached before the source is set.
            Uri uri = Uri.parse(videoUri);
            mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            videoView.requestFocus();

            // After preparation the spinner is swapped for the play button and seekTo(0) keeps the
            // position at the start; playback waits for a tap on play.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                    videoView.seekTo(0);
                }
            });
            // When playback ends the play button comes back so the user can start it again.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playBtn.setVisibility(View.VISIBLE);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(ImagePreviewActivity.this, R.string.error_load_video,
                            Toast.LENGTH_LONG).show();
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own and the completion listener is not called.
                    return true;
                }
            });
        }
    }

    @OnClick(R.id.play_btn)
    void onClickPlay() {
        // INVISIBLE rather than GONE keeps the button's space in the layout while the video plays.
        playBtn.setVisibility(View.INVISIBLE);
        videoView.start();
        mediaController.show();
    }

    @OnClick(R.id.submit_fab)
    void onClickSubmit() {
        Intent data = new Intent();
        // The picture wins when both URIs are present; with no picture URI the video URI is
        // returned, even if it is null.
        if (!TextUtils.isEmpty(pictureUri)) {
            data.putExtra(URI_KEY, pictureUri);
        } else {
            data.putExtra(URI_KEY, videoUri);
        }
        // The URI goes back with RESULT_OK to the fragment that used a startToSubmit launcher.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
