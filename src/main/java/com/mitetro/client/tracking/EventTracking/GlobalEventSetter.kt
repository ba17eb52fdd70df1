package com.mitetro.client.tracking.EventTracking

/**
 * Sets the data sent with every event: the global contexts, the user id, the push token and
 * whether the app is in the background. Changes are made with chained calls and take effect on
 * buildAndSet.
 */
class GlobalEventSetter(private val myTrackingAdapterFactory: TrackingAdapterFactory) {

    /**
     * One context of each class: adding a context replaces the earlier one of the same class.
     */
    private val myGlobalContexts = LinkedHashMap<Class<*>, EventContext>()

    var myUserId: String? = null
        private set
    var myGcmToken: String? = null
        private set
    var myIsAppBackgrounded: Boolean = false
        private set

    fun addGlobalContext(context: EventContext): GlobalEventSetter {
        myGlobalContexts[context.javaClass] = context
        // The push token travels in the app ids context.
        context.getProperty(KEY_GCM_TOKEN)?.let { myGcmToken = it.toString() }
        return this
    }

    /**
     * Removes the context only if it is the one held for its class.
     */
    fun removeGlobalContext(context: EventContext): GlobalEventSetter {
        if (myGlobalContexts[context.javaClass] === context) {
            myGlobalContexts.remove(context.javaClass)
        }
        return this
    }

    fun setUserId(userId: String?): GlobalEventSetter {
        myUserId = userId
        return this
    }

    /**
     * Takes effect at once.
     */
    fun setIsAppBackgrounded(isAppBackgrounded: Boolean) {
        myIsAppBackgrounded = isAppBackgrounded
        buildAndSet()
    }

    fun getGlobalContexts(): List<EventContext> = ArrayList(myGlobalContexts.values)

    /**
     * Hands the current data to every tracker and to the adapters created from now on.
     */
    fun buildAndSet() {
        myTrackingAdapterFactory.updateGlobalEventSetter(this)
    }

    companion object {
        const val KEY_GCM_TOKEN = "gcm_token"
    }
}
