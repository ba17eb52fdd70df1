/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): (re)creates a view from a select statement (Datastore.executeRawStatement).
 */
package com.stonecraft.datastore.interaction;

public class CreateViewStatement {
    private final String myViewName;
    private final String mySelect;

    public CreateViewStatement(String viewName, String select) {
        myViewName = viewName;
        mySelect = select;
    }

    public String getViewName() {
        return myViewName;
    }

    public String getSelect() {
        return mySelect;
    }
}
