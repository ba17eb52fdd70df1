/*
 * Base fragment for category-selection screens that implements the presenter's view contract on
 * behalf of its subclasses. Dialog requests become a built dialog, and loader calls switch a
 * view's visibility. Save, cancel and button-visibility events are passed on to a
 * SaveCategoriesContract listener, and message-centre requests start MessageActivity. Subclasses
 * must assign myViewLoader and myListener; while either is null, the calls that use it do nothing.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.views

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.ui.messagecentre.MessagesFragment
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.pojo.MessageDialogDataStr
import com.mitetro.tradie.android.ui.leadsettings.categories.presenters.SelectCategoriesContract
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity

abstract class BaseSelectedCategoriesFragment<T : HipPresenter<*>> : HipFragment<T>(), SelectCategoriesContract {
    protected var myLayoutManager: GridLayoutManager? = null
    protected var myViewLoader: View? = null

    protected var myListener: SaveCategoriesContract? = null

    override fun showDialog(dialog: MessageDialogDataStr) {
        HipagesDialog.Builder()
            .setTitle(dialog.title)
            .setDesc(dialog.desc)
            .setPositiveBtnText(dialog.positiveBtn)
            .setNegativeBtnText(dialog.negativeBtn)
            .setExtra(dialog.extra)
            .showAllowingStateLoss(this, dialog.dialogTag)
    }

    /**
     * Ending selection is reported to the listener as a cancel; only saveComplete leads to
     * saveCompleted.
     */
    override fun selectingCategoriesFinished() {
        myListener?.cancelSelectedCategories()
    }

    override fun showSaveCancelButtons() {
        myListener?.showSaveCancelButtons()
    }

    override fun hideSaveCancelButtons() {
        myListener?.hideSaveCancelButtons()
    }

    override fun showLoader() {
        myViewLoader?.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        myViewLoader?.visibility = View.GONE
    }

    override fun saveComplete() {
        myListener?.saveCompleted()
    }

    override fun openMessageCentre(prepopulatedText: String) {
        val ma = MessagesFragment.MessageArgs(0, 0)
        ma.prepopulatedText = prepopulatedText

        val messagingIntent = Intent(context, MessageActivity::class.java)
        // The extra key is a literal here, so any code that reads these args must use the same
        // string.
        messagingIntent.putExtra("MESSAGE_ARGS", ma)
        startActivity(messagingIntent)
    }
}
