/*
 * Implements UserAccountMgr.IAccountExtention without declaring any members of its own.
 */
package com.mitetro.tradie.android.accounts;

import com.mitetro.common.android.accounts.UserAccountMgr;

public class UserAccountExtension implements UserAccountMgr.IAccountExtention{
}
