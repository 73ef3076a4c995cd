package com.valvilor.src.controllers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.valvilor.src.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's fonts from assets/fonts once and shares them; each createFromAsset call would
 * otherwise build a new Typeface. A font that is not packaged falls back to Typeface.DEFAULT.
 */
public class FontsFactory {

    private static final String FONTS_FOLDER = "fonts/";

    private static FontsFactory instance;

    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized FontsFactory getInstance() {
        if (instance == null) {
            instance = new FontsFactory();
        }
        return instance;
    }

    /**
     * fontNameRes is a string resource holding the font file name, e.g. "Roboto-Light.ttf".
     */
    public Typeface get(int fontNameRes) {
        return get(ValvilorApplication.getInstance(), ValvilorApplication.getInstance().getString(fontNameRes));
    }

    /**
     * fileName is relative to assets/fonts; empty gives Typeface.DEFAULT.
     */
    public synchronized Typeface get(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(fileName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONTS_FOLDER + fileName);
            } catch (RuntimeException e) {
                Logger.w(FontsFactory.class.getName(), "Font not found: " + fileName);
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(fileName, typeface);
        }
        return typeface;
    }
}
