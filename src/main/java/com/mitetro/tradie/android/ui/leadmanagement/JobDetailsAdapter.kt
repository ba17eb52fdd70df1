/*
 * Base adapter for a list of job assignments that keeps its own copy of the list and sends
 * RecyclerView change notifications for each edit. Binding passes each assignment to a
 * JobViewHolder and attaches the feed ad only to the first row. A row slides in from below the
 * screen the first time its position goes past the furthest position bound so far.
 */
package com.mitetro.tradie.android.ui.leadmanagement

import android.view.View
import android.view.animation.DecelerateInterpolator
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.pojo.JobsFeedAd
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.JobViewHolder
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.max

abstract class JobDetailsAdapter(jobAssignmentList: List<TradieJobAssignment>,
                                 val screenHeight: Int) : RecyclerViewAdapter<JobViewHolder>()
{
    private val myJobAssignmentList = ArrayList<TradieJobAssignment>()
    /**
     * Highest position bound so far. Only positions beyond it animate, so scrolling back does not
     * replay the entrance. Because it starts at 0, row 0 never animates.
     */
    private var myLastEnteredPos: Int = 0
    /**
     * The moment 21 days before the adapter was built, computed once in init.
     */
    private val myOldLeadsDate: Calendar

    val jobAssignmentList: List<TradieJobAssignment>
        get() = myJobAssignmentList

    var jobsFeedAd: JobsFeedAd? = null
        set(value)
        {
            field = value
            // Only row 0 shows the ad, so setting it rebinds just that row. This is skipped when
            // the list is empty.
            if (itemCount > 0)
            {
                this.notifyItemChanged(0)
            }
        }

    init
    {
        myJobAssignmentList.addAll(jobAssignmentList)

        // mc and myOldLeadsDate are the same Calendar object, so the add below shifts the stored
        // date.
        val mc = Calendar.getInstance()
        myOldLeadsDate = mc
        myOldLeadsDate.add(Calendar.DAY_OF_YEAR, -21)
    }

    fun setJobList(jobList: List<TradieJobAssignment>)
    {
        myJobAssignmentList.clear()
        myJobAssignmentList.addAll(jobList)
        notifyDataSetChanged()
    }

    /**
     * position must lie in 0..size; otherwise add throws IndexOutOfBoundsException and no
     * notification is sent.
     */
    fun jobAdded(assignment: TradieJobAssignment, position: Int)
    {
        myJobAssignmentList.add(position, assignment)
        notifyItemInserted(position)
    }

    /**
     * Finds the existing entry through equals and swaps in the new object; an assignment that is
     * not in the list is ignored.
     */
    fun jobUpdated(assignment: TradieJobAssignment)
    {
        val index = myJobAssignmentList.indexOf(assignment)
        if (index >= 0)
        {
            myJobAssignmentList[index] = assignment
            notifyItemChanged(index)
        }
    }

    fun jobRemoved(assignment: TradieJobAssignment)
    {
        val index = myJobAssignmentList.indexOf(assignment)
        if (index >= 0)
        {
            myJobAssignmentList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int
    {
        return myJobAssignmentList.size
    }

    override fun onBindViewHolder(holder: JobViewHolder, position: Int)
    {
        super.onBindViewHolder(holder, position)

        val jobAssignment = myJobAssignmentList[position]
        // Example: after rows 0 to 5 were bound, binding row 6 animates and raises the mark to 6,
        // while binding row 3 again does not animate.
        if (position > myLastEnteredPos)
        {
            val view = holder.itemView
            runEnterAnimation(view)
        }
        myLastEnteredPos = (max(position, myLastEnteredPos))

        holder.update(position, jobAssignment)
        holder.updateTheme()
        // Holders are recycled, so every other row clears the ad explicitly instead of keeping one
        // left over from row 0.
        if (position == 0)
        {
            holder.updateAd(jobsFeedAd)
        }
        else
        {
            holder.updateAd(null)
        }
    }

    private fun runEnterAnimation(view: View)
    {
        // Starts the row a full screen height below its place, then decelerates it back to 0 over
        // 700 ms.
        view.translationY = screenHeight.toFloat()

        val animator = view.animate()
                            .translationY(0f)
                            .setInterpolator(DecelerateInterpolator(3f))
                            .setDuration(700)
        animator.start()
    }

    /**
     * Linear scan by jobId that returns the first matching index, or -1 if there is none; entries
     * with a null jobId never match.
     */
    fun getJobPosition(jobId: String): Int
    {
        val jobs = jobAssignmentList
        for (i in jobs.indices)
        {
            val tradieJobAssignment = jobs[i]
            val pos = tradieJobAssignment.jobId
            if (pos != null && pos == jobId)
            {
                return i
            }
        }
        return -1
    }
}
