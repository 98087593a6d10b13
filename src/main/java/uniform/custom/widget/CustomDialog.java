/*
 * A Dialog base that applies the shared dialog style and, on creation, places the window by a
 * chosen gravity and window animation. The type parameter T is the subclass type, so
 * setWindowAnination and setLocation can return the subclass for chaining. Both must be called
 * before the first show, because only onCreate reads the fields. The static methods create the two
 * subclasses.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import uniform.custom.R;

/**
 * 自定义公共的基本的Dialog
 *
 * 项目中的自定义Dialog继承于它，得到它的属性
 *
 */

public class CustomDialog<T> extends Dialog {
    //上下文
    protected Context mContext;

    //当前Dialog动画ID
    protected int mAnimId = -1;

    //定义当前dialog的位置排版，默认是居中
    protected int mGravity = -1;

    //调用Dialog的构造函数，使用自定义样式
    public CustomDialog(Context context) {
        super(context, R.style.custom_common_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // -1 marks an unset gravity, which falls back to centre.
        if (mGravity != -1) {
            window.setGravity(mGravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }

        if (mAnimId != -1) {
            window.setWindowAnimations(mAnimId);
        }
    }

    /**
     * 设置window的动画
     *
     * @param animId 动画资源ID
     */
    public T setWindowAnination(int animId) {
        mAnimId = animId;
        // Unchecked cast: it is correct only when T is the actual class of this object.
        return (T) this;
    }

    /**
     * 设置window的位置
     *
     * @param gravity 位置 {@link android.view.Gravity}
     */
    public T setLocation(int gravity) {
        mGravity = gravity;
        return (T) this;
    }

    /**
     * 构造对象，new子类，子类就会调父类的构造函数，所以就用到了当前类的构造函数
     * 父类构造函数中调用的就是Dialog的构造函数
     */
    public static CustomBaseDialog createBase(Context context) {
        return new CustomBaseDialog(context);
    }

    public static CustomExtraDialog<CustomExtraDialog> createExtra(Context context) {
        return new CustomExtraDialog<>(context);
    }
}
