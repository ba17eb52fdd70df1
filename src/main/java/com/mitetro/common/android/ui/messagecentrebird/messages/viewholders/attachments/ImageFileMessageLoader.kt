/*
 * Shared image loading for message view holders. Implementers expose the target view, a retry view
 * and corner settings. loadImage fetches the URL with Picasso, fitted, centre-cropped and rounded.
 * It shows the retry view when there is nothing to load or the request fails.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.attachments

import android.util.Log
import android.view.View
import android.widget.ImageView

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation.CornerType

/**
 * Loads message images with Picasso, showing a retry view when loading fails
 */
interface ImageFileMessageLoader {
    var imageUrl: String
    val imageView: ImageView
    val failedImageView: ImageView
    val cornerType: CornerType
    val cornerRadius: Int

    fun loadImage(imageUrl: String) {
        this.imageUrl = imageUrl
        // An empty URL cancels any pending request before clearing the view, so an older load for
        // a recycled holder cannot land afterwards.
        if (imageUrl.isEmpty()) {
            // no thumbnail to load
            Picasso.get().cancelRequest(imageView)
            imageView.setImageDrawable(null)
            failedImageView.visibility = View.VISIBLE
            return
        }

        // Hidden before every new request so a previous failure's retry view does not cover the
        // fresh load.
        failedImageView.visibility = View.GONE
        Picasso.get()
            .load(imageUrl)
            .fit()
            .centerCrop()
            .transform(RoundedCornersTransformation(cornerRadius, 0, cornerType))
            .into(imageView, object : Callback {
                override fun onSuccess() {
                }

                override fun onError(e: Exception?) {
                    failedImageView.visibility = View.VISIBLE
                    // Retrying calls loadImage with the same URL, which hides this view again and
                    // starts a new request.
                    failedImageView.setOnClickListener { loadImage(imageUrl) }
                    Log.e("ImageFileMessageLoader", "Failed to load image $e")
                }
            })
    }
}
