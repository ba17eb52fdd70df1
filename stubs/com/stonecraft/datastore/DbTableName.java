/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): marks a field holding one object built from the columns of a joined table (one to
 * one). The field stays as it is when the joined row is missing.
 */
package com.stonecraft.datastore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbTableName {
    /** The joined table whose columns make the object. */
    String value();
}
