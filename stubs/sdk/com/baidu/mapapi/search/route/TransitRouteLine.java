// Stand-in for the Baidu search SDK's TransitRouteLine (the SDK is served by no registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
        super(starting, terminal, steps);
    }

    /** A walk, or a ride on one line from the stop where it is boarded (entrance) to the exit stop. */
    public static class TransitStep extends RouteStep {

        public enum TransitRouteStepType {
            BUSLINE, SUBWAY, WAKLING
        }

        private final TransitRouteStepType stepType;
        private final String instructions;
        private final VehicleInfo vehicleInfo;
        private final RouteNode entrance;
        private final RouteNode exit;

        TransitStep(int distance, int duration, List<LatLng> wayPoints, TransitRouteStepType stepType,
                    String instructions, VehicleInfo vehicleInfo, RouteNode entrance, RouteNode exit) {
            super(distance, duration, wayPoints);
            this.stepType = stepType;
            this.instructions = instructions;
            this.vehicleInfo = vehicleInfo;
            this.entrance = entrance;
            this.exit = exit;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        public String getInstructions() {
            return instructions;
        }

        /** The line ridden; null for a walk. */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }
    }
}
