/*
 * Fetches the submissions list with an authenticated GET and maps the entire reply body onto one
 * CCRSubmissionsAssets with Jackson. The link is fixed, and only the session token goes into the
 * query string. load returns a newly constructed CCRSubmissionsAssets when the network is
 * unavailable, the reply is null or empty, or mapping throws.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.CCRSubmissionsAssets;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

public final class LoadCCRSubmissionsListService extends ConnectionService {

    public LoadCCRSubmissionsListService() {

    }

    @Override
    protected String getLink() {

        String link;

        link = Constants.getInstance().LOAD_SUBMISSIONS_LINK;

        return link;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getParams() {
        return null;
    }

    @Override
    protected String getURLParams() {

        ArrayList<NVP> paramsValues = new ArrayList<>();

        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }

        String params = encodeParams(paramsValues);

        return params;
    }

    @Override
    protected boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    protected boolean isJson() {
        return false;
    }

    public CCRSubmissionsAssets load() {

        // The default object means callers never receive null.
        CCRSubmissionsAssets submissionsAssets = new CCRSubmissionsAssets();

        if (ValvilorApplication.isNetworkAvailable()) {
            try {
                String result = getResponse();

                if(!TextUtils.isEmpty(result)) {
                    // The reply root is mapped directly, with no wrapper key. The assignment
                    // happens only after readValue returns, so a mapping failure keeps the default
                    // object.
                    submissionsAssets = Utils.MAPPER.readValue(result,
                            new TypeReference<CCRSubmissionsAssets>() {});
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return submissionsAssets;
    }
}
