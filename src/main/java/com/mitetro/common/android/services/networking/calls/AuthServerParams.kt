package com.mitetro.common.android.services.networking.calls

import com.mitetro.common.android.services.ServerParamsWithDeviceInfo

/**
 * The app and device parameters the gateway authorises a session with: the kiwifruit session
 * token, the device tokens and the device details.
 */
class AuthServerParams : ServerParamsWithDeviceInfo()
