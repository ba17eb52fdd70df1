/*
 * Guards openExternalPDF behind the storage write permission: the fragment opens the viewer right
 * away when the permission is held, or asks for it and continues from the permission callback.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class InvoiceViewFragmentPermissionsDispatcher {
  /**
   * This code is sent with the request and matched in onRequestPermissionsResult to tell this
   * request apart from others.
   */
  private static final int REQUEST_OPENEXTERNALPDF = 0;

  private static final String[] PERMISSION_OPENEXTERNALPDF = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private InvoiceViewFragmentPermissionsDispatcher() {
  }

  static void openExternalPDFWithPermissionCheck(InvoiceViewFragment target) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_OPENEXTERNALPDF)) {
      target.openExternalPDF();
    } else {
      target.requestPermissions(PERMISSION_OPENEXTERNALPDF, REQUEST_OPENEXTERNALPDF);
    }
  }

  static void onRequestPermissionsResult(InvoiceViewFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENEXTERNALPDF:
      // If the permission is denied, nothing happens, so the viewer is not opened and no message
      // is shown.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openExternalPDF();
      }
      break;
      default:
      break;
    }
  }
}
