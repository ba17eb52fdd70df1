/*
 * Fills the title and description views from the intent's "title" and "message" extras, then wires
 * the contact button to start MessageActivity with a MessageArgs extra.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mitetro.common.android.ui.messagecentre.MessagesFragment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity

/**
 * Activity will provide user with the generic response as to why
 * the UI is not editable on the lead settings area activity
 * Will include a button and contact to the message centre
 */
class LeadSettingsLocationUneditableActivity : TradieActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_lead_settings_location_uneditable)

        // getStringExtra returns null when a caller omitted the extra, which leaves that view
        // empty.
        val title = intent.getStringExtra(ARG_TITLE)
        val desc = intent.getStringExtra(ARG_DESC)
        findViewById<TextView>(R.id.txt_lead_settings_uneditable_title).text = title
        findViewById<TextView>(R.id.txt_lead_settings_uneditable_desc).text = desc
        // The click goes through onContactUsClick, which only forwards to goToMessageCentre.
        findViewById<Button>(R.id.btn_contact_us).setOnClickListener { onContactUsClick(this, it) }
    }

    private fun onContactUsClick(myActivity: LeadSettingsLocationUneditableActivity, view: View) {
        myActivity.goToMessageCentre()
    }

    private fun goToMessageCentre() {
        val args = MessagesFragment.MessageArgs(0, 0)
        val intent = Intent(this, MessageActivity::class.java)
        // The args travel under the literal key "MESSAGE_ARGS", and a new intent is built on every
        // tap.
        intent.putExtra("MESSAGE_ARGS", args)
        startActivity(intent)
    }

    companion object {
        /**
         * Callers must put their extras under these exact keys; the description uses the key
         * "message".
         */
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "message"
    }
}
