package com.valvilor.src.ui.views.swipelistview;

/**
 * How the rows of a swipeable list are built: the content panel (id) slides left by up to the
 * swipe distance (px) and uncovers the swiping panel (id) behind it, which holds the row's actions.
 * Rows without a content panel (e.g. section headers) do not swipe.
 */
public class SwipeListViewResource {

    private final int swipeDistance;
    private final int contentPanelId;
    private final int swipingPanelId;

    public SwipeListViewResource(int swipeDistance, int contentPanelId, int swipingPanelId) {
        this.swipeDistance = swipeDistance;
        this.contentPanelId = contentPanelId;
        this.swipingPanelId = swipingPanelId;
    }

    public int getSwipeDistance() {
        return swipeDistance;
    }

    public int getContentPanelId() {
        return contentPanelId;
    }

    public int getSwipingPanelId() {
        return swipingPanelId;
    }
}
