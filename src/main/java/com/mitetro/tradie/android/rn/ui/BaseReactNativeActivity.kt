/*
 * Hosts the React Native component "MyReactNativeApp" inside an Activity and reports analytics
 * events. createReactActivityDelegate builds a delegate whose launch options carry the route name
 * from the intent extras plus the component name. Its loadApp runs the onLoadApp hook first. Each
 * overridden tracking method forwards its arguments unchanged to the TrackableImpl held in
 * delegate, while screen views go straight to the app-wide event builder. onCreate ignores saved
 * state, paints the navigation bar black and locks non-tablet devices to portrait.
 */
package com.mitetro.tradie.android.rn.ui

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.client.tracking.EventTracking.trackScreenView
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.injection.components.AppServicesComponent
import com.mitetro.common.android.track.EventAction
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.Trackable
import com.mitetro.common.android.ui.TrackableImpl
import com.mitetro.common.android.utils.validateNonNullArray
import com.mitetro.tradie.android.R

/**
 * Base activity hosting a React Native component, with event tracking support.
 */
open class BaseReactNativeActivity : ReactActivity(), Trackable {

    /**
     * Holds the tracking logic for all the overridden track methods; this activity only forwards
     * calls to it.
     */
    private val delegate = TrackableImpl(
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of savedInstanceState, so the superclass restores nothing from a
        // previous instance of this activity.
        super.onCreate(null)
        window.run {
            // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the navigationBarColor set on
            // the next line to take effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            navigationBarColor = Color.BLACK
        }
        setupOrientation()
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        // Uses getMainComponentName. A subclass that overrides it changes both the component that
        // is loaded and the mainComponentName launch option.
        return object : ReactActivityDelegate(this, mainComponentName) {
            override fun getLaunchOptions(): Bundle? {
                // A new bundle is built on each call. For example, extras {routeName="jobs"} give
                // {routeName="jobs", mainComponentName="MyReactNativeApp"}. Without extras only
                // mainComponentName is set, and with extras but no routeName the route is stored
                // as null.
                val bundle = Bundle()
                intent.extras?.let {
                    bundle.putString(PARAM_ROUTE_NAME, it.getString(PARAM_ROUTE_NAME))
                }
                bundle.putString("mainComponentName", mainComponentName)
                return bundle
            }

            override fun loadApp(appKey: String?) {
                // The subclass hook runs before super.loadApp, so anything it prepares exists
                // before the React app starts loading.
                onLoadApp()
                super.loadApp(appKey)
            }
        }
    }

    /**
     * Track screen view event
     *
     * Skipped when the screen name is empty.
     */
    protected fun trackScreenView(eventScreenName: String, vararg contexts: EventContext) {
        if (!TextUtils.isEmpty(eventScreenName)) {
            // The vararg is copied to a list, turned back into a typed array and passed through
            // validateNonNullArray, then spread into the event builder call.
            getAppServicesComponent().eventBuilder.trackScreenView(
                eventScreenName,
                *contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
            )
        }
    }

    /**
     * Provides the app's AppServicesComponent.
     */
    protected fun getAppServicesComponent(): AppServicesComponent {
        // Looks up the component through the application context on every call instead of caching
        // it in this activity.
        return HipApplication.getAppContext().appServicesComponent
    }

    /**
     * Obtains name that SCREEN_VIEW should have.
     */
    protected val screenViewName: String
        get() = if (title != null) title.toString() else ""

    private fun setupOrientation() {
        // The isTablet boolean resource picks the case: when it is false the activity is forced to
        // portrait, and when it is true the orientation is left as configured elsewhere.
        if (!resources.getBoolean(R.bool.isTablet)) {
            try {
                // Any exception thrown while setting the orientation is ignored, and the activity
                // keeps its current orientation.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: Exception) {
            }
        }
    }

    override fun getMainComponentName(): String? {
        // This name is passed to ReactActivityDelegate as the key of the JavaScript component to
        // load, and it is also sent as the mainComponentName launch option.
        return "MyReactNativeApp"
    }

    protected fun getScreenContexts(): Array<EventContext> {
        // Supplies no screen-level contexts; the result is always an empty array.
        return emptyArray()
    }

    /**
     * Subclass hook called from the delegate's loadApp just before React Native loads the app. It
     * does nothing by default.
     */
    open fun onLoadApp() {

    }

    /**
     * Method meant to manage click events
     *
     * @param eventCategory of the button click
     * @param eventAction of the button click
     * @param nameOfTheItem of the button
     * @param contexts of the button click
     */
    override fun trackItem(
        eventCategory: EventCategory,
        eventAction: EventAction, nameOfTheItem: String, vararg contexts: EventContext
    ) {
        // Like every tracking override below, this passes the arguments through in the same order
        // and spreads the vararg contexts back out for the matching TrackableImpl method.
        delegate.trackItem(eventCategory, eventAction, nameOfTheItem, *contexts)
    }

    /**
     * Method meant to manage click events
     *
     * @param eventCategory of the button click
     * @param eventAction of the button click
     * @param label of the button
     * @param property of the button click
     * @param value of the value for the button
     * @param context of the button click
     */
    override fun trackItem(
        eventCategory: EventCategory,
        eventAction: EventAction,
        label: String,
        property: String,
        value: Double,
        vararg context: EventContext
    ) {
        delegate.trackItem(
            eventCategory,
            eventAction,
            label,
            property,
            value,
            *context
        )
    }

