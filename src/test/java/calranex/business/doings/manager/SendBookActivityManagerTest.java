/*
 * Receives two books through the doings manager, a diversion book for album a1003 and an activity
 * book for a1004. It then transfers them and checks the user's subscriptions through the
 * collection detail answer. Every callback goes into the shared results list as its name plus ok
 * or failed. Each step waits for one more entry, so the entries stay in call order. tearDown
 * unstars both albums before stopping AppHost.
 */
package calranex.business.doings.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.calranex.CalranexApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IDoingsManager;
import host.AppHost;

/**
 * Send-book activities through the app's doings manager and the stand-in: a diversion and an activity book
 * received on this device move into the user's books with the transfer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class SendBookActivityManagerTest {
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // the user's books are the stand-in's, one per run: the other screens' tests find them as they were
        for (String id : new String[]{"a1003", "a1004"}) {
            AppHost.ask("https://api.portal.example/calranex/user/starcollection?op=unstar&collection_id=" + id);
        }
        AppHost.stop();
    }

    @Test
    public void receivedBooksMoveIntoTheUsersBooks() throws Exception {
        AppHost.start();
        IDoingsManager doings = BusinessInterfaces.getInstance().getDoingsManager();
        // Expiry in seconds, one hour ahead: a clock of 1,700,000,000,000 ms gives 1,700,000,000 +
        // 3600 = 1,700,003,600.
        long expire = System.currentTimeMillis() / 1000 + 3600;

        doings.receiveDiversionBook("share", "a1003", String.valueOf(expire), "zdl-sign", new Recorder("diversion"));
        AppHost.await(() -> results.size() == 1);
        doings.receiveHuoDongBook(IDoingsManager.OPERATIONS_DOINGS_TYPE, "a1004", String.valueOf(expire), "hd-sign",
                new Recorder("huodong"));
        AppHost.await(() -> results.size() == 2);
        assertEquals("[diversion ok, huodong ok]", results.toString());
        // Before the transfer, a1004 is not yet among the user's books.
        assertEquals(0, subscribed("a1004"));

        doings.transferBook(new Recorder("transfer"));
        AppHost.await(() -> results.size() == 3);
        assertEquals("transfer ok", results.get(2));
        assertEquals(1, subscribed("a1003"));
        assertEquals(1, subscribed("a1004"));
    }

    /** Whether the stand-in counts the album among the user's books. */
    private static int subscribed(String albumId) throws Exception {
        String answer = AppHost.ask("https://api.portal.example/calranex/audio/collectiondetail?collection_id=" + albumId);
        assertTrue(answer, answer.contains("\"collection_sub\""));
        // Returns 1 only if the answer contains "collection_sub":1 with no space. The assertion
        // above fails first if the field is missing altogether.
        return answer.contains("\"collection_sub\":1") ? 1 : 0;
    }

    /**
     * Inner rather than static, so it can add to the test's results. One class implements all
     * three callback types, so each manager call takes a labelled instance.
     */
    private class Recorder implements IDoingsManager.TransferCallback, IDoingsManager.HuoDongBookCallback,
            IDoingsManager.DiversionBookCallback {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess() {
            results.add(name + " ok");
        }

        @Override
        public void onFailure(Exception e) {
            results.add(name + " failed");
        }
    }
}
