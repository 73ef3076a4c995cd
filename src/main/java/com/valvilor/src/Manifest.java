/*
 * Holds the app's custom permission names as string constants; AppCompatHockeyActivity requires
 * C2D_MESSAGE of any sender of its reminder broadcast.
 */
package com.valvilor.src;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="com.valvilor.src.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.valvilor.src.permission.MAPS_RECEIVE";
        public static final String RECEIVE_ADM_MESSAGE="com.valvilor.src.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA="com.valvilor.src.permission.UA_DATA";
    }
}
