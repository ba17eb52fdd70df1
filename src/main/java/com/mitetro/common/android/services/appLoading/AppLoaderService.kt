/*
 * Runs app loaders from the AppLoaderMgr singleton inside a foreground service. Each start intent
 * carries a loader id, and the matching controller gets a ServiceLoaderListener and is executed.
 * Bound clients receive an AppLoaderBinder, and the listener forwards completion events to
 * whatever client listener the current binder holds. After each loader finishes, the service stops
 * itself once every registered controller reports complete. myAppLoader is set in onCreate, which
 * Android runs before onStartCommand and onBind.
 */
package com.mitetro.common.android.services.appLoading

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.SparseArray

import androidx.core.app.NotificationCompat

import com.mitetro.common.android.R
import com.mitetro.common.android.notifications.HipNotificationChannel
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.appLoading.LoaderController.LoaderControllerListener

class AppLoaderService : Service() {

    /**
     * Replaced on each bind. ServiceLoaderListener reads its listener to forward events, and it
     * stays null until a client binds.
     */
    private var myBinder: AppLoaderBinder? = null
    private var myAppLoader: AppLoaderMgr? = null

    override fun onCreate() {
        super.onCreate()
        val notification = NotificationCompat.Builder(
            this, getString(HipNotificationChannel.APP_LOADING.idRes))
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_hip_notif)
            .setContentText(getString(R.string.app_name))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory("service")
            .build()
        startForeground(SERVICE_NOTIFICATION_ID, notification)
        myAppLoader = AppLoaderMgr.getInstance()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.also {
            // A null intent or a missing extra gives NO_LOADER_SET (-1), and nothing runs.
            val loaderId = intent.getIntExtra(INTENT_EXTRA_LOADER_ID, NO_LOADER_SET)
            if(NO_LOADER_SET != loaderId) {
                val appLoader = myAppLoader!!.getLoaderController(loaderId)
                if (appLoader != null) {
                    // Attached before execute so that completion comes back here to be forwarded
                    // and to trigger the stop check.
                    appLoader.setLoaderControllerListener(ServiceLoaderListener(appLoader))
                    appLoader.execute(this@AppLoaderService)
                }
                else {
                    // An unknown id is only reported, not thrown, so the service keeps running.
                    ErrorReportingMgr.logNonFatalError(IllegalArgumentException("Loader not found. Id: $loaderId"))
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each bind makes a new binder over the same manager, and a listener set on an earlier
        // binder is no longer forwarded to.
        myBinder = AppLoaderBinder(myAppLoader)
        return myBinder
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Clearing the listener stops forwarding to the departed client. Returning true lets the
        // system call onRebind when clients bind again.
        myBinder?.appLoaderListener = null
        return true
    }

    private fun stopIfAllLoadersComplete() {
        //When we are complete we call stop self.
        //stopSelf() will only shut down the service when
        //startService() has never been called or there are no active
        //intents yet to be processed. Otherwise it does nothing.
        var allLoadersComplete = true
        // Scans the SparseArray by index with keyAt and stops at the first incomplete controller.
        // With three controllers and the second incomplete, the flag turns false at index 1 and
        // the service stays up. A null or empty array leaves the flag true, so the service stops.
        val loaders = myAppLoader!!.getLoaderControllers()
        if (loaders != null) {
            val loaderCount = loaders.size()
            if (loaderCount > 0) {
                var loaderIndex = 0
                do {
                    val controller = loaders[loaders.keyAt(loaderIndex)]
                    if (!controller.isComplete) {
                        allLoadersComplete = false
                        break
                    }
                } while (++loaderIndex < loaderCount)
            }
        }
        if (allLoadersComplete) {
            stopSelf()
        }
    }

    private inner class ServiceLoaderListener(private val myLoaderController: LoaderController) : LoaderControllerListener {

        override fun onHighPriorityLoadersComplete(appLoaderId: Int) {
            if (myBinder?.appLoaderListener != null) {
                myBinder?.appLoaderListener!!.onHighPriorityLoadersComplete(appLoaderId)
            }
        }

        override fun onAppLoadComplete(appLoaderId: Int) {
            if (myBinder?.appLoaderListener != null) {
                myBinder?.appLoaderListener!!.onAppLoadComplete(appLoaderId)
            }
            // Detaches from the finished controller, then checks whether any loader is still
            // running.
            myLoaderController.removeLoaderControllerListener()
            stopIfAllLoadersComplete()
        }
    }

    class AppLoaderBinder(var appLoader: AppLoaderMgr? = null) : Binder() {

        /**
         * A non-null listener is told onAppLoadComplete at once for each controller already
         * complete, so a late client still learns of finished loads. With controllers 4 and 7 and
         * only 7 done, it gets onAppLoadComplete(7) once.
         */
        var appLoaderListener: LoaderControllerListener? = null
            set(value) {
                field = value
                if (field != null) {
                    appLoader!!.apply {
                        getLoaderControllers().also { loaders ->
                            loaders.size().also { loaderCount ->
                                if (loaderCount > 0) {
                                    var loaderIndex = 0
                                    do {
                                        val assetKey = loaders.keyAt(loaderIndex)
                                        loaders[assetKey].also { loaderController ->
                                            if (loaderController.isComplete) {
                                                appLoaderListener!!.onAppLoadComplete(assetKey)
                                            }
                                        }
                                    } while (++loaderIndex < loaderCount)
                                }
                            }
                        }

                    }
                }
            }

        fun removeAppLoaderListener(listener: LoaderControllerListener) {
            appLoaderListener = null
        }

        fun setLoaderListener(appLoaderId: Int, loaderListener: LoaderListener) {
            appLoader!!.getLoaderController(appLoaderId).setLoaderListener(loaderListener)
        }

        fun removeLoaderListener(appLoaderId: Int, loaderListener: LoaderListener) {
            appLoader!!.getLoaderController(appLoaderId).removeLoaderListener(loaderListener)
        }
    }

    companion object {
        val SERVICE_NOTIFICATION_ID = 1
        val INTENT_EXTRA_LOADER_ID = "INTENT_EXTRA_LOADER_ID"
        val NO_LOADER_SET = -1
    }
}
