/*
 * Binds the request-payment screen's views to fields on a RequestPaymentFragment and wires its
 * send button, then undoes both. The constructor looks up each view in the source view by resource
 * id, assigns it to the fragment and attaches the send handler. unbind then nulls those fields and
 * detaches the listener, so it must come after the constructor and can succeed only once per
 * binding.
 */
package com.mitetro.tradie.android.ui.messagecentre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.common.android.widgets.ProfileView;
import com.mitetro.tradie.android.R;

public class RequestPaymentFragment_ViewBinding implements Unbinder {
  private RequestPaymentFragment target;

  /**
   * Holds the send button so unbind can detach the click listener that the constructor attached.
   */
  private View view7f0a0518;

  public RequestPaymentFragment_ViewBinding(final RequestPaymentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that failure message.
    target.myTxbAmount = Utils.findRequiredViewAsType(source, R.id.requestPayment_txbAmount, "field 'myTxbAmount'", EditText.class);
    target.myImgProfile = Utils.findRequiredViewAsType(source, R.id.requestPayment_imgProfile, "field 'myImgProfile'", ProfileView.class);
    target.myLblName = Utils.findRequiredViewAsType(source, R.id.requestPayment_lblConsumerName, "field 'myLblName'", TextView.class);
    target.myCmbPaymentType = Utils.findRequiredViewAsType(source, R.id.requestPayment_cmbPaymentType, "field 'myCmbPaymentType'", Spinner.class);
    target.myTxbOther = Utils.findRequiredViewAsType(source, R.id.requestPayment_txbOtherText, "field 'myTxbOther'", EditText.class);
    target.myLblTerms = Utils.findRequiredViewAsType(source, R.id.requestPayment_lblTermsAndConditions, "field 'myLblTerms'", TextView.class);
    target.myLblDivider = Utils.findRequiredViewAsType(source, R.id.dividername_lblTextjob, "field 'myLblDivider'", TextView.class);
    // The send button is found and then cast in two steps because the same view is both stored in
    // a field and given a click handler, and the message names both uses.
    view = Utils.findRequiredView(source, R.id.requestPayment_btnSend, "field 'myBtnSend' and method 'onSendClick'");
    target.myBtnSend = Utils.castView(view, R.id.requestPayment_btnSend, "field 'myBtnSend'", Button.class);
    view7f0a0518 = view;
    // The debouncing listener ignores clicks that arrive before the previous click has finished
    // dispatching, so a quick double tap does not call onSendClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    target.myLoaderView = Utils.findRequiredViewAsType(source, R.id.loaderFrag_vgLoader, "field 'myLoaderView'", ViewGroup.class);
    target.myDividerLayout = Utils.findRequiredViewAsType(source, R.id.dividername_layout, "field 'myDividerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RequestPaymentFragment target = this.target;
    // target is cleared below, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTxbAmount = null;
    target.myImgProfile = null;
    target.myLblName = null;
    target.myCmbPaymentType = null;
    target.myTxbOther = null;
    target.myLblTerms = null;
    target.myLblDivider = null;
    target.myBtnSend = null;
    target.myLoaderView = null;
    target.myDividerLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment held through
    // target.
    view7f0a0518.setOnClickListener(null);
    view7f0a0518 = null;
  }
}
