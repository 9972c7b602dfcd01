// Stand-in for the Baidu search SDK's RouteLine (the SDK is served by no registry): a route from
// its start to its end in steps; its length and time are those of its steps added up.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        int distance = 0;
        for (T step : steps) {
            distance += step.getDistance();
        }
        return distance;
    }

    public int getDuration() {
        int duration = 0;
        for (T step : steps) {
            duration += step.getDuration();
        }
        return duration;
    }
}
