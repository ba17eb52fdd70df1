/*
 * Wraps an enhanced-ecommerce action as a tracking context; the enum value is written by its
 * lowercase string, and getAction maps that string back by scanning every constant.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

public class EcommerceAction extends EventContext {

    private static final String SCHEMA_NAME = "iglu:com.google.analytics.enhanced-ecommerce/action/jsonschema/1-0-0";
    private static final String KEY_ACTION = "action";

    public EcommerceAction(Action name) {
        super(SCHEMA_NAME);

        setAction(name);
    }

    public Action getAction() {
        // The action is stored by its string form, so map it back to the enum
        Object value = getProperty(KEY_ACTION);
        for (Action action : Action.values()) {
            if (action.toString().equals(value)) {
                return action;
            }
        }
        // Reached when no constant's string equals the stored value.
        return null;
    }

    public EcommerceAction setAction(Action action) {
        // Stores the wire string, so CHECKOUT_OPTION becomes "checkout_option"; a null action
        // throws here.
        putProperty(KEY_ACTION, action.toString());
        return this;
    }

    public enum Action {

        CLICK("click"),
        DETAIL("detail"),
        ADD("add"),
        REMOVE("remove"),
        CHECKOUT("checkout"),
        CHECKOUT_OPTION("checkout_option"),
        PURCHASE("purchase"),
        REFUND("refund"),
        PROMO_CLICK("promo_click"),
        VIEW("view");

        private final String myActionString;

        Action(String actionString) {
            myActionString = actionString;
        }

        @Override
        public String toString() {
            return myActionString;
        }
    }
}
