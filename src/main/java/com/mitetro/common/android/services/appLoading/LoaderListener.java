package com.mitetro.common.android.services.appLoading;

import android.os.Bundle;

/**
 * Told how an AppLoader (or a LoaderController running many) is getting on. Start, progress and
 * completion arrive on the main thread.
 */
public interface LoaderListener {
    void onLoaderStart(int loaderId);

    void onLoaderProgress(int loaderId, Bundle data);

    void onLoaderComplete(int loaderId);

    void onLoadFailed(int loaderId, AppLoadException e);
}
