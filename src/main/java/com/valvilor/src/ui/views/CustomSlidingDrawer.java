/*
 * Implements a drawer whose list container height can be dragged between three states: closed (the
 * toggler's height), half open (midway between toggler height and full height) and open (the full
 * view height). A touch that begins on the toggler starts a drag that resizes the container
 * directly. On release, the final position and the vertical fling speed pick a target state, and
 * toState animates to it. Before the first layout pass the heights are zero, so toState only
 * records the request, and a one-shot global layout listener applies it afterwards. A registered
 * StateListener receives the new state and height once the change has been applied.
 */
package com.valvilor.src.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

public class CustomSlidingDrawer extends RelativeLayout {

    public static final int STATE_OPEN = 0;
    public static final int STATE_CLOSED = 1;
    public static final int STATE_HALF_OPEN = 2;
    /**
     * Vertical speed in pixels per second (the tracker computes with units of 1000) beyond which a
     * release counts as a fling rather than a drop at a position.
     */
    private static final int VELOCITY_BOUND = 100;

    @Bind(R.id.viewToggler) View viewToggler;
    @Bind(R.id.listContainer) View listContainer;

    /**
     * State last applied by toState; onTouchEvent derives the drag's start height from it.
     */
    private int currentState = STATE_CLOSED;
    private int currentHeight;
    private float downY;
    private float touchSlop;
    /**
     * Holds the state passed to toState before measurement; the layout listener applies it once
     * heights are known.
     */
    private int requestedState = STATE_CLOSED;

    /**
     * Becomes true once a drag has passed the touch slop and stays true for the rest of the
     * gesture, so small movements back toward the start still resize.
     */
    private boolean moved;
    /**
     * Set by the first global layout; until then toState only stores requestedState.
     */
    private boolean measured;
    /**
     * True while a gesture that began on the toggler is in progress.
     */
    private boolean started;
    /**
     * Records the direction of the latest move: true when the finger is above the down point.
     */
    private boolean scrollUp;

    private StateListener stateListener;
    private VelocityTracker velocityTracker;

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Apply a state that was requested before the first layout pass
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed so it runs only once; toState stops updating
                // requestedState after measurement, so a later run could re-apply a stale request.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                measured = true;
                if (requestedState != currentState) {
                    // Forced so the stored state takes effect at once, without animation.
                    toState(requestedState, true);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens after inflation so that the child views exist.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        int maxHight = getHeight();
        int minHeight = viewToggler.getHeight();

        // The start height follows the current state. For example, with a 1000 px view and a 100
        // px toggler it is 100 when closed, 550 when half open and 1000 when open.
        int startHeight = minHeight;
        if (currentState == STATE_HALF_OPEN) {
            startHeight = (maxHight + minHeight) / 2;
        } else if (currentState == STATE_OPEN) {
            startHeight = maxHight;
        }

        currentHeight = startHeight;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);

