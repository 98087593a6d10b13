/*
 * Shows a bottom-anchored dialog listing sleep-timer choices; MenuMoreFragment's timer row opens
 * it and passes the play model in its arguments. Each option row calls start or stop on the shared
 * TimeTask singleton, logs the choice to analytics and dismisses the dialog, while the return row
 * only dismisses. As in the menu, every method first calls MagiRain.interceptMethod and runs its
 * own body only when that call returns false.
 */
package calranex.business.mediaplay.play.presentation.view.fragment;

import calranex.business.mediaplay.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import service.media.timetask.TimeTask;

import uniform.custom.fragment.AttachDialogFragment;

/**
 * One onClick serves all seven option rows, so adding a row means registering it in onCreateView
 * and adding an identity branch in onClick.
 */
public class TimeTaskFragment extends AttachDialogFragment implements View.OnClickListener {
    private static final String TAG;

    private TextView cancelTaskText;
    private TextView untilFinishText;
    private TextView returnText;
    private TextView text15;
    private TextView text30;
    private TextView text45;
    private TextView text60;
    private TextView text90;

    private String playModel;

    /**
     * Must be present in the arguments: onCreateView reads getArguments() with no null check, so
     * showing the dialog without an argument bundle throws a NullPointerException.
     */
    public final static String EXTRAS_PLAY_MODEL = "extras_play_model";

    static {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/TimeTaskFragment", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
            // The hot-patch hook replaces the initializer, so the constant stays unset.
            TAG = null;
        } else {
            TAG = TimeTaskFragment.class.getName();
        }
    }

    /**
     * Uses the same frameless CustomDialog style as MenuMoreFragment, so the timer list replaces
     * the menu with a matching sheet.
     */
    @Override
    public void onCreate(Bundle savedInstanceSate) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceSate},
                "calranex/business/mediaplay/play/presentation/view/fragment/TimeTaskFragment", "onCreate", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onCreate(savedInstanceSate);

            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
        }
    }

    /**
     * Full width and content height; with the bottom gravity set in onCreateView, the dialog sits
     * along the bottom edge, and a touch outside it dismisses it.
     */
    @Override
    public void onStart() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/TimeTaskFragment", "onStart", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onStart();
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onStop() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/TimeTaskFragment", "onStop", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onStop();
        }
    }


    /**
     * The no-title feature is requested on the dialog and its window before inflating, since
     * window features have to be requested before content is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        View view;
        if (MagiRain.interceptMethod(this, new Object[]{inflater, container, savedInstanceSate},
                "calranex/business/mediaplay/play/presentation/view/fragment/TimeTaskFragment", "onCreateView",
                "Landroid/view/View;", "Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;")) {
            view = (View) MagiRain.doReturnElseIfBody();
        } else {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setAttributes(params);
            view = inflater.inflate(R.layout.pop_menu_timelist, container);

            returnText = (TextView) view.findViewById(R.id.tv_timelist_return);
            cancelTaskText = (TextView) view.findViewById(R.id.tv_timelist_cancel_task);
            untilFinishText = (TextView) view.findViewById(R.id.tv_timelist_until_finish);
            text15 = (TextView) view.findViewById(R.id.tv_timelist_15);
            text30 = (TextView) view.findViewById(R.id.tv_timelist_30);
            text45 = (TextView) view.findViewById(R.id.tv_timelist_45);
            text60 = (TextView) view.findViewById(R.id.tv_timelist_60);
            text90 = (TextView) view.findViewById(R.id.tv_timelist_90);

            // The return row has its own listener, so it closes the dialog without changing
            // TimeTask and without logging an analytics event.
            returnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v},
                            "calranex/business/mediaplay/play/presentation/view/fragment/TimeTaskFragment$1", "onClick",
                            "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
            });
            cancelTaskText.setOnClickListener(this);
            untilFinishText.setOnClickListener(this);
            text15.setOnClickListener(this);
            text30.setOnClickListener(this);
            text45.setOnClickListener(this);
            text60.setOnClickListener(this);
            text90.setOnClickListener(this);

            playModel = getArguments().getString(EXTRAS_PLAY_MODEL);
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (MagiRain.interceptMethod(this, new Object[]{dialog},
                "calranex/business/mediaplay/play/presentation/view/fragment/TimeTaskFragment", "onDismiss", "V",
                "Landroid/content/DialogInterface;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/TimeTaskFragment", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onDestroy();
        }
    }

    /**
     * Maps the clicked row to a label. "this" is used for until-finish and "15", "30", "45", "60"
     * or "90" for the fixed choices, each passed to TimeTask.start, while the cancel row calls
     * stop instead. The label is then logged as item_id and the dialog closes. A click from any
     * other view leaves act empty, so an empty item_id is logged and the timer is untouched.
     */
    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/mediaplay/play/presentation/view/fragment/TimeTaskFragment", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else {
            String act = "";
            if (untilFinishText == v) {
                act = "this";
                TimeTask.getInstance().start(act);
            } else if (cancelTaskText == v) {
                // The cancel label goes only to analytics; stop takes no argument.
                act = "未打开";
                TimeTask.getInstance().stop();
            } else if (text15 == v) {
                act = "15";
                TimeTask.getInstance().start(act);
            } else if (text30 == v) {
                act = "30";
                TimeTask.getInstance().start(act);
            } else if (text45 == v) {
                act = "45";
                TimeTask.getInstance().start(act);
            } else if (text60 == v) {
                act = "60";
                TimeTask.getInstance().start(act);
            } else if (text90 == v) {
                act = "90";
                TimeTask.getInstance().start(act);
            }
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_timer_item_click", "item_id", act);
            // dismissAllowingStateLoss avoids an IllegalStateException when the click lands after
            // the activity state has been saved.
            dismissAllowingStateLoss();
        }
    }

}
