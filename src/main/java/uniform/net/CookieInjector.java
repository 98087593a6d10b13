/*
 * Singleton OkHttp helper that holds three clients sharing one host-keyed cookie map. The GET
 * helpers append params as a query string and the POST helper builds a form body; every entry
 * point runs the URL through applyReplacements before building the Request. primaryClient also
 * sends the BDUSS cookie when bduss is set, and the primary flag chooses between primaryClient and
 * secondaryClient. Async results reach LoggingCallback or DownloadCallback with the main-thread
 * handler. requestWithCallback and downloadFile call their callbacks directly on OkHttp threads,
 * and the two cancel methods match calls by tag.
 */
package uniform.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import uniform.net.callback.BaseCallback;
import uniform.net.callback.DataCallback;
import uniform.net.callback.DownloadCallback;
import uniform.net.callback.ErrorListener;
import uniform.net.callback.LoggingCallback;
import uniform.net.log.FileLogger;
import uniform.net.progress.ProgressResponseBody;

/**
 * cookie注入器,用于向okhttp的请求中注入cookie信息
 */

public class CookieInjector {
    /**
     * Its cookie jar is the only one that adds the BDUSS cookie, and only for hosts accepted by
     * isBaiduHost.
     */
    private OkHttpClient primaryClient;//单例的okhttp执行器
    private OkHttpClient downloadClient;//下载专用的okhttp执行器
    /**
     * Chosen when the primary flag is false; it uses storedCookieJar and so never sends BDUSS.
     */
    private OkHttpClient secondaryClient;
    /**
     * Bound to the main looper in initClients and passed to LoggingCallback and DownloadCallback,
     * which get it for delivering results.
     */
    private Handler handler;//回调线程转移handler


    /**
     * Keyed by url.host(). Each save replaces the whole list for that key, and all three clients
     * share this map, so cookies saved by one are sent by the others.
     */
    private HashMap<String, List<Cookie>> cookieStore;//用于保存okhttp cookie信息的hashmap
    /**
     * Guarded by the cookieStore monitor both where it is replaced and where the jars read it.
     */
    private ArrayList<Cookie> extraCookies;//额外需要添加的cookies
    /**
     * Written without a lock and read inside loadForRequest, so a new value applies from the next
     * request that loads cookies.
     */
    private String bduss;//bduss的cookie
    private Map<String, String> replacements = null;//要替换的字符串替换对

    /**
     * Private, so the only instance is the one ClientHolder creates; every client is built here
     * before getInstance returns.
     */
    private CookieInjector() {
        cookieStore = new HashMap<>();
        extraCookies = new ArrayList<>(8);
        initClients();
    }

    /**
     * The first call triggers ClientHolder's class initialization, which runs the constructor
     * once.
     */
    public static CookieInjector getInstance() {
        return ClientHolder.instance;
    }

