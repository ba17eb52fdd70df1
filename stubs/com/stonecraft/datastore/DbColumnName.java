/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): marks a field that holds one column of a row. Read at run time when rows become
 * objects (ObjectInjector) and when objects become rows (Insert, Update). FIELD only, so that
 * Kotlin puts it on the backing field of a var or a constructor property.
 */
package com.stonecraft.datastore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbColumnName {
    /** The column name; "TABLE.COLUMN" names a column of one table of a joined query. */
    String value();
}
