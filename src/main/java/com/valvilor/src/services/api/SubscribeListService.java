/*
 * Subscribes to or unsubscribes from a list for the logged-in user. subscribe stores the list id
 * and current subscription state, then calls getResponse. getLink picks the matching URL template,
 * and getParams adds the delete marker and session token. A non-empty reply is mapped with the
 * Jackson mapper into a ValvilorList, which is returned.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Service to subscribe/unsubscribe some list.
 */
public final class SubscribeListService extends ConnectionService {

    /**
     * Added only when unsubscribing; the request itself stays a POST, and this field names delete
     * as the intended verb.
     */
    private static final String METHOD_PARAMETER_KEY = "_method";
    private static final String METHOD_PARAMETER_VALUE = "delete";

    private String id;
    private boolean isSubscribed;

    @Override
    protected String getLink() {
        String link;
        // isSubscribed is the current state, so true selects the unsubscribe link and false the
        // subscribe link; in either template the id replaces the ID placeholder.
        if (isSubscribed) {
            link = Constants.getInstance().UNSUBSCRIBE_LIST_LINK.replace(Constants.ID_PARAMETER_KEY, id);
        } else {
            link = Constants.getInstance().SUBSCRIBE_LIST_LINK.replace(Constants.ID_PARAMETER_KEY, id);
        }

        Logger.d(getClass().getName(), "URL = " + link);

        return link;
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

        if (isSubscribed) {
            paramsValues.add(new NVP(METHOD_PARAMETER_KEY, METHOD_PARAMETER_VALUE));
        }

        // isAuthenticationRequired returns true here, so the session token is always sent and a
        // logged-in user is needed.
        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }

        return encodeParams(paramsValues);
    }

    @Override
    protected boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    protected boolean isJson() {
        return false;
    }

    /**
     * Executes a request to subscribe/unsubscribe a list.
     *
     * @param id           is the unique identifier of the list.
     * @param isSubscribed indicates if the user is subscribed.
     * @return ValvilorList if operation successful, otherwise an empty ValvilorList.
     */
    public ValvilorList subscribe(String id, boolean isSubscribed) {
        // Both fields must be set before getResponse, because getLink and getParams read them.
        this.id = id;
        this.isSubscribed = isSubscribed;
        // Returned as an empty list when the response is empty or mapping fails.
        ValvilorList result = new ValvilorList();
        String response = getResponse();

        if (!TextUtils.isEmpty(response)) {
            try {
                result = Utils.MAPPER.readValue(response, ValvilorList.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
