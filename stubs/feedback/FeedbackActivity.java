/*
 * Stand-in for the outside feedback service's pages: one plain screen naming the page asked for and
 * the user it was asked for.
 */
package feedback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FeedbackActivity extends Activity {
    public static final String EXTRA_PAGE = "feedback_page";
    public static final String EXTRA_DETAIL = "feedback_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        String detail = getIntent().getStringExtra(EXTRA_DETAIL);
        text.setText(page + (detail != null ? " " + detail : "")
                + (FeedbackService.getUserName() != null ? " / " + FeedbackService.getUserName() : ""));
        setContentView(text);
    }
}
