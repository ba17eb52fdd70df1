/*
 * Lets React Native embed Android fragments in a FrameLayout. The "create" command carries a view
 * id to the subclass's createFragment, which calls canAddFragment, setupLayout and replaceView in
 * turn. Fragments are tagged with their container id as a string. The width and height style props
 * drive a manual layout of the container on every frame.
 */
package com.mitetro.tradie.android.rn.packages.viewmanagers

import android.view.Choreographer
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactPropGroup

abstract class ReactViewManager(reactContext: ReactApplicationContext) :
    ViewGroupManager<FrameLayout>() {

    /**
     * Last width and height from setStyle. They are kept on the manager, so every container it
     * lays out gets the same pair.
     */
    private var propWidth = 0
    private var propHeight = 0
    /**
     * Set by canAddFragment as a side effect. It is true when a fragment already had the tag at
     * that check.
     */
    protected var isFragmentLoaded = false
    var reactContext: ReactApplicationContext = reactContext

    override fun getName() = "view manager name"

    public override fun createViewInstance(reactContext: ThemedReactContext) = FrameLayout(reactContext)

    override fun getCommandsMap() = MapBuilder.of("create", COMMAND_CREATE)

    /**
     * The array must be non-null, with the view id first. commandId is parsed as an integer: "1"
     * selects COMMAND_CREATE and other numbers are ignored.
     */
    override fun receiveCommand(root: FrameLayout, commandId: String, array: ReadableArray?) {
        super.receiveCommand(root, commandId, array)
        val viewId = array!!.getInt(0)

        when (commandId.toInt()) {
            COMMAND_CREATE -> {
                createFragment(root, viewId)
            }
        }
    }

    /**
     * The index follows the names order: 0 stores width and 1 stores height.
     */
    @ReactPropGroup(names = ["width", "height"], customType = "Style")
    fun setStyle(layout: FrameLayout, index: Int, propWidth: Int) {
        if (index == 0) {
            this.propWidth = propWidth
        }
        if (index == 1) {
            this.propHeight = propWidth
        }
    }

    // Subclasses attach their fragment to the given view here.
    open fun createFragment(root: FrameLayout, viewId: Int) {

    }

    fun setupLayout(view: View) {
        // The callback re-posts itself while the view is attached, so this view is measured and
        // laid out on every frame until it is detached.
        val frameCallback = object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                manuallyLayoutChildren(view)
                view.viewTreeObserver.dispatchOnGlobalLayout()
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
        Choreographer.getInstance().postFrameCallback(frameCallback)
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing before posting leaves only one queued callback when the view attaches
                // again.
                Choreographer.getInstance().removeFrameCallback(frameCallback)
                Choreographer.getInstance().postFrameCallback(frameCallback)
            }

            override fun onViewDetachedFromWindow(v: View) {
                Choreographer.getInstance().removeFrameCallback(frameCallback)
            }
        })
    }

    fun manuallyLayoutChildren(view: View) {
        val width = propWidth
        val height = propHeight
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
    }

    /**
     * The current activity must be a FragmentActivity. For viewId 42, this returns true only if a
     * FrameLayout with id 42 exists and no fragment is tagged "42".
     */
    protected fun canAddFragment(viewId: Int): Boolean {
        val curActivity = reactContext.currentActivity as FragmentActivity
        val viewLayout = curActivity.findViewById<FrameLayout>(viewId)
        val fragment = curActivity.supportFragmentManager.findFragmentByTag(viewId.toString())
        isFragmentLoaded = fragment != null
        return viewLayout != null && fragment == null
    }

    /**
     * This uses the same tag that canAddFragment checks, so a repeated create on the same id is
     * skipped. The commit still goes through after the activity state is saved.
     */
    protected fun replaceView(viewId: Int, fragment: Fragment) {
        (reactContext.currentActivity as FragmentActivity).supportFragmentManager.beginTransaction()
            .replace(viewId, fragment, viewId.toString())
            .commitAllowingStateLoss()
    }

}

private const val COMMAND_CREATE = 1
