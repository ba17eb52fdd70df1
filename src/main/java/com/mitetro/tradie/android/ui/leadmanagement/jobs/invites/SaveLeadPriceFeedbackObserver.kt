package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ErrorReportingMgr

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Only failures are acted on; a successful send needs nothing further.
 */
class SaveLeadPriceFeedbackObserver : SingleObserver<ModelBase<Void>>
{
	lateinit var disposable: Disposable

	override fun onSubscribe(d: Disposable)
	{
		disposable = d
	}

	override fun onSuccess(response: ModelBase<Void>)
	{
		// Disposed on both outcomes, since a Single delivers exactly one terminal event.
		disposable.dispose()

		// A delivered response can still be unsuccessful, and that is reported too.
		if (!response.wasSuccessful()) ErrorReportingMgr.logNonFatalError(IllegalArgumentException("Failed to send lead price feedback"))
	}

	override fun onError(e: Throwable)
	{
		disposable.dispose()

		ErrorReportingMgr.logNonFatalError("Failed to send lead price feedback", e)
	}
}
