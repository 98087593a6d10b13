/*
 * Seek bar that can refuse drags with a toast and can draw a spinning loading image over the
 * thumb. setDragProgressEnable and setLoading only set flags, which onTouchEvent and onDraw read.
 * The thumb is also kept in a field, because SeekBar has no getThumb before JELLY_BEAN, and onDraw
 * uses that field to center the spinner.
 */
package calranex.business.mediaplay.play.presentation.view.widget;

import calranex.business.mediaplay.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.ToastUtils;

public class PlayerSeekBar extends AppCompatSeekBar {
    private Drawable thumbDrawable;
    private boolean loading = false;
    private String dragDisabledTip;
    /**
     * 默认可以拖动
     */
    private boolean dragProgressEnabled = true;
    private int rotation = 0;
    private Matrix rotateMatrix = new Matrix();
    /**
     * Decoded once per instance, when the field initializers run after the superclass constructor.
     */
    private Bitmap loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_playview_play_btn_loading);

    public PlayerSeekBar(Context context) {
        super(context);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor installs the player thumb; the one-argument one keeps the
        // superclass thumb.
        setThumb(getContext().getResources().getDrawable(R.drawable.ic_playview_playbar_btn));
    }

    /**
     * 设置播放器进度条拖动功能是否可用
     */
    public void setDragProgressEnable(boolean enable, String msg) {
        if (MagiRain.interceptMethod(this, new Object[]{enable, msg},
                "calranex/business/mediaplay/play/presentation/view/widget/PlayerSeekBar", "setDragProgressEnable", "V",
                "ZLjava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        dragProgressEnabled = enable;
        // The message is stored even when dragging is enabled; it is shown only while dragging is
        // off.
        dragDisabledTip = msg;
    }

    /**
     * 设置进度条是否播放进度条loading效果
     */
    public void setLoading(boolean loading) {
        if (MagiRain.interceptMethod(this, new Object[]{loading},
                "calranex/business/mediaplay/play/presentation/view/widget/PlayerSeekBar", "setLoading", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Turning loading on starts the redraw loop in onDraw. Turning it off needs no redraw,
        // because onDraw stops invalidating and the spinner is gone on the pending draw.
        if (loading) {
            this.loading = true;
            invalidate();
        } else {
            this.loading = false;
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        if (MagiRain.interceptMethod(this, new Object[]{thumb},
                "calranex/business/mediaplay/play/presentation/view/widget/PlayerSeekBar", "setThumb", "V",
                "Landroid/graphics/drawable/Drawable;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The old thumb's bounds are copied to the new drawable, so swapping the image keeps it
        // where the old thumb was.
        Rect rect = null;
        if(thumbDrawable !=null){
            rect = thumbDrawable.getBounds();
        }
        super.setThumb(thumb);
        thumbDrawable = thumb;
        if(rect != null && thumbDrawable != null){
            thumbDrawable.setBounds(rect);
        }
    }

    @Override
    public Drawable getThumb() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/widget/PlayerSeekBar", "getThumb",
                "Landroid/graphics/drawable/Drawable;", "")) {
            return (Drawable) MagiRain.doReturnElseIfBody();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return super.getThumb();
        } else {
            return thumbDrawable;
        }
    }

    /**
     * 根据拖拽播放功能是否可用，进行能否拖动进度的操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If interceptMethod returns true, the value from doReturnElseIfBody is returned and the
        // drag check is skipped.
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "calranex/business/mediaplay/play/presentation/view/widget/PlayerSeekBar", "onTouchEvent", "Z",
                "Landroid/view/MotionEvent;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Returning false on the down event leaves the rest of the gesture unhandled here, so
        // progress stays put.
        if (!dragProgressEnabled) {
            ToastUtils.showText(dragDisabledTip);
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (MagiRain.interceptMethod(this, new Object[]{canvas},
                "calranex/business/mediaplay/play/presentation/view/widget/PlayerSeekBar", "onDraw", "V",
                "Landroid/graphics/Canvas;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onDraw(canvas);
        if (loading) {
            canvas.save();
            // 3 degrees per frame, wrapped to 0..357, turned about the bitmap centre so the image
            // spins in place.
            rotation += 3;
            rotation %= 360;
            rotateMatrix.reset();
            rotateMatrix.postRotate(rotation, loadingBitmap.getWidth() / 2, loadingBitmap.getHeight() / 2);
            // Puts the bitmap centre on the thumb centre; e.g. padding 10, thumb left 100, thumb
            // width 40, bitmap 30, thumb offset 20 gives x = 10+100+20-15-20 = 95.
            canvas.translate(getPaddingLeft() + getThumb().getBounds().left + thumbDrawable.getIntrinsicWidth() / 2 - loadingBitmap.getWidth() / 2 - getThumbOffset(),
                    getPaddingTop() + getThumb().getBounds().top + thumbDrawable.getIntrinsicHeight() / 2 - loadingBitmap.getHeight() / 2);
            canvas.drawBitmap(loadingBitmap, rotateMatrix, null);
            // restore drops the translation so later drawing is not shifted; invalidate asks for
            // the next frame while loading stays true.
            canvas.restore();
            invalidate();
        }
    }
}
