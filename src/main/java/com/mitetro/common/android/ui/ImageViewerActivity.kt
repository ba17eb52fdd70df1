/*
 * Shows a swipeable pager of full-screen images, taken either from a list of locations passed in
 * the intent or from attachment rows loaded from the local datastore. When
 * ARG_LIST_IMAGE_LOCATIONS is present, the pager is filled at once and opens on ARG_INITIAL_INDEX.
 * Otherwise a loader queries attachments for a conversation or a job assignment, and when the
 * results arrive the pager opens on the attachment whose id matches ARG_INITIAL_ATTACHMENT_ID. The
 * inner Adapter inflates one page per location and loads it with Picasso. For attachments, it
 * first builds the URL through ApiService using the stored BananaUserIdJobIdTriplet.
 */
package com.mitetro.common.android.ui

import android.graphics.Point
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.R
import com.mitetro.common.android.pojo.Attachment
import com.mitetro.common.android.pojo.BananaUserIdJobIdTriplet
import com.mitetro.common.android.services.ApiService
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.stonecraft.datastore.DbDataLoader
import com.stonecraft.datastore.interaction.Join
import com.stonecraft.datastore.interaction.Query

class ImageViewerActivity:ToolbarActivity(), LoaderManager.LoaderCallbacks<Array<Attachment>> {

    companion object{
        val ARG_INITIAL_ATTACHMENT_ID = "ARG_INITIAL_ATTACHMENT_ID"
        val ARG_INITIAL_INDEX = "ARG_INITIAL_INDEX"
        val ARG_CONVERSATION_ID = "ARG_COVERSATION_ID"
        val ARG_JOB_ASSIGNMENT_ID = "ARG_JOB_ASSIGNMENT_ID"
        val ARG_LIST_IMAGE_LOCATIONS = "ARG_LIST_IMAGE_LOCATIONS"
        val ARG_BANANA_USER_JOB_IDS = "ARG_BANANA_USER_JOB_IDS"
        val ARG_CAN_SAVE_IMAGE = "ARG_CAN_SAVE_IMAGE"
        /**
         * Means no attachment is to be preselected; getIntExtra returns it when
         * ARG_INITIAL_ATTACHMENT_ID is absent.
         */
        private val NO_PRE_SELECT = -1
    }

