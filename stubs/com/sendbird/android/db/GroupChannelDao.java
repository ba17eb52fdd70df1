/*
 * Stand-in for the Sendbird chat SDK v3 (not served): the cached group channels, as the project's GroupChannelDaoImpl
 * implements them.
 */
package com.sendbird.android.db;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;

import java.util.Collection;
import java.util.List;

public interface GroupChannelDao {
    List<GroupChannel> fetchAll();

    void clear();

    long upsert(GroupChannel channel);

    boolean upsertAll(Collection<GroupChannel> channels);

    long update(GroupChannel channel);

    int delete(String channelUrl);

    int deleteAll(List<String> channelUrls);

    GroupChannel getLatestChannel(GroupChannelListQuery.Order order);
}
