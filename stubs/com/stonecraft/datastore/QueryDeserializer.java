/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): builds the objects of every query on one table instead of the plain mapping
 * (registered with Datastore.addQueryDeserializer).
 */
package com.stonecraft.datastore;

public interface QueryDeserializer<T> {
    T[] parseData(RSData data, ObjectInjector injector);
}
