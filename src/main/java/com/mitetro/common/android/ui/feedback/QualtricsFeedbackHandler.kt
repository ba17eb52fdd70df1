/*
 * Shows a Qualtrics survey when the SDK's targeting logic selects this user. setup must run first:
 * it stores the app type and an optional source of extra variables and initializes the Qualtrics
 * singleton. evaluate then asks the SDK to run targeting and passes the result to handleQualtrics
 * through a callback. On a pass, handleQualtrics records an impression and a click and starts
 * QualtricsSurveyActivity with a survey URL carrying app, device and user details.
 */
package com.mitetro.common.android.ui.feedback

import android.content.Context
import android.content.Intent
import android.os.Build
import com.mitetro.common.android.R
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.utils.AppUtils
import com.qualtrics.digital.Qualtrics
import com.qualtrics.digital.QualtricsSurveyActivity
import com.qualtrics.digital.TargetingResult
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class QualtricsFeedbackHandler: IQualtricsFeedbackHandler {
    private var myAppType: String = ""
    private var myDataSource: QualtricsDataSourceInterface? = null

    companion object {
        private const val APP_PLATFORM: String = "Android"
    }

    override fun setup(projectId: String, brandId: String, interceptId: String, appType: String, context: Context, myDataSource: QualtricsDataSourceInterface?) {
        myAppType = appType
        this.myDataSource = myDataSource
        Qualtrics.instance().initialize(brandId, projectId, interceptId, context)
    }

    override fun evaluate(context: Context) {
        Qualtrics.instance().evaluateTargetingLogic {
            handleQualtrics(it, context)
        }
    }

    private fun handleQualtrics(result: TargetingResult, context: Context) {
        if (result.passed()) {
            result.recordImpression()
            result.recordClick()
            val intent = Intent(context, QualtricsSurveyActivity::class.java)

            val baseUrl = result.surveyUrl
            val appVersion = AppUtils.getAppVersion()
            // The device name joins manufacturer and product with a single space; an SDK_INT of 33
            // gives "Android 33".
            val deviceName = String.format("%s %s", Build.MANUFACTURER, Build.PRODUCT)
            val androidVersion = String.format("Android %s", Build.VERSION.SDK_INT)
            val user = UserAccountMgr.getInstance().user
            var userId = ""
            var userEmail = ""
            if (user != null) {
                userId = user.id.toString()
                userEmail = user.email!!
            }
            // The resource is a format string filled positionally in this order: survey URL, app
            // type, platform, app version, device, Android version, user id, email.
            var url = context.getString(R.string.web_view_qualtrics_embedded_data, baseUrl, myAppType, APP_PLATFORM, appVersion, deviceName, androidVersion, userId, userEmail)
            myDataSource?.getCustomVariables()?.map {
                try {
                    // Each custom key and value is form-encoded, so a key "plan type" with value
                    // "a&b" becomes "plan+type=a%26b" and stays a single query parameter.
                    val key = URLEncoder.encode(it.key, "UTF-8")
                    val value = URLEncoder.encode(it.value, "UTF-8")
                    "$key=$value"
                } catch (e: UnsupportedEncodingException) {
                    Unit
                }
            }?.let {
                url += "&" + it.joinToString("&")
            }

            intent.putExtra("targetURL", url)
            context.startActivity(intent)
        }
    }
}
