package com.valvilor.src.models.core;

/**
 * What the Google sign-in gave: the token (an access token, or a one-time server auth code) and
 * the account's e-mail, both posted to the google_account link.
 */
public class GoogleAuthInfo {

    private String accessToken;
    private String email;

    public GoogleAuthInfo(String accessToken, String email) {
        this.accessToken = accessToken;
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }
}
