/*
 * Stand-in for the Sendbird UIKit v2 (not served): a RecyclerView that asks its pager for older items when scrolled
 * to within the threshold of its end and for newer ones near its start, one request at a time, off the main thread.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class PagerRecyclerView extends RecyclerView {
    public interface Pageable<T> {
        T loadPrevious();

        T loadNext();
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final AtomicBoolean loading = new AtomicBoolean();
    private Pageable<?> pager;
    private int threshold = 1;

    public PagerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) return;
                LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
                boolean towardsEnd = layout.getReverseLayout() ? dy < 0 : dy > 0;
                if (towardsEnd && layout.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1 - threshold) {
                    load(true);
                } else if (dy != 0 && !towardsEnd && layout.findFirstVisibleItemPosition() <= threshold) {
                    load(false);
                }
            }
        });
    }

    public <T> void setPager(Pageable<T> pager) {
        this.pager = pager;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    private void load(boolean previous) {
        Pageable<?> current = pager;
        if (current == null || !loading.compareAndSet(false, true)) return;
        WORKER.execute(() -> {
            try {
                if (previous) current.loadPrevious();
                else current.loadNext();
            } finally {
                loading.set(false);
            }
        });
    }
}
