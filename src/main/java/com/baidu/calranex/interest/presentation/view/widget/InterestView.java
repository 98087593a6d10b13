/*
 * Draws a text chip in one of two states. In the normal state it shows a faint blurred background
 * with black text. In the selected state it fills a green gradient first, then draws a translucent
 * green blurred background and white text. Its size comes from the text width and height plus
 * fixed dp margins. refresh() toggles the state and refresh(int) sets it; both, like setData, only
 * call invalidate.
 */
package com.baidu.calranex.interest.presentation.view.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class InterestView extends View {

    public static int STATE_NORMAL;
    public static int STATE_SELECTED;

    static {
        STATE_NORMAL = 0;
        STATE_SELECTED = 1;
    }

    /**
     * Compared only with STATE_NORMAL in onDraw, so any other value draws the selected look.
     */
    private int state;
    private float padding;
    private Paint paint;
    private String text = "";
    private float density;

    public InterestView(Context context) {
        super(context);

        density = context.getResources().getDisplayMetrics().density;
        padding = 5 * density;

        // BlurMaskFilter is not drawn under hardware acceleration, so the view renders on a
        // software layer to keep the blurred edge.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(15 * density);
        state = STATE_NORMAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is 70dp of horizontal space plus the text width: at density 2 with text 60px wide,
        // this gives 140 + 60 = 200. The branch below then subtracts 140 / 2 = 70, leaving 130.
        int measureWidth = (int) (70 * density) + (int) paint.measureText(text);
        int measureHeigt = (int) (39 * density) + (int) (paint.descent() - paint.ascent());

        // 文字为空或以特定前缀开头时，宽度只保留一半的横向留白
        measureWidth = text.isEmpty() || text.startsWith("示例") ? measureWidth - (int) (70 * density) / 2 : measureWidth;

        setMeasuredDimension(measureWidth, measureHeigt);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == STATE_NORMAL) {
            drawNormal(canvas);
        } else {
            drawSelected(canvas);
        }
    }

    private void drawNormal(Canvas canvas) {
        drawMessage(canvas, "#0d000000", Color.BLACK);
    }

    private void drawSelected(Canvas canvas) {
        // 先裁切一个矩形区域, 四周留出padding
        canvas.save();

        canvas.clipRect(padding, padding, getWidth() - padding, getHeight() - padding);

        // The gradient runs horizontally across the padded rectangle and mirrors beyond it; the
        // shader is cleared right after, so drawMessage paints with its solid colour.
        paint.setShader(new LinearGradient(padding, getHeight() / 2, getWidth() - padding, getHeight() / 2,
                Color.parseColor("#3AD887"), Color.parseColor("#2CBB72"), Shader.TileMode.MIRROR));
        canvas.drawRect(padding, padding, getWidth() - padding, getHeight() - padding, paint);
        paint.setShader(null);

        // Restoring removes the clip, so the blurred glow drawn next can spread into the padding
        // around the rectangle.
        canvas.restore();

        // 绘制内容
        drawMessage(canvas, "#502CBB72", Color.WHITE);
    }

    private void drawMessage(Canvas canvas, String backgroundColor, int textColor) {
        paint.setColor(Color.parseColor(backgroundColor));

        // OUTER blur draws a 10dp glow only outside the rectangle's edges, leaving its inside
        // unblurred.
        paint.setMaskFilter(new BlurMaskFilter(10 * density, BlurMaskFilter.Blur.OUTER));

        // 先绘制一个填充矩形
        canvas.drawRect(padding, padding, getWidth() - padding, getHeight() - padding, paint);

        paint.setColor(textColor);

        // The mask filter is cleared so the text itself is drawn sharp.
        paint.setMaskFilter(null);

        // 然后绘制文字
        paint.setTextAlign(Paint.Align.CENTER);

        // ascent is negative, so subtracting half of ascent + descent moves the baseline down
        // until the text's visual middle sits on the vertical centre.
        canvas.drawText(text, getWidth() / 2,
                getHeight() / 2 - (paint.ascent() + paint.descent()) / 2f, paint);
    }

    public void refresh() {
        state = state == STATE_NORMAL ? STATE_SELECTED : STATE_NORMAL;

        refresh(state);
    }

    /**
     * The argument is the new state value and is stored without checking it.
     */
    public void refresh(int path) {
        state = path;
        invalidate();
    }

    public void setData(String text) {
        this.text = text;
        invalidate();
    }
}
