package com.dordelin.webpagelite;

import android.webkit.WebViewClient;

/**
 * The highlighter's WebViewClient: links open in the same view.
 */
public class WebChrome2 extends WebViewClient {
}
