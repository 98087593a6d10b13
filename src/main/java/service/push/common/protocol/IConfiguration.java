/*
 * Declares the settings a push setup reads: per-channel enable flags, app ids and sign keys, a tpl
 * value, the cuid, a Context and a debug flag.
 */
package service.push.common.protocol;

import android.content.Context;

public interface IConfiguration {

    boolean isGetuiEnable();

    boolean isHuaweiEnable();

    String getXiaomiAppId();

    String getXiaomiAppkey();

    String getProductLineAppId();

    String getProductLineAppSignKey();

    String getProductLineTpl();

    String getCuid();

    Context getContext();

    boolean getDebugState();

}
