// Stand-in for the Baidu search SDK's RoutePlanSearch (the SDK's route web service is reached by no
// package). It plans from the request alone, plus the stops of the stand-in's places (see Places):
// - driving and walking go from the start to the end in two straight legs at a right angle, first
//   north or south, then east or west (driving also the other way round when that is another
//   route), at 30 km/h by car and 4 km/h on foot, with the turn words of the SDK's instructions;
// - transit rides one line in the option's city from its stop nearest the start to its stop
//   nearest the end, walking to and from them, at 20 km/h by bus and 35 km/h by subway: one plan a
//   line, quickest first. Start and end less than 500 m apart are ST_EN_TOO_NEAR, no line that
//   serves two different stops for them is RESULT_NOT_FOUND.
// Results arrive on the main thread, as the SDK's do.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoutePlanSearch {

    static final double DRIVING_SPEED = 30 / 3.6;
    static final double WALKING_SPEED = 4 / 3.6;
    static final double BUS_SPEED = 20 / 3.6;
    static final double SUBWAY_SPEED = 35 / 3.6;
    static final double TRANSIT_MIN_DISTANCE = 500;
    static final String ARRIVE = "到达终点";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Frees the search; results not yet delivered are dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
        for (List<LatLng> path : paths(option.from.location, option.to.location, true)) {
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            for (int i = 0; i + 1 < path.size(); i++) {
                int distance = (int) DistanceUtil.getDistance(path.get(i), path.get(i + 1));
                String way = "向" + heading(path, i) + "行驶" + distance + "米";
                String exit = i + 2 < path.size() ? turn(path, i) + "向" + heading(path, i + 1) : ARRIVE;
                steps.add(new DrivingRouteLine.DrivingStep(distance, (int) (distance / DRIVING_SPEED), path.subList(i, i + 2),
                        (i == 0 ? "出发" : turn(path, i - 1)) + way, exit,
                        way + "," + (i + 2 < path.size() ? turn(path, i) : ARRIVE)));
            }
            lines.add(new DrivingRouteLine(node("起点", path.get(0)), node("终点", option.to.location), steps));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(new DrivingRouteResult(ERRORNO.NO_ERROR, lines));
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        List<LatLng> path = paths(option.from.location, option.to.location, false).get(0);
        List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
        for (int i = 0; i + 1 < path.size(); i++) {
            int distance = (int) DistanceUtil.getDistance(path.get(i), path.get(i + 1));
            String exit = i + 2 < path.size() ? turn(path, i) : ARRIVE;
            steps.add(new WalkingRouteLine.WalkingStep(distance, (int) (distance / WALKING_SPEED), path.subList(i, i + 2),
                    "向" + heading(path, i) + "步行" + distance + "米," + exit, exit));
        }
        final List<WalkingRouteLine> lines = Collections.singletonList(
                new WalkingRouteLine(node("起点", path.get(0)), node("终点", option.to.location), steps));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(new WalkingRouteResult(ERRORNO.NO_ERROR, lines));
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final LatLng from = option.from.location;
        final LatLng to = option.to.location;
        final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
        final boolean tooNear = DistanceUtil.getDistance(from, to) < TRANSIT_MIN_DISTANCE;
        Map<String, List<JSONObject>> stopsByLine = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject place : Places.all()) {
            JSONArray names = place.optJSONArray("lines");
            if (names == null || tooNear || !place.optString("city").equals(option.city)) {
                continue;
            }
            for (int i = 0; i < names.length(); i++) {
                String name = names.optString(i);
                List<JSONObject> stops = stopsByLine.get(name);
                if (stops == null) {
                    stops = new ArrayList<JSONObject>();
                    stopsByLine.put(name, stops);
                }
                stops.add(place);
            }
        }
        for (Map.Entry<String, List<JSONObject>> line : stopsByLine.entrySet()) {
            JSONObject board = nearest(line.getValue(), from);
            JSONObject alight = nearest(line.getValue(), to);
            if (board != alight) {
                lines.add(transitLine(line.getKey(), board, alight, from, to));
            }
        }
        Collections.sort(lines, new Comparator<TransitRouteLine>() {
            @Override
            public int compare(TransitRouteLine a, TransitRouteLine b) {
                return a.getDuration() - b.getDuration();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(new TransitRouteResult(tooNear ? ERRORNO.ST_EN_TOO_NEAR
                        : lines.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR, lines));
            }
        });
        return true;
    }

    private static TransitRouteLine transitLine(String line, JSONObject board, JSONObject alight, LatLng from, LatLng to) {
        LatLng boardAt = Places.location(board);
        LatLng alightAt = Places.location(alight);
        int ride = (int) DistanceUtil.getDistance(boardAt, alightAt);
        boolean subway = board.optString("tags").contains("地铁");
        List<TransitStep> steps = new ArrayList<TransitStep>();
        steps.add(walk(from, boardAt, "到达" + board.optString("name")));
        steps.add(new TransitStep(ride, (int) (ride / (subway ? SUBWAY_SPEED : BUS_SPEED)), Arrays.asList(boardAt, alightAt),
                subway ? TransitStep.TransitRouteStepType.SUBWAY : TransitStep.TransitRouteStepType.BUSLINE,
                "乘坐" + line + ",在" + alight.optString("name") + "下车", new VehicleInfo(line),
                node(board.optString("name"), boardAt), node(alight.optString("name"), alightAt)));
        steps.add(walk(alightAt, to, ARRIVE));
        return new TransitRouteLine(node("起点", from), node("终点", to), steps);
    }

    private static TransitStep walk(LatLng from, LatLng to, String arrival) {
        int distance = (int) DistanceUtil.getDistance(from, to);
        return new TransitStep(distance, (int) (distance / WALKING_SPEED), Arrays.asList(from, to),
                TransitStep.TransitRouteStepType.WAKLING, "步行" + distance + "米," + arrival, null, null, null);
    }

    private static JSONObject nearest(List<JSONObject> stops, LatLng point) {
        JSONObject nearest = null;
        for (JSONObject stop : stops) {
            if (nearest == null || DistanceUtil.getDistance(Places.location(stop), point)
                    < DistanceUtil.getDistance(Places.location(nearest), point)) {
                nearest = stop;
            }
        }
        return nearest;
    }

    /**
     * The corner points of the right-angle paths from start to end, legs shorter than a metre left
     * out: north-south first, then (with both ways) east-west first when that is another path.
     */
    private static List<List<LatLng>> paths(LatLng from, LatLng to, boolean bothWays) {
        List<List<LatLng>> paths = new ArrayList<List<LatLng>>();
        paths.add(path(from, new LatLng(to.latitude, from.longitude), to));
        if (bothWays && paths.get(0).size() == 3) {
            paths.add(path(from, new LatLng(from.latitude, to.longitude), to));
        }
        return paths;
    }

    private static List<LatLng> path(LatLng... points) {
        List<LatLng> path = new ArrayList<LatLng>();
        for (LatLng point : points) {
            if (path.isEmpty() || DistanceUtil.getDistance(path.get(path.size() - 1), point) >= 1) {
                path.add(point);
            }
        }
        return path;
    }

    /** The compass direction of leg i. */
    private static String heading(List<LatLng> path, int i) {
        double north = path.get(i + 1).latitude - path.get(i).latitude;
        double east = path.get(i + 1).longitude - path.get(i).longitude;
        return Math.abs(north) > Math.abs(east) ? (north > 0 ? "北" : "南") : (east > 0 ? "东" : "西");
    }

    /** The turn from leg i onto leg i + 1. */
    private static String turn(List<LatLng> path, int i) {
        LatLng a = path.get(i);
        LatLng b = path.get(i + 1);
        LatLng c = path.get(i + 2);
        double cross = (b.longitude - a.longitude) * (c.latitude - b.latitude)
                - (b.latitude - a.latitude) * (c.longitude - b.longitude);
        return cross < 0 ? "右转" : "左转";
    }

    private static RouteNode node(String title, LatLng location) {
        return new RouteNode(title, location);
    }
}
