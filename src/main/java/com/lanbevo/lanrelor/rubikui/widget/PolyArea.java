package com.lanbevo.lanrelor.rubikui.widget;

/**
 * A named polygon on a picture, used to find which part of the body was tapped.
 * Coordinates are in the picture's own space (319 x 580 for the symptom body pictures).
 */
public class PolyArea {

    public final long id;
    public final String name;
    private final float[] xs;
    private final float[] ys;

    /**
     * @param xs x of each corner, in order round the edge
     * @param ys y of each corner, same length as xs
     */
    public PolyArea(long id, String name, float[] xs, float[] ys) {
        if (xs.length != ys.length) {
            throw new IllegalArgumentException("xs and ys differ in length");
        }
        this.id = id;
        this.name = name;
        // Copied, so later changes to the caller's arrays cannot move the area.
        this.xs = xs.clone();
        this.ys = ys.clone();
    }

    /**
     * Whether the point lies inside the polygon (even-odd rule: a ray to the right crosses the
     * edge an odd number of times). A polygon of fewer than 3 corners contains nothing.
     */
    public boolean contains(float x, float y) {
        int n = xs.length;
        if (n < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            // An edge counts only if it straddles y. The half-open test keeps a vertex on the ray
            // from counting twice and leaves out horizontal edges, so the division never divides
            // by zero.
            if ((ys[i] > y) != (ys[j] > y)
                    && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
