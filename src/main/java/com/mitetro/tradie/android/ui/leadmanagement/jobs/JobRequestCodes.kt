/*
 * Two distinct integer constants, 1001 and 1002, tag notes and payment requests.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs

const val REQUEST_CODE_NOTES = 1001
const val REQUEST_CODE_PAYMENT_REQUEST = 1002
