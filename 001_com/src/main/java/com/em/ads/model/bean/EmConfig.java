/*
 * Read-only SDK settings built through the nested Builder. The Builder's constructor takes the
 * Application and app id, each optional setter returns the builder so calls can be chained, and
 * build copies every field into a new EmConfig, which has getters only.
 */
package com.em.ads.model.bean;

import android.app.Application;

public class EmConfig {

    private Application application;

    private boolean debug = false;

    private String wxAppId;

    private String emAppId;

    private String oaid;

    public Application getApplication() {
        return application;
    }

    public String getEmAppId() {
        return emAppId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public boolean isDebug() {
        return debug;
    }

    public static final class Builder {
        private String emAppId;

        private Application application;

        private boolean debug = false;

        private String wxAppId;

        private String oaid;

        public Builder(Application application, String emAppId) {
            this.application = application;
            this.emAppId = emAppId;
        }

        public Builder wxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        /**
         * Replaces the Application given to the constructor; the last value set before build is
         * the one used, and emAppId works the same way.
         */
        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder emAppId(String emAppId) {
            this.emAppId = emAppId;
            return this;
        }

        /**
         * Each call makes a fresh EmConfig from the builder's current values with no checks. Null
         * arguments pass straight through, and later builder changes do not touch configs already
         * built.
         */
        public EmConfig build() {
            EmConfig emConfig = new EmConfig();
            emConfig.application = this.application;
            emConfig.emAppId = this.emAppId;
            emConfig.debug = this.debug;
            emConfig.wxAppId = this.wxAppId;
            emConfig.oaid = this.oaid;
            return emConfig;
        }

    }

}
