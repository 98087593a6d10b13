/*
 * Shares to a WeChat chat session through WechatEvent.shareMusic and shareWebpage, which set the
 * scene to WXSceneSession. It mirrors WechatCircleShare except for that target. Audio with a
 * non-empty extraData becomes a music message, and everything else, including audio without it, is
 * sent as a webpage. Every method checks MagiRain.interceptMethod first and skips its own body
 * when that returns true.
 */
package service.share.action;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import service.share.base.WechatEvent;
import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

public class WechatShare implements ShareAction
{

    @Override
    public void shareAudio(Activity activity, ShareInfoExtra model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeChatAction",
                "shareAudio", "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // A null or empty extraData leaves WXMusicObject with no music data URL, so the
            // webpage form is used instead.
            if (TextUtils.isEmpty(model.extraData))
            {
                WechatEvent.shareWebpage(activity, model);
            }
            else
            {
                WechatEvent.shareMusic(activity, model);
            }
        }
    }

    @Override
    public void shareAlbum(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeChatAction",
                "shareAlbum", "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            WechatEvent.shareWebpage(activity,model);
        }
    }

    @Override
    public void sharePage(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeChatAction",
                "sharePage", "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            WechatEvent.shareWebpage(activity,model);
        }
    }

}
