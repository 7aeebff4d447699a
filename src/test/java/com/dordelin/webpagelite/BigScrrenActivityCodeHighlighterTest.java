/*
 * Opens the highlighter screen on a fetched page and checks the HTML it hands its WebView. The
 * body must appear escaped inside a brush-classed pre block with the highlighter's assets. Other
 * tests cover the home page shown when stored content is missing, the search menu's enabled states
 * and script removal.
 */
package com.dordelin.webpagelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class BigScrrenActivityCodeHighlighterTest extends AppTestBase {

    private BigScrrenActivityCodeHighlighter openFetchedPage() throws Exception {
        WebPageSourceActivity activity = start();
        fetch(activity, base + "/");
        return open(activity, R.id.btnviewContentFancy, BigScrrenActivityCodeHighlighter.class);
    }

    @Test
    public void pageHoldsTheEscapedBodyAndTheHighlighterFiles() throws Exception {
        ShadowWebView.LoadDataWithBaseURL page = webPage(openFetchedPage());
        assertEquals("file:///android_asset/", page.baseUrl);
        assertEquals("text/html", page.mimeType);
        // Brackets come out as entities, as HtmlDocumentHandler escapes them, inside a pre
        // carrying its "brush: xml" class.
        assertTrue(page.data, page.data.contains("<pre class='brush: xml'>&lt;html&gt;&lt;head&gt;"
                + "&lt;title&gt;Hello&lt;/title&gt;&lt;script&gt;run()"));
        for (String file : new String[] {"shCore.css", "shThemeDefault.css", "shCore.js", "shBrushXml.js"})
            assertTrue(file, page.data.contains("'file:///android_asset/" + file + "'"));
        // The page must end with the SyntaxHighlighter.all() call placed after the pre block.
        assertTrue(page.data.endsWith("</pre><script type='text/javascript'>SyntaxHighlighter.all();</script> </html> "));
    }

    @Test
    public void missingStoredContentShowsHomePage() {
        // "hash" as Content names stored content, but nothing is stored for this URL, so the
        // screen falls back to home.html.
        Intent intent = new Intent().putExtra("Content", "hash").putExtra("keyword", "http://127.0.0.1/none");
        BigScrrenActivityCodeHighlighter view = Robolectric
                .buildActivity(BigScrrenActivityCodeHighlighter.class, intent).setup().get();
        assertEquals("file:///android_asset/home.html", webView(view).getLastLoadedUrl());
    }

    @Test
    public void searchEnablesNextAndClearUntilCleared() throws Exception {
        BigScrrenActivityCodeHighlighter view = openFetchedPage();
        Menu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        view.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.next_menu).isEnabled());

        shadowOf(view).clickMenuItem(R.id.search_menu);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hello");
        pressOk(dialog);
        // Enabled states are only read again through onPrepareOptionsMenu, so it is called after
        // each action.
        view.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.next_menu).isEnabled() && menu.findItem(R.id.clear_menu).isEnabled());

        shadowOf(view).clickMenuItem(R.id.clear_menu);
        view.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.next_menu).isEnabled() || menu.findItem(R.id.clear_menu).isEnabled());
    }

    @Test
    public void removingScriptsRedrawsThePage() throws Exception {
        BigScrrenActivityCodeHighlighter view = openFetchedPage();
        shadowOf(view).clickMenuItem(R.id.itemRemoveScript);
        String data = webPage(view).data;
        // The script's body becomes "removed", escaped again in the redrawn page. The style is
        // left as it was.
        assertTrue(data, data.contains("&lt;script&gt;removed&lt;/script&gt;&lt;style&gt;p{}"));
        assertFalse(data.contains("run()"));
    }
}
