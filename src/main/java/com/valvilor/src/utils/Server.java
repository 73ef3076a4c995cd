/*
 * Holds public compile-time string constants for server host names, an app identifier and an
 * authentication redirect URL, with no behaviour.
 */
package com.valvilor.src.utils;

public class Server {
    public static final String HOST_NAME_DEFAULT = "platform.example/v13";
    public static final String HOST_NAME_CANADIAN = "ca.platform.example/v13";

    public static final String SCHOOL_BRANDED_APP_IDENTIFIER_ID = "";

    public static final String HOST_NAME = "platform.example/v13";

    public static final String AUTHENTICATION_SHIBBOLETH_REDIRECT_URL = "https://platform.example/saml/acs";
}
