/*
 * Builds QQ and Qzone share requests as Bundles and sends them through the Tencent instance held
 * by ShareWrapper, with results going to its shared QQ listener. The model's imageUrl is sent as
 * the target link and its url as the image. shareWap and shareQzonWap validate first and report a
 * missing title or link through the listener's onError instead of sending; shareMusic sends
 * without that check.
 */
package service.share.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import service.share.ShareWrapper;
import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

public class QqEvent
{
    public static void shareWap(final Activity activity, final ShareInfo model)
    {
        if (MagiRain.interceptMethod(null, new Object[]{activity, model}, "service/share/base/QqEvent", "qq_share_wap",
                "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
            return;
        }

          // A null model is treated as a caller error and throws, while missing fields are
          // reported to the listener below.
          if (model == null)
            throw new RuntimeException("model不能为空");

        // Title and link are the two required keys. For example, a model with a title but an empty
        // imageUrl reaches onError with code -1 and is never sent.
        if (TextUtils.isEmpty(model.title) || TextUtils.isEmpty(model.imageUrl))
        {
            ShareWrapper.getInstance().getQqShareListener().onError(new UiError(-1, "", "标题跟内容链接是必填选项"));
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", model.title);//必填
        params.putString("targetUrl", model.imageUrl);//必填
        params.putString("summary", model.description);//选填
        params.putString("imageUrl", model.url);//选填
        ShareWrapper.getInstance().getTencent().shareToQQ(activity, params, ShareWrapper.getInstance().getQqShareListener());
    }

    public static void shareMusic(final Activity activity, final ShareInfoExtra model)
    {
        if (MagiRain.interceptMethod(null, new Object[]{activity, model}, "service/share/base/QqEvent", "qq_share_music",
                "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;"))
        {
            MagiRain.doElseIfBody();
            return;
        }

        Bundle params = new Bundle();
        // Type 2 is the audio request, against 1 for the webpage shares. audio_url is added only
        // when extraData is set, so a model without it sends an audio request that lacks that key.
        params.putInt("req_type", 2);
        params.putString("title", model.title);
        params.putString("summary", model.description);
        params.putString("imageUrl", model.url);
        params.putString("targetUrl", model.imageUrl);
        if (!TextUtils.isEmpty(model.extraData))
        {
            params.putString("audio_url", model.extraData);
        }
        ShareWrapper.getInstance().getTencent().shareToQQ(activity, params, ShareWrapper.getInstance().getQqShareListener());
    }

    public static void shareQzonWap(final Activity activity, final ShareInfo model)
    {
        if (MagiRain.interceptMethod(null, new Object[]{activity, model}, "service/share/base/QqEvent", "qzon_share_wap",
                "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
            return;
        }

        Bundle params = new Bundle();
        if (model == null)
            throw new RuntimeException("model不能为空");

        if (TextUtils.isEmpty(model.title) || TextUtils.isEmpty(model.imageUrl))
        {
            ShareWrapper.getInstance().getQqShareListener().onError(new UiError(-1, "", "标题跟内容链接是必填选项"));
            return;
        }

        params.putInt("req_type", 1);
        params.putString("title", model.title);//必填
        params.putString("summary", model.description);//选填
        params.putString("targetUrl", model.imageUrl);//必填
        // Qzone takes its images as a list. An empty url leaves the list empty rather than holding
        // an empty string, and the list is still put into the Bundle.
        ArrayList<String> imgUrl = new ArrayList<String>();
        if (!TextUtils.isEmpty(model.url))
        {
            imgUrl.add(model.url);
        }
        params.putStringArrayList("imageUrl", imgUrl);
        ShareWrapper.getInstance().getTencent().shareToQzone(activity, params, ShareWrapper.getInstance().getQqShareListener());
    }
}
