package service.mtj;

import android.content.Context;

import service.interfaces.IMtj;
import uniform.custom.utils.Logger2;

/**
 * The mobile statistics service: the device's cuid, the app's channel and named events.
 */
public class MtjImpl implements IMtj {
    private String channel;

    @Override
    public String getCuid(Context context) {
        return CuidProvider.getCuid(context);
    }

    @Override
    public void onStatisticEvent(String mtjId, int status) {
        Logger2.debug("mtj event " + mtjId + " " + status + " channel " + channel);
    }

    @Override
    public void setAppChannel(Context context, String s) {
        channel = s;
    }
}
