/*
 * Draws a ring in the top-left square of the view. While the status is Loading, an open arc spins
 * by redrawing itself. Otherwise a full green or red ring is drawn, and a 400 ms animation draws
 * its tick or cross in. setStatus picks what onDraw draws and clears the mark, so callers set the
 * status first and then start the animation; the mark that appears follows the status, not the
 * method called.
 */
package service.paywizard.payment.strict.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支付状态圆环：检测中转圈，成功画勾，失败画叉
 */
public class MdStyleProgress extends View {

    public enum Status {
        Loading, LoadSuccess, LoadFail
    }

    private static final int COLOR_LOADING = Color.parseColor("#3D8BFF");
    private static final int COLOR_SUCCESS = Color.parseColor("#2DB84C");
    private static final int COLOR_FAIL = Color.parseColor("#E64340");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private Status status = Status.Loading;

    /**
     * 0..1: how much of the mark (tick or cross) is drawn.
     */
    private float markProgress;
    /**
     * Start angle of the loading arc in degrees, kept in 0..359 by onDraw.
     */
    private float rotation;
    private ValueAnimator animator;

    public MdStyleProgress(Context context) {
        this(context, null);
    }

    public MdStyleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        // After a status change the mark stays hidden until an animation is started.
        markProgress = 0;
        invalidate();
    }

    /**
     * Draws the tick in.
     */
    public void startAnima() {
        animateMark();
    }

    /**
     * Draws the cross in.
     */
    public void failAnima() {
        animateMark();
    }

    private void animateMark() {
        // Cancelling first keeps two animators from writing markProgress at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                markProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Stroke and inset scale with the side: a 160 px view gets a 10 px stroke and an oval from
        // 10 to 150.
        float stroke = size / 16;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, size - stroke, size - stroke);
        if (status == Status.Loading) {
            paint.setColor(COLOR_LOADING);
            canvas.drawArc(oval, rotation, 270, false, paint);
            // Each frame moves the arc 10 degrees and asks for another frame 30 ms later, so a
            // full turn takes 36 frames.
            rotation = (rotation + 10) % 360;
            postInvalidateDelayed(30);
            return;
        }
        paint.setColor(status == Status.LoadSuccess ? COLOR_SUCCESS : COLOR_FAIL);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (status == Status.LoadSuccess) {
            // The first stroke fills over markProgress 0..0.5 and the second over 0.5..1. At 0.75
            // the first is whole (1.5 clamped to 1) and the second is half drawn (0.5).
            drawPart(canvas, size * 0.28f, size * 0.52f, size * 0.45f, size * 0.68f, markProgress * 2);
            drawPart(canvas, size * 0.45f, size * 0.68f, size * 0.74f, size * 0.36f, markProgress * 2 - 1);
        } else {
            drawPart(canvas, size * 0.34f, size * 0.34f, size * 0.66f, size * 0.66f, markProgress * 2);
            drawPart(canvas, size * 0.66f, size * 0.34f, size * 0.34f, size * 0.66f, markProgress * 2 - 1);
        }
    }

    private void drawPart(Canvas canvas, float x0, float y0, float x1, float y1, float part) {
        // A part of zero or below means this stroke has not started yet.
        if (part <= 0) {
            return;
        }
        part = Math.min(1f, part);
        canvas.drawLine(x0, y0, x0 + (x1 - x0) * part, y0 + (y1 - y0) * part, paint);
    }
}
