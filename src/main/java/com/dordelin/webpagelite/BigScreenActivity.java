/*
 * Shows page source as text in an editable field. The text comes straight from the launching
 * Intent's "Content" extra or, when that extra is the word "hash", from an object loaded with
 * Utility.LoadObject under the hash code of the "keyword" extra. Menu actions rewrite the field in
 * place by collapsing script and style blocks, and email and copy read its current text, edits
 * included. The "keyword" value also serves as the email subject.
 */
package com.dordelin.webpagelite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BigScreenActivity extends Activity {

    EditText etbig;
    String keywords = "";
    FirebaseAnalytics trackr = null;

    /**
     * Lazy .*? with DOTALL ends each match at the first closing tag, even across lines.
     * String.replace then swaps every identical copy of that block, so a repeated block is handled
     * on its first match and later matches of it change nothing. The matcher keeps scanning the
     * original text, not str.
     */
    private void RemoveScript() {
        String str = etbig.getText().toString();
        final Pattern SCRIPT_PATTERN = Pattern.compile("<script.*?>.*?</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE
                | Pattern.MULTILINE);
        Matcher m = SCRIPT_PATTERN.matcher(str);
        while (m.find()) {
            System.out.println("get");
            String s = m.group(0);
            str = str.replace(s, "<script>removed</script>");
        }
        etbig.setText(str);
    }

    /**
     * Works like RemoveScript but for style elements; an unclosed <style> tag matches nothing and
     * stays as it is.
     */
    private void RemoveStyle() {
        String str = etbig.getText().toString();
        final Pattern STYLE_PATTERN = Pattern.compile("<style.*?>.*?</style>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE
                | Pattern.MULTILINE);
        Matcher m = STYLE_PATTERN.matcher(str);
        while (m.find()) {
            System.out.println("get");
            String s = m.group(0);
            str = str.replace(s, "<style>removed</style>");
        }
        etbig.setText(str);

    }

    String Contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackr = Utility.getTracker(this);
        setContentView(R.layout.viewcode2);
        etbig = (EditText) findViewById(R.id.tvBIG);
        Intent intent = getIntent();
        Contents = intent.getStringExtra("Content");
        keywords = intent.getStringExtra("keyword");
        // Contents is dereferenced before any null check, so the "Content" extra has to be
        // present. A cached entry that is missing leaves Contents null, and the field stays empty.
        if (Contents.equalsIgnoreCase("hash")) {
            Contents = (String) Utility.LoadObject(this, "" + keywords.hashCode());

        }
        if (Contents != null) {
            etbig.setText(Contents);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.mbig, menu);
        menu.findItem(R.id.itemadfree).setTitle(Utility.GetADFreeText());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemEmailMethis:

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, keywords);
                // Sends the edited field text rather than the original extra.
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, etbig.getText().toString());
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
                // Copies the text as the editor shows it, with its edits and removals.
                Utility.CopyTextToClipboard(this, etbig.getText().toString());
                break;

        }

        return super.onOptionsItemSelected(item);
    }
}
