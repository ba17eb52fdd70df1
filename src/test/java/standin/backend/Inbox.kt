package standin.backend

import com.mitetro.common.android.pojo.LoginVerificationData

/**
 * Test side of the stand-in server: the log-in link that send_verify_email "emailed" to a user,
 * as the user would open it from their inbox.
 */
object Inbox {
    fun verificationLink(email: String): LoginVerificationData {
        val backend = StandInBackend.start()
        synchronized(backend.state) {
            val user = backend.state.users().first { email.equals(Js.str(it, "email"), ignoreCase = true) }
            val verification = Js.`object`(user, "emailVerification")
            return LoginVerificationData(Js.str(verification, "id"), Js.str(verification, "key"))
        }
    }
}
