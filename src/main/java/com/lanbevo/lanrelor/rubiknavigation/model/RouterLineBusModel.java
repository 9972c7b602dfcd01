/*
 * Summarises one transit route: it splits the duration into hours and minutes, joins the vehicle
 * titles of the riding steps with arrows, and adds up the distance of the steps that have no
 * vehicle info.
 */
package com.lanbevo.lanrelor.rubiknavigation.model;

import com.baidu.mapapi.search.route.TransitRouteLine;

public class RouterLineBusModel {
	public int distance;
	public int hours;
	public int minutes;
	public TransitRouteLine transitLine;
	public String vehicleTitles = "";

	public RouterLineBusModel(TransitRouteLine routerLine) {
		this.transitLine = routerLine;
		int duration = routerLine.getDuration();
		// Treats the duration as seconds, e.g. 5430 gives 1.508 hours, so hours is 1 and minutes
		// is (0.508 × 60 = 30.5) truncated to 30.
		hours = (int) (duration / 3600.0);
		minutes = (int) ((duration / 3600.0 - hours) * 60);
		for (TransitRouteLine.TransitStep step : routerLine.getAllStep()) {
			if (step.getVehicleInfo() != null) {
				String title = "";
				// The arrow goes only between titles: the first title gives "A" and the next gives
				// "A→B".
				if (!"".equals(vehicleTitles)) {
					title = "→" + step.getVehicleInfo().getTitle();
				} else {
					title = step.getVehicleInfo().getTitle();
				}
				vehicleTitles += title;
			} else {
				distance += step.getDistance();
			}
		}
	}
}
