/*
 * Checks PolyArea's point test on a concave outline and on a degenerate one: a point in either arm
 * or in the base is inside, while the notch between the arms, points just past the outline and
 * every point of a two-vertex shape are outside.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PolyAreaTest {

    @Test
    public void containsWhatLiesInsideTheEdgeEvenInANotch() {
        // a U: two arms 0..10 and 20..30 wide, joined by a base from y 20 to 30
        PolyArea u = new PolyArea(1, "U", new float[]{0, 10, 10, 20, 20, 30, 30, 0},
                new float[]{0, 0, 20, 20, 0, 0, 30, 30});
        assertTrue(u.contains(5, 5));
        assertTrue(u.contains(25, 10));
        assertTrue(u.contains(15, 25));
        // (15, 10) lies inside the bounding box but in the notch below y 20 between the arms, so a
        // bounding-box test alone would count it as inside.
        assertFalse(u.contains(15, 10));
        assertFalse(u.contains(-1, 5));
        assertFalse(u.contains(31, 25));
        assertFalse(u.contains(5, 31));

        PolyArea line = new PolyArea(2, "line", new float[]{0, 10}, new float[]{0, 10});
        assertFalse(line.contains(5, 5));
    }
}
