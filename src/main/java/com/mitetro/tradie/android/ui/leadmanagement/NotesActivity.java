/*
 * Shows the note passed in the launching Intent in an editable field and, on Save, returns the
 * edited text together with the job assignment as an OK result. onCreate reads both extras and
 * sets a canceled result first. Leaving by back or the toolbar home button therefore returns
 * RESULT_CANCELED with no data. Back, home and Save presses are each tracked with the same job and
 * feature contexts.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dynatrace.android.callback.Callback;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.JobContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieJobContext;
import com.mitetro.tradie.android.ui.TradieActivity;

/**
 * Activity for editing the notes about a job
 */
public class NotesActivity extends TradieActivity
{
	public static final String INTENT_EXTRA_NOTE = "INTENT_EXTRA_NOTE";
	public static final String INTENT_EXTRA_JOB_ASSIGNMENT = "INTENT_EXTRA_JOB_ASSIGNMENT";
	@BindView(R.id.notes_txbNote)
	EditText myEditText;


	private TradieJobAssignment myJobAssignment;
	private JobContext myJobContext;
	private PlatformFeatureContext myPlatformFeatureContext;

	@OnClick(R.id.notes_btnSave)
	void onSaveClick()
	{
		Intent intent = new Intent();
		intent.putExtra(INTENT_EXTRA_NOTE, myEditText.getText().toString());
		intent.putExtra(INTENT_EXTRA_JOB_ASSIGNMENT, myJobAssignment);
		setResult(RESULT_OK, intent);
		finish();
		// finish() only schedules closing, so the tracking call still runs with the fields intact.
		trackPressButton(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.ACTION_NOTE, "Save", myJobContext, myPlatformFeatureContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentBase(R.layout.activity_base_toolbar);
		setContentView(R.layout.activity_notes);
		// myEditText is used right after setContentView, so it must already be bound by then.
		myEditText.setText(getIntent().getStringExtra(INTENT_EXTRA_NOTE));
		myJobAssignment = getIntent().getParcelableExtra(INTENT_EXTRA_JOB_ASSIGNMENT);
		myJobContext = new TradieJobContext(myJobAssignment);
		myPlatformFeatureContext = new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.NOTES.toString());

		// This is the default result for any exit other than Save; onSaveClick replaces it with
		// RESULT_OK.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onBackPressed()
	{
		trackPressButton(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.ACTION_NOTE, "Back", myJobContext, myPlatformFeatureContext);
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// ENTER must be matched by one EXIT, so EXIT is called on the normal return path and on
		// the exception path before rethrowing.
		Callback.onOptionsItemSelected_ENTER(item);
		try
		{
			// The toolbar home button is tracked as "Back", the same as onBackPressed.
			if (item.getItemId() == android.R.id.home)
			{
				trackPressButton(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.ACTION_NOTE, "Back", myJobContext, myPlatformFeatureContext);
			}
			boolean handled = super.onOptionsItemSelected(item);
			Callback.onOptionsItemSelected_EXIT();
			return handled;
		}
		catch (Throwable e)
		{
			Callback.onOptionsItemSelected_EXIT();
			throw e;
		}
	}
}
