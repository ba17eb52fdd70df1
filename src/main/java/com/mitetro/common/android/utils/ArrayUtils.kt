/*
 * Turns a nullable array of nullable elements into an array of class klass holding only the
 * non-null elements, in their original order.
 */
package com.mitetro.common.android.utils

fun <T : Any> Array<out T?>?.validateNonNullArray(klass: Class<T>): Array<T>
{
    return if (this == null)
    {
        java.lang.reflect.Array.newInstance(klass, 0) as Array<T>
    }
    else
    {
        val copy = java.lang.reflect.Array.newInstance(klass, size) as Array<T?>
        var index = 0
        for (obj in this)
        {
            if (obj != null)
            {
                copy[index] = obj
                index++
            }
        }

        // Example: [a, null, b] ends with index 2, so the copy is trimmed to [a, b].
        if (index != size)
        {
            copy.copyOfRange(0, index) as Array<T>
        }
        else
        {
            copy as Array<T>
        }
    }
}
