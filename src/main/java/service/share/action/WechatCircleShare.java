/*
 * Shares to the WeChat timeline through the circle variants in WechatEvent, which set the scene to
 * WXSceneTimeline. Audio becomes a music message only when extraData holds a value; otherwise
 * audio, like album and page, is sent as a webpage. Each method runs its WechatEvent call only
 * when MagiRain.interceptMethod returns false.
 */
package service.share.action;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import service.share.base.WechatEvent;
import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

public class WechatCircleShare implements ShareAction
{

    @Override
    public void shareAudio(Activity activity, ShareInfoExtra model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeChatCircleAction",
                "shareAudio", "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // WechatEvent uses extraData as the music data URL, so without it there is nothing to
            // play and the share falls back to a webpage; TextUtils.isEmpty treats both null and
            // empty as missing.
            if (TextUtils.isEmpty(model.extraData))
            {
                WechatEvent.shareCircleWebpage(activity,model);
            }
            else
            {
                WechatEvent.shareCircleMusic(activity, model);
            }
        }
    }

    @Override
    public void shareAlbum(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeChatCircleAction",
                "shareAlbum", "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            WechatEvent.shareCircleWebpage(activity,model);
        }
    }

    @Override
    public void sharePage(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeChatCircleAction",
                "sharePage", "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            WechatEvent.shareCircleWebpage(activity,model);
        }
    }

}
