/*
 * Static lookup that reads a channel from the shared in-memory map.
 */
package com.sendbird.android;

class ChannelRepository {
    static BaseChannel getChannelFromCache(String channelUrl) {
        return ChannelDataSource.getInstance().getChannelFromCache(channelUrl);
    }
}
