/*
 * View holder for the add-certificate row. newInstance inflates the row layout against the parent
 * without attaching it. The constructor finds the add button and sets its click listener once.
 * Each click is passed to whatever callback the owner has assigned to onAddCertificateClicked.
 */
package com.mitetro.tradie.android.ui.account.covidsafe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.mitetro.common.android.utils.UpdateableViewHolderImpl
import com.mitetro.tradie.android.R

class AddVaccineCertificateViewHolder(view: View) : UpdateableViewHolderImpl<AddVaccineCertificateItem>(view) {

    private val myAddCertificateButton: Button = view.findViewById(R.id.add_vaccine_certificate_btnAdd)
    /**
     * Defaults to a no-op, so clicks before the owner assigns a handler do nothing.
     */
    var onAddCertificateClicked: (AddVaccineCertificateViewHolder) -> Unit = {}

    init {
        setupListeners()
    }

    private fun setupListeners() {
        // add certificate button
        myAddCertificateButton.setOnClickListener {
            // Passes this holder so the handler can tell which row was clicked.
            onAddCertificateClicked.invoke(this)
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): AddVaccineCertificateViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.lsv_item_add_vaccine_certificate, parent, false) as ViewGroup
            return AddVaccineCertificateViewHolder(view)
        }
    }
}
