/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): marks a List field filled one to many from a joined table. The rows of one parent
 * object are collapsed into it and each joined row of {@link #table()} whose {@link #groupBy()}
 * link column is set becomes one element.
 */
package com.stonecraft.datastore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbTableGroup {
    /** The joined table of the elements. */
    String table();

    /** The link column ("COLUMN" of {@link #table()} or "TABLE.COLUMN") tying an element to its parent. */
    String groupBy();
}
