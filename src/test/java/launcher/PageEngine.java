package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowWebView;

/**
 * The page engine's part for the launcher, as Robolectric's WebView neither draws nor scripts a
 * page, and no more: a shown WebView's page as lines of text (the address it loaded last, fetched
 * once for each address with its cookies, user agent and extra headers as the engine sends them;
 * or the data it was given), and a tap on a link of it handed on as the engine does: an onclick (or javascript: href)
 * that calls prompt(message) to the WebChromeClient's onJsPrompt, an href to the WebViewClient's
 * shouldOverrideUrlLoading, then loaded into the WebView when that leaves it to the engine.
 * The HTML is read simply: each text, a link's texts as one line, no head, script or style.
 */
final class PageEngine {
    private static final Pattern NODE = Pattern.compile("<!--.*?-->|<[!?][^>]*>|<(/?)(\\w+)([^>]*)>|([^<]+)", Pattern.DOTALL);
    private static final Pattern PROMPT = Pattern.compile("^\\s*prompt\\((.*)\\)\\s*;?\\s*$", Pattern.DOTALL);
    private static final Pattern STRINGIFY = Pattern.compile("^\\s*JSON\\.stringify\\((.*)\\)\\s*$", Pattern.DOTALL);
    /** The page each WebView shows from the address it loaded last. */
    private static final Map<WebView, Page> fetched = new WeakHashMap<>();

    /** A page: its address and its lines, each {text, onclick, href}, the last two null but for a link's. */
    private static final class Page {
        final String url;
        final List<String[]> lines = new ArrayList<>();

        Page(String url, String html) {
            this.url = url;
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

    private PageEngine() {
    }

    /** Prints the page of a shown WebView, each link marked [link]: press TEXT taps it. */
    static void print(WebView view, String indent) {
        try {
            Page page = page(view);
            System.out.println(indent + "[page" + (page.url == null ? "" : " " + page.url) + "]");
            for (String[] line : page.lines) {
                System.out.println(indent + line[0] + (line[1] != null || line[2] != null ? "  [link]" : ""));
            }
        } catch (IOException e) {
            System.out.println(indent + "[page not loaded] " + e);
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
                try {
                    Page page = page(view);
                    for (String[] line : page.lines) {
                        if ((line[1] != null || line[2] != null) && (whole ? line[0].equals(text) : line[0].contains(text))) {
                            View link = new View(view.getContext());
                            link.setOnClickListener(v -> tap(view, page, line));
                            return link;
                        }
                    }
                } catch (IOException e) {
                    // a page that did not load shows no link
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

    /** The page the view shows: the address it loaded last (a javascript: one runs on the page shown), else its data. */
    private static Page page(WebView view) throws IOException {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        Page page = fetched.get(view);
        if (url == null) {
            ShadowWebView.LoadDataWithBaseURL based = shadow.getLastLoadDataWithBaseURL();
            ShadowWebView.LoadData data = shadow.getLastLoadData();
            return based != null ? new Page(based.baseUrl, based.data) : new Page(null, data == null ? null
                    : "base64".equals(data.encoding) ? new String(Base64.decode(data.data, Base64.DEFAULT), "UTF-8") : data.data);
        }
        if (page != null && (url.equals(page.url) || url.startsWith("javascript:"))) {
            return page;
        }
        if (!url.startsWith("http")) {
            return new Page(url, null);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", view.getSettings().getUserAgentString());
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (shadow.getLastAdditionalHttpHeaders() != null) {
            shadow.getLastAdditionalHttpHeaders().forEach(connection::setRequestProperty);
        }
        String type = String.valueOf(connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            page = new Page(url, new String(in.readAllBytes(), type.contains("charset=")
                    ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8"));
        }
        fetched.put(view, page);
        return page;
    }

    /** Hands a tap on the link on as the engine does. */
    private static void tap(WebView view, Page page, String[] line) {
        String script = line[1] != null ? line[1] : line[2].startsWith("javascript:") ? line[2].substring(11) : null;
        if (script != null) {
            Matcher prompt = PROMPT.matcher(script);
            WebChromeClient chrome = shadowOf(view).getWebChromeClient();
            if (prompt.matches() && chrome != null) {
                Matcher stringify = STRINGIFY.matcher(prompt.group(1));
                String message = stringify.matches() ? JSON.toJSONString(JSON.parse(stringify.group(1)))
                        : String.valueOf(JSON.parse(prompt.group(1)));
                chrome.onJsPrompt(view, page.url, message, "", new JsPromptResult(result -> { }));
            }
            return;
        }
        String url = page.url == null ? line[2] : URI.create(page.url).resolve(line[2]).toString();
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebResourceRequest request = new WebResourceRequest() {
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
        if (client == null || !client.shouldOverrideUrlLoading(view, request)) {
            view.loadUrl(url);
        }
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
