/*
 * Abstract AnimatorListener with empty cancel and repeat callbacks, so subclasses implement only
 * start and end.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.animation.Animator;

public abstract class EmptyAnimatorListener implements Animator.AnimatorListener {
	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}
}
