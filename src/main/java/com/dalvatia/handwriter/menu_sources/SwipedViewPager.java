/*
 * Extends ViewPager so that one flag gates both touch handlers. When the flag is false, touches
 * are neither intercepted from children nor consumed, so the user cannot swipe between pages.
 */
package com.dalvatia.handwriter.menu_sources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class SwipedViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public SwipedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so with paging off the super handler never sees the event and no
        // drag begins.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
