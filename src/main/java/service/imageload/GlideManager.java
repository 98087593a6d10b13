/*
 * Loads images into views and targets through Glide, through a shared instance obtained from
 * start(). Each entry point turns an int code into a placeholder with getResourceId, builds the
 * request with getImage and hands it to a target that puts the bitmap on the ImageView. The show,
 * showWithRotate and showWithColorRotate variants that take a Context post their request through
 * ThreadUtils and catch any Throwable there. The isRound variants build theirs on the caller's
 * thread with the application context. Every method but the constructor, and every callback in the
 * anonymous classes, first asks MagiRain.interceptMethod and, on true, lets MagiRain run instead
 * of the body.
 */
package service.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.baidu.magirain.method.MagiRain;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import service.imageload.R;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.ThreadUtils;
import uniform.net.CookieInjector;

public class GlideManager {
    /**
     * The shared instance is created on the first start() call and returned by every later call;
     * it holds no other state.
     */
    private static GlideManager instance;

    private GlideManager() {
    }

    /**
     * Returns the shared instance, creating it only when none exists yet.
     */
    public static GlideManager start() {
        // 热修复拦截：命中时直接返回补丁结果
        if (MagiRain.interceptMethod(null, new Object[0], "service/imageload/GlideManager", "start",
                "Lservice/imageload/GlideManager;", "")) {
            return (GlideManager) MagiRain.doReturnElseIfBody();
        }
        if (instance == null) {
            instance = new GlideManager();
        }
        return instance;
    }

