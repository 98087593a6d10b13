/*
 * Immutable push settings assembled through the nested Builder and read back through the
 * IConfiguration getters. The builder collects the channel keys and switches, the debug flag, the
 * cuid and the product line values, then build() checks them before the private constructor copies
 * each one into a final field. Calling debug() on the builder also writes the shared
 * ModelConfig.IS_DEBUG flag at once, before build() runs.
 */
package service.push;

import android.content.Context;
import android.text.TextUtils;

import service.push.common.ModelConfig;
import service.push.common.protocol.IConfiguration;

/**
 * The configuration for the MagiHands push service
 *
 */
public final class MagiHandsConfiguration implements IConfiguration {
    private final String xiaomiAppkey;
    private final String xiaomiAppId;
    private final boolean openGetui;
    private final boolean openHuawei;
    private final boolean isDebug;
    private final Context mContext;
    private final String tpl;
    private final String appid;
    private final String appSignKey;
    private final String cuid;

    /**
     * Copies every builder field once, so later setter calls on the same builder do not change an
     * instance that was already built.
     */
    private MagiHandsConfiguration(Builder builder) {
        this.xiaomiAppkey = builder.buildXiaomiAppkey;
        this.xiaomiAppId = builder.buildXiaomiAppId;
        this.openHuawei = builder.buildOpenHuawei;
        this.openGetui = builder.buildOpenGetui;
        this.isDebug = builder.buildIsDebug;
        this.mContext = builder.mBuildContext;
        this.tpl = builder.buildTpl;
        this.appid = builder.buildAppId;
        this.appSignKey = builder.buildAppSignKey;
        this.cuid = builder.buildCuid;
    }

    @Override
    public String getXiaomiAppkey() {
        return this.xiaomiAppkey;
    }

    @Override
    public String getXiaomiAppId() {
        return xiaomiAppId;
    }

    @Override
    public boolean isHuaweiEnable() {
        return openHuawei;
    }

    @Override
    public boolean isGetuiEnable() {
        return openGetui;
    }

    @Override
    public boolean getDebugState() {
        return this.isDebug;
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public String getProductLineTpl() {
        return tpl;    }

    @Override
    public String getProductLineAppId() {
        return appid;
    }

    @Override
    public String getProductLineAppSignKey() {
        return appSignKey;
    }

    @Override
    public String getCuid() {
        return this.cuid;
    }

    public static class Builder {
        private String buildXiaomiAppkey;
        private String buildXiaomiAppId;
        private boolean buildOpenHuawei;
        private boolean buildOpenGetui;
        private boolean buildIsDebug;
        private String buildCuid;
        private Context mBuildContext;

        private String buildTpl;
        private String buildAppId;
        private String buildAppSignKey;

        /**
         * Keeps only the application context, so the configuration can be held for the whole
         * process without keeping an Activity alive; a null argument throws NullPointerException
         * here.
         */
        public Builder(Context mBuildContext) {
            this.mBuildContext = mBuildContext.getApplicationContext();
        }

        /**
         * Sets the process-wide ModelConfig.IS_DEBUG flag right away, so the flag stays changed
         * even if build() later throws.
         */
        public Builder debug(boolean isDebug) {
            this.buildIsDebug = isDebug;
            ModelConfig.IS_DEBUG = isDebug;
            return this;
        }

        /**
         * The first argument is stored as the app id and the second as the app key, so callers
         * pass the id first and the key second.
         */
        public Builder setXiaomiAppkey(String xiaomiAppkey, String xiaomiAppKey) {
            this.buildXiaomiAppId = xiaomiAppkey;
            this.buildXiaomiAppkey = xiaomiAppKey;
            return this;
        }

        public Builder setOpenHuawei(boolean openHuawei) {
            this.buildOpenHuawei = openHuawei;
            return this;
        }

        public Builder setOpenGetui(boolean openGetui) {
            this.buildOpenGetui = openGetui;
            return this;
        }

        public Builder setCuid(String buildCuid) {
            this.buildCuid = buildCuid;
            return this;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            this.buildTpl = tpl;
            this.buildAppId = appId;
            this.buildAppSignKey = appSignKey;
            return this;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty. At least one channel must be set: a
         * non-empty Xiaomi key, the Huawei switch or the Getui switch. For example, an empty key
         * with both switches false throws. A non-empty cuid is also required.
         */
        public MagiHandsConfiguration build() {
            if(TextUtils.isEmpty(buildXiaomiAppkey) && buildOpenHuawei == false && buildOpenGetui == false){
                throw new IllegalArgumentException("xiaomiAppkey, baiduAppkey, baiduAppkey is null, please init.");
            }
            if(TextUtils.isEmpty(buildCuid)){
                throw new IllegalArgumentException("cuid is null, please init.");
            }
            return new MagiHandsConfiguration(this);
        }
    }

}
