/*
 * Sends music and webpage messages to WeChat through the IWXAPI held by ShareWrapper, either to a
 * chat session or to the timeline. All four public methods take the same path: check that WeChat
 * is installed, load the cover from model.url with Glide into a 150 by 150 ImageView, build the
 * message in the target's setResource, and send it with a timestamped transaction. If WeChat is
 * missing, a toast is shown and the call ends with nothing loaded or sent.
 */
package service.share.base;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.magirain.method.MagiRain;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import service.imageload.GlideManager;
import service.share.ShareWrapper;
import service.share.model.ShareInfo;
import service.share.model.ShareInfoExtra;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ToastUtils;

/**
 * Sends music and webpage messages to WeChat. sendReq is only called from the Glide target's
 * setResource callback. The send therefore happens once the thumbnail from model.url has loaded,
 * or has failed to load, not when the share method returns.
 */
public class WechatEvent
{

    /**
     * Chat-session music message. musicUrl comes from model.imageUrl and musicDataUrl from
     * model.extraData; WechatShare routes here only when extraData is non-empty.
     */
    public static void shareMusic(Activity activity, final ShareInfoExtra model)
    {
        if (MagiRain.interceptMethod(null, new Object[]{activity, model}, "service/share/base/WechatEvent",
                "wc_share_music", "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;"))
        {
            MagiRain.doElseIfBody();
            return;
        }

            // The install check runs before the cover is loaded, so without WeChat no image
            // request is started.
            if (!isWechatInstalled())
            {
                ToastUtils.showText("请安装微信客户端");
                return;
            }
            // The view exists only to back the Glide target and is not added to any layout here;
            // its 150 by 150 layout params are the only size it carries.
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
            // model is declared final so that this callback, which runs after the image request
            // completes, can still read it.
            GlideManager.start().show(activity, model.url, 2, new BitmapImageViewTarget(imageView)
            {
                @Override
                protected void setResource(Bitmap resource)
                {
                    // The callback has its own guard, keyed by the anonymous class name
                    // WechatEvent$1, so interception of this callback is checked apart from the
                    // outer method's.
                    if (MagiRain.interceptMethod(this, new Object[]{resource}, "service/share/base/WechatEvent$1",
                            "setResource", "V", "Landroid/graphics/Bitmap;"))
                    {
                        MagiRain.doElseIfBody();
                        return;
                    }

                        //初始化一个WXMusicObject，填写url
                        WXMusicObject music = new WXMusicObject();
                        music.musicUrl = model.imageUrl;
                        music.musicDataUrl = model.extraData;
                        //用WXMusicObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = music;
                        msg.title = model.title;
                        msg.description = model.description;

                        // A null resource arrives from onLoadFailed below; the message is still
                        // sent, only without a thumbnail.
                        if (resource != null)
                        {
                            msg.setThumbImage(resource);
                        }

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction is the type followed by the current milliseconds; for
                        // example, "music" at 1234567890123 gives "music1234567890123".
                        req.transaction = buildTransaction("music");
                        req.message = msg;
                        //WXSceneSession是分享到好友会话 WXSceneTimeline分享到朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        ShareWrapper.getInstance().getIwxapi().sendReq(req);
                    }

                // A cover that can't be loaded leaves the message without a thumbnail.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable)
                {
                    // Calling setResource directly reuses the build-and-send path, including its
                    // MagiRain guard, so a failed load still sends the message.
                    setResource(null);
                }
            });
        }

