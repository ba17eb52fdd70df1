/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): converts between field values and SQLite values. Booleans are stored as 1/0 and
 * Calendars as epoch milliseconds.
 */
package com.stonecraft.datastore;

import android.content.ContentValues;

import com.stonecraft.datastore.exceptions.DatabaseException;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

final class SqlValues {
    private SqlValues() {
    }

    /**
     * The values of a row: a Map's entries as given, or an object's @DbColumnName fields that
     * are columns of the table.
     *
     * @param columns   the table's columns (upper case)
     * @param withNulls whether null values are written as NULL (update) or left out (insert)
     */
    static ContentValues toContentValues(Object row, Set<String> columns, boolean withNulls)
            throws DatabaseException {
        ContentValues values = new ContentValues();
        if (row instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) row).entrySet()) {
                put(values, String.valueOf(entry.getKey()), entry.getValue());
            }
            return values;
        }
        for (Field field : ObjectInjector.fields(row.getClass())) {
            DbColumnName column = field.getAnnotation(DbColumnName.class);
            if (column == null || !columns.contains(RSData.upper(column.value()))) {
                continue;
            }
            try {
                Object value = field.get(row);
                if (value != null || withNulls) {
                    put(values, column.value(), value);
                }
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Cannot read " + field, e);
            }
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object value) {
        Object sql = toSql(value);
        if (sql == null) {
            values.putNull(column);
        } else if (sql instanceof Long) {
            values.put(column, (Long) sql);
        } else if (sql instanceof Integer) {
            values.put(column, (Integer) sql);
        } else if (sql instanceof Double || sql instanceof Float) {
            values.put(column, ((Number) sql).doubleValue());
        } else {
            values.put(column, sql.toString());
        }
    }

    static Object toSql(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        } else if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        }
        return value;
    }

    /** A value read from the database as the field's type. */
    static Object fromSql(Object value, Class<?> type, String column) throws DatabaseException {
        try {
            if (type == String.class) {
                return String.valueOf(value);
            } else if (type == int.class || type == Integer.class) {
                return number(value).intValue();
            } else if (type == double.class || type == Double.class) {
                return number(value).doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number(value).floatValue();
            } else if (type == boolean.class || type == Boolean.class) {
                return value instanceof Number ? ((Number) value).longValue() != 0
                        : "true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString());
            } else if (type == Calendar.class) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(number(value).longValue());
                return calendar;
            }
        } catch (IllegalArgumentException e) {
            throw new DatabaseException("Column " + column + " value " + value + " is not a " + type.getSimpleName(), e);
        }
        throw new DatabaseException("Column " + column + " can't be read into a " + type.getName(), null);
    }

    private static Number number(Object value) {
        return value instanceof Number ? (Number) value : new BigDecimal(value.toString().trim());
    }
}
