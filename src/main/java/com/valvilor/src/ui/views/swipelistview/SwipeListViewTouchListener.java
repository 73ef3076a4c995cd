/*
 * onTouch sets the per-gesture fields (down point, touched row, swipe flag), while openedRow and
 * paused are shared with the scroll listener and performDeleteAnimation. Pausing and closing on
 * scroll happen only after the list is given makeScrollListener's listener. slide is where a swipe
 * or a close moves a content panel, updates openedRow and calls onOpened or onClosed.
 * performDeleteAnimation collapses a row's height separately.
 */
package com.valvilor.src.ui.views.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

/**
 * Set as the touch listener of a ListView: a horizontal drag on a row slides the row's content
 * panel to the left, and on release the row snaps open (the whole swipe distance, showing the
 * swiping panel with the row's actions) or closed. Only one row is open at a time; touching
 * another row or scrolling closes it. Vertical drags and taps are left to the list.
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {

    private final ListView listView;
    private final SwipeListViewCallBack callBack;
    private final SwipeListViewResource resource;
    /**
     * Minimum movement in px, scaled for screen density, before a drag counts as a swipe.
     */
    private final int touchSlop;
    /**
     * Duration in ms of the slide and collapse animations, taken from the platform's short
     * animation time.
     */
    private final long animationTime;

    /**
     * True while the list scrolls: no swipe starts then.
     */
    private boolean paused;
    private float downX;
    private float downY;
    /**
     * Content panel offset at down, so dragging an already open row continues from -swipeDistance
     * instead of jumping to 0.
     */
    private float startTranslation;
    private int downPosition = AbsListView.INVALID_POSITION;
    /**
     * Null when the touch missed a row or the row has no content panel; the rest of that gesture
     * is then ignored.
     */
    private View downRow;
    private boolean swiping;
    private View openedRow;
    private int openedPosition;

    public SwipeListViewTouchListener(ListView listView, SwipeListViewCallBack callBack,
                                      SwipeListViewResource resource) {
        this.listView = listView;
        this.callBack = callBack;
        this.resource = resource;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * The scroll listener to give the list: it pauses swiping and closes the open row while the
     * user scrolls, and passes the events on to the callback.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll pauses; a fling or the idle state sets paused back
                // to false.
                paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
                if (paused) {
                    closeOpenedRow();
                }
                callBack.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                callBack.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset before the pause check, so a MOVE after a paused DOWN never sees the
                // previous gesture's row.
                swiping = false;
                downRow = null;
                if (paused) {
                    return false;
                }
                downX = event.getRawX();
                downY = event.getRawY();
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                if (downPosition != AbsListView.INVALID_POSITION) {
                    // The child index is the adapter position minus the first visible one; for
                    // example, first visible 10 and touched 12 gives child 2.
                    View row = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                    downRow = row != null && content(row) != null ? row : null;
                }
                // Touching any other row, or empty space, closes the open row; touching the open
                // row leaves it open so it can be dragged shut.
                if (openedRow != null && openedRow != downRow) {
                    closeOpenedRow();
                }
                startTranslation = downRow == null ? 0 : content(downRow).getTranslationX();
                // DOWN is never consumed, so the list still sees it and can scroll or click if no
                // swipe follows.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downRow == null || paused) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                // A swipe starts once horizontal travel exceeds both the slop and the vertical
                // travel; otherwise the gesture stays with the list.
                if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(event.getRawY() - downY)) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    setPanelVisible(downRow, true);
                    // The list must drop the press (and the click it would lead to).
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The offset is clamped to [-swipeDistance, 0]. For example, with distance 200
                    // and start -200, deltaX +50 gives -150 and deltaX -80 gives -200; a rightward
                    // drag from closed stays at 0.
                    float translation = Math.max(-resource.getSwipeDistance(), Math.min(0, startTranslation + deltaX));
                    content(downRow).setTranslationX(translation);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    downRow = null;
                    return false;
                }
                swiping = false;
                // The row opens only on a real release past half the distance: with 200, -120
                // opens and -80 closes. A CANCEL always closes.
                boolean open = event.getActionMasked() == MotionEvent.ACTION_UP
                        && content(downRow).getTranslationX() < -resource.getSwipeDistance() / 2f;
                slide(downRow, downPosition, open);
                downRow = null;
                return true;
            default:
                return false;
        }
    }

    private View content(View row) {
        return row.findViewById(resource.getContentPanelId());
    }

    private void setPanelVisible(View row, boolean visible) {
        View panel = row.findViewById(resource.getSwipingPanelId());
        if (panel != null) {
            panel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * openedRow and the callbacks are updated at once, while the panel is hidden only when the
     * close animation ends.
     */
    private void slide(final View row, int position, final boolean open) {
        content(row).animate().translationX(open ? -resource.getSwipeDistance() : 0).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Skip hiding if the row was reopened before this close finished.
                        if (!open && openedRow != row) {
                            setPanelVisible(row, false);
                        }
                    }
                });
        if (open) {
            openedRow = row;
            openedPosition = position;
            callBack.onOpened(row, position);
        } else {
            if (openedRow == row) {
                openedRow = null;
            }
            callBack.onClosed(row, position);
        }
    }

    private void closeOpenedRow() {
        if (openedRow != null) {
            slide(openedRow, openedPosition, false);
        }
    }

    /**
     * Collapses the row, then reports the position to onDismiss (also adding it to
     * dismissedPositions) and puts the row view back as it was, since the list reuses it.
     */
    public void performDeleteAnimation(final View rowView, final int position, final List<Integer> dismissedPositions) {
        if (openedRow == rowView) {
            openedRow = null;
        }
        final ViewGroup.LayoutParams params = rowView.getLayoutParams();
        // Saved so the view's own height setting, not its animated pixel height, is put back after
        // the collapse.
        final int layoutHeight = params.height;
        // Height shrinks from the measured height to 1 px; Math.max keeps the start at least 1
        // when the view has no height yet.
        ValueAnimator animator = ValueAnimator.ofInt(Math.max(rowView.getHeight(), 1), 1).setDuration(animationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                rowView.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The position is recorded and reported before the view is restored, so onDismiss
                // runs while the row still shows collapsed.
                dismissedPositions.add(position);
                callBack.onDismiss(listView, position);
                View content = content(rowView);
                if (content != null) {
                    content.setTranslationX(0);
                }
                setPanelVisible(rowView, false);
                params.height = layoutHeight;
                rowView.setLayoutParams(params);
            }
        });
        animator.start();
    }
}
