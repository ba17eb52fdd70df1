/*
 * Shows and dismisses one full-screen, non-cancelable splash dialog over an activity, running all
 * dialog work on that activity's UI thread. show stores a weak reference to the activity, and hide
 * later reads it to get back to the UI thread. hide does nothing if show was never called or the
 * activity has already been garbage collected.
 */
package com.mitetro.tradie.android.rn.ui

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.WindowManager
import com.mitetro.tradie.android.R
import java.lang.ref.WeakReference

object RNSplashScreen {
    private var mSplashDialog: Dialog? = null
    /**
     * Held weakly so this singleton does not keep a finished activity in memory.
     */
    private var mActivity: WeakReference<Activity>? = null

    /**
     * 打开启动屏
     *
     * @param activity
     */
    fun show(activity: Activity?) {
        if (activity == null) return
        mActivity = WeakReference(activity)
        activity.runOnUiThread(Runnable {
            // A finishing activity cannot host a new dialog window, so the splash is skipped for
            // it.
            if (activity.isFinishing) {
                return@Runnable
            }
            mSplashDialog = Dialog(activity, R.style.RNSplashScreen)
            mSplashDialog!!.setContentView(R.layout.activity_splash)
            mSplashDialog!!.setCancelable(false)
            setFullScreen(mSplashDialog) // 全屏无边框

            if (!mSplashDialog!!.isShowing) {
                mSplashDialog!!.show()
            }
        })
    }

    /**
     * 关闭启动屏
     */
    fun hide() {
        val activity = if ((mActivity != null)) mActivity!!.get() else null
        if (activity == null) return
        activity.runOnUiThread(Runnable {
            if (mSplashDialog == null) {
                return@Runnable
            }
            // The dialog is dismissed only while the activity is alive, because its window is gone
            // after destruction; the field is cleared either way, so the next show starts fresh.
            if (!activity.isFinishing && !activity.isDestroyed) {
                mSplashDialog!!.dismiss()
            }
            mSplashDialog = null
        })
    }

    /**
     * 设置全屏
     *
     * @param dialog
     */
    private fun setFullScreen(dialog: Dialog?) {
        // layoutInDisplayCutoutMode exists only from API 28, so on older versions the dialog keeps
        // its default window layout.
        if (Build.VERSION.SDK_INT >= 28) {
            if (dialog?.window != null) {
                // 允许绘制非安全区域
                dialog.window!!.also {
                    it.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    val params = it.attributes
                    params.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    it.attributes = params
                }
            }
        }
    }
}
