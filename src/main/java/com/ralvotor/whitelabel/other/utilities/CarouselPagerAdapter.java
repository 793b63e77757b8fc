package com.ralvotor.whitelabel.other.utilities;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps a carousel's page adapter so the pager can keep swiping past the last page: the pager sees
 * many pages, and each page position maps back onto the wrapped adapter's pages by modulo (with 5
 * stories, position 7 shows story 2). With one page or none, the wrapped count is kept as it is.
 */
public class CarouselPagerAdapter extends PagerAdapter {

    private static final int LOOPS = 1000;

    private final PagerAdapter adapter;

    public CarouselPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    private int realCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        int count = realCount();
        return count > 1 ? count * LOOPS : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, position % realCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position % realCount(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, position % realCount(), object);
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(position % realCount());
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(position % realCount());
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }
}
