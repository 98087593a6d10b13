/*
 * Routes every share kind to Qzone through QqEvent.shareQzonWap, so audio, album and page all
 * become the same webpage-style request. shareAudio passes its ShareInfoExtra where a ShareInfo is
 * expected. Each method runs the QqEvent call only when MagiRain.interceptMethod returns false.
 */
package service.share.action;

import android.app.Activity;

import com.baidu.magirain.method.MagiRain;

import service.share.base.QqEvent;
import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

public class QzonShare implements ShareAction
{

    @Override
    public void shareAudio(Activity activity, ShareInfoExtra model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/QzonAction", "shareAudio",
                "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // The audio path has no audio-specific handling here: shareQzonWap never reads
            // extraData, so the post carries only title, description, link and cover.
            QqEvent.shareQzonWap(activity, model);
        }
    }

    @Override
    public void shareAlbum(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/QzonAction", "shareAlbum",
                "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            QqEvent.shareQzonWap(activity, model);
        }
    }

    @Override
    public void sharePage(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/QzonAction", "sharePage",
                "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            QqEvent.shareQzonWap(activity, model);
        }
    }

}
