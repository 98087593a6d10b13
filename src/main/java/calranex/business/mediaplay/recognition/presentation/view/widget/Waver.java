/*
 * Draws five stacked, animated sine waves whose height follows a level set from outside, on a
 * transparent surface layered above the window. A background SurfaceThread loops while running is
 * true; each pass calls setLevel with the current level, which advances the phase and sets the
 * amplitude, and then updateMeters locks the canvas, clears it, rebuilds each wave's path from the
 * amplitude, phase and measured size, and posts it. start only runs a thread once surfaceCreated
 * has made one, while stop, surfaceDestroyed and destroyWaveLoadingView clear running so the loop
 * ends.
 */
package calranex.business.mediaplay.recognition.presentation.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.utils.DeviceUtil;

public class Waver extends SurfaceView implements SurfaceHolder.Callback
{
    private SurfaceHolder holder;

    private int color;
    private float frequency;
    private float amplitude;
    private float phase;
    private float mainStrokeWidth;
    private float subStrokeWidth;
    private float minAmplitude;
    /**
     * Horizontal distance in pixels between points of each wave path.
     */
    private float xStep;
    private float width;
    private float height;
    private float centerX;
    private float centerY;
    private int waveCount;
    private float phaseSpeed;//相位差
    private float level;//音量等级

    private List<Paint> paints;
    private List<Path> paths;

    private SurfaceThread thread;

    /**
     * Shared by the UI-side methods and the drawing loop; the loop and each frame both check it.
     */
    private boolean running = true;

    public Waver(Context context)
    {
        super(context);
        init();
    }

    public Waver(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public Waver(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The thread is only created here and start() runs it. A Thread can be started only once,
        // so start() replaces a thread that has already been started.
        running = true;
        thread = new SurfaceThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        running = false;
        thread = null;
    }

    private void init()
    {
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        // Together with the transparent format, this makes the surface draw above the window with
        // a see-through background.
        setZOrderOnTop(true);

        paints = new ArrayList<Paint>();
        paths = new ArrayList<Path>();

        frequency = 1.5f;
        amplitude = 1f;
        minAmplitude = 0.01f;
        waveCount = 5;
        phaseSpeed = -0.15f;

        xStep = 5;
        color = Color.parseColor("#2cbb72");
        mainStrokeWidth = DeviceUtil.dipToPx(1f);
        subStrokeWidth = DeviceUtil.dipToPx(0.5f);

        for (int i = 0; i < waveCount; i++)
        {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setStrokeJoin(Paint.Join.ROUND);

            paint.setStrokeWidth(i == 0 ? mainStrokeWidth : subStrokeWidth);

            // Alpha falls with the wave index, e.g. i=1 gives about 0.87 and i=4 about 0.47 of the
            // base alpha; the main wave, i=0, uses the color as is.
            float coef = Math.min(1f, (1f - (float) i / waveCount) / 3f * 2f + (1f / 3f));
            paint.setColor(i == 0 ? color : Color.argb((int) (coef * Color.alpha(color)), Color.red(color),
                    Color.green(color), Color.blue(color)));

            paints.add(paint);
            paths.add(new Path());
        }
    }

    public void start()
    {
        running = true;
        // If the surface has not been created yet, there is no thread and only the running flag
        // changes.
        if (thread != null)
        {
            if (thread.getState() != Thread.State.NEW)
            {
                thread = new SurfaceThread();
            }
            thread.start();
        }
    }

    public void stop()
    {
        running = false;
        if (thread != null)
        {
            thread.interrupt();
        }
    }

    /**
     * Called every frame by the drawing thread with the stored level, so the phase moves by
     * phaseSpeed each frame even without new input; the 0.01 floor keeps a nearly flat line when
     * the level is 0.
     */
    public synchronized void setLevel(float decibel)
    {
        level = decibel;
        phase += phaseSpeed;
        amplitude = Math.max(decibel, minAmplitude);
    }

    public void destroyWaveLoadingView()
    {
        running = false;
        if (holder != null)
        {
            // Removing the callback stops surfaceCreated from making a new thread later.
            holder.removeCallback(this);
        }

        if (thread != null)
        {
            thread.interrupt();
        }
        thread = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured size is read on every pass, so later size changes are followed.
        if (getMeasuredHeight() > 0)
        {
            height = getMeasuredHeight();
            width = getMeasuredWidth();
            centerX = width / 2f;
            centerY = height / 2f;
        }
    }

    private class SurfaceThread extends Thread
    {
        @Override
        public void run()
        {
            while (running)
            {
                setLevel(level);
                updateMeters();
            }
        }
    }

    private void updateMeters()
    {
        try
        {
            if (!running || holder == null)
            {
                return;
            }
            // lockCanvas can return null when the surface is not available; the frame is then
            // skipped and the loop tries again.
            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                return;
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int i = 0; i < waveCount; i++)
            {
                // Keeps each wave's peaks within half the view height, less twice its stroke
                // width.
                float maxHeight = centerY - paints.get(i).getStrokeWidth() * 2;
                // For five waves the multipliers are 1.1, 0.8, 0.5, 0.2 and -0.1, so the last wave
                // is small and inverted.
                float multiplier = (1f - (float) i / waveCount) * 1.5f - 2f / waveCount;
                float v = amplitude * multiplier;
                setPath(paths.get(i), v, maxHeight);
            }

            for (int i = 0; i < waveCount; i++)
            {
                canvas.drawPath(paths.get(i), paints.get(i));
            }

            holder.unlockCanvasAndPost(canvas);
        }
        catch (Exception e)
        {
            // Errors are printed and the loop moves on to the next frame.
            e.printStackTrace();
        }
    }

    private void setPath(Path path, float v, float maxHeight)
    {
        path.reset();
        // Runs one step past the width so the curve reaches the right edge.
        for (float x = 0f; x < width + xStep; x += xStep)
        {
            // fades the wave out towards both edges
            float scaling = (float) (-Math.pow(1 / centerX * (x - centerX), 2) + 1);
            // With frequency 1.5, each wave shows one and a half periods across the width.
            float y = (float) (scaling * maxHeight * v * Math
                    .sin(2 * Math.PI * (x / width) * frequency + phase) +
                    centerY);

            if (x == 0)
                path.moveTo(x, y);
            else
                path.quadTo(x, y, x + 1, y);
        }
    }
}
