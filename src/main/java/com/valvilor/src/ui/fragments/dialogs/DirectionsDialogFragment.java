/*
 * Shows a full-screen translucent dialog with two choices. Its content slides up on start and
 * slides out before every close. On a choice, the slide_out animation plays on the content layout,
 * and a Handler waits 400 ms before notifying the hosting activity and closing the dialog. The
 * activity is notified only if it implements DirectionsDialogCallbacks. onStart and onStop report
 * to the New Relic ApplicationStateMonitor around the fragment's visible lifetime.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valvilor.src.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class DirectionsDialogFragment extends DialogFragment implements TraceFieldInterface{

    public interface DirectionsDialogCallbacks {
        void onGoogleMapsClick();
        void onNevermindClick();
    }

    /**
     * Set in onCreateDialog and used later to load animations, so onStart and dismiss rely on
     * onCreateDialog having run first.
     */
    private Context mContext;
    /**
     * The view all slide animations run on; it is found in onCreateDialog, which runs before
     * onStart.
     */
    private View dialogLayout;
    /**
     * Stays null when the activity does not implement the interface, so every call through it is
     * null-checked.
     */
    private DirectionsDialogCallbacks callbacks;
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        mContext = getActivity();
        if (mContext instanceof DirectionsDialogCallbacks) {
            callbacks = (DirectionsDialogCallbacks) mContext;
        }

        // A translucent, title-less theme lets the semi-transparent background cover the whole
        // screen behind the dialog content.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.getWindow().setBackgroundDrawableResource(R.color.semi_transparent);
        dialog.setContentView(R.layout.dialog_directions_app);
        // Back presses and outside taps do not close the dialog, so it closes only through the two
        // buttons or dismiss().
        dialog.setCancelable(false);
        dialogLayout = dialog.findViewById(R.id.dialog_layout);
        dialog.findViewById(R.id.google_maps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animSlideIn = AnimationUtils.loadAnimation(mContext,
                        R.anim.slide_out);

                dialogLayout.startAnimation(animSlideIn);

                // A Handler created here uses the main thread's looper, so the callback and the
                // close both run on the UI thread once the 400 ms pass.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callbacks != null) {
                            callbacks.onGoogleMapsClick();
                        }

                        // This closes the Dialog itself, not the fragment, so the overridden
                        // dismiss() and its second slide-out are not triggered.
                        dialog.dismiss();
                    }
                }, 400);

            }
        });

        dialog.findViewById(R.id.nevermind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animSlideIn = AnimationUtils.loadAnimation(mContext,
                        R.anim.slide_out);

                dialogLayout.startAnimation(animSlideIn);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callbacks != null) {
                            callbacks.onNevermindClick();
                        }

                        dialog.dismiss();
                    }
                }, 400);

            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        // The state monitor is told before super.onStart, so it sees the start before the fragment
        // starts.
        ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
        Animation animSlideIn = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_up);
        // Plays the entrance animation each time the fragment starts, including after returning
        // from the background.
        dialogLayout.startAnimation(animSlideIn);

    }

    @Override
    public void dismiss() {
        Animation animSlideIn = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_out);

        // The real dismissal is held back 400 ms so the slide_out runs while the window is still
        // shown.
        dialogLayout.startAnimation(animSlideIn);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DirectionsDialogFragment.super.dismiss();
            }
        }, 400);


    }

    @Override
    public void onStop() {
        super.onStop();
        // Called after super.onStop, the reverse order of onStart, so the stop is reported last.
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    /**
     * New Relic's build-time instrumentation fills this in; nothing is traced without it.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
    }
}
