// Stand-in for Simple Facebook (com.sromku.simple.fb.entities.Feed): a post to publish.
package com.sromku.simple.fb.entities;

/**
 * A feed post (name, description, link), made with {@link Builder}. The signed-out service never
 * posts it, so it keeps none of them.
 */
public class Feed {

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setLink(String link) {
            return this;
        }

        public Feed build() {
            return new Feed();
        }
    }
}
