package com.mitetro.tradie.android.host

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Plays Android's part for the app under Robolectric: opens the activities and starts the services
 * the app asks for, runs the main looper while the app's background work (loaders, network calls to
 * the stand-in backend) comes back, and reports each activity and fragment reached. With [screens]
 * set, it saves a picture of each screen reached there (Robolectric's native graphics).
 */
class AppHost(private val screens: File? = null, private val report: (String) -> Unit = {}) {
    val app = RuntimeEnvironment.getApplication()
    /** The activities opened, in order. */
    val opened = mutableListOf<Activity>()
    /** The fragments resumed, in order, by class name. */
    val fragments = mutableListOf<String>()
    private val services = HashMap<String, Service>()
    private var shots = 0

    /** Creates a service that an activity binds to, so that its bind reaches the real service. */
    fun <T : Service> bindable(cls: Class<T>): T {
        val controller = Robolectric.buildService(cls).create()
        val intent = Intent(app, cls)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, cls), controller.get().onBind(intent))
        services[cls.name] = controller.get()
        return controller.get()
    }

    /** Opens the app's launcher activity, as the home screen does. */
    fun launch(): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Opens an activity from its intent (created, started, resumed and laid out). */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        report("activity ${cls.name}")
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    fragments += f.javaClass.name
                    report("  fragment ${f.javaClass.name}" + (f.tag?.let { " ($it)" } ?: ""))
                }
            }, true)
        opened += activity
        return activity
    }

    /** The last activity opened that is not finishing. */
    val current: Activity? get() = opened.lastOrNull { !it.isFinishing }

    /** Runs the app until [done] holds or [timeoutMs] passes; returns whether it holds. */
    fun runUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            step()
            if (done()) return true
        }
        return done()
    }

    /** One turn: the main looper's due work, then the services and activities the app asked for. */
    fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val shadowApp = shadowOf(app)
        var last: Intent? = null
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            // Robolectric lists one start of a foreground service twice, as the same intent.
            if (intent === last) continue
            last = intent
            val name = intent.component?.className ?: continue
            val service = services.getOrPut(name) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get()
            }
            report("service $name ${intent.extras?.let { e -> e.keySet().associateWith { e.get(it) } } ?: ""}")
            service.onStartCommand(intent, 0, 1)
        }
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            if (intent.component == null) { report("intent ${intent.action} ${intent.data ?: ""}"); continue }
            shot(open(intent))
        }
        Thread.sleep(20)
    }

    /** Saves a picture of the activity's window, once it is laid out. */
    fun shot(activity: Activity) {
        val dir = screens ?: return
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        dir.mkdirs()
        val file = File(dir, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        report("  screen ${file.path}")
    }
}

/** Lets the main looper and the app's background tasks run until [ready] gives a value (20 s at most). */
fun <T : Any> waitFor(ready: () -> T?): T {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        ready()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}
