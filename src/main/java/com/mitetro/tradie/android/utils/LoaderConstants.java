/*
 * Declares four public int identifiers, numbered 0 through 3, with no behaviour.
 */
package com.mitetro.tradie.android.utils;

public class LoaderConstants {
    public static final int ID_APP_LOAD = 0;
    public static final int ID_LOGIN = 1;
    public static final int ID_DEEP_LINK = 2;
    public static final int ID_FEATURE = 3;
}
