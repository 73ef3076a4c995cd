// Stand-in for Simple Facebook (com.sromku.simple.fb.SimpleFacebook): a sign-in service with no
// server, so no session ever exists.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

/**
 * One instance per process. With no way to sign in,
 * nobody is logged in and every publish fails the way a signed-out publish does.
 */
public class SimpleFacebook {

    private static SimpleFacebook instance;

    private SimpleFacebook() {
    }

    /**
     * The app's keys and permissions; with no Facebook to sign in to, nothing uses them.
     */
    public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
    }

    public static synchronized SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    /**
     * Results of the sign-in and share screens come here; none is ever started, so any result
     * is not ours.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void publish(Feed feed, boolean withDialog, OnPublishListener onPublishListener) {
        if (onPublishListener == null) {
            return;
        }
        onPublishListener.onThinking();
        onPublishListener.onFail("You are not logged in");
    }

    /**
     * Facebook sign-in (Settings' connect row). With no Facebook here it fails at once.
     */
    public void login(OnLoginListener onLoginListener) {
        onLoginListener.onFail("Facebook sign-in is not available");
    }
}
