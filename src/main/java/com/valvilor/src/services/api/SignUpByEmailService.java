/*
 * Creates an account by e-mail through the shared ConnectionService base class. signUp stores the
 * Account and then calls getResponse for a form-encoded, unauthenticated POST whose body getParams
 * builds from that account and from the school and campus currently selected in the application
 * singleton. A non-null response is parsed as a UserWrapper and its user is returned. The base
 * class's error text is then trimmed to the part between the "errors" and "error_fields" keys.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Account;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class SignUpByEmailService extends ConnectionService {

    private static final String LATITUDE_PARAMETER = "lat";
    private static final String LONGITUDE_PARAMETER = "lng";
    private static final String PLATFORM_PARAMETER = "platform";
    private static final String USERNAME_PARAMETER = "full_name";
    private static final String EMAIL_PARAMETER = "email";
    private static final String PASSWORD_PARAMETER = "password";
    private static final String SCHOOL_PARAMETER = "school_id";
    private static final String CAMPUS_PARAMETER = "campus_id";
    private static final String DEVICE_PARAMETER = "device_token";
    private static final String TIME_ZONE_PARAMETER = "time_zone";

    /**
     * Set by signUp before the request so that getParams can read it; getParams needs signUp to
     * have run first.
     */
    private Account account;

    @Override
    protected String getLink() {
        return Constants.getInstance().CREATE_ACCOUNT_LINK;
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getURLParams() {
        return null;
    }

    @Override
    protected String getParams() {
        ArrayList<NVP> paramsValues = new ArrayList<>();
        paramsValues.add(new NVP(LATITUDE_PARAMETER, account.getLatitude()));
        paramsValues.add(new NVP(LONGITUDE_PARAMETER, account.getLongitude()));
        paramsValues.add(new NVP(DEVICE_PARAMETER, account.getDeviceToken()));
        paramsValues.add(new NVP(TIME_ZONE_PARAMETER, account.getTimeZone()));
        paramsValues.add(new NVP(PLATFORM_PARAMETER, account.getPlatform()));
        paramsValues.add(new NVP(USERNAME_PARAMETER, account.getFullName()));
        paramsValues.add(new NVP(EMAIL_PARAMETER, account.getEmail()));
        paramsValues.add(new NVP(PASSWORD_PARAMETER, account.getPassword()));

        School school = ValvilorApplication.getInstance().getSelectedSchool();
        Campus campus = ValvilorApplication.getInstance().getSelectedCampus();

        // The school and campus ids are optional and independent of each other, each added only
        // when a selection exists in the application singleton.
        if (school != null) {
            paramsValues.add(new NVP(SCHOOL_PARAMETER, school.getId()));
        }

        if (campus != null) {
            paramsValues.add(new NVP(CAMPUS_PARAMETER, campus.getId()));
        }

        return encodeParams(paramsValues);
    }

    @Override
    protected boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    protected boolean isJson() {
        return false;
    }

    public User signUp(Account account) {
        this.account = account;
        // This empty User is what the caller gets when the response is null.
        User result = new User();
        String response = getResponse();

        if (response != null) {
            Gson gson = new Gson();
            Type wrapperType = new TypeToken<UserWrapper>() {
            }.getType();
            UserWrapper wrapper = gson.fromJson(response, wrapperType);
            result = wrapper.getUser();
            // Runs only when a response was received; when it is null, errorMessage stays as the
            // base class left it.
            extractErrorMessage();
        }

        return result;
    }

    private void extractErrorMessage() {
        if (!TextUtils.isEmpty(errorMessage)) {
            String START = "\"errors\"";
            String END = "\"error_fields\"";
            int tempIndex = errorMessage.indexOf(START);
            int startIndex = tempIndex;
            int endIndex = errorMessage.indexOf(END);
            // Trims only when both keys are present and "errors" comes first; otherwise
            // errorMessage stays whole.
            if (startIndex != -1 && endIndex != -1 && startIndex < endIndex) {
                // The +2 skips the colon and opening quote after the key, and the -2 drops the
                // closing quote and comma before the next key. For {"errors":"Email
                // taken","error_fields":[...]}, START is found at 1 and is 8 characters long, so
                // startIndex becomes 11; END is at 24, so endIndex becomes 22, which gives "Email
                // taken". This relies on compact JSON with no spaces.
                startIndex = startIndex + START.length() + 2;
                endIndex = endIndex - 2;
                errorMessage = errorMessage.substring(startIndex, endIndex);
            }
        }
    }
}
