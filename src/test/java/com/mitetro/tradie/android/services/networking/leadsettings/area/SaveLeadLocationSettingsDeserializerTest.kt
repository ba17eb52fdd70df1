/*
 * Checks SaveLeadLocationSettingsDeserializer both through a Gson instance it is registered on and
 * called directly: one flat reply is split into the saved settings and the server's message, and a
 * null reply yields neither.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The reply of saveLeadLocationSettings carries the saved settings and, when refused, the server's message. */
class SaveLeadLocationSettingsDeserializerTest {
    /**
     * Registered for SaveLeadLocationSettingsData only, so fromJson for that class goes through
     * this deserializer.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(SaveLeadLocationSettingsData::class.java, SaveLeadLocationSettingsDeserializer())
        .create()

    @Test
    fun savedSettingsAndMessageReadFromOneReply() {
        val data = gson.fromJson(
            """{"radius":25,"suburb":"Newtown","postcode":2042,"selectedPostcodes":[2042,2000],
               "code":3,"title":"Saved","message":"Your area is saved"}""",
            SaveLeadLocationSettingsData::class.java,
        )
        assertEquals(25, data.settings!!.radius)
        assertEquals(listOf(2042, 2000), data.settings!!.selectedPostcodes)
        // The message is taken from the same flat object as the settings.
        assertEquals("Your area is saved", data.errorMessage!!.message)
    }

    @Test
    fun nullReplyGivesNoSettings() {
        // Called with null element, type and context; it must not throw and must leave both parts
        // null.
        val data = SaveLeadLocationSettingsDeserializer().deserialize(null, null, null)
        assertNull(data.settings)
        assertNull(data.errorMessage)
    }
}
