// Stand-in for the Urban Airship SDK (com.urbanairship.AirshipConfigOptions): the take-off settings.
package com.urbanairship;

import android.util.Log;

/**
 * Immutable settings made with {@link Builder}. Keys and secrets are kept as given; the push
 * stand-in talks to no service, so it only reads the log levels and the production flag.
 */
public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final String[] allowedTransports;
    public final String gcmSender;
    public final int developmentLogLevel;
    public final int productionLogLevel;
    public final boolean autoLaunchApplication;
    public final boolean inProduction;

    private AirshipConfigOptions(Builder builder) {
        developmentAppKey = builder.developmentAppKey;
        developmentAppSecret = builder.developmentAppSecret;
        productionAppKey = builder.productionAppKey;
        productionAppSecret = builder.productionAppSecret;
        allowedTransports = builder.allowedTransports;
        gcmSender = builder.gcmSender;
        developmentLogLevel = builder.developmentLogLevel;
        productionLogLevel = builder.productionLogLevel;
        autoLaunchApplication = builder.autoLaunchApplication;
        inProduction = builder.inProduction;
    }

    /**
     * The log level of the mode the app runs in.
     */
    public int getLoggerLevel() {
        return inProduction ? productionLogLevel : developmentLogLevel;
    }

    public static class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private String[] allowedTransports = new String[]{"gcm"};
        private String gcmSender;
        private int developmentLogLevel = Log.DEBUG;
        private int productionLogLevel = Log.ERROR;
        private boolean autoLaunchApplication = true;
        private boolean inProduction;

        public Builder setDevelopmentAppKey(String developmentAppKey) {
            this.developmentAppKey = developmentAppKey;
            return this;
        }

        public Builder setDevelopmentAppSecret(String developmentAppSecret) {
            this.developmentAppSecret = developmentAppSecret;
            return this;
        }

        public Builder setProductionAppKey(String productionAppKey) {
            this.productionAppKey = productionAppKey;
            return this;
        }

        public Builder setProductionAppSecret(String productionAppSecret) {
            this.productionAppSecret = productionAppSecret;
            return this;
        }

        public Builder setAllowedTransports(String[] allowedTransports) {
            this.allowedTransports = allowedTransports;
            return this;
        }

        public Builder setGcmSender(String gcmSender) {
            this.gcmSender = gcmSender;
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
            this.autoLaunchApplication = autoLaunchApplication;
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
