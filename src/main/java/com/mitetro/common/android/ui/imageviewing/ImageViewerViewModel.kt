/*
 * Downloads a single image on a background thread and reports its progress through a subject that
 * the activity observes. Each call creates one state object and emits it three ways: first
 * unchanged, then again as COMPLETED with the result of FileUtils.downloadFile, or as FAILED with
 * the caught IOException.
 */
package com.mitetro.common.android.ui.imageviewing

import android.os.Environment
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.FileUtils
import com.mitetro.common.android.utils.LifecycleSubject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

class ImageViewerViewModel : HipViewModel() {

    val downloadFileObservable: LifecycleSubject<ApiStateObserver<String, String>> = LifecycleSubject.create()

    fun downloadFile(imageUrl: String, imageName: String) {
        Observable.create<Any> {
            val downloadFileStateObserver = ApiStateObserver<String, String>(imageName)
            try {
                downloadFileObservable.onNext(downloadFileStateObserver)
                // The target is a subfolder of the shared public Pictures directory, and the file
                // keeps the name passed in by the caller.
                val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "hipages")
                downloadFileStateObserver.data = FileUtils.downloadFile(imageUrl, file, imageName)
                downloadFileStateObserver.currentState = ApiStateObserver.ApiState.COMPLETED
                downloadFileObservable.onNext(downloadFileStateObserver)
            } catch (exception: IOException) {
                downloadFileStateObserver.currentState = ApiStateObserver.ApiState.FAILED
                downloadFileStateObserver.throwable = exception
                downloadFileObservable.onNext(downloadFileStateObserver)
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

}
