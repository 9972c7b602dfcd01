/*
 * Runs a two-phase flip between the images of two PhotoView attachers. startFlipAnimation rotates
 * the outgoing view with a Rotate3dAnimation over 300 ms using an accelerating interpolator. The
 * DisplayNext listener waits for that animation to end. It then hides the outgoing view, shows the
 * incoming one and rotates the incoming view back to 0 over another 300 ms using a decelerating
 * interpolator. The direction value is passed to both phases and picks which side the second phase
 * starts from.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * ImageView動畫處理類
 *
 */
public final class AnimationAply {

    private AnimationAply() {
    }

    /**
     * The pivot takes its x from the outgoing view's width and its y from the incoming view's
     * height. With views of equal size this is their shared centre, so 400x300 views give a pivot
     * of (200, 150). Both views should already be laid out, because a size of 0 puts the pivot at
     * the corner.
     */
    public static void startFlipAnimation(PhotoViewAttacher imageView, PhotoViewAttacher newImageView, int fromDegree, int direction) {
        View from = imageView.getImageView();
        View to = newImageView.getImageView();
        float centerX = from.getWidth() / 2.0f;
        float centerY = to.getHeight() / 2.0f;
        Rotate3dAnimation animation = new Rotate3dAnimation(fromDegree, direction, centerX, centerY, 0.0f, true);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        DisplayNext displayNext = new DisplayNext(imageView, newImageView, fromDegree, direction);
        animation.setAnimationListener(displayNext);
        from.startAnimation(animation);
    }

    /**
     * Holds both attachers so that the incoming view's rotation starts only after the outgoing
     * view's rotation has ended.
     */
    static class DisplayNext implements Animation.AnimationListener {
        private PhotoViewAttacher view1;
        private PhotoViewAttacher view2;
        private int direction;

        public DisplayNext(PhotoViewAttacher view1, PhotoViewAttacher view2, int fromDegree, int direction) {
            this.view1 = view1;
            this.view2 = view2;
            this.direction = direction;
        }

        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            View imageView = view1.getImageView();
            View newImageView = view2.getImageView();
            // A direction of -90 starts the incoming view at 90 and pivots it on its own size. Any
            // other value starts it at -90 and pivots it on the outgoing view's size. In both
            // cases the rotation ends at 0.
            if (direction == -90) {
                imageView.setVisibility(View.INVISIBLE);
                newImageView.setVisibility(View.VISIBLE);

                float centerX = newImageView.getWidth() / 2.0f;
                float centerY = newImageView.getHeight() / 2.0f;
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(90, 0, centerX, centerY, 0, false);
                rotateAnimation.setDuration(300);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                newImageView.startAnimation(rotateAnimation);
            } else {
                imageView.setVisibility(View.INVISIBLE);
                newImageView.setVisibility(View.VISIBLE);

                float centerX = imageView.getWidth() / 2.0f;
                float centerY = imageView.getHeight() / 2.0f;
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(-90, 0, centerX, centerY, 0, false);
                rotateAnimation.setDuration(300);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                newImageView.startAnimation(rotateAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }
    }
}
