/*
 * Draws the text with a gray-white-gray horizontal gradient that slides across the view like a
 * moving highlight. onSizeChanged builds the gradient once from the measured width and sets it as
 * the text paint's shader. onDraw then shifts the gradient by a fifth of the width on each frame
 * and asks for another redraw 100 ms later, so the sweep keeps running.
 */
package calranex.business.mediaplay.lockplay.presentation.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.baidu.magirain.method.MagiRain;

public class CustomTextView extends AppCompatTextView {

    private Paint fillPaint;

    /**
     * Width taken at the first size change; while it is 0, no gradient has been built.
     */
    private int viewWidth;
    private LinearGradient gradient;
    private Matrix gradientMatrix;
    private Paint textPaint;
    private int offset;

    public CustomTextView(Context context) {
        super(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Only the two-argument constructor calls this, so views made with the one-argument
     * constructor have no fillPaint.
     */
    private void initView(Context context, AttributeSet attrs) {
        // When the MagiRain hook claims the call, doElseIfBody runs instead and the method's own
        // body is skipped.
        if (MagiRain.interceptMethod(this, new Object[]{context, attrs},
                "calranex/business/mediaplay/lockplay/presentation/view/widget/CustomTextView", "initView", "V",
                "Landroid/content/Context;Landroid/util/AttributeSet;")) {
            MagiRain.doElseIfBody();
            return;
        }
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(android.R.color.holo_blue_dark));
        fillPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (MagiRain.interceptMethod(this, new Object[]{w, h, oldw, oldh},
                "calranex/business/mediaplay/lockplay/presentation/view/widget/CustomTextView", "onSizeChanged", "V",
                "IIII")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        // The gradient is built once, so later size changes keep the first width; if the measured
        // width is still 0, this block runs again next time.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            textPaint = getPaint();
            // The stops put the white peak at mid-width, and CLAMP keeps everything outside
            // 0..viewWidth gray.
            gradient = new LinearGradient(0, 0, viewWidth, 0,
                    new int[] { Color.GRAY, Color.WHITE, Color.GRAY }, new float[] { 0.3f, 0.5f, 1 },
                    Shader.TileMode.CLAMP);
            textPaint.setShader(gradient);
            gradientMatrix = new Matrix();
        }
    }
    @Override
    protected void onDraw(Canvas canvas){
        if (MagiRain.interceptMethod(this, new Object[]{canvas},
                "calranex/business/mediaplay/lockplay/presentation/view/widget/CustomTextView", "onDraw", "V",
                "Landroid/graphics/Canvas;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onDraw(canvas);
        // shift the gradient to the right on every frame, wrapping back to the left
        if (gradientMatrix != null) {
            // With a width of 500 the offset steps by 100 up to 1000; 1100 is over 1000, so it
            // wraps to -500, giving 16 frames per sweep.
            offset += viewWidth / 5;
            if (offset > 2 * viewWidth) {
                offset = -viewWidth;
            }
            gradientMatrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(gradientMatrix);
        }
        // Runs on every draw, even before the gradient exists, so a redraw stays scheduled every
        // 100 ms.
        postInvalidateDelayed(100);
    }
}
