/*
 * An app-loading step that, for a logged-in user, refreshes the stored account from the server and
 * then starts an ABN fetch. The user-info request runs inline, and HTTP or IO failures from it are
 * rethrown as AppLoadException; an unsuccessful response is only logged. The ABN fetch is
 * asynchronous on the IO scheduler and ignores errors. It only logs whether the first returned ABN
 * matches the one in shared preferences and stores nothing.
 */
package com.mitetro.tradie.android.services.loaders

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ApiService
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.appLoading.AppLoadException
import com.mitetro.common.android.services.appLoading.AppLoader
import com.mitetro.tradie.android.injection.components.DaggerTradieProfileComponent
import com.mitetro.tradie.android.pojo.AbnStatus
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.io.IOException

class AccountDetailsLoader(loaderId: Int) : AppLoader(loaderId) {

    /**
     * Synchronized on the loader instance, so overlapping load calls on the same loader run one
     * after another; with no logged-in user it returns without doing anything.
     */
    @Throws(AppLoadException::class)
    @Synchronized
    override fun load(context: Context) {

        val accountMgr = UserAccountMgr.getInstance()
        if (accountMgr.isUserLoggedIn) {

            try {

                val kiwi = accountMgr.kiwiFruitToken
                fetchUserInfoDetails(kiwi, context)
                // Runs only if fetchUserInfoDetails returned without throwing; its result is not
                // awaited, so load can return before the ABN response arrives.
                storeAbnDetails()
            } catch (ex: HttpException) {
                throw AppLoadException("Failed to fetch user details on Upgrade", ex)
            } catch (ex: IOException) {
                throw AppLoadException("Failed to fetch user details on Upgrade", ex)
            }

        }
    }

    private fun storeAbnDetails() {
        val abnViewModel = DaggerTradieProfileComponent.builder().build().abnDataProvider
        abnViewModel.fetchAbn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ModelBase<List<AbnStatus>>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(modelBase: ModelBase<List<AbnStatus>>) {
                        if (modelBase.wasSuccessful()) {
                            val abnStatus = modelBase.data
                            // Only the first ABN is compared; an empty list yields null and
                            // nothing is logged.
                            val abnStatus1 = abnStatus.firstOrNull()
                            val abnSaved = TradieSharedPreferenceMgr.getAbnStatus()
                            abnStatus1?.let {
                                Log.d("AccountDetailsLoader", "ABN Stored successfully = ${abnStatus1.abn == abnSaved.abn}")
                            }

                        }
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }

    private fun fetchUserInfoDetails(kiwi: String, context: Context) {
        val accountMgr = UserAccountMgr.getInstance()
        // The call is made inline with execute, and any HttpException or IOException it throws
        // reaches the catch blocks in load.
        val response = ApiService.getUserInfo(kiwi).execute<AuthenticatedUser>()
        if (response.wasSuccessful()) {
            val authenticatedUser = response.data as AuthenticatedUser
            // The kiwi token passed in and the stored GCM token are copied onto the fetched user
            // before it is saved.
            authenticatedUser.kiwiFruit = kiwi
            authenticatedUser.token = accountMgr.gcmToken
            // A missing account type is defaulted to empty and reported
            if (authenticatedUser.user != null && TextUtils.isEmpty(authenticatedUser.user!!.accountType)) {
                authenticatedUser.user!!.accountType = ""
                // The event is tagged with UpgradeLoader's class, not this one, and includes the
                // user serialized to JSON.
                ErrorReportingMgr.addEvent(ErrorReportingMgr.CrashType.NULL_ACCOUNT_TYPE, UpgradeLoader::class.java, "User with no account type ${Gson().toJson(authenticatedUser.user)}")
                ErrorReportingMgr.setCrashType(ErrorReportingMgr.CrashType.NULL_ACCOUNT_TYPE)
                ErrorReportingMgr.logNonFatalError(IllegalStateException("This user's account type was not sent through in the api"))
            }
            accountMgr.createAccount(context)
            accountMgr.setAuthenticatedUser(authenticatedUser)
        } else {
            val loadException = AppLoadException("Failed to authenticate the user, user will need to login again.")
            ErrorReportingMgr.logNonFatalError(loadException)
        }
    }
}
