package com.ralvotor.whitelabel.other.flipViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.other.utilities.CustomVerticalViewPager;

import app.feed2.FlipPagerAdapter;

/**
 * A vertical pager whose pages turn over like cards: swiping up folds the page away around its
 * middle and the next one unfolds. Listeners hear of each page that comes to rest, and a tap on a
 * page goes to the adapter's action listener.
 */
public class FlipView extends CustomVerticalViewPager {

    public interface OnFlipListener {
        void onFlip(FlipView v, int position, long id);
    }

    private OnFlipListener onFlipListener;

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new FlipTransformer());
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onFlipListener != null) {
                    onFlipListener.onFlip(FlipView.this, position, position);
                }
            }
        });
    }

    public void setAdapter(final FlipPagerAdapter adapter) {
        super.setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.onPageTap(position);
            }
        });
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    public int getCurrentPage() {
        return getCurrentItem();
    }

    public void setCurrentPage(int page) {
        setCurrentItem(page, false);
    }

    /**
     * Keeps every page in place over the pager's slot and turns it about its horizontal middle:
     * the page leaving shows until it stands edge-on (90 degrees), then the next page shows from
     * edge-on down to flat.
     */
    static class FlipTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(page.getWidth() * -position);
            page.setCameraDistance(page.getHeight() * 20f);
            if (position <= -0.5f || position >= 0.5f) {
                page.setVisibility(View.INVISIBLE);
                return;
            }
            page.setVisibility(View.VISIBLE);
            page.setAlpha(1f);
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight() / 2f);
            page.setRotationX(-180f * position);
        }
    }
}
