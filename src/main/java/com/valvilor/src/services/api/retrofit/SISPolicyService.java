package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.core.UserWrapper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The student-information-system policy a user must agree to (login status "agree-policy"). Both
 * calls use the user_policies path of Constants.ACCEPT_POLICY_LINK: reading it gives the policy
 * text, posting to it records the agreement.
 */
public interface SISPolicyService {

    /**
     * The body is a flat JSON object of strings; SISPolicyActivity shows its "policy" value (HTML).
     */
    @GET("user_policies")
    Call<HashMap<String, String>> getSISPolicy();

    /**
     * Takes no body; the server answers with the user, whose new status routes to the next screen.
     */
    @POST("user_policies")
    Call<UserWrapper> acceptSISPolicy();
}
