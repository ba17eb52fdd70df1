/*
 * Binds a LeadSettingsHeader item to a title and a description TextView inside a recycled list
 * row. update chooses a fixed HeaderStyle for each text from the item's style enums. It then
 * applies the text, colour, pixel size and typeface through updateHeaderTextStyle, and finally
 * hides any view whose text is empty. Every style branch resets all three text attributes, so a
 * reused holder does not keep the look of the item it showed before.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat

import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.common.android.widgets.FontMgr
import com.mitetro.tradie.android.R

class LeadSettingsHeaderViewHolder(val view: View) : UpdateableViewHolder<LeadSettingsHeader>(view) {

    companion object {
        /**
         * Each style pairs a colour resource, a dimension resource for the text size and a
         * typeface name. The default description style currently uses the same three values as the
         * default title style.
         */
        private val DEFAULT_TITLE_STYLE = HeaderStyle(R.color.hipages_dark_grey, R.dimen.text_size_18, "roboto_regular")
        private val SMALL_BOLD_TITLE_STYLE = HeaderStyle(R.color.hipages_charcoal_tint_70, R.dimen.text_size_14, "roboto_medium")
        private val BIG_BOLD_TITLE_STYLE = HeaderStyle(R.color.hipages_dark_grey, R.dimen.text_size_20, "roboto_medium")
        private val DEFAULT_DESCRIPTION_STYLE = HeaderStyle(R.color.hipages_dark_grey, R.dimen.text_size_18, "roboto_regular")

        /**
         * Inflates with attachToRoot false, so the parent supplies layout params but attaching the
         * row is left to the caller. The cast requires the layout's root to be a ViewGroup.
         */
        fun newInstance(parent: ViewGroup): LeadSettingsHeaderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lsv_item_lead_settings_header, parent, false)
            return LeadSettingsHeaderViewHolder(view as ViewGroup)
        }
    }

    private val myTitle: TextView = view.findViewById(R.id.leadSetttingsHeader_title)
    private val myDescription: TextView = view.findViewById(R.id.leadSettingsHeader_description)

    override fun update(item: LeadSettingsHeader) {
        // Only SMALL_BOLD upper-cases the title, using the default locale. The other branches show
        // the title unchanged.
        when (item.titleStyle) {
            LeadSettingsHeader.TitleStyle.SMALL_BOLD -> {
                myTitle.text = item.title.toUpperCase()
                updateHeaderTextStyle(myTitle, SMALL_BOLD_TITLE_STYLE)
            }
            LeadSettingsHeader.TitleStyle.BIG_BOLD -> {
                myTitle.text = item.title
                updateHeaderTextStyle(myTitle, BIG_BOLD_TITLE_STYLE)
            }
            LeadSettingsHeader.TitleStyle.DEFAULT -> {
                myTitle.text = item.title
                updateHeaderTextStyle(myTitle, DEFAULT_TITLE_STYLE)
            }
        }

        // The description text and style are set only in the DEFAULT branch.
        when (item.descriptionStyle) {
            LeadSettingsHeader.DescriptionStyle.DEFAULT -> {
                myDescription.text = item.description
                updateHeaderTextStyle(myDescription, DEFAULT_DESCRIPTION_STYLE)
            }
        }

        // hide empty controls
        myTitle.visibility = if (item.title.isEmpty()) View.GONE else View.VISIBLE
        // Visibility is recomputed on every bind, after the text is set. A row hidden for an empty
        // value therefore becomes visible again when it is reused for a non-empty one.
        myDescription.visibility = if (item.description.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * getDimension returns pixels already scaled for screen density, so COMPLEX_UNIT_PX is used to
     * avoid scaling the size a second time. The colour is resolved without a theme.
     */
    private fun updateHeaderTextStyle(view: TextView, style: HeaderStyle) {
        view.setTextColor(ResourcesCompat.getColor(view.resources, style.color, null))
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(style.fontSizeDimen))
        view.typeface = FontMgr.getInstance(view.context.assets).getTypeFace(style.typefaceName)
    }

    /**
     * Private value type that keeps the colour, size and typeface triple together so each preset
     * can be applied in one call.
     */
    private data class HeaderStyle(
            @ColorRes val color: Int,
            @DimenRes val fontSizeDimen: Int,
            val typefaceName: String
    )
}
