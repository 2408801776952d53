package com.syletia.app.dev;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user could not use on a screen as laid out: a control (a text shown, an image shown, a view that takes taps)
 * that is 0 px, off the window or cut off by its parent, under another view at its middle (a tap there does not
 * reach it), without an image or a word, or a text in the colour behind it. A view in a list, pager or scroller
 * may lie off the window: the user scrolls to it.
 */
public final class ScreenCheck {

    private ScreenCheck() {
    }

    /** One line for each fault of the views shown in the window whose decor view this is. */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        check(root, root, window, window, false, faults);
        return faults;
    }

    /**
     * box: the part of the window that the views above give it, up to the nearest list, pager or scroller (null
     * just under one); clip: the part of the window that the views above show; scrolled: one of those holds it.
     */
    private static void check(View root, View view, Rect box, Rect clip, boolean scrolled, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect rect = rectOf(view);
        Rect shown = new Rect(rect);
        if (!shown.intersect(clip)) {
            shown.setEmpty();
        }
        if (isControl(view)) {
            String fault = null;
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                fault = "0 px";
            } else if (!scrolled && !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(rect)) {
                fault = "off the screen";
            } else if (box != null && !box.contains(rect) && !slidAway(view)) {
                fault = "cut off by its parent";
            } else if (shown.contains(rect.centerX(), rect.centerY())) {
                View top = topmost(root, rect.centerX(), rect.centerY(), view);
                if (top != null && top != view && !isAncestor(view, top)) {
                    fault = "covered by " + name(top);
                }
            }
            if (fault == null && !hasWordOrImage(view)) {
                fault = "no image or word";
            }
            if (fault == null && view instanceof TextView && ((TextView) view).getText().length() > 0
                    && contrast(((TextView) view).getCurrentTextColor(), colourBehind(view)) < 1.5) {
                fault = "text in the colour behind it";
            }
            if (fault != null) {
                faults.add(name(view) + " [" + rect.left + "," + rect.top + " " + view.getWidth() + "x"
                        + view.getHeight() + "]: " + fault);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean scrolls = group instanceof ScrollView || group instanceof HorizontalScrollView
                    || group instanceof AdapterView || group instanceof RecyclerView || group instanceof ViewPager
                    || group instanceof NestedScrollView || group instanceof WebView;
            Rect inner = box == null ? new Rect(rect) : new Rect(box);
            if (!inner.intersect(rect)) {
                inner.setEmpty();
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                check(root, group.getChildAt(i), scrolls ? null : inner, shown, scrolled || scrolls, faults);
            }
        }
    }

    /**
     * A view that a view above it slides out at its top or left on purpose, by a padding below 0 (a notice that hides
     * itself).
     */
    private static boolean slidAway(View view) {
        Rect rect = rectOf(view);
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            Rect above = rectOf((View) p);
            if (((View) p).getPaddingTop() < 0 && rect.top < above.top
                    || ((View) p).getPaddingLeft() < 0 && rect.left < above.left) {
                return true;
            }
        }
        return false;
    }

    /** A text or image shown, or a view that takes taps. */
    private static boolean isControl(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.getText().length() > 0 || !TextUtils.isEmpty(text.getHint()) || view.hasOnClickListeners();
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || view.hasOnClickListeners();
        }
        return view.hasOnClickListeners() && !(view instanceof ViewGroup);
    }

    private static boolean hasWordOrImage(View view) {
        if (view.getBackground() != null) {
            return true;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            for (Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            return text.getText().length() > 0 || !TextUtils.isEmpty(text.getHint());
        }
        return !(view instanceof ImageView) || ((ImageView) view).getDrawable() != null;
    }

    /**
     * The view a finger at (x, y) meets first, as the touch goes: children before their parent, the last drawn
     * first; a view that takes taps or scrolls, one with a background, or the target itself.
     */
    private static View topmost(View view, int x, int y, View target) {
        if (view.getVisibility() != View.VISIBLE || !rectOf(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = topmost(group.getChildAt(i), x, y, target);
                if (found != null) {
                    return found;
                }
            }
        }
        boolean opaque = view.getBackground() != null && !(view.getBackground() instanceof ColorDrawable
                && Color.alpha(((ColorDrawable) view.getBackground()).getColor()) == 0);
        return view == target || view.isClickable() || opaque || view instanceof AdapterView
                || view instanceof RecyclerView || view instanceof ScrollView ? view : null;
    }

    /** The colour drawn behind the view: the nearest plain background at or above it, white if none. */
    private static int colourBehind(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable background = v.getBackground();
            if (background instanceof ColorDrawable && Color.alpha(((ColorDrawable) background).getColor()) > 0) {
                return ((ColorDrawable) background).getColor();
            }
            if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
                return ((GradientDrawable) background).getColor().getDefaultColor();
            }
            if (background != null && !(background instanceof ColorDrawable)) {
                return -1;
            }
        }
        return Color.WHITE;
    }

    /** The contrast ratio of two colours (1 to 21); an image behind counts as readable. */
    private static double contrast(int a, int b) {
        if (b == -1 || Color.alpha(a) < 128) {
            return Color.alpha(a) < 128 && b != -1 ? 1 : 21;
        }
        double la = luminance(a);
        double lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        return 0.2126 * channel(Color.red(c)) + 0.7152 * channel(Color.green(c)) + 0.0722 * channel(Color.blue(c));
    }

    private static double channel(int v) {
        double s = v / 255.0;
        return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static Rect rectOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The view's class and id, and its text. */
    public static String name(View view) {
        StringBuilder name = new StringBuilder(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                name.append(" @id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            name.append(" \"").append(text.length() > 20 ? text.subSequence(0, 20) + "…" : text).append('"');
        }
        return name.toString();
    }
}
