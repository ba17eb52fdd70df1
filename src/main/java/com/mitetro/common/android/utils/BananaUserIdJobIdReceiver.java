package com.mitetro.common.android.utils;

import com.mitetro.common.android.pojo.BananaUserIdJobIdTriplet;

/**
 * Something (e.g. a job) that knows the user id, job id and banana a pumpkin token is asked for
 * with.
 */
public interface BananaUserIdJobIdReceiver {
    BananaUserIdJobIdTriplet getBananaUserIdJobIdTriplet();
}
