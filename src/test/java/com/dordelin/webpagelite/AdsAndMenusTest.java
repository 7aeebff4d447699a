/*
 * Starts the main screen with the banner stub, whose every load fails. It checks the failure
 * counter that AdmobStatus keeps as a String in ads.txt, the cut-off that hides banners, and the
 * ad state and version in the feedback e-mail subject. It also checks the store pages opened from
 * the menu and the one-time review prompt.
 */
package com.dordelin.webpagelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsAndMenusTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The feedback item starts a chooser. The e-mail intent sits in the chooser's EXTRA_INTENT,
     * and that intent's subject is returned.
     */
    private String feedbackSubject(WebPageSourceActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.itemfeedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return email.getStringExtra(Intent.EXTRA_SUBJECT);
    }

    @Test
    public void failedBannerLoadsAreCountedAndReadBack() {
        WebPageSourceActivity activity = start();
        LinearLayout adLayout = activity.findViewById(R.id.adlayout);
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        // one failed load in onCreate, one more from ReloadAD in onResume
        assertEquals("2", Utility.LoadObject(app, "ads.txt"));
        // Zeroing the in-memory count before LoadHistory proves that the 2 comes from the file.
        AdmobStatus.setFail(0);
        AdmobStatus.LoadHistory(app);
        assertEquals(2, AdmobStatus.getFail());
    }

    @Test
    public void adsStopAfterMoreThan100FailedLoads() {
        // A count of 100 still adds the banner. At 101 the layout gets no child and is collapsed
        // to height 0.
        Utility.SaveObject(app, "100", "ads.txt");
        WebPageSourceActivity activity = start();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.adlayout)).getChildCount());

        Utility.SaveObject(app, "101", "ads.txt");
        activity = start();
        LinearLayout adLayout = activity.findViewById(R.id.adlayout);
        assertEquals(0, adLayout.getChildCount());
        assertEquals(0, adLayout.getLayoutParams().height);
        assertTrue(feedbackSubject(activity).contains("AD=false"));
    }

    @Test
    public void feedbackEmailCarriesAdStateAndVersion() {
        assertTrue(feedbackSubject(start()).endsWith("with AD=true ver:1.0"));
    }

    @Test
    public void reviewAndAdFreeOpenTheirStorePages() {
        WebPageSourceActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menutipme);
        // The review page is read from the application's started activities, the ad-free page from
        // the activity's.
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.dordelin.webpagelite", review.getDataString());
        assertTrue((review.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        shadowOf(activity).clickMenuItem(R.id.itemadfree);
        Intent adFree = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, adFree.getAction());
        assertEquals("market://details?id=" + Utility.ADFREE_PACKAGE, adFree.getDataString());
    }

    @Test
    public void reviewPromptShowsOnItsOneStart() {
        // Starts 1 to 4, below REVIEW_PROMPT_START = 5, show no dialog.
        for (int i = 1; i < Utility.REVIEW_PROMPT_START; i++)
            start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        pressOk(prompt);
        assertEquals("market://details?id=com.dordelin.webpagelite",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Without the reset, the sixth start's null check would still see the fifth start's
        // dialog.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
