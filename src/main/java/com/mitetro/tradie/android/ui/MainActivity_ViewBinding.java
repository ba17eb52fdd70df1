/*
 * Attaches MainActivity's view fields and its close-button handler to views found in a layout, and
 * later releases them. The constructor looks up each required view by id and assigns it onto the
 * target. It also wires a click listener that calls the target's handler. unbind reverses this by
 * clearing every field and the listener, and it can succeed only once for each binding.
 */
package com.mitetro.tradie.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imgCloseView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type. The quoted text names
    // the field in that failure message.
    target.myViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'myViewPager'", ViewPager.class);
    target.myVgNotifier = Utils.findRequiredViewAsType(source, R.id.vg_notifier, "field 'myVgNotifier'", ViewGroup.class);
    target.myLblNotifier = Utils.findRequiredViewAsType(source, R.id.msg_text, "field 'myLblNotifier'", TextView.class);
    target.myLblNotifierAction = Utils.findRequiredViewAsType(source, R.id.msg_action, "field 'myLblNotifierAction'", TextView.class);
    target.myOnboardingBubble = Utils.findRequiredViewAsType(source, R.id.onboarding_bubble, "field 'myOnboardingBubble'", ViewGroup.class);
    
    // The view is kept in a field so that unbind can remove its click listener later.
    imgCloseView = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseOnboardingBubbleClick'");
    
    // The debouncing listener drops rapid repeat taps, so the handler is not called several times
    // for one quick burst.
    imgCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseOnboardingBubbleClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so even a repeat call that arrives part-way
    // through fails at the check above.
    this.target = null;

    target.myViewPager = null;
    target.myVgNotifier = null;
    target.myLblNotifier = null;
    target.myLblNotifierAction = null;
    target.myOnboardingBubble = null;

    imgCloseView.setOnClickListener(null);
    
    imgCloseView = null;
  }
}
