/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): turns query rows into objects. @DbColumnName fields get their column (converted to
 * the field's type; a NULL leaves the field's own value), @DbTableName fields an object made from
 * a joined table's columns, and @DbTableGroup lists the joined rows of their table: when the
 * result holds such a table, the rows of one parent (same values in the query table's columns)
 * become one object carrying all its children (an empty list when it has none).
 */
package com.stonecraft.datastore;

import com.stonecraft.datastore.exceptions.DatabaseException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectInjector {
    private static final Map<Class<?>, List<Field>> ourFields = new ConcurrentHashMap<>();

    ObjectInjector() {
    }

    @SuppressWarnings("unchecked")
    public <T> T[] inject(RSData data, Class<T> type) throws DatabaseException {
        List<Field> groups = new ArrayList<>();
        for (Field field : fields(type)) {
            DbTableGroup group = field.getAnnotation(DbTableGroup.class);
            if (group != null && data.hasColumns(group.table())) {
                groups.add(field);
            }
        }
        List<T> objects = new ArrayList<>();
        Map<List<Object>, T> parents = new HashMap<>();
        Set<List<Object>> children = new HashSet<>();
        try {
            for (Object[] row : data.getRows()) {
                if (groups.isEmpty()) {
                    objects.add(build(type, data, data.getTable(), row));
                    continue;
                }
                List<Object> key = data.valuesOf(data.getTable(), row);
                T parent = parents.get(key);
                if (parent == null) {
                    parent = build(type, data, data.getTable(), row);
                    parents.put(key, parent);
                    objects.add(parent);
                    for (Field field : groups) {
                        if (field.get(parent) == null) {
                            field.set(parent, new ArrayList<>());
                        }
                    }
                }
                for (Field field : groups) {
                    DbTableGroup group = field.getAnnotation(DbTableGroup.class);
                    int link = data.indexOf(group.table(), group.groupBy());
                    if (!data.hasValues(group.table(), row) || (link >= 0 && row[link] == null)
                            || !children.add(Arrays.asList(key, field.getName(), data.valuesOf(group.table(), row)))) {
                        continue;
                    }
                    ((List<Object>) field.get(parent)).add(build(elementType(field), data, RSData.upper(group.table()), row));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseException("Cannot fill " + type.getName() + " from " + data.getTable(), e);
        }
        return objects.toArray((T[]) Array.newInstance(type, objects.size()));
    }

    /** One object of the type from the columns of the row, looked up first in the table's. */
    private <T> T build(Class<T> type, RSData data, String table, Object[] row)
            throws DatabaseException, IllegalAccessException {
        T object = newInstance(type);
        for (Field field : fields(type)) {
            DbColumnName column = field.getAnnotation(DbColumnName.class);
            if (column != null) {
                int index = data.indexOf(table, column.value());
                if (index >= 0 && row[index] != null) {
                    field.set(object, SqlValues.fromSql(row[index], field.getType(), column.value()));
                }
            }
            DbTableName joined = field.getAnnotation(DbTableName.class);
            if (joined != null && data.hasValues(joined.value(), row)) {
                field.set(object, build(field.getType(), data, RSData.upper(joined.value()), row));
            }
        }
        return object;
    }

    private static <T> T newInstance(Class<T> type) throws DatabaseException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot create " + type.getName() + " (it needs a constructor without arguments)", e);
        }
    }

    private static Class<?> elementType(Field field) throws DatabaseException {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (element instanceof Class) {
                return (Class<?>) element;
            }
        }
        throw new DatabaseException("The @DbTableGroup field " + field + " is not a List of a class", null);
    }

    /** The instance fields of the class and its superclasses, made accessible. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = ourFields.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            ourFields.put(type, fields);
        }
        return fields;
    }
}
