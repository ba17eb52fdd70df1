/*
 * Stand-in for the Sendbird chat SDK v3 (not served): pages through the current user's group channels, newest last
 * message first, optionally only those of some custom types.
 */
package com.sendbird.android;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GroupChannelListQuery {
    public enum Order { CHRONOLOGICAL, LATEST_LAST_MESSAGE, CHANNEL_NAME_ALPHABETICAL }

    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> list, SendBirdException e);
    }

    /**
     * The page size is fixed at 20 here, and the query has no setter for it or for Order; the
     * SDK's query defaults to 20 and lets setLimit and setOrder change both.
     */
    private static final int LIMIT = 20;

    private List<String> customTypes;
    private int offset;
    private boolean hasNext = true;
    private boolean loading;

    GroupChannelListQuery() {
    }

    public void setCustomTypesFilter(List<String> customTypes) {
        this.customTypes = customTypes == null ? null : new ArrayList<>(customTypes);
    }

    public synchronized void next(GroupChannelListQueryResultHandler handler) {
        if (loading) {
            SendBirdException e = new SendBirdException("Query in progress.", 800170);
            SendBird.runOnUiThread(() -> handler.onResult(null, e));
            return;
        }
        if (!hasNext) {
            SendBird.runOnUiThread(() -> handler.onResult(new ArrayList<>(), null));
            return;
        }
        loading = true;
        int from = offset;
        List<String> types = customTypes;
        SendBird.request((service, me) -> service.myChannels(me, types, from, LIMIT), (page, e) -> {
            List<GroupChannel> channels = new ArrayList<>();
            synchronized (this) {
                loading = false;
                if (e == null) {
                    offset = from + page.size();
                    hasNext = page.size() == LIMIT;
                }
            }
            if (e != null) {
                handler.onResult(null, e);
                return;
            }
            for (JsonObject json : page) channels.add(GroupChannel.upsert(json));
            handler.onResult(channels, null);
        });
    }
}
