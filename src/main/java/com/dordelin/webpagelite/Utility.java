package com.dordelin.webpagelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {

    /** Store page of the ad-free edition. */
    static final String ADFREE_PACKAGE = "com.dordelin.webpagelite.adfree";

    /** The review prompt shows on this start of the main screen only. */
    static final int REVIEW_PROMPT_START = 5;

    /**
     * Filled only by GetRawData. Body and PageTitle stay null when the response has no readable
     * stream, PageTitle also when there is no title tag, and Server when that header is absent.
     * HeadersCount counts values, so a header sent twice counts 2.
     */
    public static class UrlPOJO {
        public int StatusCode;
        public String Body;
        public String Headers;
        public int HeadersCount;
        public String PageTitle;
        public String Server;
        public String Uri;
    }

    /**
     * A LinkedHashMap keeps insertion order, so index 1 of GetAgentsKeys is always "Firefox
     * (Linux)", and a picked position maps back to the same label.
     */
    public static final Map<String, String> UserAgents = new LinkedHashMap<String, String>();

    static {
        UserAgents.put("Chrome (Windows)",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        UserAgents.put("Firefox (Linux)",
                "Mozilla/5.0 (X11; Linux x86_64; rv:121.0) Gecko/20100101 Firefox/121.0");
        UserAgents.put("Safari (iPhone)",
                "Mozilla/5.0 (iPhone; CPU iPhone OS 17_2 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Mobile/15E148 Safari/604.1");
        UserAgents.put("Chrome (Android)",
                "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
        UserAgents.put("Googlebot",
                "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)");
    }

    public static String[] GetAgentsKeys() {
        return UserAgents.keySet().toArray(new String[0]);
    }

    public static UrlPOJO GetRawData(String url, String userAgent) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        if (userAgent != null && userAgent.length() > 0)
            con.setRequestProperty("User-Agent", userAgent);
        UrlPOJO pojo = new UrlPOJO();
        pojo.Uri = url;
        // Sends the request and reads the status line. It has to come first because the status
        // decides which stream to read.
        pojo.StatusCode = con.getResponseCode();
        // From status 400 on, getInputStream throws, so the body comes from the error stream,
        // which may be null when there is no body. A 404 page is thus still returned.
        InputStream in = pojo.StatusCode >= 400 ? con.getErrorStream() : con.getInputStream();
        if (in != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            in.close();
            // Always decodes as UTF-8, whatever charset the response declares.
            pojo.Body = out.toString("UTF-8");
            // Non-greedy, DOTALL and case-insensitive: for "<TITLE lang=en>\n Hello </title>" the
            // first closing tag ends the match and trim gives "Hello".
            Matcher m = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE)
                    .matcher(pojo.Body);
            if (m.find())
                pojo.PageTitle = m.group(1).trim();
        }
        StringBuilder sb = new StringBuilder();
        // Each value of a multi-valued header becomes its own "Name: value" line.
        for (Map.Entry<String, List<String>> h : con.getHeaderFields().entrySet()) {
            // The status line comes under a null name.
            if (h.getKey() == null)
                continue;
            for (String value : h.getValue()) {
                sb.append(h.getKey()).append(": ").append(value).append("\n");
                pojo.HeadersCount++;
            }
        }
        pojo.Headers = sb.toString();
        // Null when there is no Server header; when there are several, HttpURLConnection returns
        // the last.
        pojo.Server = con.getHeaderField("Server");
        con.disconnect();
        return pojo;
    }

    /**
     * The object must be Serializable. The file is replaced on each call. An IOException,
     * including NotSerializableException, is only printed, so the caller can't tell that the save
     * failed.
     */
    public static void SaveObject(Context context, Object object, String fileName) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(object);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, such as a missing file or a stored class that no longer matches, returns null,
     * which callers read as nothing saved.
     */
    public static Object LoadObject(Context context, String fileName) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    public static void CopyTextToClipboard(Context context, String text) {
        ClipboardManager mgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        mgr.setText(text);
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public static boolean ShowAd() {
        // In the tests, a stored failure count of 100 still shows the banner and 101 hides it.
        return !AdmobStatus.IsADMobFailed();
    }

    public static void ShowAd(LinearLayout adLayout, final Activity activity, final FirebaseAnalytics trackr) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The listener is set before loadAd so that even the first failure is counted. A code of 2
        // logs the event "AD_FAILED_2".
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdmobStatus.IncrementByOne(activity);
                TrackButtonClicked(trackr, "AD_FAILED_" + errorCode, activity);
            }
        });
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void ReloadAD(Activity activity) {
        LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adlayout);
        // Reloads only when ads are still allowed and the layout's first child is the banner. Each
        // failed reload raises the count again.
        if (ShowAd() && adLayout != null && adLayout.getChildAt(0) instanceof AdView)
            ((AdView) adLayout.getChildAt(0)).loadAd(new AdRequest.Builder().build());
    }

    public static FirebaseAnalytics getTracker(Activity activity) {
        return FirebaseAnalytics.getInstance(activity);
    }

    public static void TrackButtonClicked(FirebaseAnalytics trackr, String name, Context context) {
        Bundle params = new Bundle();
        params.putString("screen", context.getClass().getSimpleName());
        trackr.logEvent(name, params);
    }

    private static void OpenStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Callers may pass a non-activity context, such as the application context from the review
        // dialog. Starting an activity from one without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void SendReview(Context context) {
        OpenStorePage(context, context.getPackageName());
    }

    public static void NotifyUserFromReview(final Activity activity) {
        // Counts starts in review.txt: a missing file gives 1, then 2, 3 and so on. The count
        // keeps rising after the prompt, so the check below passes on the fifth call only.
        Integer starts = (Integer) LoadObject(activity, "review.txt");
        starts = starts == null ? 1 : starts + 1;
        SaveObject(activity, starts, "review.txt");
        if (starts != REVIEW_PROMPT_START)
            return;
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SendReview(activity.getApplicationContext());
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    public static String GetADFreeText() {
        return "Get the ad-free edition";
    }

    public static void GetAdfree(Activity activity) {
        OpenStorePage(activity, ADFREE_PACKAGE);
    }
}
