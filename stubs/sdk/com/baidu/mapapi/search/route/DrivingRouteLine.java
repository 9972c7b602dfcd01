// Stand-in for the Baidu search SDK's DrivingRouteLine (the SDK is served by no registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        super(starting, terminal, steps);
    }

    /** One road of the route: the turn onto it, the turn off it and what to do on it. */
    public static class DrivingStep extends RouteStep {

        private final String entranceInstructions;
        private final String exitInstructions;
        private final String instructions;

        DrivingStep(int distance, int duration, List<LatLng> wayPoints, String entranceInstructions,
                    String exitInstructions, String instructions) {
            super(distance, duration, wayPoints);
            this.entranceInstructions = entranceInstructions;
            this.exitInstructions = exitInstructions;
            this.instructions = instructions;
        }

        public String getEntranceInstructions() {
            return entranceInstructions;
        }

        public String getExitInstructions() {
            return exitInstructions;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
