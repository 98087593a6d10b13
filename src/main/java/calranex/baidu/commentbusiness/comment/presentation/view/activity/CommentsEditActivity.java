/*
 * Screen where the user writes a comment for the document named by docId and sends it through
 * CommentSendPresenter. initViews injects docId, wires the views, and adds a TextWatcher that
 * keeps the send button enabled only for 5 to 1000 characters. It then builds the presenter, which
 * reports back through onSendComment and onSendFail. After a successful send the screen sets
 * RESULT_OK and finishes, which CommentsListActivity answers by reloading its list. The back
 * button and the back key both go through exitWithConfirm, which asks before throwing away typed
 * text.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import calranex.baidu.commentbusiness.R;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentSendPresenter;
import calranex.baidu.commentbusiness.comment.presentation.view.CommentProvider;
import calranex.baidu.commentbusiness.comment.presentation.view.callback.CommentSendCallback;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.sapi2.SapiAccountManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;

@Route(path = "/commentEdit/page")
public class CommentsEditActivity extends BaseFragmentActivity implements CommentSendCallback {

    /**
     * Also used as the key for the 500 ms throttle on the send button.
     */
    public static final String TAG = "CommentsEditActivity";

    public static final String PARAM_REFS_ID = "cid";

    public static final String PARAM_COMMENT_TYPE = "p_comment_type";

    /**
     * Set by ARouter from the "docId" extra; CommentsListActivity sends it under its own
     * PARAM_REFS_ID, which is also "docId". Stays null if the extra is missing.
     */
    @Autowired
    public String docId;

    private TextView rightTitle;

    private EditText editText;

    private TextView commentCountView;

    private ImageView backButton;

    private View editView;

    private RelativeLayout headerLayout;

    private CommentSendPresenter presenter;

    /**
     * Shown by the default branch of onSendComment in place of the generic unknown-reason text
     * when non-empty, then reset to "" so it appears only once.
     */
    private String pendingMessage = "";


    @Override
    protected void initViews(Intent getIntent) {

        // Must run first so docId is filled before any send can use it.
        ARouter.getInstance().inject(this);

        rightTitle = ((TextView) findViewById(R.id.tv_right_title));
        rightTitle.setText("发表");
        ((TextView) findViewById(R.id.tv_center_title)).setText("发表评论");
        editText = ((EditText) findViewById(R.id.et_comments_edittext));
        commentCountView = ((TextView) findViewById(R.id.comment_text_num));
        backButton = ((ImageView) findViewById(R.id.iv_left));
        editText.setTextColor(getResources().getColor(R.color.color_757068));

        // findViewById returns null when the layout has no view with this id, so the
        // tap-to-hide-keyboard listener is added only when the view is present.
        headerLayout = (RelativeLayout) findViewById(R.id.chv_cmtedit_header);
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                }
            });
        }

        editView = findViewById(R.id.comments_edit_view);
        if (editView != null) {
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                }
            });
        }

        // Runs after every edit and is the only place the send button is enabled or disabled.
        // Example: 3 chars shows "3/1000" with the button off; 20 chars shows "20/1000" with it
        // on; 1003 chars shows a red count with it off.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                int textLenght = editable.length();

                if (textLenght < 5) { // 字数太少，不允许发表

                    commentCountView.setText(textLenght + "/1000");
                    commentCountView.setTextColor(getResources().getColor(R.color.color_a8a29b));
                    rightTitle.setEnabled(false); // 不许点击
                    rightTitle.setTextColor(getResources().getColor(R.color.color_grey));

                } else if (textLenght > 1000) { // 字数太多
                    rightTitle.setTextColor(getResources().getColor(R.color.color_grey));

                    // The value is negative here, so 1003 characters displays "-3/1000" and tells
                    // how many to delete.
                    commentCountView.setText(1000 - textLenght + "/1000");
                    commentCountView.setTextColor(Color.RED);

                    rightTitle.setEnabled(false);

                } else if (textLenght <= 1000
                        && textLenght >= 5) { // 合法状态

                    commentCountView.setText(textLenght + "/1000");

                    commentCountView.setTextColor(getResources().getColor(R.color.color_a8a29b));

                    rightTitle.setEnabled(true);
                    rightTitle.setTextColor(getResources().getColor(R.color.color_2a2a2a));
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                exitWithConfirm();
            }
        });

        rightTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // A tap is ignored while ThrottleUtils reports the TAG key as throttled within 500
                // ms, so a quick double tap does not send twice.
                if (!ThrottleUtils.isThrottled(500, TAG)) {

                    hideKeyboard();
                    sendComment();
                }
            }
        });

        // Asks the input method to open the keyboard for the text field as the screen opens;
        // SHOW_FORCED keeps it up until it is hidden on purpose, as hideKeyboard does.
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        // Built last, with this activity as its callback, so every view its results touch already
        // exists.
        presenter = new CommentSendPresenter(this, CommentProvider.getRequester(), CommentProvider.getCheckUseCase(), CommentProvider.getSendUseCase());
    }

    /**
     * Empty text and text of 5 or more chars go to the presenter, whose result returns via
     * onSendComment. Text of 1 to 4 chars is stopped here with the too-short toast.
     */
    private void sendComment() {
        CharSequence commentText = editText.getText().toString();

        // Only the lower bound is checked here. Text over 1000 is kept off this path by the
        // disabled button, but onCheckOk also calls this method, bypassing both the button state
        // and the throttle.
        if (TextUtils.isEmpty(commentText) || commentText.length() >= 5) {

            presenter.sendComment(String.valueOf(commentText), docId);
        } else
            ToastUtils.showText(getString(R.string.usercomment_too_short));
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_comments_edit;
    }

    /**
     * Hides the keyboard first, then asks for confirmation only when SapiAccountManager reports a
     * login and the field is not empty. Otherwise it finishes at once. No result is set on this
     * path, so the caller gets Android's default RESULT_CANCELED and does not reload.
     */
    private void exitWithConfirm() {
        hideKeyboard();

        if (SapiAccountManager.getInstance().isLogin() && editText.getText().length() > 0) {
            final CustomBaseDialog dialog = CustomDialog.createBase(this);
            dialog.setContent("是否放弃当前编辑内容？").shouldCancelOnBackKeyDown(false)
                    .shouldCancelOnTouchOutside(true).setNegativeText("取消").setPositiveText("确定")
                    .setTitle("提示")
                    .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {

                        @Override
                        public void onPositiveClick() {

                            finish();
                        }

                        @Override
                        public void onNegativeClick() {
                            dialog.dismiss();
                        }
                    });
            dialog.show();

        } else
            finish();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token so the keyboard closes whichever view holds
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles the back key here and returns true, so the default back handling never runs and
        // the key gets the same confirmation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirm();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSendComment(CommentStatus statusCode) {

        // A null status is ignored, so nothing is shown.
        if (statusCode != null) {
            switch (statusCode) {
                case SEND_SUCCESS: { // 发表成功
                    ToastUtils.showText(getString(R.string.usercomment_send_succeed));
                    // After a 100 ms delay the field is cleared, which triggers the TextWatcher to
                    // disable the button. RESULT_OK then lets CommentsListActivity, waiting on
                    // request 1001, reload its list.
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.setText("");// 清空内容
                            setResult(RESULT_OK, null);
                            finish();
                        }
                    }, 100);
                    break;
                }
                case NOT_LOGIN: {
                    ToastUtils.showText(getString(R.string.usercomment_needs_login));
                    break;
                }
                // No message is shown for empty content.
                case EMPTY_CONTENT: {
                    break;
                }
                case COMMENTS_TOO_SHORT: {
                    ToastUtils.showText(getString(R.string.usercomment_too_short));
                    break;
                }
                case COMMENTS_TOO_LONG: {
                    ToastUtils.showText(getString(R.string.usercomment_too_long));
                    break;
                }
                case INAVAILABLE_NET: {
                    ToastUtils.showText(getString(R.string.usercomment_no_network));
                    break;
                }
                case EMPTY_DOC_ID: {
                    ToastUtils.showText(getString(R.string.usercomment_empty_book_id));
                    break;
                }
                case COMMENTS_TOO_OFTEN: {
                    ToastUtils.showText(getString(R.string.usercomment_too_often));
                    break;
                }
                case COMMENTS_SENSTIVE: {
                    ToastUtils.showText(getString(R.string.usercomment_senstive_content));
                    break;
                }
                case COMMENTS_DUPLICATE: {
                    ToastUtils.showText(getString(R.string.usercomment_dupilcate));
                    break;
                }
                // Any other status shows the pending message once if there is one, or else the
                // generic failure text.
                default: {
                    if (pendingMessage != null && !"".equals(pendingMessage)) {
                        ToastUtils.showText(pendingMessage);
                        pendingMessage = "";
                    } else {
                        ToastUtils.showText(getString(R.string.usercomment_unknown_reason));
                    }
                    break;
                }
            }
        }
    }

    /**
     * A duplicate status only shows the duplicate toast. Any other status, including null, goes
     * straight to sendComment.
     */
    public void onCheckOk(CommentStatus status) {
        //检查OK,可判断重复
        if (status != null &&
                status.ordinal() == CommentStatus.COMMENTS_DUPLICATE.ordinal()) {
            ToastUtils.showText(getString(R.string.usercomment_dupilcate));
        } else {
            sendComment();
        }
    }

    /**
     * A failed check is ignored, so the user sees no message.
     */
    public void onCheckFail(Exception e) {
        //do nothing
    }

    @Override
    public void onSendFail(Exception e) {
        // Shows the exception's own message as the toast text.
        ToastUtils.showText(e.getMessage());
    }
}
