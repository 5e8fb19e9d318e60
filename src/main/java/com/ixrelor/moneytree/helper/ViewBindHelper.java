/*
 * Fetches child views of a parent view. get caches them in a SparseArray stored on the parent
 * under the tag key R.id.view_holder_id, so repeat lookups skip findViewById; findViews and the
 * setters search every time.
 */
package com.ixrelor.moneytree.helper;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;

/**
 * 封装绑定
 */

public class ViewBindHelper {

    /**
     * The cache is created on first use per parent and entries are never removed. A null from
     * findViewById is stored but reads back as null, so missing ids are searched again each call.
     */
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(R.id.view_holder_id);
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(R.id.view_holder_id, viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    public static <T extends View> T findViews(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static void setImgs(View view, @IdRes int viewId, @DrawableRes int imgId) {
        // An unknown viewId yields null and the next line throws NullPointerException; the other
        // setters behave alike.
        ImageView imageView = findViews(view, viewId);
        imageView.setImageResource(imgId);
    }

    public static void setImgs(View view, @IdRes int viewId, Drawable d) {
        ImageView imageView = findViews(view, viewId);
        imageView.setImageDrawable(d);
    }

    public static void setText(View view, @IdRes int viewId, CharSequence str) {
        TextView tv = findViews(view, viewId);
        tv.setText(str);
    }

    public static ImageView getImageView(View view, @IdRes int viewId) {
        ImageView imageView = findViews(view, viewId);
        return imageView;
    }

    public static TextView getTextView(View view, @IdRes int viewId) {
        TextView tv = findViews(view, viewId);
        return tv;
    }

}
