package com.obvavex.launch;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the WebView's page engine (Chromium), which can't run under Robolectric: named in
 * robolectric.properties. A loaded http page is fetched (a page given as data is taken as is), its title, the text of its elements that
 * have an id and their onclick scripts are kept, and its scripts run (Rhino) with {@code window},
 * a {@code document} of those elements, and each object the app added with addJavascriptInterface
 * (only its {@code @JavascriptInterface} methods, as a WebView exposes them). Scripts the app
 * evaluates run in the same page. Nothing is drawn.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
  private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
  private static final Pattern ELEMENT =
      Pattern.compile("<(\\w+)([^>]*)\\bid=\"([^\"]+)\"([^>]*)>(.*?)</\\1>", Pattern.DOTALL);
  private static final Pattern ONCLICK = Pattern.compile("onclick=\"([^\"]*)\"");
  private static final Pattern SCRIPT = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL);
  private static final Pattern TAG = Pattern.compile("<[^>]+>");

  @RealObject private WebView webView;
  private final Map<String, String> onclick = new LinkedHashMap<>();
  private final Map<String, Object> bridges = new LinkedHashMap<>();
  private ScriptableObject scope;
  private String title = "";
  private String body = "";

  @Implementation
  @Override
  protected void addJavascriptInterface(Object object, String name) {
    super.addJavascriptInterface(object, name);
    bridges.put(name, object);
  }

  @Implementation
  @Override
  protected void loadUrl(String url) {
    super.loadUrl(url);
    if (!url.startsWith("http")) return;
    Handler main = new Handler(Looper.getMainLooper());
    // fetched off the main thread, as a WebView does; the page runs on the main thread
    new Thread(() -> {
      String html;
      try {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
          html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
      } catch (Exception e) {
        html = null;
      }
      String page = html;
      main.post(() -> show(url, page));
    }, "page-load").start();
  }

  /** A page given as data (an ad's markup) runs as a fetched one does. */
  @Implementation
  @Override
  protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    new Handler(Looper.getMainLooper()).post(() -> show(baseUrl, data));
  }

  private void show(String url, String html) {
    WebViewClient client = getWebViewClient();
    if (html == null) return;
    if (client != null) client.onPageStarted(webView, url, null);
    Matcher t = TITLE.matcher(html);
    title = t.find() ? t.group(1).trim() : "";
    body = html.replaceAll("(?s)<head>.*?</head>|<script>.*?</script>", "");
    Context cx = Context.enter();
    try {
      cx.setOptimizationLevel(-1);
      scope = cx.initStandardObjects();
      scope.put("window", scope, scope);
      NativeObject document = new NativeObject();
      NativeObject elements = new NativeObject();
      Matcher m = ELEMENT.matcher(html);
      while (m.find()) {
        NativeObject element = new NativeObject();
        element.put("textContent", element, TAG.matcher(m.group(5)).replaceAll(""));
        elements.put(m.group(3), elements, element);
        Matcher click = ONCLICK.matcher(m.group(2) + m.group(4));
        if (click.find()) onclick.put(m.group(3), click.group(1));
      }
      document.put("title", document, title);
      document.put("elements", document, elements);
      scope.put("document", scope, document);
      cx.evaluateString(scope, "document.getElementById = function (id) { return document.elements[id] || null; };", "page", 1, null);
      for (Map.Entry<String, Object> e : bridges.entrySet()) scope.put(e.getKey(), scope, bridge(e.getValue()));
      Matcher s = SCRIPT.matcher(html);
      while (s.find()) evaluate(cx, s.group(1), url);
    } finally {
      Context.exit();
    }
    if (client != null) client.onPageFinished(webView, url);
  }

  private Scriptable bridge(Object target) {
    NativeObject object = new NativeObject();
    for (Method method : target.getClass().getDeclaredMethods()) {
      if (!method.isAnnotationPresent(JavascriptInterface.class)) continue;
      method.setAccessible(true);
      object.put(method.getName(), object, new BaseFunction() {
        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
          Object[] values = new Object[method.getParameterCount()];
          for (int i = 0; i < values.length && i < args.length; i++) values[i] = Context.toString(args[i]);
          try {
            Object result = method.invoke(target, values);
            return result == null ? Context.getUndefinedValue() : result;
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
          }
        }
      });
    }
    return object;
  }

  @Implementation
  @Override
  protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
    super.evaluateJavascript(script, resultCallback);
    run(script);
  }

  private void run(String script) {
    if (scope == null) return;
    Context cx = Context.enter();
    try {
      cx.setOptimizationLevel(-1);
      evaluate(cx, script, "script");
    } finally {
      Context.exit();
    }
  }

  /** A page's script error is reported on the console, as a WebView does, and never reaches the app. */
  private void evaluate(Context cx, String script, String source) {
    try {
      cx.evaluateString(scope, script, source, 1, null);
    } catch (RhinoException e) {
      System.err.println("page script error: " + e.getMessage());
    }
  }

  @Implementation
  @Override
  protected String getTitle() {
    return title;
  }

  /** The page's text as it shows now: its title, then its body with each element's current text. */
  public String text() {
    if (scope == null) return "";
    Scriptable elements = (Scriptable) ((Scriptable) scope.get("document", scope)).get("elements", scope);
    StringBuffer out = new StringBuffer();
    Matcher m = ELEMENT.matcher(body);
    while (m.find()) {
      Scriptable element = (Scriptable) elements.get(m.group(3), elements);
      m.appendReplacement(out, Matcher.quoteReplacement(" " + Context.toString(element.get("textContent", element)) + " "));
    }
    m.appendTail(out);
    return title + "\n" + TAG.matcher(out).replaceAll(" ").replaceAll("\\s+", " ").trim();
  }

  /** A tap on the page's element with this id: runs its onclick script. */
  public void click(String id) {
    String script = onclick.get(id);
    if (script == null) throw new AssertionError("no element with an onclick named " + id);
    run(script);
  }
}
