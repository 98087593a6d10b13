package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.BiometricType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

/**
 * Stand-in (sign-in SDK, not served by any registry): the settings the app signs in with.
 */
public class SapiConfiguration {
    public final Context context;
    public String tpl;
    public String appId;
    public String appSignKey;
    public String wxAppID;
    public Domain environment;
    public LoginShareStrategy shareStrategy;
    public boolean debug;

    private SapiConfiguration(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final SapiConfiguration configuration;

        public Builder(Context context) {
            configuration = new SapiConfiguration(context.getApplicationContext());
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            configuration.shareStrategy = strategy;
            return this;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            configuration.tpl = tpl;
            configuration.appId = appId;
            configuration.appSignKey = appSignKey;
            return this;
        }

        /**
         * In this stub, fastLoginSupport, biometricTypeSupport, sofireSdkConfig and
         * setSupportFaceLogin ignore their arguments and leave the configuration unchanged, unlike
         * the SDK's builder, which keeps these settings for its login.
         */
        public Builder fastLoginSupport(FastLoginFeature... features) {
            return this;
        }

        public Builder biometricTypeSupport(BiometricType... types) {
            return this;
        }

        public Builder wxAppID(String wxAppID) {
            configuration.wxAppID = wxAppID;
            return this;
        }

        public Builder sofireSdkConfig(String appKey, String secKey, int hostId) {
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            configuration.environment = domain;
            return this;
        }

        public Builder setSupportFaceLogin(boolean support) {
            return this;
        }

        public Builder debug(boolean debug) {
            configuration.debug = debug;
            return this;
        }

        public SapiConfiguration build() {
            return configuration;
        }
    }
}
