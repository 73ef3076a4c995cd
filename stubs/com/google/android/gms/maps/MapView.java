// Stand-in for Google Maps (com.google.android.gms.maps.MapView): a plain map renderer that
// draws an empty map area; no tiles are loaded.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout with a land-coloured background. The lifecycle calls a host forwards to a map
 * view are accepted and do nothing, as there is nothing to start or stop.
 */
public class MapView extends FrameLayout {

    private static final int EMPTY_MAP_COLOR = Color.rgb(0xE5, 0xE3, 0xDF);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(EMPTY_MAP_COLOR);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
