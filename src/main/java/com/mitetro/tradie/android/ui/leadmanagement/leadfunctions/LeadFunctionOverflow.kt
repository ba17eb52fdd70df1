/*
 * Puts several lead plugins behind one overflow button. Handling LEAD_OVERFLOW rebuilds a
 * type-to-plugin map from the plugins registered with addPlugin plus those the MenuGenerator
 * returns for the assignment, then lists them in a LeadOptionsDialog. Later interactions and
 * dialog answers are forwarded to the plugin in that map with the matching type. The map is state
 * shared between getMenuOptions and the dispatch methods, so only registered types and those from
 * the last menu built are reachable. It has no view model.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.LeadOptionsDialog
import com.mitetro.tradie.android.ui.leadmanagement.LeadOptionsDialog.LeadDialogItem

import java.util.ArrayList

class LeadFunctionOverflow(fragment: LeadFunctionPluginFragment<*>,
                           val menuGenerator: MenuGenerator)
  : LeadFunctionPlugin<Nothing> {

  interface MenuGenerator {
    fun generateMenu(assignment: TradieJobAssignment): List<LeadFunctionPlugin<*>>
  }

  /**
   * Holds one plugin per type. A later plugin of the same type replaces the earlier entry.
   */
  private val myPluginsMap = mutableMapOf<LeadFunctionPluginType, LeadFunctionPlugin<*>>()
  /**
   * Keeps addPlugin's plugins so that getMenuOptions can put them back after clearing the map.
   */
  private val myPlugins = mutableListOf<LeadFunctionPlugin<*>>()

  override val type = LeadFunctionPluginType.LEAD_OVERFLOW
  override val displayIconRes get() = R.drawable.ic_more_horiz_24dp
  override fun getDisplayString(assignment: TradieJobAssignment) = ""
  override val view = fragment
  override val viewModel = null

  override fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean {
    return when {
      pluginType == type -> {
        showOverflowMenu(assignment, getMenuOptions(assignment))
        true
      }
      // Returns true once the type is in the map, whatever the forwarded plugin's own result is.
      myPluginsMap.containsKey(pluginType) -> {
        myPluginsMap[pluginType]?.handleInteraction(assignment, pluginType)
        true
      }
      else -> false
    }
  }

  override fun onDialogPositiveClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean {
    return when {
      // Routing uses the type carried in the extra, not the dialog tag. The chosen plugin then
      // checks the tag itself.
      myPluginsMap.containsKey(leadDialogExtra.leadFunctionPluginType) -> {
        myPluginsMap[leadDialogExtra.leadFunctionPluginType]?.onDialogPositiveClick(dialogTag, leadDialogExtra)
        true
      } else -> false
    }

  }

  override fun onDialogNegativeClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean {
    return when {
      myPluginsMap.containsKey(leadDialogExtra.leadFunctionPluginType) -> {
        myPluginsMap[leadDialogExtra.leadFunctionPluginType]?.onDialogNegativeClick(dialogTag, leadDialogExtra)
        true
      }
      else -> false
    }
  }

  // region Private functions
  private fun showOverflowMenu(assignment: TradieJobAssignment, options: ArrayList<LeadDialogItem>) {
    LeadOptionsDialog.newInstance(assignment, options).show(view.childFragmentManager.beginTransaction(), "OVERFLOW_MENU")
  }

  private fun getMenuOptions(assignment: TradieJobAssignment): ArrayList<LeadDialogItem> {
    // Clearing drops the previous assignment's generated menu; plugins added through addPlugin
    // are restored so they keep receiving callbacks.
    myPluginsMap.clear()
    myPlugins.forEach { myPluginsMap[it.type] = it }
    return ArrayList<LeadDialogItem>().apply {
      // Each generated plugin enters the map even when its label is empty. It can then receive
      // callbacks, but it gets no menu item.
      menuGenerator.generateMenu(assignment).forEach { plugin ->
        myPluginsMap[plugin.type] = plugin
        plugin.getDisplayString(assignment).let {
          if (it.isNotEmpty()) {
            // The item id is the enum ordinal, so MARKED_AS_HIRED lists as 2. Reordering
            // LeadFunctionPluginType changes these ids.
            add(LeadDialogItem(plugin.type.ordinal, it, plugin.displayIconRes))
          }
        }
      }
    }
  }
  // endregion

  fun addPlugin(plugin: LeadFunctionPlugin<*>): LeadFunctionOverflow {
    // Returns this so registrations can be chained.
    myPluginsMap[plugin.type] = plugin
    myPlugins.add(plugin)
    return this
  }
}
