package com.valvilor.src.models.core;

/**
 * The form data of a sign-up or login request (LoginService, SignUpByEmailService). All values are
 * strings because they go straight into url-encoded parameters; an unknown location is "".
 */
public class Account {

    private String latitude;
    private String longitude;
    private String deviceToken;
    private String timeZone;
    private String platform;
    private String email;
    private String password;
    private String fullName;

    /**
     * Only set for a Facebook login, which sends it instead of email and password.
     */
    private String facebookToken;

    public Account() {
    }

    public Account(String latitude, String longitude, String deviceToken, String timeZone,
                   String platform, String email, String password, String fullName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceToken = deviceToken;
        this.timeZone = timeZone;
        this.platform = platform;
        this.email = email;
        this.password = password;
        this.fullName = fullName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getPlatform() {
        return platform;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFacebookToken() {
        return facebookToken;
    }
}
