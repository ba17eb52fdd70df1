/*
 * A bottom sheet dialog fragment that shows an optional title and one tappable row for each
 * ListItem passed to it. newInstance stores the title, the items and the enum choices in the
 * fragment arguments, and onViewCreated reads them back to inflate the rows with the chosen text
 * gravity and icon side. onAttach must find a BottomSheetListItemClick in the host context or the
 * parent fragment and throws otherwise. Tapping a row dismisses the sheet and then reports that
 * item's key to the listener, which onDetach clears.
 */
package com.mitetro.common.android.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitetro.common.android.R

class ListBottomSheet : BottomSheetDialogFragment() {
	
	private var myListener: BottomSheetListItemClick? = null
	
	companion object {
		private const val ARG_TITLE = "ARG_TITLE"
		private const val ARG_ITEM_LIST = "ARG_ITEM_LIST"
		private const val ARG_TEXT_ALIGNMENT = "ARG_TEXT_ALIGNMENT"
		private const val ARG_ICON_POSITION = "ARG_ICON_POSITION"
		
		/**
		 * The enums are stored by name so that valueOf can restore them later; onViewCreated
		 * dereferences arguments with !!, so a sheet needs arguments such as the ones newInstance
		 * sets.
		 */
		fun newInstance(
			title: String?,
			items: ArrayList<ListItem>,
			textAlignment: TextAlignment = TextAlignment.LEFT,
			iconPosition: IconPosition = IconPosition.LEFT
		): ListBottomSheet {
			val fragment = ListBottomSheet()
			val bundle = Bundle()
			bundle.putString(ARG_TITLE, title)
			bundle.putParcelableArrayList(ARG_ITEM_LIST, items)
			bundle.putString(ARG_TEXT_ALIGNMENT, textAlignment.name)
			bundle.putString(ARG_ICON_POSITION, iconPosition.name)
			fragment.arguments = bundle
			return fragment
		}
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.list_bottom_sheet, container, false)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		val title = arguments!!.getString(ARG_TITLE, "")
		val items = arguments?.getParcelableArrayList<ListItem>(ARG_ITEM_LIST)
		val alignment = TextAlignment.valueOf(arguments!!.getString(ARG_TEXT_ALIGNMENT, TextAlignment.LEFT.name))
		val iconPosition = IconPosition.valueOf(arguments!!.getString(ARG_ICON_POSITION, IconPosition.LEFT.name))
		
		val vgMain: ViewGroup = view.findViewById(R.id.list_bottom_sheet_vgMain)
		
		// With a blank title, the title view keeps whatever visibility the layout gives it.
		if (title.isNotBlank()) {
			val tvTitle = view.findViewById<TextView>(R.id.list_bottom_sheet_tvTitle)
			tvTitle.visibility = View.VISIBLE
			tvTitle.text = title
		}
		// Rows are added in list order; a missing list gives a sheet with no rows.
		items?.forEach {
			val listItem: View = layoutInflater.inflate(R.layout.item_list_bottom_sheet, vgMain, false)
			val tvTitle = listItem.findViewById<TextView>(R.id.item_bottom_sheet_tvTitle)
			// START and END, rather than fixed sides, mean LEFT and RIGHT swap in right-to-left
			// layouts.
			val textAlignment = when (alignment) {
				TextAlignment.LEFT -> Gravity.START
				TextAlignment.CENTER -> Gravity.CENTER
				TextAlignment.RIGHT -> Gravity.END
			}
			tvTitle.gravity = textAlignment
			// The key serves as a string resource id for the label and is also the value reported
			// on click.
			tvTitle.text = getString(it.key)
			// textColor holds a color resource id, which is resolved here, not a color value.
			tvTitle.setTextColor(resources.getColor(it.textColor))
			if (it.icon != null) {
				// Only the image view on the chosen side is made visible; the other keeps its
				// layout visibility.
				val imageView: ImageView = when (iconPosition) {
					IconPosition.LEFT -> listItem.findViewById(R.id.item_bottom_sheet_imgIconLeft)
					IconPosition.RIGHT -> listItem.findViewById(R.id.item_bottom_sheet_imgIconRight)
				}
				imageView.visibility = View.VISIBLE
				val icon: Drawable? = resources.getDrawable(it.icon!!, null)
				imageView.setImageDrawable(icon)
			}
			// The click lambda ignores its view argument, so `it` still refers to the ListItem of
			// this row.
			listItem.setOnClickListener { _ ->
				dismiss()
				myListener?.onListItemClick(it.key)
			}
			vgMain.addView(listItem)
		}
	}
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The context is checked first, so a host that implements the interface takes priority
		// over the parent fragment.
		if (context is BottomSheetListItemClick) {
			myListener = context
		} else {
			val targetFragment = parentFragment
			if (targetFragment is BottomSheetListItemClick) {
				myListener = targetFragment
			}
		}
		if (myListener == null) {
			throw RuntimeException("$context or a target fragment must implement MessagesFragment.OnCallback")
		}
	}
	
	override fun onDetach() {
		super.onDetach()
		myListener = null
	}
	
	interface BottomSheetListItemClick {
		fun onListItemClick(key: Int)
	}
	
	data class ListItem(
		val key: Int,
		val textColor: Int,
		val icon: Int? = null
	) : Parcelable {
		override fun describeContents(): Int {
			return 0
		}
		
		/**
		 * A 0 or 1 flag comes before the icon so that null survives the round trip: ListItem(5, 7)
		 * writes 5, 7, 0, while ListItem(5, 7, 9) writes 5, 7, 1, 9.
		 */
		override fun writeToParcel(out: Parcel, flags: Int) {
			out.writeInt(key)
			out.writeInt(textColor)
			if (icon == null) {
				out.writeInt(0)
			} else {
				out.writeInt(1)
				out.writeInt(icon)
			}
		}
		
		companion object CREATOR : Parcelable.Creator<ListItem> {
			override fun createFromParcel(parcel: Parcel): ListItem {
				// Reads in write order: key, textColor, then the flag, and the icon only when the
				// flag is nonzero.
				return ListItem(
					parcel.readInt(),
					parcel.readInt(),
					if (parcel.readInt() == 0) null else parcel.readInt(),
				)
			}
			
			override fun newArray(size: Int): Array<ListItem?> {
				return arrayOfNulls(size)
			}
		}
	}
	
	enum class TextAlignment {
		LEFT, CENTER, RIGHT
	}
	
	enum class IconPosition {
		LEFT, RIGHT
	}
}
