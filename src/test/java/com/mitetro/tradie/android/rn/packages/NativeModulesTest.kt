/*
 * Exercises the native modules the React context exposes by calling them by module and method
 * name, after the before-step logs a tradie in against StandInBackend and builds MainActivity. The
 * setup order matters: the backend is reset, the login call runs without a session, and the
 * account is created and given the user before the activity is built, so the screen starts logged
 * in. Both tests share the activity and its current ReactContext. resolved() wraps a call with a
 * promise that collects resolved values, while the navigation test builds its own promises and
 * then reads the intents the activity's shadow recorded.
 */
package com.mitetro.tradie.android.rn.packages

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.rn.ui.BaseReactNativeActivity
import com.mitetro.tradie.android.rn.ui.main.MainActivity
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend

/** The native modules RNPackage gives the JS side, called by name as JS calls them, from the main screen. */
@RunWith(RobolectricTestRunner::class)
class NativeModulesTest {
    /**
     * Built fresh for each test by openMainScreen; its shadow records the intents started from it.
     */
    private lateinit var activity: MainActivity
    /**
     * Taken from the app's React instance manager after setup; the non-null assertion in
     * openMainScreen means every test fails there unless setup leaves a current React context.
     */
    private lateinit var context: ReactContext

    @Before
    fun openMainScreen() {
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        // The login request goes out without a session, since none exists yet.
        call.setAuthenticatedCall(false)
        val user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        // The account must exist before the authenticated user is stored on it.
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
        // setup() drives create, start and resume, so the screen is running before any module
        // call.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        context = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext!!
        // Drops whatever the screen started while launching, so the tests' next-started reads see
        // only what the module calls start.
        shadowOf(activity).clearNextStartedActivities()
    }

    /** Calls a @ReactMethod taking a promise last and gives back what it resolved first. */
    private fun resolved(module: String, method: String, vararg args: Any?): Any? {
        // Collects values from the resolve callback; the promise's reject side is null.
        val values = ArrayList<Any?>()
        // Only the first argument of each resolve is kept.
        context.callNativeModule(module, method, *args, PromiseImpl({ values.add(it[0]) }, null))
        // first() throws when nothing was resolved by the time callNativeModule returned, so this
        // helper suits only methods that resolve before returning.
        return values.first()
    }

    @Test
    fun navigationModuleOpensActivitiesAndSettlesWhenTheyClose() {
        // Extras of two types check that both strings and ints are copied onto the started intent.
        val extras = Arguments.createMap().apply { putString("source", "js"); putInt("count", 2) }
        // Set only by the promise's resolve callback, so it shows whether the call settled once
        // the started activity reported back.
        var dismissed = false
        context.callNativeModule("RNNativeNavigationModule", "navigateToActivity", SettingsActivity::class.java.name,
            extras, PromiseImpl({ dismissed = true }, null))
        // Reading nextStartedActivityForResult confirms the start was made for a result, which is
        // what lets the close come back to the module.
        val forResult = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SettingsActivity::class.java.name, forResult.intent.component!!.className)
        assertEquals("js", forResult.intent.getStringExtra("source"))
        assertEquals(2, forResult.intent.getIntExtra("count", 0))

        // Feeds back a cancelled result with no data; the promise still resolves, so a dismissal
        // counts as settling rather than failing.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(dismissed)

        // No promise is passed here; the started intent is the only effect checked.
        context.callNativeModule("RNNativeNavigationModule", "navigateToReactActivity", "Payments", null)
        val react = shadowOf(activity).nextStartedActivity
        assertEquals(BaseReactNativeActivity::class.java.name, react.component!!.className)
        // The page's name reaches JS in the React page's launch options.
        val page = Robolectric.buildActivity(BaseReactNativeActivity::class.java, react).setup().get()
        // The React root view is expected as the first child of the content frame.
        val root = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView
        assertEquals("Payments", root.appProperties!!.getString(BaseReactNativeActivity.PARAM_ROUTE_NAME))
    }

    @Test
    fun modulesAnswerWithTheAppsStateAndReachTheServer() {
        // Reads the user that openMainScreen logged in, as the map the JS side receives.
        val currentUser = resolved("AuthApiModule", "getCurrentUser") as ReadableMap
        assertEquals("sam@example.com", currentUser.getString("email"))
        // The null argument fills the method's parameter ahead of the promise.
        assertEquals("test3", resolved("RNNativeModule", "resolveWhat", null))
        // Constants are read straight from the module object rather than through a call by name.
        assertEquals("5.4.4", (context.getNativeModule("BuildConfigModule") as BuildConfigModule).getConstants()["VERSION_NAME"])
        // Only the type of the support channel is checked, not its value.
        assertTrue(resolved("RNMessageMgrModule", "getSupportChannel") is String)

        // Counts the requests StandInBackend has served so far, so any request caused by
        // refreshJobs shows as an increase.
        val before = StandInBackend.start().requestCount()
        // Takes no promise, and its request is not awaited here, hence the polling below.
        context.callNativeModule("RNJobsMgrModule", "refreshJobs")
        // Waits at most ten seconds before giving up.
        val deadline = System.currentTimeMillis() + 10_000
        while (StandInBackend.start().requestCount() == before && System.currentTimeMillis() < deadline) {
            // Runs queued main-looper tasks each round so callbacks posted by the refresh can
            // proceed.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Fails if the deadline passed with no new request.
        assertTrue(StandInBackend.start().requestCount() > before)
    }
}
