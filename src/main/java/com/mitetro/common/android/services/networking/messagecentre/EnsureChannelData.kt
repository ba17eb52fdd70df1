package com.mitetro.common.android.services.networking.messagecentre

/**
 * The gateway's answer to ensure-channel: the channel the user was made a member of. Its fields
 * are not read; the call's success is what counts.
 */
class EnsureChannelData