    //初始化okhttp执行器
    private void initClients() {
        // Timeouts of 15 seconds for connect, read and write apply to every call on this client.
        primaryClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        synchronized (cookieStore) {
                            // Keyed by host only, so a response from one path replaces the cookies
                            // that any other path on that host saved.
                            cookieStore.put(url.host(), cookies);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        synchronized (cookieStore) {
                            List<Cookie> cookies = cookieStore.get(url.host());
                            //注入bduss.cookie
                            if (isBaiduHost(url.host()) && !TextUtils.isEmpty(bduss)) {
                                // The stored list is copied before anything is added, so the
                                // injected cookies never end up inside cookieStore.
                                if (cookies == null) {
                                    cookies = new ArrayList<>();
                                } else {
                                    ArrayList<Cookie> multiCookies =
                                            new ArrayList<>(cookies);
                                    cookies = multiCookies;
                                }
                                // Built with a fixed domain and httpOnly on every load, so nothing
                                // about it is persisted between requests.
                                cookies.add(new Cookie.Builder().name("BDUSS").value(bduss).domain("baidu.com").httpOnly().build());
                                // In this branch extraCookies are added even when the host has no
                                // stored list, unlike the branch below.
                                cookies.addAll(extraCookies);
                            } else if (isBaiduHost(url.host()) && cookies != null && extraCookies.size() > 0) {
                                //注入额外的cookie
                                cookies = new ArrayList<>(cookies);
                                cookies.addAll(extraCookies);
                            } else if (cookies == null) {
                                // Hosts with nothing stored get an empty list rather than null.
                                cookies = new ArrayList<>();
                            }
                            return cookies;
                        }
                    }
                })
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // Unlike primaryClient's, this jar never adds the bduss cookie. extraCookies are added only
        // when a stored list exists for the key. secondaryClient and downloadClient share it.
        CookieJar storedCookieJar = new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                synchronized (cookieStore) {
                    cookieStore.put(url.host(), cookies);
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                synchronized (cookieStore) {
                    List<Cookie> cookies = cookieStore.get(url.host());
                    if (isBaiduHost(url.host()) && cookies != null && extraCookies.size() > 0) {
                        cookies = new ArrayList<>(cookies);
                        cookies.addAll(extraCookies);
                    } else if (cookies == null) {
                        cookies = new ArrayList<>();
                    }
                    return cookies;
                }
            }
        };
        // Same 15-second timeouts as primaryClient, but shares storedCookieJar with
        // downloadClient.
        secondaryClient = new OkHttpClient.Builder()
                .cookieJar(storedCookieJar)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        // Also the base that downloadTagged clones with newBuilder. Those clones share this
        // client's dispatcher, so cancelDownloadsByTag sees their calls.
        downloadClient = new OkHttpClient.Builder()
                .cookieJar(storedCookieJar)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Clears and refills the existing list under the same lock the jars use, so a request never
     * sees a half-updated set. The caller's list is copied, not kept.
     */
    public void setExtraCookies(List<Cookie> extraCookies) {
        synchronized (cookieStore) {
            this.extraCookies.clear();
            this.extraCookies.addAll(extraCookies);
        }
    }

    /**
     * Passing null or "" turns the BDUSS cookie off, because loadForRequest checks
     * TextUtils.isEmpty.
     */
    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    /**
     * Accepts the exact literal host or a host ending in the dotted literal. A host that only ends
     * in the same letters without the dot does not match.
     */
    private static boolean isBaiduHost(String host) {
        return host != null && (host.equals("baidu.com") || host.endsWith(".baidu.com"));
    }

    /**
     * When replacements is null or urlStr is empty, the input comes back unchanged. Otherwise the
     * first key found in the URL, in the map's iteration order, has all its occurrences replaced
     * and the loop stops, so at most one key applies per URL.
     */
    public String applyReplacements(String urlStr){
        if (replacements==null||TextUtils.isEmpty(urlStr)){
            return urlStr;
        }
        Iterator it = replacements.keySet().iterator();
        while(it.hasNext()){
            String key = (String)it.next();
            if (urlStr.contains(key)){
                urlStr = urlStr.replace(key,replacements.get(key));
                break;
            }
        }
        return urlStr;
    }

    /**
     * get方法
     * 适用范围：适用于所有的get请求
     * @param url 请求的url
     * @param params 请求附带的参数
     * @param errorListener 回调
     */
    public void get(String url, Map<String, String> params, ErrorListener errorListener) {
        // Untagged asynchronous GET on primaryClient, so cancelByTag cannot target it.
        executeGet(null, url, params, errorListener, true);
    }

    /**
     * 执行get请求
     * @param tag
     * @param url
     * @param params
     * @param errorListener
     * @param primary
     */
    public void executeGet(Object tag, String url, Map<String, String> params, ErrorListener errorListener, boolean primary) {
        int k = 0;
        if (params != null && params.size() > 0) {
            for (Iterator iter = params.entrySet().iterator(); iter.hasNext(); k++) {
                Map.Entry element = (Map.Entry) iter.next();
                if (k == 0) {
                    if (!url.contains("?")) {
                        url += "?" + element.getKey() + "=" + element.getValue();
                    } else {
                        if (url.endsWith("?")) {
                            url += element.getKey() + "=" + element.getValue();
                        } else {
                            url += "&" + element.getKey() + "=" + element.getValue();
                        }
                    }
                } else {
                    url += "&" + element.getKey() + "=" + element.getValue();
                }
            }
        }

        // Replacement runs on the full URL after the query is appended, so a key may also match
        // text inside the query.
        url = applyReplacements(url);
        Request request;
        // An invalid URL makes Request.Builder.url throw IllegalArgumentException, which this
        // method does not catch.
        if (tag == null) {
            request = new Request.Builder()
                    .url(url)
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .build();
        }
        // The response is handed to LoggingCallback together with the main-thread handler.
        if (primary) {
            primaryClient.newCall(request).enqueue(new LoggingCallback(tag, handler, errorListener));
        } else {
            secondaryClient.newCall(request).enqueue(new LoggingCallback(tag, handler, errorListener));
        }
    }

    /**
     * 同步get方法
     * 适用范围：适用于所有的get请求
     * @param url 请求的url
     * @param params 请求附带的参数
     * @param errorListener 回调
     */
    public void getSync(String url, Map<String, String> params, ErrorListener errorListener) throws IOException {
        // Blocks the calling thread until the response arrives; an IOException from the call goes
        // to the caller.
        executeSync(null, url, params, errorListener, true);
    }

    /**
     * 执行get请求
     * @param tag
     * @param url
     * @param params
     * @param errorListener
     * @param primary
     */
    private void executeSync(Object tag, String url, Map<String, String> params, ErrorListener errorListener, boolean primary) throws IOException {
        // Same query building as executeGet, except that a null value after the first entry is
        // written as "key=" instead of "key=null".
        int k = 0;
        if (params != null && params.size() > 0) {
            for (Iterator iter = params.entrySet().iterator(); iter.hasNext(); k++) {
                Map.Entry element = (Map.Entry) iter.next();
                if (k == 0) {
                    if (!url.contains("?")) {
                        url += "?" + element.getKey() + "=" + element.getValue();
                    } else {
                        if (url.endsWith("?")) {
                            url += element.getKey() + "=" + element.getValue();
                        } else {
                            url += "&" + element.getKey() + "=" + element.getValue();
                        }
                    }
                } else {
                    if (element.getValue() == null) {
                        url += "&" + element.getKey() + "=";
                    } else {
                        url += "&" + element.getKey() + "=" + element.getValue();
                    }
                }
            }
        }

        url=applyReplacements(url);
        Request request;
        if (tag == null) {
            request = new Request.Builder()
                    .url(url)
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .build();
        }
        Response response;
        if (primary) {
            // execute() runs on the current thread, so this must not be called on the main thread.
            response = primaryClient.newCall(request).execute();
        } else {
            response = secondaryClient.newCall(request).execute();
        }
        // onResult is delivered only when errorListener is a DataCallback; other listener types
        // hear nothing when response.isSuccessful() is true. When it is false, onError is called with code 0,
        // so errorListener must then be non-null.
        try {
            if (response.isSuccessful()) {
                if (errorListener instanceof DataCallback) {
                    ((DataCallback) errorListener).onResult(response.code(), response.body().string());
                    logResponse(response);
                }
            } else {
                errorListener.onError(0, response.toString());
                logResponse(response);
            }
        } finally {
            // The finally block closes the response even when a callback throws.
            response.close();
        }
    }

    public void logResponse(Response response) {
        // One JSON-shaped line with Success or Failed, the HTTP method, the final URL and the
        // current time in epoch milliseconds, appended through FileLogger.
        String responseLog = "{\"state\":\"" + (response.isSuccessful() ? "Success" : "Failed")+
                "\",\"method\":\"" + response.request().method() + "\",\"url\":\"" + response.request().url() + "\",\"time\":\"" + System.currentTimeMillis() + "\"}";
        FileLogger.log(responseLog);

    }

    /**
     * 发送post请求
     * @param url
     * @param params
     * @param errorListener
     */
    public void post(String url, Map<String, String> params, ErrorListener errorListener) {
        // Untagged asynchronous form POST on primaryClient.
        executePost(null, url, params, errorListener, true);
    }

    public void executePost(Object tag, String url, Map<String, String> params, ErrorListener errorListener, boolean primary) {
        // FormBody form-encodes each key and value, unlike the GET helpers, which concatenate
        // params into the URL unencoded.
        FormBody.Builder body = new FormBody.Builder();
        Request request;
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null key are skipped. Null values are passed on to body.add
                // unchanged.
                if (entry.getKey() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }

        // Only the URL goes through replacements; the form fields are sent unchanged.
        url = applyReplacements(url);
        if (tag == null) {
            request = new Request.Builder()
                    .url(url)
                    .post(body.build())
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .post(body.build())
                    .tag(tag)
                    .build();
        }
        // The client choice also decides whether the BDUSS cookie is sent.
        if (primary) {
            primaryClient.newCall(request).enqueue(new LoggingCallback(tag, handler, errorListener));
        } else {
            secondaryClient.newCall(request).enqueue(new LoggingCallback(tag, handler, errorListener));
        }
    }

    /**
     * 下载文件
     * @param url
     * @param filePath
     * @param type
     * @param callback
     */
    public void download(String url, String filePath, final String type, final BaseCallback callback) {
        // filePath is passed as the dir argument, so the untagged download goes to the same place
        // downloadTagged would use.
        downloadTagged(null, url, filePath, type, callback);
    }

    /**
     * An invalid URL is reported as onError(0, "IllegalArgumentException") and no request is made,
     * so callback must not be null here. The progress body gets dir and type concatenated as one
     * string, e.g. "/d/" plus "f.zip" gives "/d/f.zip".
     */
    public void downloadTagged(Object tag, String url, final String dir, final String type, final BaseCallback callback) {
        Request request;
        url = applyReplacements(url);
        try {
            if (tag == null) {
                request = new Request.Builder().url(url).build();
            } else {
                request = new Request.Builder().url(url).tag(tag).build();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.onError(0, "IllegalArgumentException");
            return;
        }

        // Each call builds a new client from downloadClient.newBuilder() with an interceptor bound to this
        // callback, so progress reports go only to the matching request.
        downloadClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), callback, dir + type,true)).build();
            }
        }).connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).
                writeTimeout(15, TimeUnit.SECONDS).build().newCall(request).enqueue(new DownloadCallback(handler, callback, dir, type));
    }

    /**
     * 根据tag取消请求
     */
    public void cancelByTag(Object tag) {
        // Tags are compared with equals, so any call whose tag is equal to the argument is
        // cancelled, not only the same object. Queued and running calls on both clients are
        // scanned.
        if (primaryClient != null) {
            for (Call call : primaryClient.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }
            for (Call call : primaryClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }
        }
        if (secondaryClient != null) {
            for (Call call : secondaryClient.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }
            for (Call call : secondaryClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }
        }
    }

    /**
     * 根据tag取消下载
     */
    public void cancelDownloadsByTag(Object tag) {
        // Scans this dispatcher, which the per-download clients from downloadTagged share, so
        // their calls can be cancelled here too.
        if (downloadClient != null) {
            Dispatcher downloadDispatcher = downloadClient.dispatcher();
            for (Call call : downloadDispatcher.queuedCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }
            for (Call call : downloadDispatcher.runningCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }
        }
    }


    /**
     * 此方法使用okhttp的enqueue()方法，通过DataCallback回调请求结果
     * @param tag
     * @param url
     * @param params
     * @param callback
     */
    public void requestWithCallback(Object tag, String url, Map<String, String> params, boolean primary, final DataCallback callback) {
        // Set when onPrepare throws. The call is then never enqueued, and the callback receives
        // nothing more.
        boolean isOccourError = false;
        Call call = null;

        // Same query rules as executeSync: a null value after the first entry becomes "key=".
        int k = 0;
        if (params != null && params.size() > 0) {
            for (Iterator iter = params.entrySet().iterator(); iter.hasNext(); k++) {
                Map.Entry element = (Map.Entry) iter.next();
                if (k == 0) {
                    if (!url.contains("?")) {
                        url += "?" + element.getKey() + "=" + element.getValue();
                    } else {
                        if (url.endsWith("?")) {
                            url += element.getKey() + "=" + element.getValue();
                        } else {
                            url += "&" + element.getKey() + "=" + element.getValue();
                        }
                    }
                } else {
                    if (element.getValue() == null) {
                        url += "&" + element.getKey() + "=";
                    } else {
                        url += "&" + element.getKey() + "=" + element.getValue();
                    }
                }
            }
        }

        url=applyReplacements(url);
        Request request;
        if (tag == null) {
            request = new Request.Builder()
                    .url(url)
                    .build();
        } else {
            request = new Request.Builder().url(url).tag(tag).build();
        }

        if (primary) {
            call = primaryClient.newCall(request);
        } else {
            call = secondaryClient.newCall(request);
        }

        if (callback != null) {
            try {
                callback.onPrepare();
            } catch (Exception e1) {
                isOccourError = true;
            }
        }
        if (!isOccourError) {
            // Results arrive on OkHttp's callback thread, not through handler, so callbacks that
            // touch the UI must switch threads themselves.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // When call.isCanceled() is true, the failure goes to onCancel rather than onException.
                    if (call.isCanceled()) {
                        if (callback != null) callback.onCancel();
                    } else {
                        if (callback != null) callback.onException(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A response outside the 200–299 range goes to onException with the HTTP
                    // status message, not to onResult.
                    if (response.isSuccessful()) {
                        if (callback != null)
                            callback.onResult(response.code(), response.body().string());
                    } else {
                        if (callback != null) callback.onException(new Exception(response.message()));
                    }
                    response.close();
                }
            });
        }

    }

    /**
     * Streams the whole response into path/name and reports progress to callback. The file is
     * always recreated empty and offset is 0, so the Range header asks for the whole resource and
     * writing starts at the beginning of the file.
     */
    public void downloadFile(final String url, final String tag,
                             final String path, final String name,
                             final Long startPos, final Long
                                     totalSize, final BaseCallback callback) {

        // 建立一个新的文件
        final File file;
        final Long offset;
        try {
            final File fileDir = new File(path);
            if (!fileDir.exists()) {
                if (!fileDir.mkdirs()) {
                    // Thrown so the catch below reports onError(-1, ...) and returns before any
                    // request is made.
                    throw new Exception("文件夹创建失败，请检查路径和权限");
                }
            }
            file = new File(fileDir, name);
            if (!file.exists()) {
                file.createNewFile();
                offset = 0L;
            } else {
                // An existing file is deleted and recreated, so both branches leave an empty file
                // and an offset of 0.
                file.delete();
                file.createNewFile();
                offset = 0L;
            }

        } catch (Exception fe) {
            fe.printStackTrace();
            if (callback != null) {
                callback.onError(-1, "创建文件夹失败");
            }
            return;
        }

        // If onPrepare throws, the download is skipped and the callback receives nothing more.
        boolean isOccorException = false;
        if (callback != null) {
            try {
                callback.onPrepare();
            } catch (Exception ex) {
                isOccorException = true;
            }
        }

        if (!isOccorException) {
            Request request;
            final String newUrl = applyReplacements(url);
            try {
                request = new Request.Builder()
                        .url(newUrl).tag(tag)
                        .addHeader("Range", "bytes=" + offset + "-").build();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // An invalid URL is reported as code 0 after the file has already been created
                // empty.
                if (callback != null) callback.onError(0, "IllegalArgumentException");
                return;
            }
            downloadClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // Cancellation, for example by cancelDownloadsByTag with this tag, goes to
                    // onCancel; other failures go to onError with code -1.
                    if (call.isCanceled()) {
                        if (callback != null) callback.onCancel();
                    } else {
                        if (callback != null) callback.onError(-1, e.getMessage());
                    }
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    if (response.isSuccessful()) {
                        InputStream is = null;
                        BufferedInputStream bis = null;
                        RandomAccessFile raf = null;

                        try {
                            is = response.body().byteStream();
                            bis = new BufferedInputStream(is);
                            // Mode "rwd" makes each write to the file's content go synchronously
                            // to storage.
                            raf = new RandomAccessFile(file, "rwd");
                            // 指针移到偏移位置
                            raf.seek(offset);
                            byte[] b = new byte[8192];
                            long downLen = offset;
                            // Unboxes totalSize, so the caller must pass a non-null value.
                            long max = totalSize;
                            long mLastSpeedTime = System.currentTimeMillis();
                            int n = -1;

                            while ((n = bis.read(b)) != -1) {
                                raf.write(b, 0, n);
                                downLen += (n != -1 ? n : 0);

                                long currentTime = System.currentTimeMillis();
                                // Progress is reported at most about every 200 ms, not once per 8
                                // KB chunk.
                                if (currentTime - mLastSpeedTime > 200) {
                                    if (callback != null) {
                                        // Computed in long arithmetic before the cast, so large
                                        // sizes do not overflow int. For example, 3,000,000 of
                                        // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. If
                                        // max is 0 or less, 0 is reported and division by zero is
                                        // avoided.
                                        int progress = max > 0 ? (int) (downLen * 100 / max) : 0;
                                        callback.onProgressCode(downLen, max, progress);
                                    }
                                    mLastSpeedTime = currentTime;
                                }
                            }

                            // A final 100 is always reported once the stream ends, even when max
                            // was unknown or the length differs.
                            if (callback != null) callback.onProgressCode(downLen, max, 100);
                            if (callback != null) callback.onSuccess(file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                // A SocketException while streaming goes to onCancel; any other
                                // error reports response.code() with "服务器异常".
                                if (e instanceof SocketException) {
                                    callback.onCancel();
                                } else {
                                    callback.onError(response.code(), "服务器异常");
                                }
                            }
                        } finally {
                            // A failure while closing is only printed; response.close still runs
                            // after this block.
                            try {
                                if (raf != null) raf.close();
                                if (bis != null) bis.close();
                                if (is != null) is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            response.close();
                        }
                    } else {
                        // 403 gets a message saying the download link has expired; any other
                        // non-success status reports "服务器异常" with its code.
                        if (response.code() == 403) {
                            if (callback != null) {
                                callback.onError(response.code(), "下载链接失效");
                            }
                        } else {
                            if (callback != null) callback.onError(response.code(), "服务器异常");
                        }
                        response.close();
                    }
                }
            });
        }
    }


    /**
     * Holder class whose static initializer creates the single CookieInjector on first use.
     */
    private static class ClientHolder {
        private static CookieInjector instance = new CookieInjector();
    }
}
