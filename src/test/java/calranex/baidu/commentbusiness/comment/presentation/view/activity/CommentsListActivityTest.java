/*
 * Runs the comment list and editor screens under Robolectric against a comment service that each
 * test fills and reads over HTTP. setUp starts AppHost before any screen is built, and tearDown
 * logs the account out and stops AppHost, so no test leaves the account signed in. Tests seed
 * comments with post, open screens from intents they build themselves, and wait with AppHost.await
 * for the asynchronous loads. They then assert on rows, toasts and results, and count reads the
 * stored total back to show what was or was not sent.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.calranex.CalranexApp;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.activity.LoginActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import calranex.baidu.commentbusiness.R;
import host.AppHost;
import service.passport.utils.PassportManager;

/**
 * The comment screens with the comment service's stand-in: the list pages, a new comment is checked, posted and
 * listed, an empty or short one is refused, and the column detail opens its comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class CommentsListActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.start();
    }

    @After
    public void tearDown() {
        SapiAccountManager.getInstance().logout();
        AppHost.stop();
    }

    @Test
    public void theListPagesFromTheStandIn() throws Exception {
        // Twelve comments against a first page of ten leave two for the next page.
        for (int i = 1; i <= 12; i++) {
            post("doc-paging", "comment number " + i);
        }
        CommentsListActivity activity = open("doc-paging");
        final RecyclerView rows = activity.findViewById(R.id.swipe_target);
        // Only the first page has loaded: 10 of the 12 rows.
        AppHost.await(() -> rows.getAdapter().getItemCount() == 10);
        // Row 0 holds the last comment posted, so the list shows the newest first.
        assertEquals("comment number 12", rowText(rows, 0));

        ((uniform.custom.widget.swiperefresh.SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayoutContent))
                .setLoadingMore(true);
        // The load-more call above fires the screen's listener without a gesture; the second page
        // adds the remaining 2, and the oldest comment ends up last, at index 11.
        AppHost.await(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("comment number 1", rowText(rows, 11));
    }

    @Test
    public void aNewCommentIsCheckedPostedAndListed() throws Exception {
        CommentsListActivity list = open("doc-new");
        final RecyclerView rows = list.findViewById(R.id.swipe_target);
        // A fresh document has no comments, so the empty view shows first.
        AppHost.await(() -> list.findViewById(R.id.swipeToLoadLayoutEmpty).isShown());

        // the input bar asks for a login first, then checks and opens the editor
        list.findViewById(R.id.comments_input_layout).performClick();
        // Robolectric records started activities instead of launching them, so the login screen is
        // built by hand from the recorded intent.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.button1).performClick();
        // After sign-in the list starts the editor for a result, which can happen after the click
        // returns; hence the wait.
        AppHost.await(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CommentsEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor's intent carries the document id the list was opened with.
        assertEquals("doc-new", edit.getStringExtra("docId"));
        // the sign-in's event and onLoginSuccess both start it: the second reaches the one on top
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(edit.getComponent(), 0).launchMode);

        CommentsEditActivity editor = Robolectric.buildActivity(CommentsEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_comments_edittext)).setText("A fine first chapter.");
        editor.findViewById(R.id.tv_right_title).performClick();
        // Sending runs asynchronously; the test waits for the editor to finish before checking its
        // result code and the success toast.
        AppHost.await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(app.getString(R.string.usercomment_send_succeed), toast());

        // Robolectric does not route the editor's result back on its own, so the list receives it
        // through its shadow, with the same intent and RESULT_OK.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        // The result makes the list reload, and the one comment replaces the empty view.
        AppHost.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("A fine first chapter.", rowText(rows, 0));
        assertTrue(list.findViewById(R.id.swipeToLoadLayoutContent).isShown());
    }

    @Test
    public void anEmptyOrShortCommentIsRefused() throws Exception {
        CommentsEditActivity editor = Robolectric.buildActivity(CommentsEditActivity.class,
                new Intent(app, CommentsEditActivity.class).putExtra("docId", "doc-refused")).setup().get();
        TextView send = editor.findViewById(R.id.tv_right_title);
        // The first tap, with empty text, must not send anything; the final check that the count
        // stays 0 covers both taps.
        send.performClick();
        ((EditText) editor.findViewById(R.id.et_comments_edittext)).setText("Hi!");
        // Three characters keep the send button disabled.
        assertFalse(send.isEnabled());
        Thread.sleep(600); // taps within half a second count once
        // performClick calls the click listener even on a disabled view, so this tap reaches the
        // editor's own length check, which answers with the too-short toast.
        send.performClick();
        AppHost.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.usercomment_too_short), toast());
        // A refused comment keeps the editor open.
        assertFalse(editor.isFinishing());
        // Neither tap reached the service, so the stored total for this document is still zero.
        assertEquals("\"comment_count\":0", count("doc-refused"));
    }

    @Test
    public void aCommentOfFiveCharactersIsSent() throws Exception {
        // Signs in beforehand through PassportManager, so the editor opens already signed in and
        // sends on the first tap.
        PassportManager.getInstance().gotoLoginPage(null);
        Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(android.R.id.button1).performClick();
        AppHost.await(() -> PassportManager.getInstance().isLogin());
        CommentsEditActivity editor = Robolectric.buildActivity(CommentsEditActivity.class,
                new Intent(app, CommentsEditActivity.class).putExtra("docId", "doc-five")).setup().get();
        ((EditText) editor.findViewById(R.id.et_comments_edittext)).setText("Bravo");
        // Five characters pass where the three above were refused.
        editor.findViewById(R.id.tv_right_title).performClick();
        AppHost.await(editor::isFinishing);
        assertEquals("\"comment_count\":1", count("doc-five"));
    }

    @Test
    public void theColumnDetailOpensItsComments() throws Exception {
        // Seeded before the column screen exists, so its comment list has one row to load.
        post("doc-column", "Worth every minute.");
        ColumnDetailActivity column = Robolectric.buildActivity(ColumnDetailActivity.class,
                new Intent(app, ColumnDetailActivity.class).putExtra("title", "Column")
                        .putExtra("url", "https://h5.portal.example/column?docId=doc-column")).setup().get();
        // The list reached from here shows this document's comment, so the docId query parameter
        // of the url extra is what the column screen passes on.
        column.findViewById(R.id.tv_columndetail_commentNum).performClick();
        Intent comments = shadowOf(column).getNextStartedActivityForResult().intent;
        assertEquals(CommentsListActivity.class.getName(), comments.getComponent().getClassName());

        CommentsListActivity list = Robolectric.buildActivity(CommentsListActivity.class, comments).setup().get();
        final RecyclerView rows = list.findViewById(R.id.swipe_target);
        AppHost.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Worth every minute.", rowText(rows, 0));
    }

    private static String toast() {
        // Assumes that a toast exists and that its view is a TextView; otherwise this throws.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private CommentsListActivity open(String docId) {
        return Robolectric.buildActivity(CommentsListActivity.class,
                new Intent(app, CommentsListActivity.class).putExtra("docId", docId)).setup().get();
    }

    private static String rowText(RecyclerView rows, int position) {
        // Zero specs mean UNSPECIFIED, and with a 20000-pixel-tall layout the RecyclerView binds
        // every row, since findViewHolderForAdapterPosition returns null for rows that are not
        // laid out.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 20000);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content))
                .getText().toString();
    }

    /** Posts a comment by the user straight to the stand-in, as another device would. */
    private static void post(String docId, String content) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://comment.example/nabook/nbcomment").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body is form-encoded, but only the content is URL-encoded, so docId must not
            // contain & or =.
            out.write(("act=add&doc_id=" + docId + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            // A reply without "code":0 fails the calling test at once.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":0"));
        }
    }

    private static String count(String docId) throws Exception {
        String answer = AppHost.ask("https://comment.example/nabook/nbcomment?act=getall&pn=0&rn=1&doc_id=" + docId);
        // Cuts from the comment_count key to the next comma, giving for example "comment_count":0;
        // the key must be present and followed by a comma, or substring throws.
        return answer.substring(answer.indexOf("\"comment_count\""), answer.indexOf(',', answer.indexOf("\"comment_count\"")));
    }
}
