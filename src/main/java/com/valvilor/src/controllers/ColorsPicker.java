/*
 * Keeps the app's configurable colors. There are eight color slots, each stored as an int under
 * its own string key in one Settings store, and each has a default read from color resources. init
 * builds the single instance, which both opens the store and fills the static default fields, so
 * it must run before getInstance or any default is used. Setters write a value straight to the
 * store, and getters read it back, falling back to the default when the read fails. setDefaults
 * writes every default into the store, overwriting earlier choices.
 */
package com.valvilor.src.controllers;

import android.content.Context;
import android.content.res.Resources;

import com.valvilor.src.R;
import com.valvilor.src.utils.Settings;

public class ColorsPicker {

    public final static String HEADER_KEY = "HEADER";
    /**
     * The *_DEFAULT fields are static but are only assigned by the constructor, so each reads 0
     * until init has run, and every later init call reassigns all of them.
     */
    public static int HEADER_DEFAULT;
    public final static String HEADER_PRIMARY_TEXT_KEY = "HEADER_PRIMARY_TEXT";
    public static int HEADER_PRIMARY_TEXT_DEFAULT;
    public final static String HEADER_SECONDARY_TEXT_KEY = "HEADER_SECONDARY_TEXT";
    public static int HEADER_SECONDARY_TEXT_DEFAULT;

    public static final String PRIMARY_APP_COLOR_KEY = "PRIMARY_APP_COLOR";
    public static int PRIMARY_APP_COLOR_DEFAULT;
    public static final String SECONDARY_APP_COLOR_KEY = "SECONDARY_APP_COLOR";
    public static int SECONDARY_APP_COLOR_DEFAULT;
    public static final String TERTIARY_APP_COLOR_KEY = "PRIMARY_TEXT_COLOR_KEY";
    public static int TERTIARY_APP_COLOR_DEFAULT;

    public final static String BADGE_COLOR_KEY = "BADGE_COLOR";
    public static int BADGE_COLOR_DEFAULT;

    public final static String DROPDOWN_COLOR_KEY = "DROPDOWN_COLOR";
    public static int DROPDOWN_COLOR_DEFAULT;

    /**
     * Name of the Settings store that holds all the color entries.
     */
    public static final String COLORS_SHARED_PREFERENCES_KEY = "COLORS_SHARED_PREFERENCES_KEY";

    private static ColorsPicker instance = null;
    /**
     * Every setter writes to this one store and every getter reads from it; it is opened through
     * the application instance, not through the context passed to the constructor.
     */
    private Settings colorsSharedPreferences;

    private ColorsPicker(Context context) {

        colorsSharedPreferences = new Settings(ValvilorApplication.getInstance(), COLORS_SHARED_PREFERENCES_KEY);

        // Defaults come from the resources of the context passed in and are looked up only here,
        // so they change only when init runs again.
        Resources resources = context.getResources();
        HEADER_DEFAULT = resources.getColor(R.color.header_color);
        HEADER_PRIMARY_TEXT_DEFAULT = resources.getColor(R.color.header_text_color1);
        HEADER_SECONDARY_TEXT_DEFAULT = resources.getColor(R.color.header_text_color2);

        PRIMARY_APP_COLOR_DEFAULT = resources.getColor(R.color.primary_app_color);
        SECONDARY_APP_COLOR_DEFAULT = resources.getColor(R.color.secondary_app_color);
        TERTIARY_APP_COLOR_DEFAULT = resources.getColor(R.color.tertiary_app_color);

        BADGE_COLOR_DEFAULT = resources.getColor(R.color.badge_color);

        DROPDOWN_COLOR_DEFAULT = resources.getColor(R.color.dropdown_color);

    }

    /**
     * Replaces any existing instance and reloads all defaults; call it at startup with a context
     * whose resources hold the color entries.
     */
    public static void init(Context applicationContext) {
        instance = new ColorsPicker(applicationContext);
    }

    /**
     * Returns null until init has been called, because this method never creates the instance
     * itself.
     */
    public static ColorsPicker getInstance() {
        return instance;
    }

    /**
     * Writes the eight defaults through the setters, one entry per key, after which each getter
     * returns its default.
     */
    public void setDefaults() {
        setHeader(HEADER_DEFAULT);
        setHeaderPrimaryText(HEADER_PRIMARY_TEXT_DEFAULT);
        setHeaderSecondaryText(HEADER_SECONDARY_TEXT_DEFAULT);

        setPrimaryAppColor(PRIMARY_APP_COLOR_DEFAULT);
        setSecondaryAppColor(SECONDARY_APP_COLOR_DEFAULT);
        setTertiaryAppColor(TERTIARY_APP_COLOR_DEFAULT);

        setBadgeColor(BADGE_COLOR_DEFAULT);

        setDropdownColor(DROPDOWN_COLOR_DEFAULT);
    }

