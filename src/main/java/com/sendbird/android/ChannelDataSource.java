/*
 * Keeps channels in a process-wide in-memory map keyed by channel URL and mirrors group channels
 * into a local database through GroupChannelDao. Each write path updates the map first, then hands
 * a database job to addDBJob, which skips the database and returns a fallback value when local
 * caching is off or the database is closed. apply merges an incoming JSON payload into a cached
 * channel or builds a new one, and upsert then stores the result. The single instance comes from a
 * lazily loaded holder class.
 */
package com.sendbird.android;

import android.text.TextUtils;

import com.sendbird.android.db.GroupChannelDao;
import com.sendbird.android.db.SendBirdDBException;
import com.sendbird.android.log.Logger;
import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ChannelDataSource {
    /**
     * Keyed by channel URL; holds both group and open channels, while only group channels reach
     * the database.
     */
    private final ConcurrentHashMap<String, BaseChannel> channelCache = new ConcurrentHashMap<>();
    /**
     * One worker thread, so jobs submitted with async run one at a time in submission order.
     */
    private final ExecutorService dbWorker = Executors.newSingleThreadExecutor();

    public static ChannelDataSource getInstance() {
        return ChannelDataSource.ChannelCacheHolder.INSTANCE;
    }

    private ChannelDataSource() {
    }

    private GroupChannelDao getDB() {
        return DB.getDB().getChannelDao();
    }

    /**
     * Uses the two-argument addDBJob, so the fetch runs on the caller's thread; returns true
     * without loading anything when caching is off or the database is closed.
     */
    boolean loadAll() {
        Logger.d(">> ChannelDataSource::loadAll()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<GroupChannel> groupChannelList = getDB().fetchAll();
                for (GroupChannel channel : groupChannelList) {
                    putChannelToMemoryCache(channel);
                }
                Logger.d("load all channel finished()");
                return true;
            }
        }, true);
    }

    boolean clearAll() {
        Logger.d(">> ChannelDataSource::clearAll()");
        // The memory cache is emptied even when the database step is skipped.
        clearCache();
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                getDB().clear();
                return true;
            }
        }, true, true);
    }

    void clearCache() {
        Logger.d(">> ChannelDataSource::clearCache()");
        channelCache.clear();
    }

    private <T> T addDBJob(Callable<T> job, T defaultValue) {
        return addDBJob(job, defaultValue, false);
    }

    /**
     * With async the job runs on dbWorker, but get() still blocks the caller until it finishes;
     * any exception from the job, or from waiting, is rethrown as SendBirdDBException.
     */
    private <T> T addDBJob(Callable<T> job, T defaultValue, boolean async) {
        if (!SendBird.isUsingLocalCaching() || !DB.getDB().isOpened()) {
            return defaultValue;
        }

        try {
            if (async) {
                return dbWorker.submit(job).get();
            } else {
                return job.call();
            }
        } catch (Exception e) {
            throw new SendBirdDBException(e);
        }
    }

    boolean updateChannelsBlocking(List<GroupChannel> channelList) {
        Logger.d(">> ChannelDataSource::updateChannels()");
        for (BaseChannel item : channelList) {
            putChannelToMemoryCache(item);
        }

        // This path checks only the caching setting, not whether the database is open, and writes
        // on the caller's thread.
        if (!SendBird.isUsingLocalCaching()) return false;
        return getDB().upsertAll(channelList);
    }

    BaseChannel update(final BaseChannel channel) {
        putChannelToMemoryCache(channel);

        // Only group channels are written; other types stay in memory only and are returned as
        // passed.
        if (channel instanceof GroupChannel) {
            return addDBJob(new Callable<BaseChannel>() {
                @Override
                public BaseChannel call() throws Exception {
                    getDB().update((GroupChannel) channel);
                    return channel;
                }
            }, channel);
        } else {
            return channel;
        }
    }

    BaseChannel upsert(final BaseChannel channel) {
        putChannelToMemoryCache(channel);

        if (channel.isLocalCachingSupported()) {
            return addDBJob(new Callable<BaseChannel>() {
                @Override
                public BaseChannel call() throws Exception {
                    // The cast relies on isLocalCachingSupported being true only for group
                    // channels.
                    getDB().upsert((GroupChannel) channel);
                    return channel;
                }
            }, channel);
        } else {
            return channel;
        }
    }

    void putChannelToMemoryCache(BaseChannel channel) {
        String url = channel.getUrl();
        channelCache.put(url, channel);
    }

    boolean upsertAll(List<? extends BaseChannel> channelList) {
        final List<GroupChannel> groupChannelList = new ArrayList<>();
        for (BaseChannel item : channelList) {
            if (item.isLocalCachingSupported()) {
                groupChannelList.add((GroupChannel) item);
            }

            putChannelToMemoryCache(item);
        }

        // An empty filtered list, for example a list of open channels only, returns true with no
        // database call.
        if (groupChannelList.size() > 0) {
            return addDBJob(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return getDB().upsertAll(groupChannelList);
                }
            }, true);
        }
        return true;
    }

    BaseChannel upsert(final BaseChannel.ChannelType type, JsonElement element, final boolean dirty) {
        String channelUrl = element.getAsJsonObject().get("channel_url").getAsString();

        Logger.d(">> ChannelDataSource::upsert() channel url=%s, dirty=%s", channelUrl, dirty);

        // apply may return a newly built channel that is not yet in the map; upsert below is what
        // caches it.
        final BaseChannel channel = apply(type, element, dirty);
        return upsert(channel);
    }

    /**
     * Synchronized so two payloads for the same URL cannot both miss the cache and build separate
     * objects. A clean payload (dirty false) always overwrites the cached channel and marks it
     * clean; a dirty payload overwrites only a channel that is already dirty, so a clean channel
     * is never replaced by dirty data.
     */
    synchronized BaseChannel apply(BaseChannel.ChannelType type, JsonElement element, boolean dirty) {
        String channelUrl = element.getAsJsonObject().get("channel_url").getAsString();

        Logger.d(">> ChannelDataSource::apply() channel url=%s, dirty=%s", channelUrl, dirty);

        BaseChannel channel;

        if (type == BaseChannel.ChannelType.GROUP) {
            channel = getChannelFromCache(channelUrl);
            if (channel != null) {
                GroupChannel groupChannel = (GroupChannel) channel;

                if (!dirty || groupChannel.isDirty()) {
                    JsonObject jsonObject = element.getAsJsonObject();

                    boolean ephemeral = jsonObject.has("is_ephemeral") && jsonObject.get("is_ephemeral").getAsBoolean();
                    // For an ephemeral channel the payload's last message and unread counts are
                    // replaced by the cached values before updating, so they survive the update.
                    if (ephemeral && !dirty) {
                        if (groupChannel.getLastMessage() != null) {
                            jsonObject.add("last_message", groupChannel.getLastMessage().toJson());
                        }

                        jsonObject.addProperty("unread_message_count", groupChannel.getUnreadMessageCount());
                        jsonObject.addProperty("unread_mention_count", groupChannel.getUnreadMentionCount());
                    }

                    groupChannel.update(jsonObject);
                    groupChannel.setDirty(dirty);
                }
            } else {
                // A new channel built here does not get setDirty called.
                channel = new GroupChannel(element);
            }
        } else {
            channel = getChannelFromCache(channelUrl);
            if (channel != null) {
                if (!dirty || channel.isDirty()) {
                    channel.update(element);
                    channel.setDirty(dirty);
                }
            } else {
                channel = new OpenChannel(element);
            }
        }

        return channel;
    }

    Integer delete(final String channelUrl) {
        Logger.d(">> ChannelDataSource::delete() channel url=%s", channelUrl);

        // A URL with no cached entry yields null, fails the instanceof check and returns 0 without
        // touching the database.
        BaseChannel channel = channelCache.remove(channelUrl);
        if (channel instanceof GroupChannel) {
            return addDBJob(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return getDB().delete(channelUrl);
                }
            }, 0);
        } else {
            return 0;
        }
    }

    Integer deleteAll(final List<String> channelUrls) {
        Logger.d(">> ChannelDataSource::deleteAll() channel urls=%s", channelUrls);

        // Every URL is removed from memory before the single batched database delete.
        for (String url : channelUrls) {
            channelCache.remove(url);
        }

        if (!channelUrls.isEmpty()) {
            return addDBJob(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return getDB().deleteAll(channelUrls);
                }
            }, 0);
        } else {
            return 0;
        }
    }

    boolean hasCachedChannel(String channelUrl) {
        // Also catches null, which ConcurrentHashMap.containsKey would reject with a
        // NullPointerException.
        if (TextUtils.isEmpty(channelUrl)) {
            return false;
        }

        return channelCache.containsKey(channelUrl);
    }

    BaseChannel getChannelFromCache(String channelUrl) {
        return channelCache.get(channelUrl);
    }

    List<GroupChannel> getAllCachedGroupChannels() {
        // Builds a new list, so callers can change it without touching the map; iteration is
        // weakly consistent with concurrent writes.
        List<GroupChannel> list = new ArrayList<>();
        for (BaseChannel item : channelCache.values()) {
            if (item instanceof GroupChannel) {
                list.add((GroupChannel) item);
            }
        }

        return list;
    }

    /**
     * The JVM initialises this holder on the first getInstance call, creating the instance lazily
     * and once.
     */
    private static class ChannelCacheHolder {
        private static final ChannelDataSource INSTANCE = new ChannelDataSource();
    }
}
