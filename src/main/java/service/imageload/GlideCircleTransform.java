/*
 * Glide bitmap transformation that crops the source to a centred square, paints it as a filled
 * circle and strokes a coloured ring just inside its edge. The constructor turns the dp border
 * width into pixels and prepares the stroke paint. transform hands every bitmap to circleCrop, and
 * getId reports the width and colour so that differing instances stay apart.
 */
package service.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.baidu.magirain.method.MagiRain;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

class GlideCircleTransform extends BitmapTransformation {
    /**
     * Stroke paint for the ring; its stroke width equals borderWidth.
     */
    private Paint borderPaint;
    /**
     * Border width in pixels, after density scaling.
     */
    private float borderWidth;

    public GlideCircleTransform(Context context, float borderWidth, int borderColor) {
        super(context);
        // The width is scaled by the system display density, so a width of 2 on a density-3 screen
        // becomes 6 px.
        this.borderWidth = ((float) Resources.getSystem().getDisplayMetrics().density) * borderWidth;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // 热修复拦截：命中时直接返回补丁结果
        if (MagiRain.interceptMethod(this, new Object[]{pool, toTransform, Integer.valueOf(outWidth), Integer.valueOf(outHeight)},
                "service/imageload/GlideCircleTransform", "transform", "Landroid/graphics/Bitmap;",
                "Lcom/bumptech/glide/load/engine/bitmap_recycle/BitmapPool;Landroid/graphics/Bitmap;II")) {
            return (Bitmap) MagiRain.doReturnElseIfBody();
        }
        // outWidth and outHeight are ignored; the output size comes only from the source bitmap.
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (MagiRain.interceptMethod(this, new Object[]{pool, source}, "service/imageload/GlideCircleTransform",
                "circleCrop", "Landroid/graphics/Bitmap;",
                "Lcom/bumptech/glide/load/engine/bitmap_recycle/BitmapPool;Landroid/graphics/Bitmap;")) {
            return (Bitmap) MagiRain.doReturnElseIfBody();
        }
        if (source == null) return null;

        // Side of the square: the shorter side minus half the border, truncated to int. For
        // 200x300 with a 6 px border that is 200 - 3 = 197. A border at least twice the shorter
        // side gives zero or less, which createBitmap rejects.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
        // 修改位图大小，多出边框空间

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        // The offsets centre the square: for the example, x = (200 - 197) / 2 = 1 and y = (300 -
        // 197) / 2 = 51.
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // A pooled ARGB_8888 bitmap of that size is reused when the pool has one; otherwise a new
        // one is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps the square's pixels to the same coordinates, so the circle shows the
        // square's centre content, and CLAMP covers any edge overrun.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // A stroke is centred on its path, so a radius of r minus half the width puts the
            // ring's outer edge on the bitmap edge. For r = 98.5 and width 6, the radius is 95.5
            // and the ring covers 92.5 to 98.5.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/imageload/GlideCircleTransform", "getId",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // The id carries the border width and colour, so instances that differ in those return
        // different ids.
        return getClass().getName() + "-" + borderWidth + "-" + borderPaint.getColor();
    }
}
