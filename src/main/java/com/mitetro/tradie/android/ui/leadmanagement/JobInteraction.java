package com.mitetro.tradie.android.ui.leadmanagement;

import com.mitetro.tradie.android.pojo.TradieJobAssignment;

/**
 * Callbacks from a job cell. Every method receives the job that the cell shows. Only archive and
 * status changes also pass the cell position. Other callbacks must find the cell from the job if
 * they need it.
 */
public interface JobInteraction {
    /**
     * On an archive click.
     *
     * @param clickedJob The job that was clicked.
     * @param position   The position of the cell that was clicked.
     */
    void onArchiveClick(TradieJobAssignment clickedJob, int position);

    /**
     * When someone has clicked more.
     *
     * @param clickedJob The job that was clicked.
     */
    void onShowMoreContent(TradieJobAssignment clickedJob);

    /**
     * When someone has clicked less
     *
     * @param clickedJob The job that was clicked this request.
     */
    void onShowLessContent(TradieJobAssignment clickedJob);

    /**
     * When someone clicks the consumer name.
     *
     * @param clickedJob The job that was clicked.
     */
    void onConsumerNameClick(TradieJobAssignment clickedJob);

    /**
     * When someone has clicked on a phone number (not the icons top right)
     *
     * @param clickedJob The job that was clicked
     */
    void onPhoneNumberClick(TradieJobAssignment clickedJob);

    /**
     * When a phone icon is clicked.
     *
     * @param clickedJob
     */
    void onPhoneIconClick(TradieJobAssignment clickedJob);

    /**
     * On a message click
     *
     * @param clickedJob
     */
    void onMessageClick(TradieJobAssignment clickedJob);

    /**
     * On an email click.
     *
     * @param clickedJob
     */
    void onEmailClick(TradieJobAssignment clickedJob);

    /**
     * On a click of the notes indicator.
     *
     * @param clickedJob
     */
    void onNotesClick(TradieJobAssignment clickedJob);

    /**
     * On overflow icon click.
     *
     * @param clickedJob
     */
    void onOverflowClick(TradieJobAssignment clickedJob);

    /**
     * On main Cto click.
     *
     * @param clickedJob
     */
    void onMainCtoClick(TradieJobAssignment clickedJob);

    /**
     * Called when somebody changes the status
     *
     * @param clickedJob
     * @param newStatus
     * @param itemPosition
     */
    void changeStatusClick(TradieJobAssignment clickedJob, TradieJobAssignment.TradieStatus newStatus, int itemPosition);

    /**
     * On the favourites star icon click.
     *
     * @param clickedJob
     * @param youirNewFavouriteStatus
     */
    void setJobFavourite(TradieJobAssignment clickedJob, boolean youirNewFavouriteStatus);
}
