/*
 * Draws two filled sine waves that scroll sideways across the view. onSizeChanged builds one base
 * curve and the two per-frame buffers. Each onDraw rotates the base curve into both buffers by the
 * current offsets, draws one vertical line per pixel column, lowers the offsets and asks for
 * another frame, so the animation runs for as long as the view is drawn. The arrays must exist
 * before the first draw.
 */
package calranex.business.mediaplay.play.presentation.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.DeviceUtil;

/**
 * 音波播放效果
 */
public class DynamicWave extends View {
    //振动的宽度
    private int width;
    //振动的高度
    private int height;
    //每个像素对应的角度
    private float shiftWaves;
    //基准振动曲线
    private float[] baseWave;
    //第一道声波y轴坐标集合
    private float[] firstWave;
    //第二道声波y轴坐标集合
    private float[] secondWave;
    //第一道声波的初始偏移值
    private int offset1;
    //第二道声波的初始偏移值
    private int offset2;
    //第一道声波的移动速度
    private int speed1 = DeviceUtil.dipToPx(4.0f);
    //第二道声波的移动速度
    private int speed2 = DeviceUtil.dipToPx(2.0f);
    //第一道声波的画笔
    private Paint wavePaint1 = new Paint();
    //第二道声波的画笔
    private Paint wavePaint2;
    //过滤器
    private DrawFilter drawFilter;

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化画笔1
        wavePaint1.setAntiAlias(true);
        //设置画笔为填充
        wavePaint1.setStyle(Paint.Style.FILL);
        //半透明
        wavePaint1.setColor(0x882cbb72);
        //初始化画笔2
        wavePaint2 = new Paint();
        wavePaint2.setAntiAlias(true);
        wavePaint2.setStyle(Paint.Style.FILL);
        //半透明
        wavePaint2.setColor(0x887093db);
        //设置抗锯齿的过滤器
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (MagiRain.interceptMethod(this, new Object[]{canvas},
                "calranex/business/mediaplay/play/presentation/view/widget/DynamicWave", "onDraw", "V",
                "Landroid/graphics/Canvas;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onDraw(canvas);
        //设置抗锯齿
        canvas.setDrawFilter(drawFilter);
        //平移y轴坐标
        resetWavePositions();
        //绘制两道波浪
        for (int i = 0; i < width; i++) {
            // Each line runs from the wave top to the bottom edge, which fills the area under the
            // curve; with base values from -30 to 50, the first top lies between height-130 and
            // height-50.
            canvas.drawLine(i, height - firstWave[i] - 80, i, height, wavePaint1);
            canvas.drawLine(i, height - secondWave[i] - 40, i, height, wavePaint2);
        }
        //改变偏移值位置
        offset1 -= speed1;
        // Lowering an offset moves its curve right by its speed each frame; wrapping at zero to
        // width keeps offsets within 0..width for the array copies.
        offset2 -= speed2;
        if (offset1 <= 0) {
            offset1 = width;
        }
        if (offset2 <= 0) {
            offset2 = width;
        }
        postInvalidate();
    }

    //重新调整y轴坐标
    private void resetWavePositions() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/widget/DynamicWave", "resetPositonY", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Rotates the base curve so that buffer[j] = baseWave[(j + offset) % width]; e.g. width
        // 400, offset 100 puts base 100..399 at 0..299 and base 0..99 at 300..399. Offsets 0 and
        // width give an unshifted copy.
        int copySize = baseWave.length - offset1;
        System.arraycopy(baseWave, offset1, firstWave, 0, copySize);
        System.arraycopy(baseWave, 0, firstWave, copySize, offset1);
        copySize = baseWave.length - offset2;
        System.arraycopy(baseWave, offset2, secondWave, 0, copySize);
        System.arraycopy(baseWave, 0, secondWave, copySize, offset2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (MagiRain.interceptMethod(this, new Object[]{w, h, oldw, oldh},
                "calranex/business/mediaplay/play/presentation/view/widget/DynamicWave", "onSizeChanged", "V", "IIII")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Clamp so old offsets still index the possibly narrower new arrays.
        offset1 = Math.min(offset1, width);
        offset2 = Math.min(offset2, width);
        //x轴的长度（宽度）
        baseWave = new float[width];
        firstWave = new float[width];
        secondWave = new float[width];
        //每个像素对应的角度，宽度内共两个波长
        shiftWaves = (float) (Math.PI * 2 / width * 2);
        for (int i = 0; i < width; i++) {
            //基准y轴坐标
            baseWave[i] = (float) (10 + 40 * Math.sin(shiftWaves * i));
        }
    }
}