    internal var myViewPager:ViewPager? = null
    private var myCanSaveImage = false
    /**
     * Read from the intent in onCreate and used by Adapter when it builds message attachment URLs;
     * it is null when the extra is missing.
     */
    internal var myBananaUserIdJobIdTriplet:BananaUserIdJobIdTriplet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_image_viewer)
        myViewPager = findViewById<View>(R.id.viewer_vewPager) as ViewPager
        // intent.extras!! throws here if the activity is started without any extras.
        myCanSaveImage = intent.extras!!.getBoolean(ARG_CAN_SAVE_IMAGE, false)
        myBananaUserIdJobIdTriplet = intent.extras!!.getParcelable(ARG_BANANA_USER_JOB_IDS)

        if (this.intent.extras!!.containsKey(ARG_LIST_IMAGE_LOCATIONS)) {
            val imageLocations = this.intent.extras!!.getStringArray(ARG_LIST_IMAGE_LOCATIONS)
            myViewPager?.adapter = Adapter(imageLocations!!)
            // Opens on the first page when no index is passed.
            val index = this.intent.extras!!.getInt(ARG_INITIAL_INDEX, 0)
            myViewPager?.currentItem = index
        } else {
            // The intent extras become the loader args, so onCreateLoader sees the same
            // conversation or job assignment id.
            supportLoaderManager.initLoader(0, this.intent.extras, this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Array<Attachment>> {
        val columns = arrayOf("ATTACHMENTS.ID", "ATTACHMENTS.OWNER_ID", "ATTACHMENTS.URL", "ATTACHMENTS.WIDTH", "ATTACHMENTS.HEIGHT")
        val query: Query = Query("ATTACHMENTS").columns(columns)
        // Quotes are doubled so an id cannot break out of the SQL string literal
        if (args!!.containsKey(ARG_CONVERSATION_ID)) {
            query.whereClause("CONVERSATION_ID = '" + args.getString(ARG_CONVERSATION_ID)?.replace("'", "''") + "' AND ATTACHMENTS.URL IS NOT NULL")
            // Attachments are matched to messages through OWNER_ID and ordered by message creation
            // time, with the message id breaking ties, so pages follow the order of the
            // conversation.
            val join = Join("MESSAGES", 2)
            join.addJoinExpression(Pair("MESSAGES", "ID"), Pair("ATTACHMENTS", "OWNER_ID"))
            query.addJoins(join)
            query.orderBy("messages.CREATED_DATE ASC, messages.id ASC")
        } else {
            query.whereClause("JOB_ASSIGNMENT_ID = '" + args.getString(ARG_JOB_ASSIGNMENT_ID)?.replace("'", "''") + "' AND ATTACHMENTS.URL IS NOT NULL")
            // Here OWNER_ID is matched against the job assignment's JOB_ID, and rows are ordered
            // by id.
            val join: Join = Join("JOB_ASSIGNMENTS", 2)
            join.addJoinExpression(Pair("JOB_ASSIGNMENTS", "JOB_ID"), Pair("ATTACHMENTS", "OWNER_ID"))
            query.addJoins(join)
            query.orderBy("id asc")
        }

        // Runs the query against the main datastore and maps each row to an Attachment; the result
        // arrives in onLoadFinished.
        return DbDataLoader(
            this,
            ApplicationRegistry.getAppBinder().getMainDatastore().databaseName,
            query,
            Attachment::class.java
        )
    }

    override fun onLoadFinished(loader: Loader<Array<Attachment>>, data: Array<Attachment>) {
        // Replaces any earlier adapter each time the loader delivers data.
        myViewPager?.adapter = Adapter(data)

        val initialId: Int = this.intent.getIntExtra(ARG_INITIAL_ATTACHMENT_ID, NO_PRE_SELECT)
        if (initialId != NO_PRE_SELECT) {
            // Finds the first attachment whose id equals the requested one. For example, a request
            // for 42 with ids [7, 42, 9] opens page 1. If no id matches, the pager stays on page
            // 0.
            var i = 0
            for (attachment in data) {
                if (attachment.id != null && initialId == attachment.id) {
                    myViewPager?.currentItem = i
                    break
                }
                i++
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Array<Attachment>>) {

    }

    /**
     * Holds one location per page. myIsMsgAttachment records which constructor built the adapter,
     * and so whether each location is loaded as given or first turned into an attachment URL
     * through ApiService.
     */
    inner class Adapter: PagerAdapter{
        private var myImageLocations:Array<String?>
        private val myIsMsgAttachment:Boolean

        constructor(imageLocations:Array<String>){
            myIsMsgAttachment = false
            val list:MutableList<String?> = ArrayList()
            var i = 0
            // Copies every location in order. For 3 items loopLen is 2, so j runs 0, 1, 2 and the
            // loop stops after j equals 2. An empty array gives loopLen -1, so the range check
            // skips the loop entirely.
            val loopLen:Int = imageLocations.size - 1
            if (i in 0..loopLen){
                do{
                    val j = i++
                    list.add(imageLocations[j])
                } while (j != loopLen)
            }
            myImageLocations = list.toTypedArray()
        }

        constructor(attachments:Array<Attachment>){
            myIsMsgAttachment = true
            // Starts with null entries; the same guarded do-while then sets each entry to the url
            // of the attachment at that index.
            myImageLocations = arrayOfNulls(attachments.size)
            val loopLen:Int = attachments.size - 1
            var i = 0
            if (i in 0..loopLen){
                do{
                    val j = i++
                    myImageLocations[j] = attachments[j].url
                } while (j != loopLen)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageLocation = myImageLocations[position]
            val layoutInflater = LayoutInflater.from(container.context)
            val view = layoutInflater.inflate(R.layout.item_image_viewer, container, false)
            val imgImage = view.findViewById<View>(R.id.imageViewer_imgImage) as ImageView
            val imgFailedImage = view.findViewById<View>(R.id.imageViewer_imgFailedImage) as ImageView
            val prgLoader = view.findViewById<View>(R.id.imageViewer_prgLoader) as ProgressBar
            container.addView(view)
            // Builds the request URL with the viewer's triplet; because showImage posts again, the
            // Picasso call runs two turns of the view's message queue later.
            if (myIsMsgAttachment){
                val imageLoc = ApiService.getMessageAttachmentUrl(imageLocation, myBananaUserIdJobIdTriplet)
                imgImage.post {
                    showImage(prgLoader, imgFailedImage, imgImage, container, imageLoc)
                }
            }else{
                showImage(prgLoader, imgFailedImage, imgImage, container, imageLocation!!)
            }
            return view
        }

        private fun showImage(prgLoader:ProgressBar, imgFailedImage:ImageView,
                              imgImage:ImageView, container:ViewGroup, imageLoc:String){
            // Hides the loader and shows either the image or the failure placeholder
            val callback = object : Callback {
                override fun onSuccess() {
                    prgLoader.visibility = View.GONE
                    imgFailedImage.visibility = View.GONE
                    imgImage.visibility = View.VISIBLE
                }

                override fun onError(e: Exception?) {
                    prgLoader.visibility = View.GONE
                    imgImage.visibility = View.GONE
                    imgFailedImage.visibility = View.VISIBLE
                }
            }
            // The display size bounds the decoded bitmap. resize with centerInside scales the
            // image to fit inside the screen and keeps its aspect ratio, so a 4000x3000 photo on a
            // 1080x1920 screen decodes at 1080x810.
            val display = windowManager.defaultDisplay

            val displaySize = Point()
            display.getSize(displaySize)
            val screenWidth:Int = displaySize.x
            val screenHeight:Int = displaySize.y

            val picasso = Picasso
                .get()
            // Posting defers the load to the image view's message queue, so it runs after
            // instantiateItem has returned.
            imgImage.post {
                picasso
                    .load(imageLoc)
                    .resize(screenWidth, screenHeight)
                    .centerInside()
                    .into(imgImage, callback)
            }
        }

        override fun getCount(): Int {
            return myImageLocations.size
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity check matches a
         * page to its key, and destroyItem can cast the key back to View.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
