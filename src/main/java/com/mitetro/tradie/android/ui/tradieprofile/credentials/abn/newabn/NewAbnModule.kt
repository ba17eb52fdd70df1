/*
 * Declares NewAbnModule, a class with no members or body.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn

class NewAbnModule
