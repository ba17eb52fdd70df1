/*
 * List helpers: one overwrites the first element the predicate pairs with the target, and the
 * other compares an item's first index with the last index.
 */
package com.mitetro.common.android.utils

inline fun <T> MutableList<T>.insertIfMatch(target: T, predicate: (T, T) -> Boolean): Boolean {
    if (isNotEmpty()) {
        for (index in 0 until size step 1) {
            if (predicate.invoke(this[index], target)) {
                set(index, target)
                return true
            }
        }
    }
    return false
}

inline fun <T> List<T>.isLastItem(item: T): Boolean {
    return indexOf(item) == size - 1
}
