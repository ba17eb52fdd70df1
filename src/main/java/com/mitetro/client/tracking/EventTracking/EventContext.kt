package com.mitetro.client.tracking.EventTracking

/**
 * A context described by a schema. Its properties are the schema's fields, kept in insertion order.
 */
abstract class EventContext(val schemaName: String) : ContextEventer {

    override val eventMap: MutableMap<String, Any?> = LinkedHashMap()

    /**
     * A repeated key replaces the earlier value.
     */
    fun putProperty(key: String, value: Any?) {
        eventMap[key] = value
    }

    fun getProperty(key: String): Any? = eventMap[key]
}
