package com.lanbevo.lanrelor.rubikui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the vertical axis through (centerX, centerY), seen in perspective, while
 * moving it along the Z axis: away from the viewer (0 to depthZ) when reverse is true, back
 * towards it (depthZ to 0) otherwise.
 */
public class Rotate3dAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // initialize runs before the first frame, so applyTransformation always has a camera.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        // interpolatedTime runs from 0 to 1; with depthZ 300 the view is 150 away halfway through
        // in either direction.
        float z = reverse ? depthZ * interpolatedTime : depthZ * (1.0f - interpolatedTime);

        Matrix matrix = t.getMatrix();
        // save and restore leave the camera unchanged between frames; only the matrix keeps this
        // frame's transform.
        camera.save();
        camera.translate(0.0f, 0.0f, z);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Turn about the given centre rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        // Order matters: the pre-translation applies before the camera transform and the
        // post-translation after it.
        matrix.postTranslate(centerX, centerY);
    }
}
