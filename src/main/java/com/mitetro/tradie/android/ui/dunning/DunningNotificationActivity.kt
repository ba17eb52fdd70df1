/*
 * Shows a dunning or pre-dunning notice that arrives as an intent extra, and lets the user dismiss
 * it or go to the matching billing screen. onCreate reads the notification, and setUpView fills in
 * the body text and wires the two buttons. Each button branches on the notification type both to
 * navigate and to send a tracking event. Cancel finishes this screen and asks the lifecycle
 * tracker to process dunning data shortly afterwards. The screen name also depends on the type.
 */
package com.mitetro.tradie.android.ui.dunning

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.TextView
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.TradieApplication
import com.mitetro.tradie.android.pojo.DunningNotification
import com.mitetro.tradie.android.pojo.DunningType
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoicesActivity
import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsActivity
import java.lang.ref.WeakReference

class DunningNotificationActivity : TradieActivity() {
    companion object {
        /**
         * Intent extra key under which callers must put a parcelable DunningNotification.
         */
        val DUNNING_NOTIFICATION = "DUNNING_NOTIFICATION"
    }

    /**
     * Stays null when the extra is missing; every type-based branch then falls to its else case:
     * an empty screen name, no navigation and no tracking event.
     */
    var dunningNotification: DunningNotification? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the value is already set if the base class asks for the
        // screen name or contexts during its own setup.
        dunningNotification = intent.getParcelableExtra(DUNNING_NOTIFICATION)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dunning_notification)

        setUpView()
    }

    /**
     * Each time this screen comes to the front, it clears the tracker's handledActivity.
     */
    override fun onResume() {
        super.onResume()
        (application as TradieApplication).tradieLifeCycleTracker.handledActivity = null
    }

    override fun getScreenViewName(): String {
        // For example, PreDunning maps to PREDUNNING, Dunning maps to DUNNING, and a null
        // notification or type gives an empty string.
        return when (dunningNotification?.type) {
            DunningType.PreDunning -> EventScreenNames.PREDUNNING.toString()
            DunningType.Dunning -> EventScreenNames.DUNNING.toString()
            else -> ""
        }
    }

    override fun getScreenContexts(): Array<EventContext> {
        // Sends the dunning context value as both arguments, whatever the notification type.
        return arrayOf(PlatformFeatureContext().addValues(EventPlatformContext.DUNNING_NOTIFICATION.toString(), EventPlatformContext.DUNNING_NOTIFICATION.toString()))
    }

    private fun setUpView() {
        // Top Bar
        title = ""

        // A missing notification or body shows empty text rather than failing.
        findViewById<TextView>(R.id.dunning_text_view).text =  dunningNotification?.body ?: ""
        findViewById<Button>(R.id.cancelButton).setOnClickListener {

            // Runs on the main looper 500 ms after the tap, which is after finish() has been
            // called, so the tracker processes dunning data once this screen is closing; the safe
            // cast skips it if the application is not a TradieApplication.
            Handler().postDelayed({
                (application as? TradieApplication)?.tradieLifeCycleTracker?.processDunningData()
            }, 500)
            trackCancelButtonClick()
            finish()
        }
        findViewById<Button>(R.id.updateButton).setOnClickListener {
            // Disabled at once so that repeated taps cannot launch the target screen more than
            // once.
            findViewById<Button>(R.id.updateButton).isEnabled = false
            val app = application as? TradieApplication

            // Weak reference to the activity the tracker records as current; it may be null or
            // already cleared, so each use below is null-safe.
            val currentActivity: WeakReference<Activity>? = app?.tradieLifeCycleTracker?.currentActivity

            when (dunningNotification?.type) {
                // Pre-dunning: closes a tracked InvoicesActivity, then opens card management;
                // CLEAR_TOP brings an existing instance in the task forward and removes the
                // activities above it.
                DunningType.PreDunning -> {
                    (currentActivity?.get() as? InvoicesActivity)?.finish()
                    val intent =
                        Intent(this@DunningNotificationActivity, ManageCreditCardsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
                // Dunning mirrors the pre-dunning case: it closes a tracked card-management screen
                // and opens the invoice list.
                DunningType.Dunning -> {
                    (currentActivity?.get() as? ManageCreditCardsActivity)?.finish()
                    // Start invoice activity.
                    val intent = Intent(this@DunningNotificationActivity, InvoicesActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
                else -> {}
            }
            // Sent after navigation starts; for a null type it returns without an event.
            trackUpdateButtonClick()
        }
    }

    private fun trackCancelButtonClick() {
        // Starts empty and is overwritten in each tracked branch; the vals above are definitely
        // assigned because the else case returns.
        var eventPlatformName = ""
        val eventCategory: TradieEventCategory
        val eventAction: TradieEventAction
        val eventLabel: String
        when (dunningNotification?.type) {
            DunningType.PreDunning -> {
                eventCategory = TradieEventCategory.PREDUNNING_NOTIFICATION
                eventAction = TradieEventAction.PREDUNNING_NOTIFICATION_CANCEL
                eventLabel = "Press cancel on PreDunning popup"
                eventPlatformName = EventPlatformContext.PREDUNNING_NOTIFICATION.toString()
            }

            DunningType.Dunning -> {
                eventCategory = TradieEventCategory.DUNNING_NOTIFICATION
                eventAction = TradieEventAction.DUNNING_NOTIFICATION_CANCEL
                eventLabel = "Press cancel on Dunning popup"
                eventPlatformName = EventPlatformContext.DUNNING_NOTIFICATION.toString()
            }

            else -> return
        }

        trackItem(category = eventCategory,
            action = eventAction,
            label = eventLabel,
            PlatformFeatureContext().addValues(eventPlatformName, eventPlatformName))
    }

    /**
     * Same structure as the cancel tracking, but it sends the UPDATE actions and labels.
     */
    private fun trackUpdateButtonClick() {
        val eventCategory: TradieEventCategory
        val eventAction: TradieEventAction
        val eventLabel: String
        var eventPlatformName = ""
        when (dunningNotification?.type) {
            DunningType.PreDunning -> {
                eventCategory = TradieEventCategory.PREDUNNING_NOTIFICATION
                eventAction = TradieEventAction.PREDUNNING_NOTIFICATION_UPDATE
                eventLabel = "Press update on PreDunning popup"
                eventPlatformName = EventPlatformContext.PREDUNNING_NOTIFICATION.toString()
            }

            DunningType.Dunning -> {
                eventCategory = TradieEventCategory.DUNNING_NOTIFICATION
                eventAction = TradieEventAction.DUNNING_NOTIFICATION_UPDATE
                eventLabel = "Press update on Dunning popup"
                eventPlatformName = EventPlatformContext.DUNNING_NOTIFICATION.toString()
            }

            else -> return
        }
        trackItem(category = eventCategory,
            action = eventAction,
            label = eventLabel,
            PlatformFeatureContext().addValues(eventPlatformName, eventPlatformName))
    }
}
