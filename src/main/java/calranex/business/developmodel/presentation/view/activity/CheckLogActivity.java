/*
 * A screen that shows a log file from FileUtil's root path and filters it. The first view loads
 * all of logcat.txt. After that, every search-box change, IME search action, search-button tap and
 * file toggle calls getLogContent. getLogContent asks ReadLogUtil for matching lines from
 * logcat.txt or log.txt, depending on useLogTxt. Results pass through the shared logContent field
 * to a Handler message sent 200 ms later, and that message sets the text view.
 */
package calranex.business.developmodel.presentation.view.activity;

import calranex.business.developmodel.R;
import calranex.business.developmodel.presentation.view.utils.ReadLogUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.FileUtil;

@Route(path = "/develop3/check_log")
public class CheckLogActivity extends BaseActivity implements View.OnClickListener {

    private TextView logContentView;            // 日志内容
    private EditText searchInput;               // 搜索输入框
    private ImageView searchButton;             // 搜索按钮
    private ImageView deleteButton;             // 删除按钮
    private TextView cancelButton;              // 取消按钮
    private Button changeLogFileButton;         // 切换Log文件

    /**
     * Holds the text to show: initViews and getLogContent write it, and the Handler reads it when
     * its message arrives, so each message shows whatever value is current at that moment.
     */
    private String logContent;
    /**
     * True makes getLogContent read log.txt; false makes it read logcat.txt. The first screen
     * shows logcat.txt, and searches read logcat.txt until the button is pressed.
     */
    private boolean useLogTxt = false;

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            logContentView.setText(logContent);
            super.handleMessage(msg);
        }
    };

    @Override
    protected Object getLayout() {
        return R.layout.activity_check_log;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        logContentView = (TextView) findViewById(R.id.log_content);
        searchInput = (EditText) findViewById(R.id.text_search_input);
        searchButton = (ImageView) findViewById(R.id.header_search);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        changeLogFileButton = (Button) findViewById(R.id.change_log_file);

        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        changeLogFileButton.setOnClickListener(this);

        // The first load reads the whole file through FileUtil without any filter; later loads go
        // through ReadLogUtil.
        logContent = FileUtil.readFile(FileUtil.getRootPath(this) + "/logcat.txt");
        refreshHandler.sendEmptyMessageDelayed(0, 200);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each typed character, re-reads and filters the selected
                // file on the calling thread.
                getLogContent();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both paths return false, so the editor's default handling of the action still
                // runs after the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getLogContent();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * The trimmed search text and the file chosen by useLogTxt go to ReadLogUtil. Each returned
     * line gets a trailing newline, so ["a", "b"] becomes "a\nb\n", and an empty list clears the
     * view. The result is stored in logContent and a refresh is posted.
     */
    public void getLogContent() {
        List<String> readLogForLine;
        if (useLogTxt) {
            readLogForLine = ReadLogUtil.readLogForLine(FileUtil.getRootPath(CheckLogActivity.this) + "/log.txt", searchInput.getText().toString().trim());
        } else {
            readLogForLine = ReadLogUtil.readLogForLine(FileUtil.getRootPath(CheckLogActivity.this) + "/logcat.txt", searchInput.getText().toString().trim());
        }

        StringBuffer buffer = new StringBuffer();
        for (String logBean : readLogForLine) {
            buffer.append(logBean + "\n");
        }

        logContent = buffer.toString();
        refreshHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected boolean isSlide() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
            // 清空搜索框
            searchInput.setText("");
        } else if (v == searchButton) {
            // 搜索日志
            getLogContent();
        } else if (v == cancelButton) {
            // 关闭页面
            finish();
        } else if (v == changeLogFileButton) {
            // 切换显示的文件
            if (useLogTxt) {
                // Flipping the flag switches between logcat.txt and log.txt, and the read that
                // follows keeps the current search text.
                useLogTxt = false;
            } else {
                useLogTxt = true;
            }
            getLogContent();
        }
    }
}
