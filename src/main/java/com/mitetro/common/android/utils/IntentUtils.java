package com.mitetro.common.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mitetro.common.android.R;

/**
 * Create intent to be launched from the app.
 */
public class IntentUtils {

  public static final String MIME_TYPE_PDF = "application/pdf";

  /**
   * Open a dialer with the passed phone number
   */
  public static void openDialer(String aNumber, Fragment aFragment) {
    // An empty number shows a toast instead of launching anything.
    if (StringUtils.INSTANCE.isEmpty(aNumber)) {
      ViewUtils.showToastIfAdded(aFragment, R.string.error_no_phone_number);
    } else {
      try {
        Intent intent = getDialerIntent(aNumber);
        Activity activity = aFragment.getActivity();
        // A detached fragment has no activity, so nothing is launched.
        if (activity != null) {
          activity.startActivity(intent);
        }
      } catch (ActivityNotFoundException ex) {
        ViewUtils.showToastIfAdded(aFragment, R.string.error_device_cant_make_calls);
      }
    }
  }

  /**
   * @param aNumber the phone number
   * @return the intent that will call the passed phone number.
   */
  public static Intent getDialerIntent(String aNumber) {
      Intent intent =
              new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("tel:" + aNumber));
    return intent;
  }

  /**
   * Check if the user's device is capable of opening a
   * pdf (has a pdf viewer installed).
   * @param context the context
   * @return the user's device can open pdfs or not
   */
  public static boolean canLaunchPdf(Context context) {
    PackageManager pm = context.getPackageManager();
    Intent view = new Intent(Intent.ACTION_VIEW);
    view.setType(MIME_TYPE_PDF);
    // Null means no installed activity can view application/pdf.
    return view.resolveActivity(pm) == null ? false : true;
  }

  /**
   * Any failure, such as an unparsable url or no viewer, is logged and shown as a short toast.
   */
  public static void openExternalPDF(Context context, String url){
    try {
      Uri path = Uri.parse(url);
      Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
      pdfIntent.setDataAndType(path, MIME_TYPE_PDF);
      // Lets the viewer read content Uris this app is able to grant.
      pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      context.startActivity(pdfIntent);
    }
    catch (Exception e){
      Log.e(IntentUtils.class.getSimpleName(), e.toString());
      Toast.makeText(context, context.getString(R.string.invoice_lead_pdf_error), Toast.LENGTH_SHORT).show();
    }
  }

}
