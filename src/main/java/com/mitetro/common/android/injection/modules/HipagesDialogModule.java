package com.mitetro.common.android.injection.modules;

/**
 * Declared for the dialog components; it provides nothing, their builders only check it is set.
 */
public class HipagesDialogModule {
}
