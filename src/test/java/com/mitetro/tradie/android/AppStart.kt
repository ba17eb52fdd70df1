package com.mitetro.tradie.android

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.appLoading.AppLoaderService
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import standin.backend.StandInBackend
import java.io.File

/**
 * The start command (see the README): starts the stand-in backend, boots the app under Robolectric
 * from its own Application and launcher, lets the loaders run until the main screen opens, prints
 * each activity and fragment reached and saves a picture of each screen under target/screens/.
 * Run it with `mvn -B -o -q test -Dtest=AppStart`; `-Dstart.email=` and `-Dstart.password=` log a
 * seeded user in first (stubs/standin/seed.json), as the login screen's reply would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        StandInBackend.start()
        val email = System.getProperty("start.email")
        if (!email.isNullOrEmpty()) {
            val call = AuthUserWithEmailPasswordCall().setEmail(email).setPassword(System.getProperty("start.password"))
            call.setAuthenticatedCall(false)
            val reply: ModelBase<AuthenticatedUser> = ApiService(call, VoidResponse()).execute()
            println("login $email: ${if (reply.wasSuccessful()) "ok" else reply.message}")
            if (reply.wasSuccessful()) {
                UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
                UserAccountMgr.getInstance().setAuthenticatedUser(reply.data)
            }
        }
        val host = AppHost(File("target/screens")) { println(it) }
        host.bindable(AppLoaderService::class.java)
        host.shot(host.launch())
        val reached = host.runUntil(60_000) { host.current is com.mitetro.tradie.android.rn.ui.main.MainActivity }
        host.runUntil(2_000) { false }
        host.current?.let { host.shot(it) }
        println(if (reached) "main screen reached" else "main screen not reached; last: ${host.current}")
    }
}
