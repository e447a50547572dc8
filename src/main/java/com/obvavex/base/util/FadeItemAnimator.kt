/*
 * Replaces the default RecyclerView item animations with alpha fades: a removed item fades out
 * over 500 ms and an added item fades in over 180 ms. Each fade starts at once on its own
 * ObjectAnimator, and its end listener reports completion to RecyclerView through the matching
 * dispatch call.
 */
package com.obvavex.base.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class FadeItemAnimator : DefaultItemAnimator() {
    override fun runPendingAnimations() {
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        val animator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 1.0f, 0.0f)
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Restores full opacity before reporting the removal, because the holder's view
                // can be recycled and would otherwise come back fully transparent.
                holder.itemView.alpha = 1f
                dispatchRemoveFinished(holder)
            }
        })
        animator.start()
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val animator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f)
        animator.duration = 180
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dispatchAddFinished(holder)
            }
        })
        animator.start()
        return true
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        item.itemView.clearAnimation()
    }

    override fun endAnimations() {
    }

    override fun isRunning(): Boolean {
        return false
    }
}
