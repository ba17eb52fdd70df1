package com.mitetro.common.android.pojo;

/**
 * The answer of the jobs ping. No field of it is read: the call only tells the server the app is
 * checking for jobs.
 */
public class JobPing {
}
