/*
 * One local HTTP server, started once per JVM on a free port, answers every path. "/big" gets
 * 250000 x characters, "/missing" gets status 404 with the page, and anything else gets PAGE
 * echoing the request's User-Agent. Tests call start, then fetch, then open for a result screen,
 * and read the highlighter's WebView through webView and webPage. The ad failure count is zeroed
 * before each test.
 */
package com.dordelin.webpagelite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Serves the test pages on 127.0.0.1 and drives the main screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * %s receives the User-Agent header, so a test can see which agent was sent. The script and
     * style let removal be checked.
     */
    static final String PAGE = "<html><head><title>Hello</title><script>run()</script>"
            + "<style>p{}</style></head><body>Agent:%s</body></html>";
    static String base;

    @BeforeClass
    public static void serve() throws Exception {
        // base stays set across test classes, so later classes reuse the first server.
        if (base != null)
            return;
        // Port 0 lets the system pick a free port, which is read back into base below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.equals("/big") ? "x".repeat(250000)
                    : String.format(PAGE, exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Server", "TestServer");
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Before
    public void noFailedAds() {
        AdmobStatus.setFail(0);
    }

    static WebPageSourceActivity start() {
        return Robolectric.buildActivity(WebPageSourceActivity.class).setup().get();
    }

    /** Types the URL, presses View and waits until the fetch has reported back. */
    static void fetch(WebPageSourceActivity activity, String url) throws InterruptedException {
        activity.edUrl.setText(url);
        activity.btnView.performClick();
        // Polls up to 1000 times at 10 ms each, about 10 s, idling the main looper so posted
        // results run. It stops once View is enabled again and asserts nothing on timeout.
        for (int i = 0; i < 1000 && !activity.btnView.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses a result button and starts the screen that it asks for. */
    static <T extends Activity> T open(WebPageSourceActivity activity, int button, Class<T> screen) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds the target screen from the intent the button started, as the system would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A dialog hands its button's click to the main looper: run it. */
    static void pressOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowWebView webView(Activity highlighter) {
        // Expects the WebView to be the first child of the content frame.
        return shadowOf((WebView) ((ViewGroup) highlighter.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The last page that the highlighter gave its WebView. */
    static ShadowWebView.LoadDataWithBaseURL webPage(Activity highlighter) {
        return webView(highlighter).getLastLoadDataWithBaseURL();
    }
}
