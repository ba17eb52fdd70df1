/*
 * Stand-in for the Qualtrics digital SDK (com.qualtrics.digital, not served). The activity showing a
 * survey: a web view opened on the "targetURL" extra.
 */
package com.qualtrics.digital;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class QualtricsSurveyActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    setContentView(webView);
    String url = getIntent().getStringExtra("targetURL");
    if (url != null) {
      webView.loadUrl(url);
    }
  }
}
