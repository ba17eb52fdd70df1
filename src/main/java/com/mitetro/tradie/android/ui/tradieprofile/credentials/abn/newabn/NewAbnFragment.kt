/*
 * Collects an ABN in an EditText and forwards each user action to NewAbnPresenter. The presenter
 * answers through the Contract methods: it toggles the error and lookup labels, opens the lookup
 * web page, shows a failure dialog or closes the screen. The presenter is built in onCreate around
 * a NewAbnViewModel that ViewModelProvider keeps across configuration changes. The Contract
 * methods reach views through the nullable view, so they do nothing once the view is gone.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.tradie.android.R

/**
 * The tradie types an ABN; a well-formed one is sent to user/existing-abns/{abn} and the screen
 * closes, a malformed one shows the error label, and the server's refusal is shown in a dialog.
 */
class NewAbnFragment : HipFragment<NewAbnPresenter>(), NewAbnPresenter.Contract {

    companion object {
        private const val DIALOG_TAG_ADD_ABN_FAILED = "DIALOG_TAG_ADD_ABN_FAILED"

        fun newInstance() = NewAbnFragment()
    }

    /**
     * The host; it is told nothing yet, but must take the fragment in.
     */
    interface OnCallback

    /**
     * Created on first access, which happens in onCreate. ViewModelProvider returns the stored
     * NewAbnViewModel after a rotation. It calls the factory, which builds a new Dagger component,
     * only when this fragment has no view model stored yet.
     */
    private val myViewModel: NewAbnViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always returns a NewAbnViewModel. The cast holds
            // because get is only ever asked for that class.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerNewAbnComponent.create().newAbnViewModel as T
        }).get(NewAbnViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run after super.onCreate and before onViewCreated, because the listeners set
        // there call myPresenter.
        myPresenter = NewAbnPresenter(this, myViewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflateWithProgressBar(R.layout.fragment_new_abn, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val abnInput = view.findViewById<EditText>(R.id.newAbn_txtAbn)
        abnInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only a field that has become empty reaches the presenter, so it hears about a
                // clear and not about each keystroke. A null Editable also counts as empty.
                if (s.isNullOrEmpty()) myPresenter.onAbnTextInputClear()
            }
        })
        // Only plain spaces are stripped; other separators such as dashes reach the presenter as
        // typed. For example, " 51 824 " becomes "51824".
        view.findViewById<View>(R.id.newAbn_btnAdd).setOnClickListener {
            // Spaces as printed on ABN documents ("51 824 753 556") are not part of the number.
            myPresenter.onAddAbnButtonClick(abnInput.text.toString().replace(" ", ""))
        }
        view.findViewById<View>(R.id.newAbn_lblLookup).setOnClickListener { myPresenter.onAbnLookupLinkClick() }
    }

    /**
     * This is not an override, so the presenter hears about a back press only if the host activity
     * calls this method itself.
     */
    fun onBackPressed() {
        myPresenter.onBackButtonPressed()
    }

    /**
     * The view is looked up on every call. A callback that arrives after onDestroyView finds view
     * null and changes nothing.
     */
    override fun hideErrorLabel() {
        view?.findViewById<View>(R.id.newAbn_lblError)?.visibility = View.GONE
    }

    override fun showLookupLabel() {
        view?.findViewById<View>(R.id.newAbn_lblLookup)?.visibility = View.VISIBLE
    }

    override fun hideLookupLabel() {
        view?.findViewById<View>(R.id.newAbn_lblLookup)?.visibility = View.GONE
    }

    override fun showErrorLabel() {
        view?.findViewById<View>(R.id.newAbn_lblError)?.visibility = View.VISIBLE
    }

    override fun showAbnLookupPage() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.webview_abn_lookup))))
    }

    override fun showDialog(errorMessage: String) {
        showDialog(HipagesDialog.Builder()
            .setTitle(R.string.oops)
            .setDesc(errorMessage)
            .setPositiveBtnText(android.R.string.ok)
            .setNegativeBtnText(HipagesDialog.REMOVE_BUTTON), DIALOG_TAG_ADD_ABN_FAILED)
    }

    override fun dismiss() {
        // activity is null once the fragment is detached, and then nothing is set or finished.
        // Otherwise the result is set before finish, so the caller receives RESULT_OK.
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
