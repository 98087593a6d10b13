/*
 * Routes the three share kinds to QQ. Audio goes to QqEvent.shareMusic, while album and page both
 * go to QqEvent.shareWap, so an album and a page produce the same request. Each method first calls
 * MagiRain.interceptMethod, and the QqEvent call runs only when that returns false.
 */
package service.share.action;

import android.app.Activity;

import com.baidu.magirain.method.MagiRain;

import service.share.base.QqEvent;
import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

public class QqShare implements ShareAction
{

    @Override
    public void shareAudio(Activity activity, ShareInfoExtra model)
    {
        // A true result hands the call to MagiRain.doElseIfBody and skips the QqEvent call; the
        // same guard opens every method in this class.
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/QqAction", "shareAudio",
                "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            QqEvent.shareMusic(activity, model);
        }
    }

    @Override
    public void shareAlbum(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/QqAction", "shareAlbum",
                "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            QqEvent.shareWap(activity, model);
        }
    }

    @Override
    public void sharePage(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/QqAction", "sharePage",
                "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            QqEvent.shareWap(activity, model);
        }
    }

}
