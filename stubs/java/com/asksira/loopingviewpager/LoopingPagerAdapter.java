// Stand-in for LoopingViewPager's adapter base (com.asksira:loopingviewpager): maps the looping
// pager positions onto the item list.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * When infinite, the n items are shown as pages 1..n, with a copy of the last item at page 0 and
 * a copy of the first at page n+1, so LoopingViewPager can jump between them and loop.
 */
public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    protected Context context;
    protected List<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(Context context, List<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    /** Creates the view of one page; viewType is always 0 here. */
    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    /** Fills a page's view with the item at listPosition. */
    protected abstract void bindView(View convertView, int listPosition, int viewType);

    @Override
    public int getCount() {
        int n = this.itemList.size();
        return this.isInfinite && n > 0 ? n + 2 : n;
    }

    /** Index in itemList shown at a pager position, e.g. with 3 items page 0 shows 2, page 4 shows 0. */
    int toListPosition(int position) {
        if (!this.isInfinite) {
            return position;
        }
        int n = this.itemList.size();
        return ((position - 1) % n + n) % n;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int listPosition = toListPosition(position);
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
