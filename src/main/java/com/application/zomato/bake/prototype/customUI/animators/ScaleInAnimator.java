/*
 * Makes each item that RecyclerView adds grow from zero scale to full size over the add duration
 * with the given interpolator. It reports the start and the end of the add to the item animator so
 * RecyclerView knows when the add is done. Other item changes use DefaultItemAnimator's own
 * animations.
 */
package com.application.zomato.bake.prototype.customUI.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Item animator whose added items grow from nothing to full size with the given interpolator;
 * the other changes animate as in DefaultItemAnimator.
 */
public class ScaleInAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public ScaleInAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Cancelling any running animation on the view first keeps it from competing with the new
        // one.
        view.animate().cancel();
        view.setScaleX(0);
        view.setScaleY(0);
        dispatchAddStarting(holder);
        view.animate().scaleX(1).scaleY(1).setDuration(getAddDuration()).setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        view.setScaleX(1);
                        view.setScaleY(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's property animator is reused by later animations, so the
                        // listener is cleared here. onAnimationEnd also runs after a cancel, so
                        // the add is reported finished either way.
                        view.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                }).start();
        // False: the animation has already started, so no later runPendingAnimations call is
        // requested for it.
        return false;
    }
}
