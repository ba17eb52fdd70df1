/*
 * Shows a list of titled options in a dialog and reports the tapped one to a host that implements
 * OnCallback. Callers build it through newInstance, which packs the title, items and message into
 * the fragment arguments. onCreate reads them back, onAttach resolves the listener from the host
 * activity or parent fragment, and onViewCreated fills in the title and the list. A tap looks up
 * the Item at the tapped row, passes it to the listener with the fragment tag and row index, then
 * dismisses the dialog.
 */
package com.mitetro.common.android.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.mitetro.common.android.R
import com.mitetro.common.android.widgets.FontableTextView

class HipagesMenuDialog:DialogFragment() {

    /**
     * Called with this fragment's tag, the tapped row index and the Item at that index in the list
     * passed to newInstance.
     */
    interface OnCallback {
        fun onMsgOptionClick(tag: String?, which:Int, item: Item)
    }

    data class Item(val id:Int, val title:String): Parcelable {
        /**
         * Reads the fields in the same order writeToParcel writes them, int first and then string;
         * a null title in the parcel makes the !! throw.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object{
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MENU_ITEMS = "ARG_MENU_ITEMS"
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        /**
         * The values go into the arguments Bundle rather than fields, so they are read back in
         * onCreate, including after the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(title: String? = null, items: ArrayList<Item>, message: String? = null): HipagesMenuDialog {
            return HipagesMenuDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putParcelableArrayList(ARG_MENU_ITEMS, items)
                    putString(ARG_MESSAGE, message)
                }
            }
        }
    }

    /**
     * Set from the arguments in onCreate; if the list is missing it stays null, the menu shows no
     * rows and no tap reaches the listener.
     */
    private var myItems:ArrayList<Item>? = null
    private var myListener: OnCallback? = null
    private var myTitle:String? = null
    private var myMessage:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.noBoarderDialog)
        myTitle = arguments?.getString(ARG_TITLE)
        myItems = arguments?.getParcelableArrayList<Item>(ARG_MENU_ITEMS)
        myMessage = arguments?.getString(ARG_MESSAGE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_hipages_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FontableTextView>(R.id.hiDialogList_lblTitle).text = myTitle
        // Hides the title view when no title was passed or it is empty.
        requireView().findViewById<FontableTextView>(R.id.hiDialogList_lblTitle).visibility = if (myTitle.isNullOrEmpty()){View.GONE}else{View.VISIBLE}
        setupMenu()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A tap outside the dialog closes it without calling the listener.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity is checked before the parent fragment; if neither implements
        // OnCallback, attaching fails with a RuntimeException.
        if (context is OnCallback){
            myListener = context
        }else {
            parentFragment?.let {
                if (it is OnCallback) {
                    myListener = it
                }
            }
        }
        if (myListener == null){
            throw RuntimeException("$context or a target fragment must implement HipagesMenuDialog.OnCallback")
        }
    }

    private fun setupMenu(){
        // Only titles are shown, in the same order as myItems, so a row position is also the index
        // into myItems that the click handler uses.
        val adapter = ArrayAdapter(requireContext(), R.layout.lsv_item_simple_text, ArrayList<String>().apply {
            myItems?.forEach { item ->
                this.add(item.title)
            }
        })
        requireView().findViewById<ListView>(R.id.hiDialogList_lsvItems).adapter = adapter
        requireView().findViewById<ListView>(R.id.hiDialogList_lsvItems).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            myItems?.get(position)?.let{ item ->
                myListener?.onMsgOptionClick(tag, position, item)
            }
            // Dismisses after every tap, even when no Item was found for the row.
            dismiss()
        }
    }
}
