/*
 * Checks the global RxJava error handler installed by the running application. The handler is
 * given four errors that must pass without a throw. It is then given an error of the app's own,
 * wrapped in UndeliverableException, which must come back out unwrapped as the very same exception
 * object.
 */
package com.mitetro.tradie.android

import com.stonecraft.datastore.exceptions.DatabaseCreationFailedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.net.SocketException

/**
 * HipApplication's RxJava error handler: errors no subscriber could take are unwrapped; network,
 * interruption and database-creation failures are dropped, anything else is rethrown.
 */
@RunWith(RobolectricTestRunner::class)
class RxJavaErrorHandlerTest {

    @Test
    fun droppedAndRethrownErrors() {
        // The cast fails the test at once if Robolectric's application is not TradieApplication.
        RuntimeEnvironment.getApplication() as TradieApplication
        // The `!!` fails here if no handler has been set.
        val handler = RxJavaPlugins.getErrorHandler()!!

        handler.accept(UndeliverableException(IOException("offline")))
        handler.accept(UndeliverableException(SocketException("reset")))
        handler.accept(InterruptedException())
        handler.accept(DatabaseCreationFailedException("no schema", null))

        val bug = IllegalStateException("bug")
        try {
            // The handler unwraps the UndeliverableException, so the catch below gets the inner
            // IllegalStateException, not the wrapper. `assertSame` then checks that it is that
            // exact instance.
            handler.accept(UndeliverableException(bug))
            fail("an error of the app's own must not be swallowed")
        } catch (e: IllegalStateException) {
            assertSame(bug, e)
        }
    }
}
