/*
 * Shows one invoice, received as a Parcelable intent extra, in a tabbed ViewPager with pay, view
 * and accepted-leads pages, and runs the payment flow. The pay fragment calls back through
 * InvoicePayFragment.Callback. Each payment option opens a confirmation dialog tagged with a
 * constant, and the DialogInteraction callbacks then start InvoiceDetailsPaymentActivity with a
 * web page URL built from the invoice id. Button presses, dialog answers and tab selections are
 * tracked with the invoice and the manage-account and invoices platform contexts. The invoice read
 * in onCreate is shared by the adapter, the callbacks and the tracking.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.EventScreenNames;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment;
import com.mitetro.common.android.ui.DialogInteraction;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.common.android.ui.HipagesDialog;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.track.InvoiceContext;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;
import com.mitetro.tradie.android.ui.TradieActivity;
import com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay.InvoicePayFragment;
import com.mitetro.tradie.android.ui.billing.invoicedetails.leads.InvoiceLeadsFragment;
import com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf.InvoiceViewFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InvoiceDetailsActivity extends TradieActivity implements InvoicePayFragment.Callback,
    DialogInteraction, ViewPager.OnPageChangeListener {

  public static final String TAG = InvoiceDetailsActivity.class.getSimpleName();
  /**
   * Dialog tags: onPositiveClick compares the tag it gets back against these to choose which
   * payment page to open.
   */
  public static final String INVOICE_PAYMENT_EXISTING_CARD_TAG = "INVOICE_PAYMENT_EXISTING_CARD_TAG";
  public static final String INVOICE_PAYMENT_USING_ANOTHER_CARD_TAG = "INVOICE_PAYMENT_USING_ANOTHER_CARD_TAG";
  public static final String INVOICE_PAYMENT_USING_NEW_CARD_TAG = "INVOICE_PAYMENT_USING_NEW_CARD_TAG";

  /**
   * Intent extra keys: ARG_INVOICE carries the Parcelable Invoice, and ARG_SCREEN an
   * InvoiceDetailScreen that picks the first tab shown.
   */
  public static final String ARG_INVOICE = "invoice";
  public static final String ARG_SCREEN = "detail_screen";

  @BindView(R.id.main_vpagerMain)
  ViewPager myViewPager;

  private int myInvoiceId;
  private Invoice myInvoice;
  private InvoicePagerAdapter myPagerAdapter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentBase(R.layout.activity_base_toolbar_tabs);
    setContentView(R.layout.activity_invoice_detail);

    Intent intent = getIntent();
    if(intent.getParcelableExtra(ARG_INVOICE) != null) {
      myInvoice = intent.getParcelableExtra(ARG_INVOICE);
      setSubtitle(myInvoice.getInvoiceId());
    }

    myPagerAdapter = new InvoicePagerAdapter(getSupportFragmentManager());

    // The pay tab is added only while money is owed, which shifts tab positions. With an amount
    // owing, Pay is 0, View is 1 and Leads is 2; when paid, View is 0 and Leads is 1.
    if(myInvoice.getOutstandingAmount() != null && myInvoice.getOutstandingAmount() > 0) {
      myPagerAdapter.addTab(InvoicePagerAdapter.TAB_PAY);
    }
    myPagerAdapter.addTab(InvoicePagerAdapter.TAB_VIEW);
    myPagerAdapter.addTab(InvoicePagerAdapter.TAB_LEADS);
    // Tabs are added before setAdapter because getCount and getPageTitle read the tab list.
    myViewPager.setAdapter(myPagerAdapter);
    myViewPager.addOnPageChangeListener(this);
    // With at most three tabs, keeping two pages on each side means every page stays alive once it
    // has been created.
    myViewPager.setOffscreenPageLimit(2);
    setViewpagerOnTabLayout(myViewPager);

    // getTabPosition returns -1 for a tab that was not added, for example PAY_NOW on a paid
    // invoice, and ViewPager then clamps the item to the first page.
    if(intent.getSerializableExtra(ARG_SCREEN) != null) {
      switch ((InvoiceDetailScreen)intent.getSerializableExtra(ARG_SCREEN)) {
        case PAY_NOW:
          myViewPager.setCurrentItem(myPagerAdapter.getTabPosition(InvoicePagerAdapter.TAB_PAY));
          break;
        case VIEW_PDF:
          myViewPager.setCurrentItem(myPagerAdapter.getTabPosition(InvoicePagerAdapter.TAB_VIEW));
          break;
        case VIEW_LEADS:
          myViewPager.setCurrentItem(myPagerAdapter.getTabPosition(InvoicePagerAdapter.TAB_LEADS));
          break;
      }
    }
  }

  @Override
  public String getScreenViewName() {
    return EventScreenNames.INVOICE_DETAILS.toString();
  }

  @Override
  public EventContext[] getScreenContexts() {
    return new EventContext[]{new PlatformFeatureContext().addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(),
      EventPlatformContext.INVOICES.toString()), new InvoiceContext().addValues(myInvoice)};
  }

  /**
   * Opens the card update page directly, with no confirmation dialog.
   */
  @Override
  public void updateCreditCard() {
    // Tracking
    trackPaymentButtonClick("Update credit card details");

    openCreditCardWebView(getString(R.string.update_credit_card),
                          getString(R.string.webview_update_credit_card),
                          EventScreenNames.UPDATE_CREDIT_CARD.toString(),
                          EventPlatformContext.MANAGE_ACCOUNT.toString(),
                          EventPlatformContext.CREDIT_CARDS.toString());
  }

  /**
   * Only shows a confirmation dialog. The payment page opens from onPositiveClick when the user
   * confirms, matched by this dialog's tag.
   */
  @Override
  public void payUsingExistingCard(String pLastCardUsed) {
    String message = getString(R.string.payment_now_using_existing_card,
                               String.valueOf(myInvoice.getOutstandingAmount()), pLastCardUsed);
    HipagesDialog.Builder builder = new HipagesDialog.Builder();
    builder.setDesc(message).setPositiveBtnText(R.string.pay).setNegativeBtnText(R.string.cancel);
    builder.show(this, INVOICE_PAYMENT_EXISTING_CARD_TAG);
  }

  @Override
  public void payUsingAnotherCard() {
    String message = getString(R.string.payment_now_using_another_card,
                               String.valueOf(myInvoice.getOutstandingAmount()));
    HipagesDialog.Builder builder = new HipagesDialog.Builder();
    builder.setDesc(message).setPositiveBtnText(R.string.pay).setNegativeBtnText(R.string.cancel);
    builder.show(this, INVOICE_PAYMENT_USING_ANOTHER_CARD_TAG);
  }

  /**
   * Uses the same message text as payUsingAnotherCard but its own tag, so onPositiveClick tracks
   * it under a separate label.
   */
  @Override
  public void payUsingNewCard() {
    String message = getString(R.string.payment_now_using_another_card,
                               String.valueOf(myInvoice.getOutstandingAmount()));
    HipagesDialog.Builder builder = new HipagesDialog.Builder();
    builder.setDesc(message).setPositiveBtnText(R.string.pay).setNegativeBtnText(R.string.cancel);
    builder.show(this, INVOICE_PAYMENT_USING_NEW_CARD_TAG);
  }

  /**
   * Every positive answer is first tracked as "Press Pay" and then dispatched on the tag. The
   * existing-card tag passes 0 as the payment URL's second format argument and opens the invoice
   * payment screen. The another-card and new-card tags pass 1 and open the one-off card payment
   * screen. A tag that matches none of the three is tracked but opens nothing.
   */
  @Override
  public void onPositiveClick(String dialogTag, Parcelable extras) {
    //Tracking
    trackPaymentDialogClick("Press Pay");

    if(dialogTag.equals(INVOICE_PAYMENT_EXISTING_CARD_TAG)) {
      //Tracking
      trackPaymentButtonClick("Pay using existing card");

      String paymentUrl = getString(R.string.webview_invoice_oneoff_payment, myInvoice.getInvoiceId(), 0);
          openCreditCardWebView(getString(R.string.invoice_payment),
                            paymentUrl,
                            EventScreenNames.INVOICE_PAYMENT.toString(),
                            EventPlatformContext.MANAGE_ACCOUNT.toString(),
                            EventPlatformContext.INVOICES.toString());

    } else if(dialogTag.equals(INVOICE_PAYMENT_USING_ANOTHER_CARD_TAG)) {
      //Tracking
      trackPaymentButtonClick("Pay with another card");
      String paymentUrl = getString(R.string.webview_invoice_oneoff_payment, myInvoice.getInvoiceId(), 1);
      openCreditCardWebView(getString(R.string.one_off_card_payment),
                            paymentUrl,
                            EventScreenNames.ONE_OFF_CARD_PAYMENT.toString(),
                            EventPlatformContext.MANAGE_ACCOUNT.toString(),
                            EventPlatformContext.INVOICES.toString());

    } else if(dialogTag.equals(INVOICE_PAYMENT_USING_NEW_CARD_TAG)) {
      //Tracking
      trackPaymentButtonClick("Pay with a new card");
      String paymentUrl = getString(R.string.webview_invoice_oneoff_payment, myInvoice.getInvoiceId(), 1);
      openCreditCardWebView(getString(R.string.one_off_card_payment),
                            paymentUrl,
                            EventScreenNames.ONE_OFF_CARD_PAYMENT.toString(),
                            EventPlatformContext.MANAGE_ACCOUNT.toString(),
                            EventPlatformContext.INVOICES.toString());
    }
  }

  /**
   * Tracked as a CONFIRM_PAYMENT_DIALOG item event, unlike button presses, which go through
   * trackPaymentButtonClick as PAY_INVOICE.
   */
  private void trackPaymentDialogClick(String label) {
    InvoiceContext invoiceContext = new InvoiceContext().addValues(myInvoice);
    PlatformFeatureContext platformFeatureContext =
        new PlatformFeatureContext().addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.INVOICES.toString());
    trackItem(TradieEventCategory.INVOICES, TradieEventAction.CONFIRM_PAYMENT_DIALOG, label, invoiceContext, platformFeatureContext);
  }

  private void trackPaymentButtonClick(String label) {
    InvoiceContext invoiceContext = new InvoiceContext().addValues(myInvoice);
    PlatformFeatureContext platformFeatureContext =
        new PlatformFeatureContext().addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(),EventPlatformContext.INVOICES.toString());
    trackPressButton(TradieEventCategory.INVOICES, TradieEventAction.PAY_INVOICE, label, invoiceContext, platformFeatureContext);
  }

  /**
   * Packs everything the payment screen reads into the intent: the title, the URL, the event
   * screen name, the invoice, the current user's id and AuthenticatedWebViewFragment as the
   * fragment class to show.
   */
  private void openCreditCardWebView(String title, String url,
                                     String eventScreen, String context1, String context2) {
    // The two platform context strings are keyed 1 and 2 to keep their order, and the HashMap is
    // passed as a Serializable extra.
    Map<Integer, String> platFormMap = new HashMap<>();
    platFormMap.put(1, context1);
    platFormMap.put(2, context2);
    Intent intent = new Intent(InvoiceDetailsActivity.this, InvoiceDetailsPaymentActivity.class);
    intent.putExtra("TITLE", title);
    intent.putExtra("SOURCE_ACTIVITY", InvoiceDetailsActivity.class.getSimpleName());
    intent.putExtra("ARG_EVENT_SCREEN_NAME", eventScreen);
    intent.putExtra(ARG_INVOICE, (Parcelable) myInvoice);
    intent.putExtra("ARG_PLATFORM_CONTEXT_MAP", (Serializable) platFormMap);
    intent.putExtra("URL", url);
    intent.putExtra("USER_ID",
                    UserAccountMgr.getInstance().getUser().getId());
    intent.putExtra("FRAGMENT_CLASS", AuthenticatedWebViewFragment.class);
    startActivity(intent);
  }

  /**
   * Only tracking happens here; the tag is not checked, so cancelling any dialog is recorded the
   * same way.
   */
  @Override
  public void onNegativeClick(String dialogTag, Parcelable extras) {
    //Tracking
    trackPaymentDialogClick("Press Cancel");
  }

  /**
   * Empty because only page selection is tracked; the listener interface still requires this
   * method.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {

    // Tracking
    InvoiceContext invoiceContext = new InvoiceContext().addValues(myInvoice);
    PlatformFeatureContext platformFeatureContext =
        new PlatformFeatureContext().addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.INVOICES.toString());

    // Only known tabs get a label and are tracked
    String label = "";
    // Page titles are the tab-name constants, so for the three known tabs the label ends up
    // identical to the title.
    String pageName = myPagerAdapter.getPageTitle(position).toString();

    switch (pageName) {
      case InvoicePagerAdapter.TAB_VIEW:
        label = "View Invoice";
        break;
      case InvoicePagerAdapter.TAB_PAY:
        label = "Pay Now";
        break;
      case InvoicePagerAdapter.TAB_LEADS:
        label = "Accepted Leads";
        break;
    }

    if(!TextUtils.isEmpty(label)) {
      trackPressLabel(EventCategoryImpl.NAVIGATION, TradieEventAction.INVOICE_DETAILS_NAVIGATION,
                      label, invoiceContext, platformFeatureContext);
    }
  }

  /**
   * Scroll state is not used; the method exists only to satisfy the listener interface.
   */
  @Override
  public void onPageScrollStateChanged(int state) {
  }

  /**
   * Tab order is the order of addTab calls. Each tab name serves as the page title and as the key
   * that decides which fragment getItem builds.
   */
  private class InvoicePagerAdapter extends FragmentPagerAdapter {

    public static final String TAB_PAY = "Pay Now";
    public static final String TAB_VIEW = "View Invoice";
    public static final String TAB_LEADS = "Accepted Leads";

    ArrayList<String> myTabNames = new ArrayList<>();
    Map<String, Fragment> myFragmentsByName = new HashMap<>();

    public InvoicePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position. Each page
     * is built from myInvoice, and the leads page gets the invoice id converted with Long.valueOf.
     */
    @Override
    public Fragment getItem(int position) {
      String fragTag = myTabNames.get(position);

      HipFragment fragment = null;
      switch (fragTag) {
        case TAB_PAY:
          fragment = InvoicePayFragment.newInstance(myInvoice);
          break;
        case TAB_VIEW:
          fragment = InvoiceViewFragment.newInstance(myInvoice);
          break;
        case TAB_LEADS:
          fragment = InvoiceLeadsFragment.newInstance(Long.valueOf(myInvoice.getInvoiceId()));
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return myTabNames.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return myTabNames.get(position);
    }

    public void addTab(String name) {
      myTabNames.add(name);
    }

    /**
     * Returns -1 for a name that was never added, which onCreate passes straight to
     * setCurrentItem.
     */
    public int getTabPosition(String name) {
      return myTabNames.indexOf(name);
    }
  }

  /**
   * Each value matches one tab in the switch in onCreate.
   */
  public enum InvoiceDetailScreen {
    PAY_NOW,
    VIEW_PDF,
    VIEW_LEADS
  }
}
