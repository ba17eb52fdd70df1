/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): the schema XML a datastore is made from, e.g.
 *   <database name="HIPTRADIE" version="1">
 *     <table name="PARTNERS" uri="content://authority/PARTNERS">
 *       <column name="ID" type="INTEGER"/>
 *       <column name="NAME" type="TEXT"/>
 *     </table>
 *   </database>
 */
package com.stonecraft.datastore;

import android.net.Uri;
import android.util.Xml;

import com.stonecraft.datastore.exceptions.DatabaseCreationFailedException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Schema {
    final String name;
    final int version;
    /** Table name (upper case) to table, in schema order. */
    final Map<String, Table> tables = new LinkedHashMap<>();

    static final class Table {
        final String name;
        final Uri uri;
        final List<String> columnDefinitions = new ArrayList<>();

        Table(String name, Uri uri) {
            this.name = name;
            this.uri = uri;
        }

        String createSql() {
            return "CREATE TABLE IF NOT EXISTS " + name + " (" + String.join(", ", columnDefinitions) + ")";
        }
    }

    private Schema(String name, int version) {
        this.name = name;
        this.version = version;
    }

    static Schema parse(InputStream xml) throws DatabaseCreationFailedException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(xml, null);
            Schema schema = null;
            Table table = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "database":
                        schema = new Schema(required(parser, "name"), Integer.parseInt(required(parser, "version")));
                        break;
                    case "table":
                        table = new Table(required(parser, "name"), Uri.parse(required(parser, "uri")));
                        schema.tables.put(RSData.upper(table.name), table);
                        break;
                    case "column":
                        table.columnDefinitions.add(required(parser, "name") + " " + required(parser, "type"));
                        break;
                    default:
                        throw new XmlPullParserException("Unknown element <" + parser.getName() + ">", parser, null);
                }
            }
            if (schema == null || schema.tables.isEmpty()) {
                throw new XmlPullParserException("No <database> with tables");
            }
            return schema;
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            throw new DatabaseCreationFailedException("Cannot read the database schema [" + e + "]", e);
        }
    }

    private static String required(XmlPullParser parser, String attribute) throws XmlPullParserException {
        String value = parser.getAttributeValue(null, attribute);
        if (value == null || value.isEmpty()) {
            throw new XmlPullParserException("<" + parser.getName() + "> needs " + attribute, parser, null);
        }
        return value;
    }
}
