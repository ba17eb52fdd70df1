/*
 * Identifies each lead plugin. LeadFunctionOverflow uses the ordinal as a menu item id, so entry
 * order matters.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

enum class LeadFunctionPluginType {
  LEAD_OVERFLOW,
  MARKED_AS_ACCEPTED,
  MARKED_AS_HIRED,
  MARKED_AS_COMPLETED,
  ARCHIVE_LEAD,
  REQUEST_RECOMMENDATION,
  EDIT_NOTE,
  MARK_AS_FAVOURITE,
  OPEN_MESSAGE_CENTRE,
  CALL_CONSUMER,
  COLLECT_PAYMENT,
  PARTNER_REQUEST_PAYMENT,
  REPORT_LEAD;
}