    override fun trackPressButton(
        eventCategory: EventCategory,
        eventAction: EventAction,
        buttonName: String,
        vararg contexts: EventContext
    ) {
        delegate.trackPressButton(eventCategory, eventAction, buttonName, *contexts)
    }

    /**
     * In this overload and in the trackPressLabel one, property is nullable. In the field, icon,
     * menu, item and link overloads it is not, because each override has to match its Trackable
     * signature.
     */
    override fun trackPressButton(
        eventCategory: EventCategory,
        eventAction: EventAction,
        buttonName: String,
        property: String?,
        value: Double,
        vararg context: EventContext
    ) {
        delegate.trackPressButton(
            eventCategory, eventAction, buttonName,
            property, value, *context
        )
    }

    override fun trackPressField(
        eventCategory: EventCategory, eventAction: EventAction,
        textFieldName: String, vararg contexts: EventContext
    ) {
        delegate.trackPressField(eventCategory, eventAction, textFieldName, *contexts)
    }

    override fun trackPressField(
        eventCategory: EventCategory, eventAction: EventAction,
        textFieldName: String, property: String,
        value: Double, vararg contexts: EventContext
    ) {
        delegate.trackPressField(
            eventCategory,
            eventAction,
            textFieldName,
            property,
            value,
            *contexts
        )
    }

    override fun trackPressIcon(
        eventCategory: EventCategory,
        eventAction: EventAction,
        iconName: String,
        vararg contexts: EventContext
    ) {
        delegate.trackPressIcon(eventCategory, eventAction, iconName, *contexts)
    }

    override fun trackPressIcon(
        eventCategory: EventCategory,
        eventAction: EventAction,
        iconName: String,
        property: String,
        value: Double,
        vararg context: EventContext
    ) {
        delegate.trackPressIcon(
            eventCategory, eventAction, iconName,
            property, value, *context
        )
    }

    override fun trackPressInMenu(
        eventCategory: EventCategory,
        eventAction: EventAction,
        menuItemName: String,
        vararg contexts: EventContext
    ) {
        delegate.trackPressInMenu(eventCategory, eventAction, menuItemName, *contexts)
    }

    override fun trackPressInMenu(
        eventCategory: EventCategory,
        eventAction: EventAction,
        menuItemName: String,
        property: String,
        value: Double,
        vararg contexts: EventContext
    ) {
        delegate.trackPressInMenu(
            eventCategory, eventAction, menuItemName,
            property, value, *contexts
        )
    }

    override fun trackPressItem(
        eventCategory: EventCategory, eventAction: EventAction,
        nameOfThePressedItem: String, vararg contexts: EventContext
    ) {
        delegate.trackPressItem(
            eventCategory,
            eventAction,
            nameOfThePressedItem,
            *contexts
        )
    }

    override fun trackPressItem(
        eventCategory: EventCategory, eventAction: EventAction,
        nameOfThePressedItem: String, property: String,
        value: Double, vararg context: EventContext
    ) {
        delegate.trackPressItem(
            eventCategory,
            eventAction,
            nameOfThePressedItem,
            property,
            value,
            *context
        )
    }

    override fun trackPressLabel(
        eventCategory: EventCategory,
        eventAction: EventAction,
        labelName: String,
        vararg contexts: EventContext
    ) {
        delegate.trackPressLabel(eventCategory, eventAction, labelName, *contexts)
    }

    override fun trackPressLabel(
        eventCategory: EventCategory,
        eventAction: EventAction,
        labelName: String,
        property: String?,
        value: Double,
        vararg context: EventContext
    ) {
        delegate.trackPressLabel(
            eventCategory, eventAction, labelName,
            property, value, *context
        )
    }

    override fun trackPressLink(
        eventCategory: EventCategory,
        eventAction: EventAction,
        linkName: String,
        vararg contexts: EventContext
    ) {
        delegate.trackPressLink(eventCategory, eventAction, linkName, *contexts)
    }

    override fun trackPressLink(
        eventCategory: EventCategory, eventAction: EventAction,
        linkName: String, property: String, value: Double, vararg context: EventContext
    ) {
        delegate.trackPressLink(
            eventCategory, eventAction, linkName,
            property, value, *context
        )
    }

    /**
     * trackPressWidget is overridden only in its plain form, without a property and value
     * overload.
     */
    override fun trackPressWidget(
        eventCategory: EventCategory,
        eventAction: EventAction,
        widgetName: String,
        vararg contexts: EventContext
    ) {
        delegate.trackPressWidget(eventCategory, eventAction, widgetName, *contexts)
    }

    override fun trackTabView(tabName: String, vararg contexts: EventContext) {
        delegate.trackTabView(tabName, *contexts)
    }

    /**
     * The context may be null here, while the single-argument overload below passes no context at
     * all.
     */
    override fun trackAttributionEvent(label: String, context: CustomMapContext?) {
        delegate.trackAttributionEvent(label, context)
    }

    override fun trackAttributionEvent(label: String) {
        delegate.trackAttributionEvent(label)
    }

    companion object {

        /**
         * Key read from the starting intent's extras and reused unchanged as the key in the React
         * launch options.
         */
        const val PARAM_ROUTE_NAME = "routeName"
    }

}
