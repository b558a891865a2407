/*
 * Stand-in for the phone's framework addition com.samsung.android.animation.SemAddDeleteListAnimator:
 * animates rows of a ListView away. setDelete fades the rows at the given adapter positions out,
 * then calls onDelete(), where the owner removes the data and refreshes the list.
 */
package com.samsung.android.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SemAddDeleteListAnimator {

    public interface OnAddDeleteListener {
        void onAdd();

        void onDelete();

        void onAnimationStart(boolean isDelete);

        void onAnimationEnd(boolean isDelete);
    }

    private static final long DELETE_DURATION_MS = 300;

    private final ListView mListView;
    private OnAddDeleteListener mListener;

    public SemAddDeleteListAnimator(ListView listView) {
        mListView = listView;
    }

    public void setOnAddDeleteListener(OnAddDeleteListener listener) {
        mListener = listener;
    }

    /** @param positions adapter positions of the rows to delete */
    public void setDelete(ArrayList<Integer> positions) {
        final List<View> rows = new ArrayList<>();
        int first = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        for (int position : positions) {
            View row = mListView.getChildAt(position - first);
            if (row != null) {
                rows.add(row);
            }
        }
        if (mListener != null) {
            mListener.onAnimationStart(true);
        }
        ValueAnimator fade = ValueAnimator.ofFloat(1f, 0f).setDuration(DELETE_DURATION_MS);
        fade.addUpdateListener(animation -> {
            for (View row : rows) {
                row.setAlpha((float) animation.getAnimatedValue());
            }
        });
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The row views are reused by the list, so they get their look back first.
                for (View row : rows) {
                    row.setAlpha(1f);
                }
                if (mListener != null) {
                    mListener.onDelete();
                    mListener.onAnimationEnd(true);
                }
            }
        });
        fade.start();
    }
}
