/*
 * Finds the splash title and description TextViews under the given root and stores them in
 * SplashActivity's fields. unbind() nulls both fields again and may run only once: a second call
 * throws IllegalStateException.
 */
package com.mitetro.tradie.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no explicit root, the lookup searches the window's decor view, so the activity's
    // content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Both splash layouts hold these ids, whichever one onCreate picks.
    target.myTitle = Utils.findRequiredViewAsType(source, R.id.splash_lblTitle, "field 'myTitle'", TextView.class);
    target.myDesc = Utils.findRequiredViewAsType(source, R.id.splash_lblDesc, "field 'myDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitle = null;
    target.myDesc = null;
  }
}