    // SETTERS

    public void setHeader(int header) {
        // The int is stored as given, with no range check, so 0 (fully transparent in ARGB) is
        // kept like any other value.
        colorsSharedPreferences.putValue(HEADER_KEY, header);
    }

    public void setHeaderPrimaryText(int headerPrimaryText) {
        colorsSharedPreferences.putValue(HEADER_PRIMARY_TEXT_KEY, headerPrimaryText);
    }

    public void setHeaderSecondaryText(int headerSecondaryText) {
        colorsSharedPreferences.putValue(HEADER_SECONDARY_TEXT_KEY, headerSecondaryText);
    }

    public void setPrimaryAppColor (int primaryAppColor) {
        colorsSharedPreferences.putValue(PRIMARY_APP_COLOR_KEY, primaryAppColor);
    }

    public void setSecondaryAppColor (int secondaryAppColor) {
        colorsSharedPreferences.putValue(SECONDARY_APP_COLOR_KEY, secondaryAppColor);
    }

    public void setTertiaryAppColor (int tertiaryAppColor) {
        colorsSharedPreferences.putValue(TERTIARY_APP_COLOR_KEY, tertiaryAppColor);
    }

    public void setBadgeColor (int badgeColor) {
        colorsSharedPreferences.putValue(BADGE_COLOR_KEY, badgeColor);
    }

    public void setDropdownColor(int dropDownColor) {
        colorsSharedPreferences.putValue(DROPDOWN_COLOR_KEY, dropDownColor);
    }

    // GETTERS

    public int getHeaderColor() {

        // Starts from the default so that the default is returned if reading the stored entry
        // throws ClassCastException; every getter below follows the same pattern.
        int h = HEADER_DEFAULT;
        try {
            h = colorsSharedPreferences.getValue(HEADER_KEY, HEADER_DEFAULT);
        } catch (ClassCastException exception) {
        }

        return h;
    }

    public int getHeaderPrimaryTextColor() {

        int hptc = HEADER_PRIMARY_TEXT_DEFAULT;
        try {
            hptc = colorsSharedPreferences.getValue(HEADER_PRIMARY_TEXT_KEY, HEADER_PRIMARY_TEXT_DEFAULT);
        } catch (ClassCastException exception) {
        }

        return hptc;
    }

    public int getHeaderSecondaryTextColor() {


        int hstc = HEADER_SECONDARY_TEXT_DEFAULT;
        try {
            hstc = colorsSharedPreferences.getValue(HEADER_SECONDARY_TEXT_KEY, HEADER_SECONDARY_TEXT_DEFAULT);
        } catch (ClassCastException exception) {
        }

        return hstc;
    }

    public int getPrimaryAppColor() {

        int pac = PRIMARY_APP_COLOR_DEFAULT;
        try {
            pac = colorsSharedPreferences.getValue(PRIMARY_APP_COLOR_KEY, PRIMARY_APP_COLOR_DEFAULT);
        } catch (ClassCastException exception) {
        }

        return pac;
    }

    public int getSecondaryAppColor() {

        int sac = SECONDARY_APP_COLOR_DEFAULT;
        try {
            sac = colorsSharedPreferences.getValue(SECONDARY_APP_COLOR_KEY, SECONDARY_APP_COLOR_DEFAULT);
        } catch (ClassCastException exception) {
        }

        return sac;
    }

    public int getTertiaryAppColor() {

        int tac = TERTIARY_APP_COLOR_DEFAULT;

        try {
            tac = colorsSharedPreferences.getValue(TERTIARY_APP_COLOR_KEY, TERTIARY_APP_COLOR_DEFAULT);
        } catch (ClassCastException exception) {
        }

        return tac;
    }

    public int getBadgeColor() {

        int bc = BADGE_COLOR_DEFAULT;

        try {
            bc = colorsSharedPreferences.getValue(BADGE_COLOR_KEY, BADGE_COLOR_DEFAULT);
        } catch (ClassCastException exception) {
        }

        return bc;
    }

    public int getDropdownColor(){

        int dc = DROPDOWN_COLOR_DEFAULT;
        try {
            dc = colorsSharedPreferences.getValue(DROPDOWN_COLOR_KEY, DROPDOWN_COLOR_DEFAULT);
        } catch (ClassCastException exception) {
        }

        return dc;
    }
}