    public void resumeRequests(Context context){
        if (MagiRain.interceptMethod(this, new Object[]{context}, "service/imageload/GlideManager", "resumeRequests",
                "V", "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Resumes requests that Glide holds paused for this context.
        Glide.with(context).resumeRequests();
    }
    public void showGif(Context context,int resId,ImageView imageView){
        if (MagiRain.interceptMethod(this, new Object[]{context, resId, imageView}, "service/imageload/GlideManager", "showGif",
                "V", "Landroid/content/Context;ILandroid/widget/ImageView;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Loads the raw resource id as an animated GIF straight into the view on the caller's
        // thread, with no placeholder, error image or cache setting.
        Glide.with(context).load(Integer.valueOf(resId)).asGif().into(imageView);
    }


    /**
     * 加载网络图片
     *
     * @param resId     用户自定义网络加载失败显示的图片
     */
    public void show(final Context context, final String url, final int resId, final ImageView imageView) {
        if (MagiRain.interceptMethod(this, new Object[]{context, url, resId, imageView}, "service/imageload/GlideManager", "show",
                "V", "Landroid/content/Context;Ljava/lang/String;ILandroid/widget/ImageView;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The placeholder is resolved from the resId code before posting, so the Context is read
        // on the calling thread and only the Drawable is captured by the runnable.
        final Drawable placeholder = getResourceId(context, resId);
        // Building and starting the request happen in a runnable posted via ThreadUtils. Any
        // Throwable inside it is caught and only printed, so a failure never reaches whatever runs
        // the runnable.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/imageload/GlideManager$3", "run", "V",
                        "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    // revert is applied here and applied again inside getImage.
                    getImage(revert(url), placeholder).into(new BitmapImageViewTarget(imageView) {
                        @Override
						protected void setResource(Bitmap bitmap) {
                            if (MagiRain.interceptMethod(this, new Object[]{bitmap},
                                    "service/imageload/GlideManager$3$1", "setResource", "V",
                                    "Landroid/graphics/Bitmap;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            Logger2.info("setResource:....");
                            // The bitmap is set directly on the view; a null view or bitmap leaves
                            // the view as it was.
                            if (imageView != null && bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }

                        // The failure callback contains only the hook check and never calls the
                        // superclass, so the target does nothing on failure unless the hook acts.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (MagiRain.interceptMethod(this, new Object[]{e, errorDrawable},
                                    "service/imageload/GlideManager$3$1", "onLoadFailed", "V",
                                    "Ljava/lang/Exception;Landroid/graphics/drawable/Drawable;")) {
                                MagiRain.doElseIfBody();
                            }
                        }

                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void show(final Context context, final String url, final SimpleTarget<Bitmap> target) {
        if (MagiRain.interceptMethod(this, new Object[]{context, url, target}, "service/imageload/GlideManager", "show", "V",
                "Landroid/content/Context;Ljava/lang/String;Lcom/bumptech/glide/request/target/SimpleTarget;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Code 0 maps to a null drawable, so this request has neither a placeholder nor an error
        // image.
        final Drawable placeholder = getResourceId(context, 0);
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/imageload/GlideManager$4", "run", "V",
                        "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    // The caller's target receives the bitmap as is; the target is not checked for
                    // null here, and any failure from it is caught below.
                    getImage(url, placeholder).into(target);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void show(final Context context, final String url, final BitmapImageViewTarget target) {
        if (MagiRain.interceptMethod(this, new Object[]{context, url, target}, "service/imageload/GlideManager", "show", "V",
                "Landroid/content/Context;Ljava/lang/String;Lcom/bumptech/glide/request/target/BitmapImageViewTarget;")) {
            MagiRain.doElseIfBody();
            return;
        }

        final Drawable placeholder = getResourceId(context, 0);
        // With a null target nothing is posted and the call has no effect.
        if (target != null) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0], "service/imageload/GlideManager$5", "run",
                            "V", "")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    try {
                        getImage(url, placeholder).into(target);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 加载图片
     */
    public void show(final Context context, final String url, final int resId, final BitmapImageViewTarget target) {
        if (MagiRain.interceptMethod(this, new Object[]{context, url, resId, target}, "service/imageload/GlideManager", "show",
                "V",
                "Landroid/content/Context;Ljava/lang/String;ILcom/bumptech/glide/request/target/BitmapImageViewTarget;")) {
            MagiRain.doElseIfBody();
            return;
        }

        // Same flow as the variant above, except the placeholder and error image come from the
        // resId code.
        final Drawable placeholder = getResourceId(context, resId);
        if (target != null) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0], "service/imageload/GlideManager$6", "run",
                            "V", "")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    try {
                        getImage(url, placeholder).into(target);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void show(final String url, final int resId, final ImageView imageView, final boolean isRound) {
        if (MagiRain.interceptMethod(this, new Object[]{url, resId, imageView, isRound}, "service/imageload/GlideManager", "show", "V",
                "Ljava/lang/String;ILandroid/widget/ImageView;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Nothing is posted here: the request is built on the caller's thread, and the placeholder
        // is looked up through the application context rather than a passed one.
        final Drawable placeholder = getResourceId(ApplicationHolder.getInstance().application, resId);
        // With isRound true, getImage adds centerCrop, and setResource below wraps the result in a
        // circular drawable.
        getImage(revert(url), placeholder, isRound).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap bitmap) {
                if (MagiRain.interceptMethod(this, new Object[]{bitmap}, "service/imageload/GlideManager$8",
                        "setResource", "V", "Landroid/graphics/Bitmap;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (imageView != null && bitmap != null) {
                    // The view is made visible only once a bitmap arrives, so a caller can keep it
                    // hidden until the load succeeds.
                    imageView.setVisibility(View.VISIBLE);
                    if (isRound) {
                        // The round bitmap, already centre-cropped to the view, is shown through a
                        // circular RoundedBitmapDrawable built from the application's resources.
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(ApplicationHolder.getInstance().application.getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }

                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (MagiRain.interceptMethod(this, new Object[]{e, errorDrawable}, "service/imageload/GlideManager$8",
                        "onLoadFailed", "V", "Ljava/lang/Exception;Landroid/graphics/drawable/Drawable;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // On failure the exception is printed when present and the url is logged. The
                // superclass is not called, so the view keeps whatever it showed before.
                if (e != null)
                    e.printStackTrace();
                Logger2.error("GlideManager", "图片加载失败" + url);
            }

        });

    }

    // 圆角
    public void show(final String url, final Drawable placeholder, final ImageView imageView, final boolean isRound) {
        if (MagiRain.interceptMethod(this, new Object[]{url, placeholder, imageView, isRound}, "service/imageload/GlideManager",
                "show", "V", "Ljava/lang/String;Landroid/graphics/drawable/Drawable;Landroid/widget/ImageView;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Same flow as the resId variant, but the caller supplies the drawable, which getImage
        // uses for both the placeholder and the error image.
        getImage(revert(url), placeholder, isRound).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap bitmap) {
                if (MagiRain.interceptMethod(this, new Object[]{bitmap}, "service/imageload/GlideManager$9",
                        "setResource", "V", "Landroid/graphics/Bitmap;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (imageView != null && bitmap != null) {
                    imageView.setVisibility(View.VISIBLE);
                    if (isRound) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(ApplicationHolder.getInstance().application.getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }

                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (MagiRain.interceptMethod(this, new Object[]{e, errorDrawable}, "service/imageload/GlideManager$9",
                        "onLoadFailed", "V", "Ljava/lang/Exception;Landroid/graphics/drawable/Drawable;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (e != null)
                    e.printStackTrace();
                Logger2.error("GlideManager", "图片加载失败" + url);
            }

        });

    }

    /**
     * 圆形图片
     */
    public void showRoundImage(String url, int resId, ImageView imageView) {
        if (MagiRain.interceptMethod(this, new Object[]{url, resId, imageView}, "service/imageload/GlideManager",
                "showRoundImage", "V", "Ljava/lang/String;ILandroid/widget/ImageView;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Delegates with isRound true, so the image is centre-cropped and drawn circular, with the
        // placeholder chosen from the resId code.
        show(url, resId, imageView, true);
    }


    /**
     * 显示图片
     */
    public void showWithRotate(final Context context, final String url, final int resId, final ImageView imageView, final int radius) {
        if (MagiRain.interceptMethod(this, new Object[]{context, url, resId, imageView, radius}, "service/imageload/GlideManager",
                "showWithRotate", "V", "Landroid/content/Context;Ljava/lang/String;ILandroid/widget/ImageView;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        final Drawable placeholder = getResourceId(context, resId);

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/imageload/GlideManager$11", "run", "V",
                        "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    // The plain request gets a GlideRoundTransform built from the context and
                    // radius. No rotation is applied anywhere in this code.
                    getImage(revert(url), placeholder).transform(new BitmapTransformation[]{new GlideRoundTransform(context, radius)}).into(new BitmapImageViewTarget(imageView) {
                        @Override
						protected void setResource(Bitmap bitmap) {
                            if (MagiRain.interceptMethod(this, new Object[]{bitmap},
                                    "service/imageload/GlideManager$11$1", "setResource", "V",
                                    "Landroid/graphics/Bitmap;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            if (imageView != null && bitmap != null) {
                                // Only a non-null bitmap on a non-null view is shown.
                                imageView.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (MagiRain.interceptMethod(this, new Object[]{e, errorDrawable},
                                    "service/imageload/GlideManager$11$1", "onLoadFailed", "V",
                                    "Ljava/lang/Exception;Landroid/graphics/drawable/Drawable;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            // Failure logs a fixed warning without the url or the exception.
                            Logger2.warn("showWithRotate onLoadFailed");
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 带彩色边框的圆形图片
     *
     * @param color       边框颜色
     * @param borderWidth 边框宽度
     */
    public void showWithColorRotate(final Context context, final String url, final int resId, final ImageView imageView, final int color, final float borderWidth) {
        if (MagiRain.interceptMethod(this, new Object[]{context, url, resId, imageView, color, borderWidth}, "service/imageload/GlideManager",
                "showWithColorRotate", "V", "Landroid/content/Context;Ljava/lang/String;ILandroid/widget/ImageView;IF")) {
            MagiRain.doElseIfBody();
            return;
        }
        final Drawable placeholder = getResourceId(context, resId);

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/imageload/GlideManager$12", "run", "V",
                        "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    // GlideCircleTransform takes borderWidth in dp and multiplies it by the screen
                    // density, so 1.5 at density 2 draws a 3 px ring in the given colour around
                    // the circular crop.
                    getImage(revert(url), placeholder).transform(new BitmapTransformation[]{new GlideCircleTransform(context, borderWidth, color)}).into(new BitmapImageViewTarget(imageView) {
                        @Override
						protected void setResource(Bitmap bitmap) {
                            if (MagiRain.interceptMethod(this, new Object[]{bitmap},
                                    "service/imageload/GlideManager$12$1", "setResource", "V",
                                    "Landroid/graphics/Bitmap;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            if (imageView != null && bitmap != null) {
                                // Only a non-null bitmap on a non-null view is shown.
                                imageView.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (MagiRain.interceptMethod(this, new Object[]{e, errorDrawable},
                                    "service/imageload/GlideManager$12$1", "onLoadFailed", "V",
                                    "Ljava/lang/Exception;Landroid/graphics/drawable/Drawable;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            // Failure logs a fixed warning without the url or the exception.
                            Logger2.warn("showWithColorRotate onLoadFailed");
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the shared bitmap request. The url passes through revert and then
     * CookieInjector.applyReplacements, is decoded as a Bitmap, and uses one drawable for both the
     * placeholder and the error image. DiskCacheStrategy.ALL keeps both the source and the
     * transformed result on disk.
     */
    private BitmapRequestBuilder getImage(String url, Drawable placeholderDrawable, boolean isRound) {
        if (MagiRain.interceptMethod(this, new Object[]{url, placeholderDrawable, isRound}, "service/imageload/GlideManager", "getImage",
                "Lcom/bumptech/glide/BitmapRequestBuilder;", "Ljava/lang/String;Landroid/graphics/drawable/Drawable;Z")) {
            return (BitmapRequestBuilder) MagiRain.doReturnElseIfBody();
        }
        String realUrl = GlideManager.revert(url);
        // Whatever applyReplacements returns is the url Glide actually loads.
        String finalUrl = CookieInjector.getInstance().applyReplacements(realUrl);
        BitmapRequestBuilder glide =
                Glide.with(ApplicationHolder.getInstance().application).load(finalUrl).asBitmap().placeholder(placeholderDrawable).
                        error(placeholderDrawable).diskCacheStrategy(DiskCacheStrategy.ALL);

        // centerCrop fills the target size, so the bitmap that setResource makes circular already
        // covers the view's bounds.
        if (isRound)
            glide = glide.centerCrop();

        return glide;

    }

    /**
     * Same request without the isRound centerCrop. It is public so callers can add
     * transformations, as showWithRotate and showWithColorRotate do.
     */
    public BitmapRequestBuilder getImage(String url, Drawable placeholderDrawable) {
        if (MagiRain.interceptMethod(this, new Object[]{url, placeholderDrawable}, "service/imageload/GlideManager", "getImage",
                "Lcom/bumptech/glide/BitmapRequestBuilder;", "Ljava/lang/String;Landroid/graphics/drawable/Drawable;")) {
            return (BitmapRequestBuilder) MagiRain.doReturnElseIfBody();
        }
        String realUrl = GlideManager.revert(url);
        String finalUrl = CookieInjector.getInstance().applyReplacements(realUrl);
        BitmapRequestBuilder glide =
                Glide.with(ApplicationHolder.getInstance().application).load(finalUrl).asBitmap().placeholder(placeholderDrawable).
                        error(placeholderDrawable).diskCacheStrategy(DiskCacheStrategy.ALL);

        return glide;

    }

    public void clear() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/imageload/GlideManager", "clear", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Clears only Glide's in-memory cache for the application; the disk cache is left
        // untouched.
        Glide.get(ApplicationHolder.getInstance().application).clearMemory();
    }

    public static String revert(String url) {
        if (MagiRain.interceptMethod(null, new Object[]{url}, "service/imageload/GlideManager", "revert",
                "Ljava/lang/String;", "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Returns the url unchanged unless the hook supplies another result. Paths that call
        // revert before getImage pass through it twice.
        return url;
    }

    private Drawable getResourceId(Context context, int resId) {
        if (MagiRain.interceptMethod(this, new Object[]{context, resId}, "service/imageload/GlideManager", "getResourceId",
                "Landroid/graphics/drawable/Drawable;", "Landroid/content/Context;I")) {
            return (Drawable) MagiRain.doReturnElseIfBody();
        }
        // Maps a small code, not a drawable resource id, to a placeholder: 0 gives null, 2 gives
        // icon_share and 3 gives icon_share_miniprogra. Any other value, including 1 or a real
        // R.drawable id, gives default_bg.
        Drawable placeholderDrawable = null;
        switch (resId) {
            case 2:
                placeholderDrawable = context.getResources().getDrawable(R.drawable.icon_share);
                break;
            case 0:
                placeholderDrawable = null;
                break;
            case 3:
                placeholderDrawable = context.getResources().getDrawable(R.drawable.icon_share_miniprogra);
                break;
            default:
                placeholderDrawable = context.getResources().getDrawable(R.drawable.default_bg);
                break;
        }
        return placeholderDrawable;
    }
}
