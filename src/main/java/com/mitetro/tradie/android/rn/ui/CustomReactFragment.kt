/*
 * Embeds a React Native component in an AndroidX Fragment by wrapping a ReactDelegate and relaying
 * lifecycle, activity-result, back and key events to it. The component name and launch options
 * travel through the fragment arguments set by newInstance, which both Builder and Build use.
 * onCreate reads them back and creates the delegate, so every later callback depends on onCreate
 * having run. As a PermissionAwareActivity it keeps one pending PermissionListener, which is
 * dropped once it reports that it handled a result.
 */
package com.mitetro.tradie.android.rn.ui

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.facebook.react.ReactApplication
import com.facebook.react.ReactDelegate
import com.facebook.react.ReactNativeHost
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener

class CustomReactFragment() : Fragment(), PermissionAwareActivity {
    /**
     * Assigned in onCreate and never cleared. The !! uses below assume onCreate has already run.
     */
    private var reactDelegate: ReactDelegate? = null

    /**
     * Get the [ReactDelegate] for this fragment.
     */
    protected fun getReactDelegate(): ReactDelegate? {
        return reactDelegate
    }

    class Builder {
        var mComponentName: String? = null
        var mLaunchOptions: Bundle? = null
        fun setComponentName(componentName: String?): Builder {
            mComponentName = componentName
            return this
        }

        fun setLaunchOptions(launchOptions: Bundle?): Builder {
            mLaunchOptions = launchOptions
            return this
        }

        /**
         * Goes through newInstance, so the values end up in the arguments bundle, which the system
         * restores when it recreates the fragment.
         */
        fun build(): CustomReactFragment {
            return newInstance(
                mComponentName, mLaunchOptions
            )
        }
    }

    /**
     * Instance method, so an existing fragment is needed to create a new one. The launch options
     * hold only "message" set to the component name: Build("Jobs") yields component "Jobs" with
     * launch options {message="Jobs"}.
     */
    fun Build(componentName: String?): CustomReactFragment {
        return Builder().setComponentName(componentName)
            .setLaunchOptions(getLaunchOptions(componentName)).build()
    }

    private fun getLaunchOptions(componentName: String?): Bundle? {
        val bundle = Bundle()
        bundle.putString("message", componentName)
        return bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var componentName: String? = null
        var launchOptions: Bundle? = null
        if (arguments != null) {
            componentName = requireArguments().getString(ARG_COMPONENT_NAME)
            launchOptions = requireArguments().getBundle(ARG_LAUNCH_OPTIONS)
        }
        // With no arguments, or no component name in them, componentName stays null and check
        // throws IllegalStateException. A fragment made with the bare constructor instead of
        // newInstance therefore fails here.
        check(componentName != null) { "Cannot loadApp if component name is null" }
        // The delegate is given the host activity rather than this fragment, together with the
        // app's ReactNativeHost.
        reactDelegate = ReactDelegate(
            activity,
            getReactNativeHost(),
            componentName,
            launchOptions
        )
    }

    /**
     * Get the [ReactNativeHost] used by this app. Assumes the hosting activity's
     * application is an instance of [ReactApplication] and calls
     * [ReactApplication.getReactNativeHost].
     */
    protected fun getReactNativeHost(): ReactNativeHost {
        return (requireActivity().application as ReactApplication).reactNativeHost
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Loads app if it hasn't been loaded yet
        if (reactDelegate!!.reactRootView == null) {
            reactDelegate!!.loadApp()
        }
        return reactDelegate!!.reactRootView
    }

    override fun onResume() {
        super.onResume()
        // Each lifecycle event reaches React Native only after the fragment's own super call has
        // finished.
        reactDelegate!!.onHostResume()
    }

    override fun onPause() {
        super.onPause()
        reactDelegate!!.onHostPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        reactDelegate!!.onHostDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        reactDelegate!!.onActivityResult(requestCode, resultCode, data, false)
    }

    /**
     * Call this from the on back method of your app
     * @return true if custom back has been handled. False if your app should perform the predefined
     * back action
     */
    fun onBackPressed(): Boolean {
        return reactDelegate!!.onBackPressed()
    }

    /** Call this from the on key up method of your app  */
    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns whether the key triggered the dev menu or a reload; on false the caller keeps
        // its own handling.
        return reactDelegate!!.shouldShowDevMenuOrReload(keyCode, event)
    }

    private var mPermissionListener: PermissionListener? = null
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A listener that returns false stays registered for later results, and one that returns
        // true is dropped. Results that arrive with no listener are only passed to super.
        if (mPermissionListener != null) {
            if (mPermissionListener!!.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )
            ) {
                mPermissionListener = null
            }
        }
    }

    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        // Permission checks are answered by the host activity; requireActivity throws if the
        // fragment is not attached.
        return requireActivity().checkPermission(permission, pid, uid)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun checkSelfPermission(permission: String): Int {
        return requireActivity().checkSelfPermission(permission)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener
    ) {
        // Only one listener is kept, so a second request made before the first result arrives
        // replaces the first listener.
        mPermissionListener = listener
        // Calls Fragment's two-argument requestPermissions, not this override, so the results come
        // back through onRequestPermissionsResult above.
        requestPermissions(permissions, requestCode)
    }

    companion object {
        protected const val ARG_COMPONENT_NAME = "arg_component_name"
        protected const val ARG_LAUNCH_OPTIONS = "arg_launch_options"

        private fun newInstance(
            componentName: String?,
            launchOptions: Bundle?
        ): CustomReactFragment {
            // Both values are stored even when null. A null component name is rejected only later,
            // in onCreate.
            val fragment = CustomReactFragment()
            val args = Bundle()
            args.putString(ARG_COMPONENT_NAME, componentName)
            args.putBundle(ARG_LAUNCH_OPTIONS, launchOptions)
            fragment.arguments = args
            return fragment
        }
    }
}
