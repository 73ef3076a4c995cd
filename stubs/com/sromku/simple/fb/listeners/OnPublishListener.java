// Stand-in for Simple Facebook (com.sromku.simple.fb.listeners.OnPublishListener).
package com.sromku.simple.fb.listeners;

/**
 * Told how a publish goes: started (thinking), then completed with the post id, failed with a
 * reason, or broken by an exception. Every step does nothing unless overridden.
 */
public abstract class OnPublishListener {

    public void onThinking() {
    }

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }

    public void onComplete(String response) {
    }
}
