/*
 * Fetches a typed URL with a chosen User-Agent, shows a short summary of the response, and lets
 * the user open the headers or the body in other activities. Pressing the load button runs
 * Utility.GetRawData on a worker thread and stores the result in pojo. Back on the UI thread it
 * writes the summary, enables the view buttons and saves the URL under abc.txt, the key that
 * onStart and the empty-box button read back. The userAgent field is set from either menu dialog
 * and is used by the next load, while onCreate sets up ads and analytics and every click is logged
 * through trackr.
 */
package com.dordelin.webpagelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.MalformedURLException;

public class WebPageSourceActivity extends Activity implements View.OnClickListener {

	EditText edUrl;
	TextView summary;
	Button btnView, btnemptyUrl;
	/**
	 * Stays null until one of the two user-agent dialogs sets it, and is passed to GetRawData as
	 * it stands.
	 */
	String userAgent;
	Button btnViewBody, btnViewBodyFancy, btnViewHeader,
			btnCopyFromClipboard;
	FirebaseAnalytics trackr;
	ProgressDialog dlg;
	/**
	 * Result of the last successful fetch; written on the worker thread and read by the
	 * view-button handlers, which remain disabled until a load succeeds.
	 */
	Utility.UrlPOJO pojo;
	
	private InterstitialAd interstitial;

