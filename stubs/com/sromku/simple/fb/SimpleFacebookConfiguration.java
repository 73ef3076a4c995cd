// Stand-in for Simple Facebook (com.sromku.simple.fb.SimpleFacebookConfiguration).
package com.sromku.simple.fb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * App id, namespace and requested permissions, made with {@link Builder}.
 */
public class SimpleFacebookConfiguration {

    private final String appId;
    private final String namespace;
    private final List<Permission> permissions;

    private SimpleFacebookConfiguration(Builder builder) {
        appId = builder.appId;
        namespace = builder.namespace;
        permissions = Collections.unmodifiableList(new ArrayList<>(builder.permissions));
    }

    public static class Builder {
        private String appId;
        private String namespace;
        private final List<Permission> permissions = new ArrayList<>();

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(this);
        }
    }
}
