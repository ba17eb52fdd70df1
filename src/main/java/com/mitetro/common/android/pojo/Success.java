package com.mitetro.common.android.pojo;

/**
 * The data of a call whose answer is only whether it worked (ModelBase's status); it holds no
 * fields.
 */
public class Success {
}
