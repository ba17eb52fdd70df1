/*
 * Wraps a single profile image URL string in an immutable data class.
 */
package com.mitetro.tradie.android.pojo

data class ImageProfileUrl(val imageUrl: String)
