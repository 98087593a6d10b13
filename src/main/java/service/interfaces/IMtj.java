/*
 * Serializable contract for statistics: reading a device id, sending an event id with a status,
 * and setting the channel.
 */
package service.interfaces;

import android.content.Context;

import java.io.Serializable;

public interface IMtj extends Serializable {
    String getCuid(Context context);

    void onStatisticEvent(String mtjId, int status);

    /**
     * 统计渠道号
     */
    void setAppChannel(Context context, String s);
}
