/*
 * One test queues an audio and runs DownloadService by hand on the test thread. It then checks the
 * database row, the order of download states seen by the event recorder, the stored file against
 * the served bytes, decryption through DownloadUtil, and the merged list state. encInfo builds the
 * enc_info with a fresh keytool RSA key, and writeRun lays out its byte runs. A second test
 * round-trips a 5000-byte file through AESHelper alone. setUp registers services, grants storage
 * permission, reports a connected Wi-Fi network and sets the storage stats.
 */
package service.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import server.BackendServer;
import service.download.callback.AudioListCallBack;
import service.download.callback.DecryptCallBack;
import service.download.database.DownloadMergeUtils;
import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.download.encry.AESHelper;
import service.download.model.DownloadAudioEvent;
import service.interfaces.MediaTestServices;
import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.StringUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * Downloads: an audio queued through DownloadUtil is fetched by DownloadService from the backend
 * stand-in, stored ciphered with the key its enc_info carries, recorded in the database, announced
 * by download events, then decrypted by AESHelper and merged into the album's audio list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Served by BackendServer; the test also fetches it directly to compare with the stored file.
     */
    private static final String AUDIO_URL = "https://h5.portal.example/static/audio/u10011.wav";
    private Application app;
    /**
     * Download states in the order the events arrive.
     */
    private final List<Integer> states = new ArrayList<>();
    // The dispatcher holds its handlers weakly.
    private final EventHandler recorder = new EventHandler() {
        @Override
        public void onEvent(Event event) {
            // Events with other payloads are ignored, so only download states are collected.
            if (event.getData() instanceof DownloadAudioEvent) {
                states.add(((DownloadAudioEvent) event.getData()).status);
            }
        }
    };

    @After
    public void tearDown() {
        MediaTestServices.reset();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().application = app;
        MediaTestServices.register();
        BackendServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Any connectivity check in the download code sees an active, connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The recorder is registered under code 10; states fills only if the download events are
        // sent on that code.
        EventDispatcher.getInstance().registEvent(10, recorder);
        // Downloads pause below 50 MB free on a mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reports a large free block count for external storage, so the 50 MB pause noted above is
        // not hit.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /**
     * An enc_info as the download service hands it out: version, the X.509 certificate of the
     * signing key and the 16-character file key sealed with the private key, the two byte runs
     * stored reversed in two parts, the whole in Base64.
     */
    private static String encInfo(String fileKey) throws Exception {
        // nanoTime makes the file name unique between runs; the file is deleted once the store is
        // loaded.
        File store = new File(System.getProperty("java.io.tmpdir"), "enc-info-" + System.nanoTime() + ".p12");
        // Runs the JDK's keytool to make a 1024-bit RSA key pair with a self-signed certificate,
        // valid for two days, in a PKCS12 store.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "k", "-keyalg", "RSA", "-keysize", "1024", "-dname", "CN=test", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start();
        // A non-zero exit code fails here, before the missing store could be read.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(store), "secret".toCharArray());
        store.delete();
        byte[] cert = Base64.encode(keys.getCertificate("k").getEncoded(), Base64.NO_WRAP);
        // Encrypting with the private key means the sealed key is recovered with the public key
        // from the certificate.
        Cipher rsa = Cipher.getInstance("RSA");
        rsa.init(Cipher.ENCRYPT_MODE, (PrivateKey) keys.getKey("k", "secret".toCharArray()));
        // The sealed plaintext is "x", a NUL byte, then the file key.
        byte[] sealed = Base64.encode(rsa.doFinal(("x\0" + fileKey).getBytes("UTF-8")), Base64.NO_WRAP);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The "2.0" version prefix is followed by the certificate run, then the sealed run.
        out.write("2.0".getBytes("UTF-8"));
        writeRun(out, cert);
        writeRun(out, sealed);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes the run length as 4 little-endian bytes, then bytes 2, 1, 0, then bytes n-1 down to
     * 3. For a run "abcde" (n=5): 05 00 00 00, then c b a, then e d. Needs n of at least 3.
     */
    private static void writeRun(ByteArrayOutputStream out, byte[] run) {
        int n = run.length;
        out.write(n & 0xff);
        out.write((n >> 8) & 0xff);
        out.write((n >> 16) & 0xff);
        out.write((n >> 24) & 0xff);
        for (int i = 2; i >= 0; i--) {
            out.write(run[i]);
        }
        for (int i = n - 1; i >= 3; i--) {
            out.write(run[i]);
        }
    }

    /**
     * Reads the stream to the end; it also serves for file: URLs through read.
     */
    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A decrypt callback that keeps its outcome: "ok", or the error it was given. */
    private static DecryptCallBack recording(final String[] outcome) {
        return new DecryptCallBack() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFailure(String error) {
                outcome[0] = error;
            }
        };
    }

    private static byte[] read(File file) throws Exception {
        return fetch(file.toURI().toString());
    }

    @Test
    public void downloadsStoresCipheredDecryptsAndMerges() throws Exception {
        AudioEntity audio = new AudioEntity();
        audio.mAudioId = "u10011";
        audio.mColId = "a1001";
        audio.mName = "The Early Train";
        audio.mAudioDuration = 2;
        audio.downloadUrl = AUDIO_URL;
        // The same 16-character key is used in the short-audio test.
        audio.encInfo = encInfo("0123456789abcdef");
        AlbumEntity album = new AlbumEntity();
        album.colId = "a1001";
        album.collectionName = "Morning Tales";

        DownloadUtil.getInstance().addDownloadTask(app, DownloadAudioEntity.fromAudioEntity(audio),
                DownloadAlbumEntity.parseDownloadAlbumEntity(album));
        // Robolectric records services instead of starting them, so the intent is taken here and
        // run by hand below.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());

        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // Called directly on the test thread, so the download has finished when the asserts run;
        // idling the main looper then delivers anything posted there.
        service.onHandleIntent(start);
        shadowOf(Looper.getMainLooper()).idle();

        DownloadAudioEntity row = DownloadUtil.getInstance().getAudioByAlbumIdAndAudioId("a1001", "u10011");
        assertEquals(4, row.getState());
        assertTrue(row.getEncryptLength() > 0);
        // The recorder saw states 2, 3 and 4, in that order, ending at the row's final state.
        assertEquals(Arrays.asList(2, 3, 4), states);
        byte[] served = fetch(AUDIO_URL);
        File stored = new File(row.getDownloadPath());
        // Same length but different bytes: the stored file is ciphered in place without changing
        // its size.
        assertEquals(served.length, stored.length());
        assertTrue(!Arrays.equals(served, read(stored)));

        final String[] outcome = new String[1];
        DownloadUtil.loadLocalAudioSync("a1001", "u10011", recording(outcome));
        assertEquals("ok", outcome[0]);
        // The decrypted copy is written under external files at .cache/ plus the md5 of the audio
        // id.
        File plain = new File(app.getExternalFilesDir(null), ".cache/" + StringUtils.md5("u10011"));
        assertArrayEquals(served, read(plain));

        AudioEntity listed = new AudioEntity();
        listed.mAudioId = "u10011";
        listed.mColId = "a1001";
        final List<AudioEntity> merged = new ArrayList<>();
        DownloadMergeUtils.mergeLocalAudioList(new ArrayList<>(Arrays.asList(listed)), new AudioListCallBack() {
            @Override
            public void onAudioListLoaded(List<AudioEntity> list) {
                merged.addAll(list);
            }
        });
        // Up to 200 rounds of 20 ms, about 4 s, idling the main looper so the list callback can
        // run.
        for (int i = 0; i < 200 && merged.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The listed entry takes state 4 from the downloaded row.
        assertEquals(4, merged.get(0).downloadStatus);
    }

    /** An audio shorter than one 10 KB piece is ciphered in part and comes back whole. */
    @Test
    public void shortAudioDecryptsWhole() throws Exception {
        // i*7 wraps around 256, so the bytes vary along the file and a misplaced byte would show.
        byte[] audio = new byte[5000];
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) (i * 7);
        }
        File downloaded = new File(app.getFilesDir(), "short");
        FileOutputStream out = new FileOutputStream(downloaded);
        out.write(audio);
        out.close();
        String stored = downloaded.getPath() + "_tmp";
        // The returned count of ciphered bytes is passed to decryptFile, which needs it to undo
        // the right span.
        long encryptLength = AESHelper.encryptFile("0123456789abcdef", downloaded.getPath(), stored);

        final String[] outcome = new String[1];
        File plain = new File(app.getFilesDir(), "short_plain");
        AESHelper.decryptFile("0123456789abcdef", encryptLength, stored, plain.getPath(), recording(outcome));
        assertEquals("ok", outcome[0]);
        assertArrayEquals(audio, read(plain));
    }
}
