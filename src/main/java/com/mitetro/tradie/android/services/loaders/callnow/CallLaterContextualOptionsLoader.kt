/*
 * Fetches the call-later contextual options from the server and saves them to shared preferences.
 * `load` first checks the OS version and two permission results, then calls
 * `callLoadCallLaterContextualOptions`. That method runs `GetContextualOptionsCall` through
 * `ApiService` as a Single of `ModelBase<CallLaterContextualData>`. Its observer keeps the
 * subscription so it can dispose it on either outcome.
 */
package com.mitetro.tradie.android.services.loaders.callnow

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log

import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.appLoading.AppLoader
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.services.networking.leadManagment.callnow.GetContextualOptionsCall
import com.mitetro.tradie.android.ui.leadmanagement.callnow.CallLaterContextualData
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class CallLaterContextualOptionsLoader(loaderId: Int): AppLoader (loaderId) {

    @SuppressLint ("WrongConstant")
    override fun load(context: Context) {

        // Below API level M the permission checks are skipped and only a warning is logged, so
        // nothing is fetched on older OS versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           val permissions = HipApplication.getAppContext().permissions
           // Both checks must return 1. If either returns anything else, the loader does nothing
           // and logs nothing.
           if (permissions.checkPermission(TradiePermissions.CALL_LATER_CONTEXTUAL_OPTIONS) == 1 &&
               permissions.checkPermission(TradiePermissions.CALL_NOW) == 1)
           {
                callLoadCallLaterContextualOptions()
           }
        }

        else
        {
            Log.w("Contextual Loader 33","The OS version didn't support CheckSelfPermission")
        }

    }

    fun callLoadCallLaterContextualOptions(){
        ApiService(GetContextualOptionsCall(), VoidResponse())

                .executeWithModelbaseObservable(CallLaterContextualData::class.java)

                .subscribe(object : SingleObserver<ModelBase<CallLaterContextualData>> {
                    // The subscription is set in `onSubscribe` so the callbacks can dispose it.
                    // `onSubscribe` must run before either callback, or the `!!` there throws.
                    var myDisposable: Disposable? = null

                    override fun onSubscribe(d: Disposable) {
                        myDisposable = d
                    }

                    override fun onSuccess(modelBase: ModelBase<CallLaterContextualData>) {
                        myDisposable!!.dispose()

                        // A delivered response can still report failure. In that case nothing is
                        // saved and a warning is logged instead.
                        if (modelBase.wasSuccessful()) {
                            TradieSharedPreferenceMgr.saveCallLaterContexualOptionData(modelBase.getData())
                        } else {
                            Log.w("Contextual Loader 42","the model base was returned incorrectly")
                        }

                    }

                    // Errors are only logged, so the saved options keep whatever value they had
                    // before.
                    override fun onError(e: Throwable) {
                        myDisposable!!.dispose()

                        Log.w("Cannot load data ",e)

                    }
                })
    }
}