                // Only a down inside the toggler's on-screen rectangle starts a drag; raw
                // coordinates are used to match getLocationOnScreen. Returning true claims the
                // rest of the gesture.
                if (!started && getTogglerRect().contains((int) event.getRawX(), (int) event.getRawY())) {
                    downY = event.getY();
                    started = true;
                    moved = false;
                    result = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                // The argument 1000 gives velocity in pixels per second, the unit VELOCITY_BOUND
                // is compared against.
                velocityTracker.computeCurrentVelocity(1000);

                float dy = event.getY() - downY;

                // The container is not resized until the finger passes the touch slop; after that,
                // every move resizes it.
                if (started && (Math.abs(dy) > touchSlop || moved)) {
                    moved = true;
                    if (dy > 0) {
                        scrollUp = false;
                    } else if (dy < 0) {
                        scrollUp = true;
                    }

                    float newHeight;
                    // An upward drag (negative dy) grows the container and a downward drag shrinks
                    // it. For example, from 100 a 300 px upward drag gives 400, and from 550 a 50
                    // px downward drag gives 500. The result is clamped between the toggler height
                    // and the full height.
                    if (dy < 0) {
                        newHeight = startHeight + Math.abs(dy);
                    } else {
                        newHeight = startHeight - dy;
                    }

                    if (newHeight > maxHight) {
                        newHeight = maxHight;
                    } else if (newHeight < minHeight) {
                        newHeight = minHeight;
                    }

                    ViewGroup.LayoutParams lp = listContainer.getLayoutParams();
                    lp.height = (int) newHeight;

                    listContainer.setLayoutParams(lp);
                }

                break;
            case MotionEvent.ACTION_UP:
                if (started && moved) {
                    // The release position is computed the same way but is not clamped, so it can
                    // lie outside the toggler-to-full range.
                    dy = event.getY() - downY;
                    float newY;
                    if (dy < 0) {
                        newY = startHeight + Math.abs(dy);
                    } else {
                        newY = startHeight - dy;
                    }

                    // Reads the velocity last computed during a move, for pointer id 0.
                    float yVelocity = VelocityTrackerCompat.getYVelocity(velocityTracker, 0);

                    // With a 1000 px view the bounds are 200 (top), 600 (bottom) and 500 (half).
                    int topHalfBound = (int) (maxHight * 0.2f);
                    int bottomHalfBound = (int) (maxHight * 0.6f);
                    int halfPosition = (int) (maxHight * 0.5f);

                    // Positive y velocity means the finger is moving down, toward closed. The
                    // drawer stops at half open only when released above the middle (for example,
                    // newY 700 gives half open, while 400 closes).
                    if (yVelocity > VELOCITY_BOUND) {
                        if (newY >= topHalfBound && newY > halfPosition) {
                            toState(STATE_HALF_OPEN, false);
                        } else {
                            toState(STATE_CLOSED, false);
                        }
                    } else if (yVelocity < -VELOCITY_BOUND) {
                        // A fast upward fling stops at half open only from below the middle (for
                        // example, 300 gives half open, while 550 opens fully).
                        if (newY <= bottomHalfBound && newY < halfPosition) {
                            toState(STATE_HALF_OPEN, false);
                        } else {
                            toState(STATE_OPEN, false);
                        }
                    } else {
                        // For slow releases, position alone decides: below 200 closes, above 600
                        // opens, and anything in between gives half open.
                        if (newY < topHalfBound) {
                            toState(STATE_CLOSED, false);
                        } else if (newY > bottomHalfBound) {
                            toState(STATE_OPEN, false);
                        } else {
                            toState(STATE_HALF_OPEN, false);
                        }
                    }
                }

                // The gesture state is reset and the tracker released on every up, even for taps,
                // so the next down obtains a fresh tracker.
                started = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away, so end the drag without settling.
                started = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = super.onInterceptTouchEvent(event);

        // When the drawer is closed, a down on the toggler is taken from the children so that
        // onTouchEvent receives the whole gesture. In other states the children keep it unless the
        // superclass intercepts.
        if (currentState == STATE_CLOSED && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && getTogglerRect().contains((int) event.getRawX(), (int) event.getRawY()))
        {
            result = true;
        }

        return result;
    }

    @NonNull
    private Rect getTogglerRect() {
        // Screen coordinates are used so the rectangle can be compared with MotionEvent raw
        // coordinates.
        int[] img_coordinates = new int[2];
        viewToggler.getLocationOnScreen(img_coordinates);
        final int x = img_coordinates[0];
        final int y = img_coordinates[1];
        return new Rect(x, y, x + viewToggler.getWidth(), y + viewToggler.getHeight());
    }

    public void toState(final int state, final boolean force) {
        // Heights are not known before the first layout, so the request is only stored for the
        // layout listener.
        if (!measured) {
            requestedState = state;
            return;
        }

        float minHeight = viewToggler.getHeight();
        float maxHeight = getHeight();

        float height;
        switch (state) {
            // Any unrecognised state value gets the open height, but currentState still stores the
            // value as given.
            default:
            case STATE_OPEN:
                height = maxHeight;
                break;
            case STATE_CLOSED:
                height = minHeight;
                break;
            case STATE_HALF_OPEN:
                height = (maxHeight + minHeight) / 2;
                break;
        }

        currentHeight = (int) height;
        // The state is updated before any animation starts, so a touch during the animation begins
        // from the new state's height.
        currentState = state;

        // A forced change sets the height and notifies at once; otherwise the height animates over
        // 300 ms and listeners are notified when the animation ends.
        if (force) {
            ViewGroup.LayoutParams lp = listContainer.getLayoutParams();
            lp.height = (int) height;
            listContainer.setLayoutParams(lp);
            notifyStateChanged();
        } else {
            Animation anim = new ExpandAnimation(listContainer, (int) height);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notifyStateChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            listContainer.startAnimation(anim);
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Interpolates the view's layout height from its actual height at creation to the target. For
     * example, going from 100 to 550 at interpolated time 0.5 gives 325. willChangeBounds returns
     * true so the framework treats each step as a bounds change.
     */
    private class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int deltaHeight;
        private final View view;

        public ExpandAnimation(View view, int endHeight) {
            this.view = view;
            startHeight = view.getHeight();
            deltaHeight = endHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) (startHeight + deltaHeight * interpolatedTime);
            view.setLayoutParams(lp);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Reports currentState and currentHeight as they are at the moment of the call.
     */
    private void notifyStateChanged() {
        if (stateListener != null) {
            stateListener.onStateChanged(currentState, currentHeight);
        }
    }

    public interface StateListener {
        void onStateChanged(int state, int height);
    }
}
