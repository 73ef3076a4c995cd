// Stand-in for Simple Facebook (com.sromku.simple.fb.entities.Feed): a post to publish.
package com.sromku.simple.fb.entities;

/**
 * Name, description and link of a feed post, made with {@link Builder}.
 */
public class Feed {

    private final String name;
    private final String description;
    private final String link;

    private Feed(Builder builder) {
        name = builder.name;
        description = builder.description;
        link = builder.link;
    }

    public static class Builder {
        private String name;
        private String description;
        private String link;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Feed build() {
            return new Feed(this);
        }
    }
}
