package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page engine's part for the launcher, as Robolectric's WebView neither loads, draws nor
 * scripts a page, and no more; the launcher's WebViews (and those of the web screens' tests that
 * name it) take it as their shadow. Each load of an
 * address (and a reload) plays as the engine plays it, posted to the main thread: onPageStarted,
 * the fetch (with its cookies, user agent and extra headers as the engine sends them), the page's
 * scripts that run at load, onReceivedError where the fetch gets no answer, then onPageFinished.
 * A shown WebView's page prints as lines of text (the data it was given when it loaded no
 * address), and a tap on a link of it is handed on as the engine does: an onclick (or javascript:
 * href) or a script that calls prompt(message) to the WebChromeClient's onJsPrompt, an href to
 * the WebViewClient's shouldOverrideUrlLoading, then loaded into the WebView when that leaves it
 * to the engine. The HTML is read simply: each text, a link's texts as one line, no head, script
 * or style.
 */
@Implements(WebView.class)
public class PageEngine extends ShadowWebView {
    private static final Pattern NODE = Pattern.compile("<!--.*?-->|<[!?][^>]*>|<(/?)(\\w+)([^>]*)>|([^<]+)", Pattern.DOTALL);
    private static final Pattern SCRIPT = Pattern.compile("(?is)<script[^>]*>(.*?)</script>");
    private static final Pattern PROMPT = Pattern.compile("^\\s*prompt\\((.*)\\)\\s*;?\\s*$", Pattern.DOTALL);
    private static final Pattern STRINGIFY = Pattern.compile("^\\s*JSON\\.stringify\\((.*)\\)\\s*$", Pattern.DOTALL);
    @RealObject
    private WebView view;
    /** The page loaded last from an address; null before the first load ends. */
    private Page page;

    /** A page: its address, the fetch's failure, its lines, each {text, onclick, href}, the last two null but for a link's, and its scripts. */
    private static final class Page {
        final String url;
        final IOException failure;
        final List<String[]> lines = new ArrayList<>();
        final List<String> scripts = new ArrayList<>();

        Page(String url, String html, IOException failure) {
            this.url = url;
            this.failure = failure;
            for (Matcher script = SCRIPT.matcher(html == null ? "" : html); script.find(); ) {
                scripts.add(script.group(1));
            }
            String[] link = null;
            int hidden = 0;
            for (Matcher node = NODE.matcher(html == null ? "" : html); node.find(); ) {
                String tag = node.group(2);
                String text = node.group(4) == null ? "" : decode(node.group(4)).replaceAll("\\s+", " ").trim();
                if (tag != null && tag.matches("(?i)head|script|style|title")) {
                    hidden += node.group(1).isEmpty() ? 1 : -1;
                } else if (tag != null && tag.equalsIgnoreCase("a") && node.group(1).isEmpty()) {
                    link = new String[] {"", attribute(node.group(3), "onclick"), attribute(node.group(3), "href")};
                } else if (tag != null && tag.equalsIgnoreCase("a") && link != null) {
                    if (!link[0].isEmpty()) {
                        lines.add(link);
                    }
                    link = null;
                } else if (hidden == 0 && !text.isEmpty()) {
                    if (link != null) {
                        link[0] = (link[0] + " " + text).trim();
                    } else {
                        lines.add(new String[] {text, null, null});
                    }
                }
            }
        }
    }

