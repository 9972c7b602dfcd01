// Stand-in for the Baidu search SDK's WalkingRouteLine (the SDK is served by no registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps) {
        super(starting, terminal, steps);
    }

    /** One stretch of the walk and the turn at its end. */
    public static class WalkingStep extends RouteStep {

        private final String instructions;
        private final String exitInstructions;

        WalkingStep(int distance, int duration, List<LatLng> wayPoints, String instructions, String exitInstructions) {
            super(distance, duration, wayPoints);
            this.instructions = instructions;
            this.exitInstructions = exitInstructions;
        }

        public String getInstructions() {
            return instructions;
        }

        public String getExitInstructions() {
            return exitInstructions;
        }
    }
}
