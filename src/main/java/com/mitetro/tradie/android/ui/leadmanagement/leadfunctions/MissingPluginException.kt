/*
 * Unchecked exception that carries only a message string and adds no behaviour.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

class MissingPluginException(message: String) : RuntimeException(message)
