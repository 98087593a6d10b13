/*
 * Glide transformation that repaints a bitmap into a same-sized ARGB_8888 bitmap with rounded
 * corners. The constructor converts dp to pixels once and keeps the value in radius. Glide calls
 * transform, which hands off to roundCrop, and getId, whose string includes that radius. Each
 * overridden or private method first calls MagiRain.interceptMethod; when that reports true, the
 * method returns MagiRain.doReturnElseIfBody's value and skips its own body.
 */
package service.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.baidu.magirain.method.MagiRain;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Static: each constructor overwrites it; each instance keeps its own copy in radius.
     */
    private static float cornerRadius;

    /**
     * Corner radius in pixels for this instance; roundCrop and getId read this field rather than
     * the shared static.
     */
    private final float radius;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "service/imageload/GlideRoundTransform", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            cornerRadius = 0f;
        }
    }

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Scales by the system display density, not by the passed context; for example, density
        // 3.0 and dp 4 give 12.0 pixels.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
        radius = cornerRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        if (MagiRain.interceptMethod(this, new Object[]{pool, toTransform, outWidth, outHeight},
                "service/imageload/GlideRoundTransform", "transform", "Landroid/graphics/Bitmap;",
                "Lcom/bumptech/glide/load/engine/bitmap_recycle/BitmapPool;Landroid/graphics/Bitmap;II")) {
            return (Bitmap) MagiRain.doReturnElseIfBody();
        }
        // outWidth and outHeight are not used, so the result keeps the source's own width and
        // height.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (MagiRain.interceptMethod(null, new Object[]{pool, source}, "service/imageload/GlideRoundTransform",
                "roundCrop", "Landroid/graphics/Bitmap;",
                "Lcom/bumptech/glide/load/engine/bitmap_recycle/BitmapPool;Landroid/graphics/Bitmap;")) {
            return (Bitmap) MagiRain.doReturnElseIfBody();
        }
        // A null source yields null before any bitmap is taken from the pool.
        if (source == null)
            return null;
        // Reuses a pooled bitmap of the same size and config when the pool has one, and allocates
        // a new one otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rectangle spans the whole bitmap, so the shader maps source pixels one to one and
        // only the corner arcs are left unpainted.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source
                .getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/imageload/GlideRoundTransform", "getId",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Glide keys cached results by this id, so instances with different rounded radii stay
        // apart; a 12.4-pixel radius gives the class name followed by 12.
        return getClass().getName() + Math.round(radius);
    }
}
