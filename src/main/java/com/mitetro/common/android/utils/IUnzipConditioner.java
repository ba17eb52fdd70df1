package com.mitetro.common.android.utils;

/**
 * Decides which entries of a zip are unzipped.
 */
public interface IUnzipConditioner {
    boolean getCondition(String zipEntryName);
}
