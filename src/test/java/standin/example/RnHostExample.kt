package standin.example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.rn.packages.BuildConfigModule
import com.mitetro.tradie.android.rn.packages.viewmanagers.ReactViewManager
import com.mitetro.tradie.android.rn.ui.main.MainActivity
import com.mitetro.tradie.android.ui.SettingsActivity
import java.util.Base64
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import standin.backend.StandInBackend

/**
 * Example: the part the JS bundle plays on the React Native stand-in, and no more. It opens the app's React Native
 * main screen, logs in against the stand-in server the way the JS login flow does and hands the reply to
 * AuthApiModule.successfulLogin, mounts each tab through its view manager, calls each @ReactMethod of RNPackage's
 * modules once, and prints what comes back and the events the app sends to JS.
 *
 * Run: mvn -B -o test -Dtest=RnHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class RnHostExample {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun promise(label: String) = PromiseImpl({ println("  $label -> ${it.firstOrNull()}") },
        { println("  $label rejected ${it.firstOrNull()}") })

    @Test
    fun run() {
        StandInBackend.start().reset()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val instance = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager
        val js = instance.currentReactContext as ReactApplicationContext
        println("Main screen open; native modules: ${js.nativeModules.map { it.name }}")

        // Log in: the server params from AuthApiModule, the credentials, one GET to the base API's "ta" function.
        var serverParams: ReadableMap? = null
        js.callNativeModule("AuthApiModule", "getServerParams", PromiseImpl({ serverParams = it[0] as ReadableMap }, null))
        val url = activity.getString(R.string.base_api).toHttpUrl().newBuilder().addQueryParameter("function", "ta")
        serverParams!!.toHashMap().forEach { (key, value) -> url.addQueryParameter(key, value.toString()) }
        val credentials = """{"user":"sam@example.com","pass":"Plumb3r!"}"""
        url.addQueryParameter("payload[information]", Base64.getEncoder().withoutPadding().encodeToString(credentials.toByteArray()))
        val reply = OkHttpClient().newCall(Request.Builder().url(url.build()).build()).execute().use { it.body!!.string() }
        println("Login reply: ${reply.take(120)}...")
        js.callNativeModule("AuthApiModule", "successfulLogin", reply)
        js.callNativeModule("AuthApiModule", "getCurrentUser", promise("AuthApiModule.getCurrentUser"))

        // The tabs: <XViewManager/> created, placed, then sent the "create" command with its view id. Frames come at
        // the display's pace (each manager's layout callback asks for every next frame).
        ShadowChoreographer.setPaused(true)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        for (manager in instance.getOrCreateViewManagers(js).filterIsInstance<ReactViewManager>()) {
            val view = manager.createView(ThemedReactContext(js, activity))
            view.id = View.generateViewId()
            content.addView(view)
            manager.receiveCommand(view, manager.getCommandsMap()["create"].toString(),
                Arguments.createArray().apply { pushInt(view.id) })
            activity.supportFragmentManager.executePendingTransactions()
            val fragment = activity.supportFragmentManager.findFragmentByTag(view.id.toString())
            println("Tab ${manager.name} mounted ${fragment?.javaClass?.simpleName}")
        }

        // The tradie comes back to the screen, now logged in.
        controller.pause().resume()

        // Every @ReactMethod once.
        println("Native module calls:")
        js.callNativeModule("AuthApiModule", "getGatewayServerParams", promise("AuthApiModule.getGatewayServerParams"))
        js.callNativeModule("RNNativeModule", "getNativeUserAgent", promise("RNNativeModule.getNativeUserAgent"))
        js.callNativeModule("RNNativeModule", "getWebUserAgent", promise("RNNativeModule.getWebUserAgent"))
        js.callNativeModule("RNNativeModule", "resolveWhat", null, promise("RNNativeModule.resolveWhat"))
        js.callNativeModule("RNNativeModule", "shouldShowOnboardingToolTip", promise("RNNativeModule.shouldShowOnboardingToolTip"))
        js.callNativeModule("RNNativeModule", "hideOnboardingToolTip")
        js.callNativeModule("RNSplashScreen", "show")
        js.callNativeModule("RNSplashScreen", "hide")
        val before = StandInBackend.start().requestCount()
        js.callNativeModule("RNJobsMgrModule", "refreshJobs")
        js.callNativeModule("RNMessageMgrModule", "refreshMessages")
        js.callNativeModule("RNMessageMgrModule", "getSupportChannel", promise("RNMessageMgrModule.getSupportChannel"))
        println("  BuildConfigModule constants -> ${(js.getNativeModule("BuildConfigModule") as BuildConfigModule).getConstants()}")
        val end = System.currentTimeMillis() + 10_000
        while (StandInBackend.start().requestCount() == before && System.currentTimeMillis() < end) { Thread.sleep(50); idle() }
        println("  (server requests after the refreshes: ${StandInBackend.start().requestCount() - before} more)")

        js.callNativeModule("RNNativeNavigationModule", "navigateToActivity", SettingsActivity::class.java.name,
            Arguments.createMap().apply { putString("from", "js") }, promise("RNNativeNavigationModule.navigateToActivity (on dismiss)"))
        js.callNativeModule("RNNativeNavigationModule", "navigateToReactActivity", "Payments", null)
        js.callNativeModule("RNNativeNavigationModule", "startOnboardingFromBubble")
        generateSequence { shadowOf(activity).nextStartedActivity }.forEach {
            println("  started ${it.component?.className} ${it.extras?.keySet()?.associateWith { key -> it.extras!!.get(key) }}")
        }
        js.callNativeModule("AuthApiModule", "logout")
        js.callNativeModule("RNNativeNavigationModule", "dismissCurrentActivity")
        js.callNativeModule("RNNativeModule", "dismissRNPage")
        println("  main screen finishing: ${activity.isFinishing}")

        println("Events the app sent to JS:")
        js.emittedEvents.forEach { println("  ${it.first} ${it.second ?: ""}") }
    }
}
