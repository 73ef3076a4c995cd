// Stand-in for the Urban Airship SDK (com.urbanairship.AirshipConfigOptions): the take-off settings.
package com.urbanairship;

import android.util.Log;

/**
 * Immutable settings made with {@link Builder}. The push stand-in talks to no service, so of the
 * keys, secrets and transports it keeps none: it only reads the log levels and the production flag.
 */
public class AirshipConfigOptions {

    private final int developmentLogLevel;
    private final int productionLogLevel;
    private final boolean inProduction;

    private AirshipConfigOptions(Builder builder) {
        developmentLogLevel = builder.developmentLogLevel;
        productionLogLevel = builder.productionLogLevel;
        inProduction = builder.inProduction;
    }

    /**
     * The log level of the mode the app runs in.
     */
    public int getLoggerLevel() {
        return inProduction ? productionLogLevel : developmentLogLevel;
    }

    public static class Builder {
        private int developmentLogLevel = Log.DEBUG;
        private int productionLogLevel = Log.ERROR;
        private boolean inProduction;

        public Builder setDevelopmentAppKey(String developmentAppKey) {
            return this;
        }

        public Builder setDevelopmentAppSecret(String developmentAppSecret) {
            return this;
        }

        public Builder setProductionAppKey(String productionAppKey) {
            return this;
        }

        public Builder setProductionAppSecret(String productionAppSecret) {
            return this;
        }

        public Builder setAllowedTransports(String[] allowedTransports) {
            return this;
        }

        public Builder setGcmSender(String gcmSender) {
            return this;
        }

        public Builder setDevelopmentLogLevel(int developmentLogLevel) {
            this.developmentLogLevel = developmentLogLevel;
            return this;
        }

        public Builder setProductionLogLevel(int productionLogLevel) {
            this.productionLogLevel = productionLogLevel;
            return this;
        }

        public Builder setAutoLaunchApplication(boolean autoLaunchApplication) {
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
