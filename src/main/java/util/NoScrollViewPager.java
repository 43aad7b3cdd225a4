/*
 * Adds only ViewPager's two standard constructors, so it pages, swipes and intercepts touches just
 * as ViewPager itself does.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The output pages' ViewPager. Its page dots take no clicks, so swiping stays on.
 */
public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
