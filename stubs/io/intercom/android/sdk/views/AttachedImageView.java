// Stand-in for the Intercom SDK (io.intercom.android.sdk.views.AttachedImageView): an ImageView
// that says when it is attached to a window.
package io.intercom.android.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Window-dependent facts such as isHardwareAccelerated() are only right once the view is
 * attached, so the listener is called then, once.
 */
public class AttachedImageView extends ImageView {

    public interface OnAttachedToWindowListener {
        void callback();
    }

    private OnAttachedToWindowListener listener;

    public AttachedImageView(Context context) {
        super(context);
    }

    public AttachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAttachedToWindowListener(OnAttachedToWindowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            OnAttachedToWindowListener pending = listener;
            listener = null;
            pending.callback();
        }
    }
}
