/*
 * An app-loading step that turns server responses into local app permissions. load starts one
 * experiment lookup and two feature-access checks without waiting for any of them. Each subscribes
 * with a SingleObserver that disposes its subscription once a result or error arrives. Any
 * unsuccessful response or error sets the related permission to 0. The experiment lookup is
 * skipped when the default shared preferences already flag the experiment as shown.
 */
package com.mitetro.tradie.android.services.loaders

import android.content.Context
import android.preference.PreferenceManager
import com.mitetro.common.android.setAppPermission
import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.pojo.Feature
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.appLoading.AppLoader
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.Experiment
import com.mitetro.tradie.android.services.networking.CanAccessFeatureCall
import com.mitetro.tradie.android.services.networking.GetExperimentCall
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class FeatureForAccountLoader(loaderId: Int) : AppLoader(loaderId) {

    override fun load(context: Context) {
        callShouldExperimentShowAPI(context)
        checkFeatureAccess(context, FEATURE_ID_LEAD_PRICE, TradiePermissions.LEAD_PRICE_FEEDBACK_ACTIVE)
        checkFeatureAccess(context, FEATURE_ID_ALTERNATE_ACCEPT_LEAD_TEXT, TradiePermissions.ALTERNATE_ACCEPT_LEAD_TEXT)
    }

    /**
     * The preference key is the prefix plus the experiment id, giving EXPERIMENT_SHOWN_2; this
     * method only reads that flag and never writes it.
     */
    fun callShouldExperimentShowAPI(context : Context) {

        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_KEY_PREFIX_EXPERIMENT_SHOWN + EXPERIMENT_ID_CALL_OUTCOME_DIALOGUE, false)) {
            val call = GetExperimentCall()
            call.experimentId = EXPERIMENT_ID_CALL_OUTCOME_DIALOGUE;
            ApiService(call, VoidResponse()).executeWithModelbaseObservable(Experiment::class.java).subscribe(object : SingleObserver<ModelBase<Experiment>> {
                var myDisposable: Disposable? = null
                override fun onSubscribe(d: Disposable) {
                    myDisposable = d
                }

                override fun onSuccess(experimentModelBase: ModelBase<Experiment>) {

                    // myDisposable is set in onSubscribe, which runs before onSuccess or onError.
                    myDisposable!!.dispose()
                    if (experimentModelBase.wasSuccessful()) {
                        val experiment: Experiment = experimentModelBase.data

                        // On success the permission is 1 whatever the role; whether the dialogue
                        // is active is stored separately, true only when the role equals "test".
                        TradieSharedPreferenceMgr.setCallOutcomeDialogueActive(ROLE_TEST.equals(experiment.getRole()))
                        context.setAppPermission(TradiePermissions.CALL_OUTCOME_DIALOGUE_ACTIVE, 1)
                    } else {
                        context.setAppPermission(TradiePermissions.CALL_OUTCOME_DIALOGUE_ACTIVE, 0)
                    }

                }

                override fun onError(e: Throwable) {
                    myDisposable!!.dispose()
                    context.setAppPermission(TradiePermissions.CALL_OUTCOME_DIALOGUE_ACTIVE, 0)

                }
            })
        }
    }

    /**
     * A successful response maps isEnabled to 1 or 0; any other outcome gives 0.
     */
    private fun checkFeatureAccess(context: Context, featureId: Int, permission: PermissionNamer) {
        val call = CanAccessFeatureCall()
        call.featureId = featureId
        ApiService(call, VoidResponse()).executeWithModelbaseObservable(Feature::class.java).subscribe(object : SingleObserver<ModelBase<Feature>> {
            var myDisposable: Disposable? = null
            override fun onSubscribe(d: Disposable) {
                myDisposable = d
            }

            override fun onSuccess(featureModelBase: ModelBase<Feature>) {

                myDisposable!!.dispose()
                if (featureModelBase.wasSuccessful()) {
                    val enabledInt: Int = if (featureModelBase.data.isEnabled) 1 else 0
                    context.setAppPermission(permission, enabledInt)
                } else {
                    context.setAppPermission(permission, 0)
                }

            }

            override fun onError(e: Throwable) {
                myDisposable!!.dispose()
                context.setAppPermission(permission, 0)
            }
        })
    }

    companion object {
        /**
         * Compared with the experiment's role to decide whether the call outcome dialogue is
         * active.
         */
        internal const val ROLE_TEST = "test"

        val PREF_KEY_PREFIX_EXPERIMENT_SHOWN = "EXPERIMENT_SHOWN_"

        /**
         * Server-side feature ids checked in load, each paired there with the permission it sets.
         */
        private const val FEATURE_ID_LEAD_PRICE = 15
        private const val FEATURE_ID_ALTERNATE_ACCEPT_LEAD_TEXT = 27
        private const val FEATURE_ID_CONSUMER_FEEDBACK = 16
        /**
         * Used both as the experiment id sent in the request and as the suffix of the shown-flag
         * key.
         */
        private const val EXPERIMENT_ID_CALL_OUTCOME_DIALOGUE = 2
    }
}
