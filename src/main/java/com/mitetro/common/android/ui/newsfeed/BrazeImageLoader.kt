/*
 * Once load has registered this object with Braze, Braze calls the render methods for views and
 * the bitmap methods for pushes and in-app messages. Both paths build a Picasso request for the
 * URL. The flag Braze sets through setOffline is read as each request is built, so a change only
 * affects later requests. The context, message, card and bounds Braze passes in are not used.
 */
package com.mitetro.common.android.ui.newsfeed

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import com.braze.Braze
import com.braze.enums.BrazeViewBounds
import com.braze.images.IBrazeImageLoader
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessage
import com.mitetro.common.android.services.appLoading.AppLoader
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.IOException

/**
 * Loader that makes Braze (news feed cards, in-app messages and push images) load its images
 * through Picasso, the app's image loader, so they share its cache. While Braze is offline only
 * images already cached are shown.
 */
class BrazeImageLoader(loaderId: Int) : AppLoader(loaderId), IBrazeImageLoader {

    /**
     * Written by setOffline and read by both request builders; false until Braze sets it.
     */
    private var myIsOffline = false

    override fun load(context: Context) {
        // Replaces whatever image loader the Braze instance for this context had.
        Braze.getInstance(context).imageLoader = this
    }

    override fun renderUrlIntoInAppMessageView(context: Context, inAppMessage: IInAppMessage, imageUrl: String,
                                               imageView: ImageView, viewBounds: BrazeViewBounds?) {
        renderUrlIntoView(imageUrl, imageView)
    }

    override fun renderUrlIntoCardView(context: Context, card: Card, imageUrl: String,
                                       imageView: ImageView, viewBounds: BrazeViewBounds?) {
        renderUrlIntoView(imageUrl, imageView)
    }

    override fun getPushBitmapFromUrl(context: Context, extras: Bundle?, imageUrl: String,
                                      viewBounds: BrazeViewBounds?): Bitmap? = getBitmap(imageUrl)

    override fun getInAppMessageBitmapFromUrl(context: Context, inAppMessage: IInAppMessage, imageUrl: String,
                                              viewBounds: BrazeViewBounds?): Bitmap? = getBitmap(imageUrl)

    override fun setOffline(isOffline: Boolean) {
        myIsOffline = isOffline
    }

    private fun renderUrlIntoView(imageUrl: String, imageView: ImageView) {
        val request = Picasso.get().load(imageUrl)
        if (myIsOffline) {
            // OFFLINE makes Picasso answer from its cache only, so an image that isn't cached is
            // not fetched.
            request.networkPolicy(NetworkPolicy.OFFLINE)
        }
        // into loads asynchronously and sets the image on the view when it arrives.
        request.into(imageView)
    }

    /**
     * Runs on Braze's background thread, so it may block.
     */
    private fun getBitmap(imageUrl: String): Bitmap? {
        return try {
            val request = Picasso.get().load(imageUrl)
            if (myIsOffline) {
                request.networkPolicy(NetworkPolicy.OFFLINE)
            }
            // get is Picasso's blocking call; a failed load surfaces here as IOException.
            request.get()
        } catch (e: IOException) {
            Log.e(BrazeImageLoader::class.java.simpleName, "Failed to load the image $imageUrl [$e]")
            // Null tells Braze there is no image; only IOException is caught, so other exceptions
            // reach the caller.
            null
        }
    }
}
