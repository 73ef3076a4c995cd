package com.valvilor.src.services.api;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One authenticated form call to a Constants link, for the requests that have a link but no
 * service of their own (orders, check-ins, account settings). The session token is added like the
 * other services do: to the query string for GET and DELETE, to the form body for POST and PUT.
 */
public class FormRequestService extends ConnectionService {

    private final String method;
    private final String link;
    private final List<NVP> params = new ArrayList<>();

    public FormRequestService(String method, String link) {
        this.method = method;
        this.link = link;
    }

    /**
     * Chainable; a repeated name (e.g. "ids[]") is sent once per call.
     */
    public FormRequestService add(String name, String value) {
        params.add(new NVP(name, value));
        return this;
    }

    /**
     * The answer read as the given type, or null with getErrorMessage() telling why.
     */
    public <T> T call(Class<T> type) {
        String response = getResponse();
        if (response == null) {
            return null;
        }
        try {
            return Utils.MAPPER.readValue(response, type);
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = ValvilorApplication.loadString(R.string.server_error_msg);
            return null;
        }
    }

    private boolean hasBody() {
        return HTTP_POST_METHOD.equals(method) || HTTP_PUT_METHOD.equals(method);
    }

    private String encodeWithToken() {
        List<NVP> all = new ArrayList<>(params);
        all.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getSessionToken()));
        return encodeParams(all);
    }

    @Override
    protected String getLink() {
        return link;
    }

    @Override
    protected String getMethod() {
        return method;
    }

    @Override
    protected String getURLParams() {
        return hasBody() ? null : encodeWithToken();
    }

    /**
     * ConnectionService writes a body only for POST and PUT, so GET and DELETE must give null.
     */
    @Override
    protected String getParams() {
        return hasBody() ? encodeWithToken() : null;
    }

    @Override
    protected boolean isJson() {
        return false;
    }

    @Override
    protected boolean isAuthenticationRequired() {
        return true;
    }
}
