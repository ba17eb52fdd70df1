/*
 * Declares an empty package-private class with no members.
 */
package com.sendbird.android;

class SortedMessageList {
}
