// Stand-in for Simple Facebook (com.sromku.simple.fb.Permission): the read permissions the app asks for.
package com.sromku.simple.fb;

/**
 * Each constant carries the permission name the sign-in service uses.
 */
public enum Permission {
    PUBLIC_PROFILE("public_profile"),
    EMAIL("email"),
    USER_FRIENDS("user_friends"),
    USER_BIRTHDAY("user_birthday"),
    USER_EVENTS("user_events");

    private final String value;

    Permission(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
