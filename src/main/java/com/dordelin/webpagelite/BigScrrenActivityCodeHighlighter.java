/*
 * Renders page source as syntax-highlighted HTML in a WebView built in code, with find-in-page and
 * script and style stripping. The source comes from the "Content" extra or, for "hash", from a
 * stored object keyed by the hash of "keyword"; with neither, a bundled home page is shown.
 * Content is the single copy of the source: each strip action rewrites it and calls LoadContent to
 * rebuild the page, and email and copy send this raw text. onPrepareOptionsMenu reads isSearching
 * to enable next and clear.
 */
package com.dordelin.webpagelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BigScrrenActivityCodeHighlighter extends Activity {

    private WebView mWebView;
    private String Url;
    private String Content;
    private FirebaseAnalytics trackr;

    /**
     * Lazy .*? with DOTALL ends each match at the first closing tag, even across lines.
     * String.replace swaps every identical copy, so later matches of a block that was already
     * replaced change nothing.
     */
    private void RemoveScript() {
        String str = Content;
        final Pattern SCRIPT_PATTERN = Pattern.compile("<script.*?>.*?</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE
                | Pattern.MULTILINE);
        Matcher m = SCRIPT_PATTERN.matcher(str);
        while (m.find()) {
            System.out.println("get");
            String s = m.group(0);
            str = str.replace(s, "<script>removed</script>");
        }
        Content = str;
        LoadContent();
    }

    /**
     * Works like RemoveScript but for style elements, and the page is rebuilt afterwards so that
     * the view matches Content.
     */
    private void RemoveStyle() {
        String str = Content;
        final Pattern STYLE_PATTERN = Pattern.compile("<style.*?>.*?</style>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE
                | Pattern.MULTILINE);
        Matcher m = STYLE_PATTERN.matcher(str);
        while (m.find()) {
            System.out.println("get");
            String s = m.group(0);
            str = str.replace(s, "<style>removed</style>");
        }
        Content = str;
        LoadContent();

    }

    /**
     * Builds a whole page around the source. The title is the escaped keyword, the CSS and JS come
     * from the app's assets, and the body holds the handler-formatted text in a pre tagged for the
     * XML brush. The script comes last so that the pre already exists when SyntaxHighlighter.all()
     * runs.
     */
    void LoadContent() {
        String data;

        HtmlDocumentHandler handler = new HtmlDocumentHandler();

        data = "";
        // String.valueOf turns a null keyword into the text "null" instead of throwing.
        data += "<html><head><title>" + TextUtils.htmlEncode(String.valueOf(Url)) + "</title>";
        data += "<meta http-equiv='content-type' content='text/html; charset=utf-8'>";
        data += "<link href='file:///android_asset/shCore.css' rel='stylesheet' type='text/css'/> ";
        data += "<link href='file:///android_asset/shThemeDefault.css' rel='stylesheet' type='text/css'/> ";

        data += "<script src='file:///android_asset/shCore.js' type='text/javascript'></script> ";
        data += "<script src='file:///android_asset/shBrushXml.js' type='text/javascript'></script> ";

        data += "</head>";
        data += "<body>";
        data += "<pre class='brush: xml'>";
        data += handler.getFileFormattedString(Content);
        data += "</pre>";
        data += "<script type='text/javascript'>SyntaxHighlighter.all();</script> ";
        data += "</html> ";

        // This overrides the false set in onCreate, so the wide viewport is on whenever content is
        // shown; the home-page fallback keeps it off.
        mWebView.getSettings().setUseWideViewPort(true);


        mWebView.loadDataWithBaseURL("file:///android_asset/", data, handler.getFileMimeType(), "", "");
    }

    /**
     * Set when a search is submitted and cleared by clearSearch; it decides whether next and clear
     * are enabled.
     */
    private boolean isSearching = false;

    public void clearSearch() {
        isSearching = false;
        mWebView.clearMatches();
    }

    public void nextSearch() {

        // true steps forward to the next highlight from the last findAll.
        mWebView.findNext(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackr = Utility.getTracker(this);
        CookieSyncManager.createInstance(this);

        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        mWebView = new WebView(this);
        setContentView(mWebView);

        mWebView.setWebViewClient(new WebChrome2());
        WebSettings ws;
        ws = mWebView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setUseWideViewPort(false);
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(true);
        ws.setLightTouchEnabled(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setSupportZoom(true);
        ws.setSupportMultipleWindows(true);
        ws.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        Content = intent.getStringExtra("Content");
        Url = intent.getStringExtra("keyword");
        // A missing "Content" extra would throw here. A cached entry that is missing yields null,
        // and the home page is shown.
        if (Content.equalsIgnoreCase("hash")) {
            Content = (String) Utility.LoadObject(this, "" + Url.hashCode());

        }
        if (Content != null) {
            LoadContent();
        } else {
            mWebView.loadUrl("file:///android_asset/home.html");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_big_scrren_activity_code_highlighter, menu);
        menu.findItem(R.id.itemadfree).setTitle(Utility.GetADFreeText());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_menu:
                showSearchDialog();
                break;
            case R.id.next_menu:
                nextSearch();
                break;
            case R.id.clear_menu:
                clearSearch();
                break;
            case R.id.itemEmailMethis:

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Url);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Content);
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
            case R.id.itemRemoveScript:
                RemoveScript();
                break;
            case R.id.itemRemoveStyle:
                RemoveStyle();
                break;
            case R.id.itemadfree:
                Utility.TrackButtonClicked(trackr, "GET_AD_FREE", this);
                Utility.GetAdfree(this);
                break;
            case R.id.menutipme:
                Utility.TrackButtonClicked(trackr, "TIP_ME", this);
                Utility.SendReview(getApplicationContext());
                break;

            case R.id.menucopytoclipboard:
                Utility.TrackButtonClicked(trackr, "COPY_TO_CLIPBOARD", this);
                Utility.CopyTextToClipboard(this, Content);
                break;

        }
        // Returns false even for handled items, so the event is reported as not consumed.
        return false;
    }

    /**
     * Runs before the menu is shown, so the enabled state follows isSearching each time.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (isSearching)
        {
            menu.findItem(R.id.next_menu).setEnabled(true);
            menu.findItem(R.id.clear_menu).setEnabled(true);
        } else {
            menu.findItem(R.id.next_menu).setEnabled(false);
            menu.findItem(R.id.clear_menu).setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Dispatches a synthetic left-shift key-down to the WebView, and any exception is rethrown as
     * an unchecked AssertionError.
     */
    public void selectAndCopyText() {
        try {
            final KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
            shiftPressEvent.dispatch(mWebView);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void showSearchDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Find Text");
        alert.setMessage("Enter text to find:");

// Set an EditText view to get user input
        final EditText inputText = new EditText(this);
        alert.setView(inputText);

        // Submitting highlights every match of the typed text and turns search mode on; an empty
        // entry still sets isSearching.
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String srchText = inputText.getText().toString();
                isSearching = true;
                mWebView.findAll(srchText);

            }


        });


        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }
}
