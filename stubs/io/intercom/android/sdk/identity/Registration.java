// Stand-in for the Intercom SDK (io.intercom.android.sdk.identity.Registration): who signs in.
package io.intercom.android.sdk.identity;

import java.util.HashMap;
import java.util.Map;

/**
 * A user id with the attributes to store for it; built with chained calls.
 */
public class Registration {

    private String userId;
    private final Map<String, Object> userAttributes = new HashMap<>();

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withUserAttributes(Map<String, Object> attributes) {
        userAttributes.putAll(attributes);
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getUserAttributes() {
        return userAttributes;
    }
}
