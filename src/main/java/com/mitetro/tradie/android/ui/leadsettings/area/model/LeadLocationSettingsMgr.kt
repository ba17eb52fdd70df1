/*
 * Combines remote calls with local persistence to build lead location settings and their reachable
 * regions. getSettings fetches the settings, then uses their postcode to fetch reachable
 * postcodes. getReachablePostcodes joins those postcodes with locally stored Postcode rows and
 * groups them into regions, and getSettings caches the combined result. save reports API failure
 * inside the emitted result rather than as an error, and caches only returned settings.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import com.mitetro.common.android.exceptions.ApiCallFailedException
import com.mitetro.tradie.android.pojo.Postcode
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadMessageData
import com.mitetro.tradie.android.services.networking.leadsettings.area.ReachablePostcodeData
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsData

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class LeadLocationSettingsMgr(
	private val requestMgr: LeadLocationRequestMgrInterface,
	private val persistenceMgr: LeadLocationPersistenceMgrInterface
):LeadLocationSettingsMgrInterface
{
	override fun getSavedSettings(): Single<LeadLocationSettings>
	{
		return persistenceMgr.loadSettings()
	}
	
	override fun getSettings(): Single<LeadLocationSettings>
	{
		// Single.fromObservable turns the one emitted item back into a Single; an exception thrown
		// inside switchMap reaches the subscriber as an error.
		return Single.fromObservable(
			requestMgr.getLeadLocationSettings()
				.toObservable()
				.switchMap { responseData ->
					if(responseData.wasSuccessful())
					{
						Single.zip(
							Single.just(responseData.data),
							getReachablePostcodes(responseData.data.postcode),
							BiFunction { settings: LeadLocationSettingsData, regions: List<LeadRegion> ->
								LeadLocationSettings(settings, regions)
							}
						)
						.toObservable()
					}
					else
					{
						throw ApiCallFailedException(responseData.message)
					}
				}
				.doAfterNext {
					// Runs only after a full success has been emitted, so failures never overwrite
					// the cache.
					persistenceMgr.saveSettings(it)
				}
		)
	}
	
	override fun getReachablePostcodes(fromPostcode: PostcodeId?): Single<List<LeadRegion>>
	{
		val result = requestMgr.getAllReachablePostcodes(fromPostcode)
		
		return Single.fromObservable(
			result.toObservable()
				.switchMap { responseData ->
					if(responseData.wasSuccessful())
					{
						Single.zip(
							Single.just(responseData.data.postcodes),
							persistenceMgr.getPostcodes(responseData.data.postcodes.map { p -> p.postcode }),
							BiFunction { reachable: List<ReachablePostcodeData>, postcodes: List<Postcode> ->
								formatReachableRegionData(reachable, postcodes)
							}
						)
						.toObservable()
					}
					else
					{
						throw ApiCallFailedException(responseData.message)
					}
				}
		)
	}
	
	override fun save(settings: LeadLocationSettingsUpdateInfo,
		reachable: List<LeadRegion>
	): Single<SaveLeadLocationSettingsData>
	{
		return Single.fromObservable(
			requestMgr.saveLeadLocationSettings(settings)
				.toObservable()
				.switchMap {responseData ->
					if(responseData.wasSuccessful())
					{
						// Clearing errorMessage on success lets callers treat a non-null message
						// as failure.
						responseData.data.errorMessage = null
						Observable.just(responseData.data)
					}
					else if(responseData.data==null)
					{
						// With no body to reuse, a result holding only the response code and
						// message is built, so the stream still emits.
						val errorMessage =
							LeadMessageData(responseData.code, "", responseData.message)
						Observable.just(
							SaveLeadLocationSettingsData(
								errorMessage = errorMessage
							)
						)
					}
					else
					{
						// Clearing settings keeps doAfterNext from caching after a failed save;
						// the message and code are copied into any error message present.
						responseData.data.settings = null
						responseData.data.errorMessage?.message = responseData.message
						responseData.data.errorMessage?.code = responseData.code
						Observable.just(responseData.data)
					}
				}.doAfterNext {
					// The caller's reachable regions are stored alongside the settings rather than
					// fetched again.
					it.settings?.let { settingsData ->
						persistenceMgr.saveSettings(
							LeadLocationSettings(
								settingsData,
								reachable
							)
						)
					}
				}
		)
	}
	
	private fun formatReachableRegionData(
		reachable: List<ReachablePostcodeData>,
		regionPostcodes: List<Postcode>
	): List<LeadRegion>
	{
		// If a postcode repeats in reachable, toMap keeps the later entry; regions come out in
		// first-seen order.
		return reachable.map { p -> p.postcode to p }.toMap()
			.let {distances ->
				regionPostcodes
					.groupBy{postcode -> postcode.region }
					.map{
						val region = it.key
						val postcodes = it.value
						
						// Example: reachable holds 3000 at distance 5 and a region has rows 3000
						// and 3001; 3001 has no entry, so it gets Postcode.UNREACHABLE_DISTANCE.
						val postcodeList = postcodes.map { postcode ->
							LeadPostcode(
								postcode.id.toInt(),
								distances[postcode.id]?.distance?:Postcode.UNREACHABLE_DISTANCE,
								postcode.suburbs
							)
						}
						LeadRegion(region, postcodeList)
					}
			}
	}
}
