/*
 * Stand-in for Dynatrace's instrumentation callbacks (com.dynatrace.android.callback, not served).
 * Only what the app calls: it sends nothing. It keeps the application it was started with and the
 * user action in progress (the view clicked or the menu item chosen, between ENTER and EXIT);
 * getInputStream hands on to the connection.
 */
package com.dynatrace.android.callback;

import android.app.Application;
import android.view.MenuItem;
import android.view.View;
import androidx.annotation.Nullable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class Callback {
  public static volatile @Nullable Application application;
  public static volatile @Nullable Object currentAction;

  public static void onCreate(Application app) {
    application = app;
  }

  public static void onClick_ENTER(View view) {
    currentAction = view;
  }

  public static void onClick_EXIT() {
    currentAction = null;
  }

  public static void onOptionsItemSelected_ENTER(MenuItem item) {
    currentAction = item;
  }

  public static void onOptionsItemSelected_EXIT() {
    currentAction = null;
  }

  /** The connection is opened by the caller; nothing is measured here. */
  public static void openConnection(URLConnection connection) {
  }

  public static InputStream getInputStream(URLConnection connection) throws IOException {
    return connection.getInputStream();
  }
}
