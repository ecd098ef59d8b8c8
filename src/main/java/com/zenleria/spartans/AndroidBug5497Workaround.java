/*
 * Sets the activity's content child to the window's visible height whenever a global layout shows
 * that height changed, so the content shrinks above the soft keyboard and grows back after it
 * goes. assistActivity only builds an instance, which the registered layout listener keeps alive.
 */
package com.zenleria.spartans;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen window does not resize for the soft keyboard. This watches the content view's
 * layout and gives the content the visible frame's height whenever that height changes.
 */
public class AndroidBug5497Workaround {
    /**
     * The content view must be set before assistActivity is called, or getChildAt(0) gives no
     * child to listen on.
     */
    private final View childOfContent;
    /**
     * Starts at 0, so the first layout with a nonzero visible height always resizes.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Comparing with the last height ends the loop: requestLayout brings another global
        // layout, which finds the same height and changes nothing.
        if (usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
            params.height = usableHeightNow;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
