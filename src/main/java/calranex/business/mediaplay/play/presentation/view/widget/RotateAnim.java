/*
 * Rotation animation that can be frozen and resumed at the same angle. pause sets a flag. The next
 * getTransformation records how long the animation had run, and each later frame moves the start
 * time so that elapsed time stays fixed. resume clears the flag, and the shifted start time makes
 * it go on from there.
 */
package calranex.business.mediaplay.play.presentation.view.widget;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.baidu.magirain.method.MagiRain;

//图片旋转动画
public class RotateAnim extends RotateAnimation {
    private long pausedElapsed = 0;
    private boolean paused = false;

    public RotateAnim(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (MagiRain.interceptMethod(this, new Object[]{currentTime, outTransformation},
                "calranex/business/mediaplay/play/presentation/view/widget/RotateAnim", "getTransformation", "Z",
                "JLandroid/view/animation/Transformation;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // E.g. started at 1000, the first paused frame at 3000 stores 2000; a frame at 5000 sets
        // the start to 3000, so the angle stays at 2000 ms.
        if (paused && pausedElapsed == 0) {
            pausedElapsed = currentTime - getStartTime();
        }
        if (paused) {
            setStartTime(currentTime - pausedElapsed);
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/widget/RotateAnim", "pause", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Reset so the next frame measures a fresh elapsed time instead of one from an earlier
        // pause.
        pausedElapsed = 0;
        paused = true;
    }

    public void resume() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/widget/RotateAnim", "resume", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        paused = false;
    }
}