    /**
     * Chat-session webpage message. The card links to model.imageUrl, while model.url serves only
     * as the cover image to load.
     */
    public static void shareWebpage(Activity activity, final ShareInfo model)
    {
        if (MagiRain.interceptMethod(null, new Object[]{activity, model}, "service/share/base/WechatEvent", "wc_share_wap",
                "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
            return;
        }

            if (!isWechatInstalled())
            {
                ToastUtils.showText("请安装微信客户端");
                return;
            }

            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
            // model.url is the thumbnail source; a url that cannot be loaded ends in onLoadFailed
            // and a send without a thumbnail, not in no send.
            GlideManager.start().show(activity, model.url, 2, new BitmapImageViewTarget(imageView)
            {
                @Override
                protected void setResource(Bitmap resource)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{resource}, "service/share/base/WechatEvent$2",
                            "setResource", "V", "Landroid/graphics/Bitmap;"))
                    {
                        MagiRain.doElseIfBody();
                        return;
                    }

                        //初始化一个WXWebpageObject，填写url
                        WXWebpageObject object = new WXWebpageObject();
                        object.webpageUrl = model.imageUrl;
                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(object);
                        msg.title = model.title;
                        msg.description = model.description;
                        if (resource != null)
                        {
                            msg.setThumbImage(resource);
                        }
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        //WXSceneSession是分享到好友会话 WXSceneTimeline分享到朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        ShareWrapper.getInstance().getIwxapi().sendReq(req);
                    }

                // A cover that can't be loaded leaves the message without a thumbnail.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable)
                {
                    setResource(null);
                }
            });
        }

    /**
     * Same as shareMusic except for the scene: WXSceneTimeline posts to the timeline instead of a
     * chat. WechatCircleShare calls this only when extraData is set.
     */
    public static void shareCircleMusic(Activity activity, final ShareInfoExtra model)
    {
        if (MagiRain.interceptMethod(null, new Object[]{activity, model}, "service/share/base/WechatEvent",
                "wc_circle_share_music", "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;"))
        {
            MagiRain.doElseIfBody();
            return;
        }

            if (!isWechatInstalled())
            {
                ToastUtils.showText("请安装微信客户端");
                return;
            }

            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
            GlideManager.start().show(activity, model.url, 2, new BitmapImageViewTarget(imageView)
            {
                @Override
                protected void setResource(Bitmap resource)
                {
                    // Keyed as WechatEvent$4, distinct from the $1 and $2 keys of the session
                    // methods, so each callback's guard is checked separately.
                    if (MagiRain.interceptMethod(this, new Object[]{resource}, "service/share/base/WechatEvent$4",
                            "setResource", "V", "Landroid/graphics/Bitmap;"))
                    {
                        MagiRain.doElseIfBody();
                        return;
                    }

                        //初始化一个WXMusicObject，填写url
                        WXMusicObject music = new WXMusicObject();
                        music.musicUrl = model.imageUrl;
                        // A null extraData would leave musicDataUrl null here; the
                        // WechatCircleShare route avoids that by checking it first.
                        music.musicDataUrl = model.extraData;
                        //用WXMusicObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = music;
                        msg.title = model.title;
                        msg.description = model.description;
                        if (resource != null)
                        {
                            msg.setThumbImage(resource);
                        }
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("music");
                        req.message = msg;
                        //WXSceneSession是分享到好友会话 WXSceneTimeline分享到朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        // The send is the same as in the session variant; only req.scene above
                        // differs.
                        ShareWrapper.getInstance().getIwxapi().sendReq(req);
                    }

                // A cover that can't be loaded leaves the message without a thumbnail.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable)
                {
                    setResource(null);
                }
            });
        }

    /**
     * Timeline webpage message, built like shareWebpage but with scene WXSceneTimeline.
     */
    public static void shareCircleWebpage(Activity activity, final ShareInfo model)
    {
        if (MagiRain.interceptMethod(null, new Object[]{activity, model}, "service/share/base/WechatEvent",
                "wc_circle_share_wap", "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;"))
        {
            MagiRain.doElseIfBody();
            return;
        }

            if (!isWechatInstalled())
            {
                ToastUtils.showText("请安装微信客户端");
                return;
            }
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
            // Each call builds its own ImageView and target, so separate shares hold no state in
            // common beyond the ShareWrapper singleton.
            GlideManager.start().show(activity, model.url, 2, new BitmapImageViewTarget(imageView)
            {
                @Override
                protected void setResource(Bitmap resource)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{resource}, "service/share/base/WechatEvent$5",
                            "setResource", "V", "Landroid/graphics/Bitmap;"))
                    {
                        MagiRain.doElseIfBody();
                        return;
                    }

                        //初始化一个WXWebpageObject，填写url
                        WXWebpageObject object = new WXWebpageObject();
                        object.webpageUrl = model.imageUrl;
                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(object);
                        msg.title = model.title;
                        msg.description = model.description;
                        if (resource != null)
                        {
                            msg.setThumbImage(resource);
                        }
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        //WXSceneSession是分享到好友会话 WXSceneTimeline分享到朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        ShareWrapper.getInstance().getIwxapi().sendReq(req);
                    }

                // A cover that can't be loaded leaves the message without a thumbnail.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable)
                {
                    setResource(null);
                }
            });
        }

    /**
     * Returns true when the SDK reports WeChat as installed with a supported API level at least
     * SDK_INT. Otherwise it scans the installed packages for com.tencent.mm, so a client that
     * fails the API-level test is still counted as installed by the scan.
     */
    private static boolean isWechatInstalled()
    {
        // The intercepted path must yield a Boolean; unboxing a null from doReturnElseIfBody would
        // throw NullPointerException.
        if (MagiRain.interceptMethod(null, new Object[0], "service/share/base/WechatEvent", "isInstall", "Z", ""))
        {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }

            boolean isWexinClientInstalled = false;
            IWXAPI iwxapi = ShareWrapper.getInstance().getIwxapi();
            // When isWXAppInstalled returns false, the && short-circuits and getWXAppSupportAPI is
            // not called.
            boolean isAppSupported = iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
            if (isAppSupported)
            {
                isWexinClientInstalled = true;
            }
            else
            {
                // 通过已安装应用的包名判断是否装有微信
                List<PackageInfo> packageInfos = ApplicationHolder.getInstance().application.getPackageManager()
                        .getInstalledPackages(0);
                // Flag 0 requests only basic package info. A null list skips the scan and leaves
                // the result false.
                if (null != packageInfos)
                {
                    for (int i = 0; i < packageInfos.size(); i++)
                    {
                        String pn = packageInfos.get(i).packageName;
                        // Matches the exact package name ignoring case and stops the loop at the
                        // first hit.
                        if (pn.equalsIgnoreCase("com.tencent.mm"))
                        {
                            isWexinClientInstalled = true;
                            break;
                        }
                    }
                }
            }
            return isWexinClientInstalled;
        }

    /**
     * Returns the current milliseconds as a string, prefixed with type when type is non-null; for
     * example, "webpage" at 1234567890123 gives "webpage1234567890123", and null gives
     * "1234567890123".
     */
    private static String buildTransaction(final String type)
    {
        if (MagiRain.interceptMethod(null, new Object[]{type}, "service/share/base/WechatEvent", "buildTransaction",
                "Ljava/lang/String;", "Ljava/lang/String;"))
        {
            return (String) MagiRain.doReturnElseIfBody();
        }

            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }
}
