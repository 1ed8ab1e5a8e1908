// Stand-in for com.asksira:loopingviewpager's LoopingViewPager: a ViewPager that loops over a
// LoopingPagerAdapter and scrolls itself every few seconds.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * With an infinite adapter the real pages are 1..n; reaching a copy (page 0 or n+1) jumps without
 * animation to the real page it copies. Auto-scroll is off until resumeAutoScroll().
 */
public class LoopingViewPager extends ViewPager {
    private static final long INTERVAL_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // A smooth scroll that never settled may have left the pager on a copy.
                jumpFromCopy();
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (isLooping()) {
            setCurrentItem(1, false);
        }
    }

    private boolean isLooping() {
        return getAdapter() instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) getAdapter()).isInfinite
                && getAdapter().getCount() > 0;
    }

    /** Page 0 becomes page n and page n+1 becomes page 1. */
    private void jumpFromCopy() {
        if (!isLooping()) {
            return;
        }
        int last = getAdapter().getCount() - 1;
        if (getCurrentItem() == 0) {
            setCurrentItem(last - 1, false);
        } else if (getCurrentItem() == last) {
            setCurrentItem(1, false);
        }
    }

    /** Stops the automatic page change. */
    public void pauseAutoScroll() {
        this.handler.removeCallbacks(this.autoScroll);
    }

    /** (Re)starts the automatic page change, the first one a full interval from now. */
    public void resumeAutoScroll() {
        this.handler.removeCallbacks(this.autoScroll);
        this.handler.postDelayed(this.autoScroll, INTERVAL_MS);
    }
}
