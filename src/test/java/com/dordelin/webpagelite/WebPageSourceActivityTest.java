/*
 * Drives the main screen against the local server. It covers a fetch's summary, the enabled result
 * buttons and the saved URL, and bad and unreachable URLs. It also covers the raw view for small
 * and large bodies, script and style removal and copying, the headers view, picked and own user
 * agents, pasting from the clipboard and restoring the last loaded URL.
 */
package com.dordelin.webpagelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebPageSourceActivityTest extends AppTestBase {

    @Test
    public void fetchShowsSummaryEnablesResultsAndSavesUrl() throws Exception {
        WebPageSourceActivity activity = start();
        fetch(activity, base + "/");
        String summary = activity.summary.getText().toString();
        assertTrue(summary, summary.startsWith("Status Code:200\nResponse Length:"));
        assertTrue(summary, summary.contains("Page Title:Hello\nWebServer:TestServer"));
        // The server sends at least its Server header, so the count can't be 0.
        assertFalse(summary, summary.contains("Headers Count:0"));
        assertTrue(activity.btnViewBody.isEnabled() && activity.btnViewBodyFancy.isEnabled()
                && activity.btnViewHeader.isEnabled());
        // The last fetched URL is kept in abc.txt.
        assertEquals(base + "/", Utility.LoadObject(activity, "abc.txt"));

        // A 404 still gives a summary, since its body is read from the error stream rather than
        // failing the fetch.
        fetch(activity, base + "/missing");
        assertTrue(activity.summary.getText().toString().startsWith("Status Code:404\nResponse Length:"));
    }

    @Test
    public void badUrlsToastAndLeaveResultsDisabled() throws Exception {
        WebPageSourceActivity activity = start();
        fetch(activity, "127.0.0.1/page");
        assertEquals("URL Is Incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.btnViewBody.isEnabled());

        // Nothing listens on port 1, so the connection fails. The toast carries the exception's
        // name, and View is enabled again so that fetch stops polling.
        fetch(activity, "http://127.0.0.1:1/");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertFalse(activity.btnViewBody.isEnabled() || activity.btnViewHeader.isEnabled());
        assertTrue(activity.btnView.isEnabled());
    }

    @Test
    public void rawViewShowsSmallAndStoredLargeBodies() throws Exception {
        WebPageSourceActivity activity = start();
        fetch(activity, base + "/");
        BigScreenActivity raw = open(activity, R.id.btnviewContent, BigScreenActivity.class);
        // A small body reaches the raw view unchanged.
        assertEquals(activity.pojo.Body, raw.etbig.getText().toString());

        fetch(activity, base + "/big");
        raw = open(activity, R.id.btnviewContent, BigScreenActivity.class);
        // The 250000-character body is not in the intent: its Content extra is the marker "hash",
        // yet the view still shows every character.
        assertEquals("hash", raw.getIntent().getStringExtra("Content"));
        assertEquals(250000, raw.etbig.getText().length());
    }

    @Test
    public void rawViewRemovesScriptAndStyleAndCopiesTheText() throws Exception {
        WebPageSourceActivity activity = start();
        fetch(activity, base + "/");
        BigScreenActivity raw = open(activity, R.id.btnviewContent, BigScreenActivity.class);
        shadowOf(raw).clickMenuItem(R.id.itemRemoveScript);
        shadowOf(raw).clickMenuItem(R.id.itemRemoveStyle);
        String text = raw.etbig.getText().toString();
        // Both tags stay, with "removed" as their content.
        assertTrue(text, text.contains("<script>removed</script><style>removed</style>"));
        assertFalse(text.contains("run()"));

        shadowOf(raw).clickMenuItem(R.id.menucopytoclipboard);
        ClipboardManager clipboard = (ClipboardManager) raw.getSystemService(Context.CLIPBOARD_SERVICE);
        // Read back through android.content.ClipboardManager, the clipboard holds the edited text.
        assertEquals(text, clipboard.getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headersViewShowsResponseHeaders() throws Exception {
        WebPageSourceActivity activity = start();
        fetch(activity, base + "/");
        BigScrrenActivityCodeHighlighter view = open(activity, R.id.btnviewViewHeaders,
                BigScrrenActivityCodeHighlighter.class);
        String page = webPage(view).data;
        // Headers appear as the "Name: value" lines that GetRawData builds, under a title naming
        // the URL.
        assertTrue(page, page.contains("Server: TestServer\n"));
        assertTrue(page, page.contains("Http Headers Of " + base + "/"));
    }

    @Test
    public void chosenUserAgentReachesTheServer() throws Exception {
        WebPageSourceActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.item_userAgent);
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Row 1 of the dialog's list and key 1 of GetAgentsKeys name the same agent, since
        // UserAgents keeps insertion order.
        String key = Utility.GetAgentsKeys()[1];
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        fetch(activity, base + "/");
        // The trailing "<" from "</body>" shows that the whole agent was sent, not just a prefix.
        assertTrue(activity.pojo.Body.contains("Agent:" + Utility.UserAgents.get(key) + "<"));
    }

    @Test
    public void ownUserAgentIsSentAndOfferedAgain() throws Exception {
        WebPageSourceActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.itemusemyown);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("MyAgent/1.0");
        pressOk(dialog);
        fetch(activity, base + "/");
        assertTrue(activity.pojo.Body.contains("Agent:MyAgent/1.0<"));

        // A fresh activity offers the saved agent pre-filled, so it survives a restart of the
        // screen.
        shadowOf(start()).clickMenuItem(R.id.itemusemyown);
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("MyAgent/1.0", input.getText().toString());
    }

    @Test
    public void pasteTakesTheClipboardOrSaysItIsEmpty() {
        WebPageSourceActivity activity = start();
        activity.btnCopyFromClipboard.performClick();
        assertEquals("Clipboard is empty", ShadowToast.getTextOfLatestToast());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("http://127.0.0.1/pasted");
        activity.btnCopyFromClipboard.performClick();
        assertEquals("http://127.0.0.1/pasted", activity.edUrl.getText().toString());
    }

    @Test
    public void lastLoadedUrlIsRestored() throws Exception {
        WebPageSourceActivity activity = start();
        // Before anything has loaded, the button leaves the field empty.
        activity.btnemptyUrl.performClick();
        assertEquals("", activity.edUrl.getText().toString());

        fetch(activity, base + "/");
        // The URL without a scheme is never loaded, so the button restores the earlier one, and so
        // does a new start.
        fetch(activity, "127.0.0.1/not-loaded");
        activity.btnemptyUrl.performClick();
        assertEquals(base + "/", activity.edUrl.getText().toString());
        assertEquals(base + "/", start().edUrl.getText().toString());
    }
}