	/**
	 * Each tapped row's text is looked up in Utility.UserAgents to get the full string, so every
	 * key from GetAgentsKeys must also be a key of that map.
	 */
	private void ChosePredefinedUserAgents() {
		// This local dialog hides the progress dialog field, so dismissing it leaves the field
		// alone.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		final ListView lv = new ListView(this);
		dlg.setTitle("chose the user-agent to use");
		lv.setAdapter(new ArrayAdapter(this, R.layout.lv, Utility
				.GetAgentsKeys()));
		dlg.setView(lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String k = ((TextView) view).getText().toString();
				userAgent = Utility.UserAgents.get(k);
				dlg.dismiss();
			}
		});

		dlg.show();
	}

	/**
	 * Pre-fills the box with the string saved under USEAGENT.txt. On Ok the typed text becomes
	 * userAgent even when it is empty, but only non-empty text is saved, so an empty entry keeps
	 * the earlier saved value for the next time.
	 */
	private void InputMyUserAgent() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Enter your User-Agent");
		alert.setMessage("User-agent :");
		final EditText input = new EditText(this);
		String temp = (String) Utility
				.LoadObject(WebPageSourceActivity.this, "USEAGENT.txt");
		if (temp != null)
			input.setText(temp);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				userAgent = value;
				if (userAgent != null && userAgent.length() > 0)
					Utility.SaveObject(WebPageSourceActivity.this, userAgent,
							"USEAGENT.txt");
			}
		});
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alert.show();
	}

	/**
	 * Subject carries the ad status and the app version so the message identifies the build; the
	 * chooser lets the user pick the mail app.
	 */
	private void SendFeedback(Context context) {
		Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] {"feedback@example.com" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Feedback On Applicaton View Web Source with AD="+Utility.ShowAd()+" ver:"+WebPageSourceActivity.GetVersion(context));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				"Here is my feedback,");
		context.startActivity(Intent.createChooser(emailIntent,
				"Chose the app to send feedback"));
	}
	
	
	/**
	 * Returns the versionName, or an empty string if the package lookup throws.
	 */
	public static String GetVersion(Context context){
		String version = "";
		 try {
		        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		        version = pInfo.versionName;
		    } catch (PackageManager.NameNotFoundException e) {
		    }
		return version;
	}

	/**
	 * Dismisses the progress dialog when one exists and re-enables the load button whatever the
	 * argument is; only the three view buttons follow the given state.
	 */
	private void ToggleViewButton(boolean enabled) {
		if (dlg != null) {
			dlg.dismiss();
		}
		btnView.setEnabled(true);
		btnViewBody.setEnabled(enabled);
		btnViewHeader.setEnabled(enabled);
		btnViewBodyFancy.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {

		// getText gives null when the clipboard holds no text, which leads to the toast instead.
		if (v.getId() == R.id.btnCopyFromClipboard) {
			Utility.TrackButtonClicked(trackr, "COPY_FROM_CLIPBOARD", this);
			ClipboardManager mgr = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			if (mgr != null) {
				CharSequence url = mgr.getText();
				if (url != null)
					edUrl.setText(url.toString());
				else
					Toast.makeText(this, "Clipboard is empty", Toast.LENGTH_LONG)
							.show();
			}
		}

		// Puts back the last URL that loaded successfully, and clears the box only when none has
		// been saved.
		if (v.getId() == R.id.btnemptyUrl) {
			Utility.TrackButtonClicked(trackr, "EMPTY_BOX", this);
			String savedUrl = (String) Utility.LoadObject(this, "abc.txt");
			if (savedUrl != null)
				edUrl.setText(savedUrl);
			else
				edUrl.setText("");
		}

		if (v.getId() == R.id.btnviewViewHeaders) {
			Utility.TrackButtonClicked(trackr, "VIEW_HEADERS", this);
			Intent intent = new Intent(this,
					BigScrrenActivityCodeHighlighter.class);
			intent.putExtra("Content", pojo.Headers);
			intent.putExtra("keyword", "Http Headers Of " + pojo.Uri);
			startActivity(intent);
		}
		if (v.getId() == R.id.btnviewContent) {
			Utility.TrackButtonClicked(trackr, "VIEW_CONTENT_RAW", this);
			Intent intent = new Intent(this, BigScreenActivity.class);
			// Bodies over 200000 characters are not put in the Intent: the marker "hash" goes
			// instead, and the body is saved under the decimal hashCode of the URI. So a body of
			// 200001 characters goes to storage, while one of exactly 200000 travels inline.
			if (pojo.Body != null && pojo.Body.length() > 200000) {
				intent.putExtra("Content", "hash");
				Utility.SaveObject(this, pojo.Body, "" + pojo.Uri.hashCode());
			} else
				intent.putExtra("Content", pojo.Body);
			intent.putExtra("keyword", "" + pojo.Uri);
			startActivity(intent);
		}
		if (v.getId() == R.id.btnviewContentFancy) {
			Utility.TrackButtonClicked(trackr, "VIEW_CONTENT_FANCY", this);
			Intent intent = new Intent(this,
					BigScrrenActivityCodeHighlighter.class);

			// Same size rule and storage key as the raw view, so both viewers receive the same
			// kind of content.
			if (pojo.Body != null && pojo.Body.length() > 200000) {
				intent.putExtra("Content", "hash");
				Utility.SaveObject(this, pojo.Body, "" + pojo.Uri.hashCode());
			} else
				intent.putExtra("Content", pojo.Body);
			intent.putExtra("keyword", "" + pojo.Uri);
			startActivity(intent);
		}

		if (v.getId() == R.id.buttonview) {
			Utility.TrackButtonClicked(trackr, "LOADING_CONTENT_BLABLA", this);
			// Stays disabled until ToggleViewButton runs on success or failure, which keeps a
			// second load from starting while one is running.
			btnView.setEnabled(false);
			summary.setText("");
			// Created on the first load and reused afterwards, since ToggleViewButton only
			// dismisses it.
			if (dlg == null) {
				dlg = new ProgressDialog(this);
				dlg.setTitle("Loading");
				dlg.setMessage("Please wait,your mileage may vary ");

			}

			dlg.show();
			new Thread() {
				public void run() {
					try {						
						// Runs off the UI thread; pojo is replaced only if GetRawData returns, so
						// a failure keeps the previous result.
						pojo = Utility.GetRawData(edUrl.getText().toString(),
								userAgent);

						final StringBuffer sb = new StringBuffer();
						sb.append("Status Code:" + pojo.StatusCode + "\n");
						// The length line appears only when a body came back.
						if (pojo.Body != null)
							sb.append("Response Length:" + pojo.Body.length()
									+ "\n");
						sb.append("Headers Count:" + pojo.HeadersCount + "\n");
						sb.append("Page Title:"+pojo.PageTitle+"\n");
						sb.append("WebServer:" + pojo.Server + "\n");
						
						// View changes must happen on the UI thread; the URL is saved only here,
						// so abc.txt always holds the last URL that loaded.
						runOnUiThread(new Runnable() {
							public void run() {
								summary.setText(sb.toString());
								ToggleViewButton(true);
								Utility.SaveObject(
										WebPageSourceActivity.this, edUrl
												.getText().toString(), "abc.txt");
							}
						});

					

					} catch (final MalformedURLException e) {
						// A malformed URL gets a fixed message while other exceptions show their
						// toString; both paths leave the view buttons disabled.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(WebPageSourceActivity.this,
										"URL Is Incorrect", Toast.LENGTH_LONG)
										.show();
								e.printStackTrace();
								ToggleViewButton(false);
							}
						});
						
					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(WebPageSourceActivity.this,
										e.toString(), Toast.LENGTH_LONG).show();
								e.printStackTrace();
								ToggleViewButton(false);
							}
						});
						
					}
				}
			}.start();
		}
	}

	/**
	 * Shows the interstitial only if onCreate created it, which needs ads enabled, and it has
	 * finished loading.
	 */
	public void displayInterstitial() {
	    if (interstitial != null && interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the ad each time the activity comes back to the foreground.
		Utility.ReloadAD(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Ad history is loaded before Utility.ShowAd is consulted further down.
		AdmobStatus.LoadHistory(this);
		Utility.NotifyUserFromReview(this); 
		trackr = Utility.getTracker(this);
		edUrl = (EditText) findViewById(R.id.edurl);
		btnView = (Button) findViewById(R.id.buttonview);
		summary = (TextView) findViewById(R.id.tvSummary);
		btnViewBody = (Button) findViewById(R.id.btnviewContent);
		btnViewBodyFancy = (Button) findViewById(R.id.btnviewContentFancy);
		btnViewHeader = (Button) findViewById(R.id.btnviewViewHeaders);
		btnCopyFromClipboard = (Button) findViewById(R.id.btnCopyFromClipboard);
		btnemptyUrl= (Button) findViewById(R.id.btnemptyUrl);
		btnViewBody.setOnClickListener(this);
		btnViewHeader.setOnClickListener(this);
		btnViewBodyFancy.setOnClickListener(this);
		btnView.setOnClickListener(this);
		btnCopyFromClipboard.setOnClickListener(this);
		btnemptyUrl.setOnClickListener(this);
		// View buttons start disabled because pojo is null until the first successful load.
		ToggleViewButton(false);
		
		
		
	
		LinearLayout	adLayout = (LinearLayout) findViewById(R.id.adlayout);
		// With ads on, the banner goes into adLayout and an interstitial starts loading in the
		// background.
		if (adLayout!=null && Utility.ShowAd()) {
			Utility.ShowAd(adLayout, this, trackr);
			interstitial = new InterstitialAd(this);
		    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		    AdRequest adRequest = new AdRequest.Builder().build();
		    interstitial.loadAd(adRequest);

		}else {
			//ads hidden, collapse the ad area
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adLayout.getLayoutParams();
 		   params.height = 0;
    	}
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mmain, menu);
		// The ad-free item's title comes from Utility at runtime instead of the menu resource.
		MenuItem item = menu.findItem(R.id.itemadfree);
		item.setTitle(Utility.GetADFreeText());
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case logs the click to analytics before acting, then every path ends in the
		// superclass call.
		switch (item.getItemId()) {
		
		case R.id.menutipme: {
			Utility.TrackButtonClicked(trackr, "TIP_ME", this);
			Utility.SendReview(this.getApplicationContext());
			break;
		}
		
		case R.id.itemadfree: {
			Utility.TrackButtonClicked(trackr, "GET_AD_FREE", this);
			Utility.GetAdfree(this);
			break;
		}
			
		case R.id.itemfeedback: {
			Utility.TrackButtonClicked(trackr, "FEEDBACK", this);
			SendFeedback(this);
			
			break;
		}
			
			
		case R.id.item_userAgent: {
			Utility.TrackButtonClicked(trackr, "CHOSE_USER_AGENT", this);
			ChosePredefinedUserAgents();
			break;
		}
		case R.id.itemusemyown: {
			Utility.TrackButtonClicked(trackr, "OWN_USER_AGENT", this);
			InputMyUserAgent();
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the box shows the last successfully loaded URL whenever one has
		// been saved.
		String savedUrl = (String) Utility.LoadObject(this, "abc.txt");
		if (savedUrl != null)
			edUrl.setText(savedUrl);
	}
}
