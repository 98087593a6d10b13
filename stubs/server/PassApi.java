package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.UUID;

/**
 * Stands in for the pass servers of the device-id SDKs: passport*.example (the gid report) and
 * passport-conf*.example (the gid SDK's configuration file).
 */
class PassApi extends Api {

    private static final long MAGIC_NUMBER = 4218459028L;
    private static final int GID_TOKEN = 88;
    private static final int DID_TOKEN = 89;

    /** The ids this device was given by its first report; later reports get the same ones. */
    private String gid;
    private String did;

    PassApi(Store store) {
        super(store);
        on("/6bMWfDe8BsgCpNKfpU_Y_D3/static/appsapi/conf/appgid/android.json", this::config);
        on("/v1/push", this::report);
    }

    private BackendServer.Reply config(Call call) throws Exception {
        String config = store.read("pass/gid_android.json");
        return config == null ? null : text("application/json; charset=utf-8", config);
    }

    /**
     * A report's data is the SDK's frame in Base64: magic number (4 bytes, little-endian),
     * version, key id, time, CRC, IV and the sealed items. A frame that is not one is refused with
     * 400. The answer, in Base64: time (4), 3 + 1 bytes, status 1 (2, little-endian), an empty
     * message (length byte 0), then the gid and did items (id byte, length byte, text).
     */
    private BackendServer.Reply report(Call call) throws Exception {
        byte[] frame;
        try {
            frame = Base64.getDecoder().decode(call.param("data", ""));
        } catch (IllegalArgumentException e) {
            frame = new byte[0];
        }
        if (frame.length < 35 || readUInt32(frame) != MAGIC_NUMBER) {
            return new BackendServer.Reply(400, "text/plain", "not a gid report".getBytes("UTF-8"));
        }
        store.report(call.host + call.path, call.params);
        synchronized (this) {
            if (gid == null) {
                gid = "G" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
                did = "D" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long now = System.currentTimeMillis() / 1000;
        out.write(new byte[]{(byte) now, (byte) (now >> 8), (byte) (now >> 16), (byte) (now >> 24)});
        out.write(new byte[]{0, 0, 0, 0});
        out.write(new byte[]{1, 0});
        out.write(0);
        item(out, GID_TOKEN, gid);
        item(out, DID_TOKEN, did);
        return text("text/plain", Base64.getEncoder().encodeToString(out.toByteArray()));
    }

    private static void item(ByteArrayOutputStream out, int id, String value) {
        byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
        out.write(id);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static long readUInt32(byte[] data) {
        return (data[0] & 0xFFL) | (data[1] & 0xFFL) << 8 | (data[2] & 0xFFL) << 16 | (data[3] & 0xFFL) << 24;
    }
}
