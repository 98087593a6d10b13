/*
 * A two-button AlertDialog with a title. The title is kept in a field; onCreate sets the layout
 * and attaches one shared click listener to both buttons, and show writes the title into the view.
 * The listener cancels the dialog, then calls onLeftClick or onRightClick by the clicked id, if a
 * ButtonClickListener was set.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import uniform.custom.R;

public class LocalPopUpDialog extends AlertDialog {
    
    private TextView titleView = null;
    private TextView leftButton = null;
    private TextView rightButton = null;

    private String title;
    private ButtonClickListener buttonClickListener;
    private Activity activity;

    public interface ButtonClickListener {
        void onLeftClick();
        void onRightClick();
    }

    public static final String TITLE_TYPE = "title";
    public static final String CONTENT_TYPE = "content";
    public static final String BUTTONLEFT_TYPE = "left";
    public static final String BUTTONRIGHT_TYPE = "right";

    /**
     * cancel() is used instead of dismiss(), so any cancel listener on the dialog also runs before
     * the button callback.
     */
    private View.OnClickListener  clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
            if (v.getId() == R.id.left_button) {
                if (null != buttonClickListener) {
                    buttonClickListener.onLeftClick();
                }
            } else if (v.getId() == R.id.right_button) {
                if (null != buttonClickListener) {
                    buttonClickListener.onRightClick();
                }
            }
        }
    };

    public LocalPopUpDialog(Activity context, String title) {
        super(context);
        activity = context;
        this.title = title;
    }

    public LocalPopUpDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LocalPopUpDialog setButtonClickListener(ButtonClickListener clickListener) {
        buttonClickListener = clickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_local_popup_dialog);

        titleView = (TextView) findViewById(R.id.title);
        leftButton = (TextView) findViewById(R.id.left_button);
        rightButton = (TextView) findViewById(R.id.right_button);

        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

    }

    @Override
    public void show() {
        super.show();
        // The title is set after super.show because titleView is only found in onCreate, which the
        // first show triggers; writing it here also lets a setTitle call take effect on each later
        // show.
        titleView.setText(title);
    }
}
