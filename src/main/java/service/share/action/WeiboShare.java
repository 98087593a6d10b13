/*
 * Builds a Weibo multi-message and sends it through the share handler held by ShareWrapper.
 * shareAudio and shareAlbum follow the same order: register a handler for the current activity,
 * fill the text, image and webpage parts from the three private builders, then call shareMessage.
 * Every method and builder is preceded by a MagiRain.interceptMethod guard.
 */
package service.share.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.magirain.method.MagiRain;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;

import service.share.R;
import service.share.ShareWrapper;
import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

public class WeiboShare implements ShareAction
{

    @Override
    public void shareAudio(Activity activity, ShareInfoExtra model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeiboAction", "shareAudio",
                "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // The handler must be set for this activity before getWbShareHandler is read at the
            // end, because shareMessage goes through whichever handler ShareWrapper holds at that
            // moment.
            ShareWrapper.getInstance().setWeiboShareHandler(activity);
            WeiboMultiMessage imageMessage = new WeiboMultiMessage();
            imageMessage.textObject = getTextObject(model);
            imageMessage.imageObject = getImageObject(activity);
            // The three parts make up one post: text taken from the model, the bundled icon as the
            // image, and a webpage card.
            imageMessage.mediaObject = getWebpageObject(activity, model);
            ShareWrapper.getInstance().getWbShareHandler().shareMessage(imageMessage, false);
        }
    }

    @Override
    public void shareAlbum(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeiboAction", "shareAlbum",
                "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            ShareWrapper.getInstance().setWeiboShareHandler(activity);
            WeiboMultiMessage imageMessage = new WeiboMultiMessage();
            imageMessage.textObject = getTextObject(model);
            imageMessage.imageObject = getImageObject(activity);
            imageMessage.mediaObject = getWebpageObject(activity, model);
            ShareWrapper.getInstance().getWbShareHandler().shareMessage(imageMessage, false);
        }
    }

    @Override
    public void sharePage(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeiboAction", "sharePage",
                "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
        }
    }


    /**
     * Maps the model to the Weibo text part: description becomes the text, title the title, and
     * imageUrl the action URL. imageUrl is the same field that QqEvent and WechatEvent send as
     * their link target.
     */
    private TextObject getTextObject(ShareInfo model)
    {
        // On the intercepted path the value from MagiRain.doReturnElseIfBody is cast to
        // TextObject, so it must be a TextObject or null, or the cast throws ClassCastException.
        if (MagiRain.interceptMethod(this, new Object[]{model}, "service/share/action/WeiboAction", "getTextObj",
                "Lcom/sina/weibo/sdk/api/TextObject;", "Lservice/share/model/AlbumModel;"))
        {
            return (TextObject) MagiRain.doReturnElseIfBody();
        }

            TextObject textObject = new TextObject();
            textObject.text = model.description;
            textObject.title = model.title;
            textObject.actionUrl = model.imageUrl;
            return textObject;
        }


    /**
     * Decodes the bundled icon drawable on each call, so the image does not depend on the share
     * model.
     */
    private ImageObject getImageObject(Activity activity)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity}, "service/share/action/WeiboAction", "getImageObj",
                "Lcom/sina/weibo/sdk/api/ImageObject;", "Landroid/app/Activity;"))
        {
            return (ImageObject) MagiRain.doReturnElseIfBody();
        }

            ImageObject imageObject = new ImageObject();
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
            imageObject.setImageObject(bitmap);
            return imageObject;
        }


    /**
     * Gives each card a fresh identifier from Utility.generateGUID. The thumbnail is decoded from
     * the same icon as in getImageObject, so each share decodes that resource twice.
     */
    private WebpageObject getWebpageObject(Activity activity, ShareInfo model)
    {
        if (MagiRain.interceptMethod(this, new Object[]{activity, model}, "service/share/action/WeiboAction",
                "getWebpageObj", "Lcom/sina/weibo/sdk/api/WebpageObject;",
                "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            return (WebpageObject) MagiRain.doReturnElseIfBody();
        }

            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = "测试title";
            mediaObject.description = "测试描述";
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
            mediaObject.setThumbImage(bitmap);
            mediaObject.actionUrl = "http://www.sample.example";
            mediaObject.defaultText = "Webpage 默认文案";
            return mediaObject;
        }
}
