/*
 * Wraps the local message database behind a singleton. Each method logs, wraps one DAO call in a
 * Callable and passes it to addDBJob. addDBJob skips the work and returns a per-method default
 * when local caching is off or the database is not open. Jobs run on the caller's thread, except
 * clearAll, which runs on a single worker thread while the caller blocks for the result. Any
 * exception from a job is rethrown as SendBirdDBException.
 */
package com.sendbird.android;

import com.sendbird.android.db.MessageDao;
import com.sendbird.android.db.SendBirdDBException;
import com.sendbird.android.log.Logger;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MessageDataSource {
    /**
     * Single thread, so jobs submitted here run one at a time in submission order; only the async
     * path of addDBJob uses it.
     */
    private final ExecutorService dbWorker = Executors.newSingleThreadExecutor();

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization guarantees it is created once.
     */
    private static class ChannelCacheHolder {
        static final MessageDataSource INSTANCE = new MessageDataSource();
    }

    public static MessageDataSource getInstance() {
        return ChannelCacheHolder.INSTANCE;
    }

    /**
     * Looked up on every call rather than stored, so each job uses the DAO that DB returns when
     * the job runs.
     */
    private static MessageDao getDB() {
        return DB.getDB().getMessageDao();
    }

    private MessageDataSource() { }

    void clearAll() {
        Logger.d(">> MessageDataSource::clearAll()");
        clearCache();
        // Passing async as true sends the clear to dbWorker, but get() still blocks the caller
        // until it completes.
        addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().clear();
                return true;
            }
        }, true, true);
    }

    /**
     * Only logs; this class keeps no in-memory message cache to drop.
     */
    void clearCache() {
        Logger.d(">> MessageDataSource::clearCache()");
    }

    private <T> T addDBJob(Callable<T> callable, T defaultReturn) {
        return addDBJob(callable, defaultReturn, false);
    }

    /**
     * When skipped, the callable never runs and the default is returned, e.g. upsert yields 0L and
     * getMessage yields null when caching is off. Checked exceptions, and the ExecutionException
     * from the worker's get(), are wrapped in SendBirdDBException, which callers see as their one
     * unchecked type.
     */
    private <T> T addDBJob(Callable<T> callable, T defaultReturn, boolean async) {
        if (!SendBird.isUsingLocalCaching() || !DB.getDB().isOpened()) {
            return defaultReturn;
        }

        try {
            if (async) {
                return this.dbWorker.submit(callable).get();
            }
            return callable.call();
        } catch (Exception e) {
            throw new SendBirdDBException(e);
        }
    }

    long upsert(final BaseMessage message) {
        Logger.d(">> MessageDataSource::upsert()");
        return addDBJob(new Callable<Long>() {
            @Override
            public Long call() {
                return getDB().upsert(message);
            }
        }, 0L);
    }

    boolean upsertAll(final List<BaseMessage> messages) {
        Logger.d(">> MessageDataSource::upsertAll()");
        // A skipped database also reports true, so false can only come from the DAO.
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return getDB().upsertAll(messages);
            }
        }, true);
    }

    /**
     * The read and the write happen in one job. The message is stored again only if
     * applyReactionEvent reports a change. A missing message, an unchanged one, or a skipped
     * database all return false.
     */
    boolean updateReaction(final ReactionEvent event) {
        Logger.d(">> MessageDataSource::updateReaction()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BaseMessage message = getDB().get(event.getMessageId());
                if (message != null && message.applyReactionEvent(event)) {
                    getDB().upsert(message);
                    return true;
                }
                return false;
            }
        }, false);
    }

    /**
     * Same pattern as updateReaction, but looks the message up by the event's target message id
     * and applies the thread-info update.
     */
    boolean updateThreadInfo(final ThreadInfoUpdateEvent event) {
        Logger.d(">> MessageDataSource::updateThreadInfo()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BaseMessage message = getDB().get(event.getTargetMessageId());
                if(message != null && message.applyThreadInfoUpdateEvent(event)) {
                    getDB().upsert(message);
                    return true;
                }

                return false;
            }
        }, false);
    }

    /**
     * Returns true whether the job runs or is skipped, so the result does not confirm that any
     * rows were removed.
     */
    boolean deleteAll(final String channelUrl) {
        Logger.d(">> MessageDataSource::deleteAll()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().deleteAll(channelUrl);
                return true;
            }
        }, true);
    }

    boolean deleteAll(final List<String> channelUrls) {
        Logger.d(">> MessageDataSource::deleteAll()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().deleteAll(channelUrls);
                return true;
            }
        }, true);
    }

    boolean deleteAllByIds(final List<Long> ids) {
        Logger.d(">> MessageDataSource::deleteAllByIds()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().deleteAllByIds(ids);
                return true;
            }
        }, true);
    }

    boolean delete(final long msgId) {
        Logger.d(">> MessageDataSource::delete(), messageId = %s", msgId);
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().delete(msgId);
                return true;
            }
        }, true);
    }

    boolean deleteAllBefore(final String channelUrl, final long messageOffset) {
        Logger.d(">> MessageDataSource::deleteAllBefore(), messageOffset = %s", messageOffset);
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().deleteAllBefore(channelUrl, messageOffset);
                return true;
            }
        }, true);
    }

    /**
     * A skipped database returns null here, so callers must handle null.
     */
    BaseMessage getMessage(final long messageId) {
        Logger.d(">> MessageDataSource::BaseMessage(), messageId = %s", messageId);
        return addDBJob(new Callable<BaseMessage>() {
            @Override
            public BaseMessage call() {
                return getDB().get(messageId);
            }
        }, null);
    }
}
