/*
 * Stand-in for the Sendbird chat SDK v3 (not served): how many messages to read before and after a timestamp, and
 * whether with their meta arrays.
 */
package com.sendbird.android;

public class MessageListParams {
    private int previousResultSize = 40;
    private int nextResultSize = 40;
    private boolean inclusive;
    private boolean includeMetaArray;

    public int getPreviousResultSize() {
        return previousResultSize;
    }

    public void setPreviousResultSize(int previousResultSize) {
        this.previousResultSize = previousResultSize;
    }

    public int getNextResultSize() {
        return nextResultSize;
    }

    public void setNextResultSize(int nextResultSize) {
        this.nextResultSize = nextResultSize;
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    public boolean shouldIncludeMetaArray() {
        return includeMetaArray;
    }

    public void setIncludeMetaArray(boolean includeMetaArray) {
        this.includeMetaArray = includeMetaArray;
    }
}
