// Stand-in for Simple Facebook (com.sromku.simple.fb.SimpleFacebookConfiguration).
package com.sromku.simple.fb;

/**
 * App id, namespace and requested permissions, made with {@link Builder}. The plain sign-in
 * service reads none of them, so none is kept.
 */
public class SimpleFacebookConfiguration {

    public static class Builder {

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setNamespace(String namespace) {
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration();
        }
    }
}