    /** A load of an address, as the engine takes it: played on the main thread once loadUrl returns. */
    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (!url.startsWith("javascript:")) {
            new Handler(Looper.getMainLooper()).post(() -> load(url, headers));
        }
    }

    /** A reload fetches the page shown anew. */
    @Implementation
    @Override
    protected void reload() {
        super.reload();
        if (page != null) {
            String url = page.url;
            new Handler(Looper.getMainLooper()).post(() -> load(url, getLastAdditionalHttpHeaders()));
        }
    }

    /** Plays a load as the engine does: started, fetched, the page's scripts run, failed where no answer came, finished. */
    private void load(String url, Map<String, String> headers) {
        if (wasDestroyCalled()) {
            return;
        }
        WebViewClient client = getWebViewClient();
        if (client != null) {
            client.onPageStarted(view, url, null);
        }
        try {
            page = url.startsWith("http") ? fetch(url, headers) : new Page(url, null, null);
            for (String script : page.scripts) {
                run(view, page, script);
            }
        } catch (IOException e) {
            page = new Page(url, null, e);
            if (client != null) {
                client.onReceivedError(view, request(url), new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return e instanceof UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP : WebViewClient.ERROR_CONNECT;
                    }

                    @Override
                    public CharSequence getDescription() {
                        return String.valueOf(e);
                    }
                });
            }
        }
        if (client != null) {
            client.onPageFinished(view, url);
        }
    }

    /** Prints the page of a shown WebView, each link marked [link]: press TEXT taps it. */
    static void print(WebView view, String indent) {
        Page page = page(view);
        if (page == null) {
            System.out.println(indent + "[page loading]");
        } else if (page.failure != null) {
            System.out.println(indent + "[page not loaded] " + page.failure);
        } else {
            System.out.println(indent + "[page" + (page.url == null ? "" : " " + page.url) + "]");
            for (String[] line : page.lines) {
                System.out.println(indent + line[0] + (line[1] != null || line[2] != null ? "  [link]" : ""));
            }
        }
    }

    /**
     * The link of a shown WebView under root whose text is TEXT (else the first that holds it), as a
     * view whose click is the engine's handling of a tap on it; null when no page shows one.
     */
    static View link(View root, String text) {
        List<WebView> views = new ArrayList<>();
        webViews(root, views);
        for (boolean whole : new boolean[] {true, false}) {
            for (WebView view : views) {
                Page page = page(view);
                for (String[] line : page == null ? new ArrayList<String[]>() : page.lines) {
                    if ((line[1] != null || line[2] != null) && (whole ? line[0].equals(text) : line[0].contains(text))) {
                        View link = new View(view.getContext());
                        link.setOnClickListener(v -> tap(view, page, line));
                        return link;
                    }
                }
            }
        }
        return null;
    }

    private static void webViews(View view, List<WebView> found) {
        if (view instanceof WebView && view.isShown()) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The page the view shows: the one it loaded from an address last, else its data; null while none has loaded. */
    private static Page page(WebView view) {
        PageEngine engine = Shadow.extract(view);
        if (engine.page != null || engine.getLastLoadedUrl() != null) {
            return engine.page;
        }
        ShadowWebView.LoadDataWithBaseURL based = engine.getLastLoadDataWithBaseURL();
        ShadowWebView.LoadData data = engine.getLastLoadData();
        return based != null ? new Page(based.baseUrl, based.data, null) : new Page(null, data == null ? null
                : "base64".equals(data.encoding) ? new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8) : data.data, null);
    }

    /** Fetches the page anew; an answer that is an HTTP error still shows its page. */
    private Page fetch(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", view.getSettings().getUserAgentString());
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (headers != null) {
            headers.forEach(connection::setRequestProperty);
        }
        InputStream body = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String type = String.valueOf(connection.getContentType());
        try (InputStream in = body == null ? new ByteArrayInputStream(new byte[0]) : body) {
            return new Page(url, new String(in.readAllBytes(), type.contains("charset=")
                    ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8"), null);
        }
    }

    /** Hands a tap on the link on as the engine does. */
    private static void tap(WebView view, Page page, String[] line) {
        String script = line[1] != null ? line[1] : line[2].startsWith("javascript:") ? line[2].substring(11) : null;
        if (script != null) {
            run(view, page, script);
            return;
        }
        String url = page.url == null ? line[2] : URI.create(page.url).resolve(line[2]).toString();
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(view, request(url))) {
            view.loadUrl(url);
        }
    }

    /** Runs a script of the page as far as the engine's part here goes: its prompt(message) to onJsPrompt. */
    private static void run(WebView view, Page page, String script) {
        Matcher prompt = PROMPT.matcher(script);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        if (prompt.matches() && chrome != null) {
            Matcher stringify = STRINGIFY.matcher(prompt.group(1));
            String message = stringify.matches() ? JSON.toJSONString(JSON.parse(stringify.group(1)))
                    : String.valueOf(JSON.parse(prompt.group(1)));
            chrome.onJsPrompt(view, page.url, message, "", new JsPromptResult(result -> { }));
        }
    }

    /** The engine's request for an address of the main frame. */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    private static String attribute(String attributes, String name) {
        Matcher value = Pattern.compile("(?i)(?:^|\\s)" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')").matcher(attributes);
        return value.find() ? decode(value.group(1) != null ? value.group(1) : value.group(2)) : null;
    }

    private static String decode(String html) {
        return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
