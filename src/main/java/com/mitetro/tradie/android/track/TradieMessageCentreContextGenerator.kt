/*
 * Declares an interface that adds no members to MessageCentreContextGenerator, giving the tradie
 * app its own type for it.
 */
package com.mitetro.tradie.android.track

import com.mitetro.common.android.track.messagecentre.MessageCentreContextGenerator

interface TradieMessageCentreContextGenerator : MessageCentreContextGenerator
