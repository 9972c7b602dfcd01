/*
 * Turns one transit step into display text. Walking steps keep their instructions, and other steps
 * show the vehicle title with entrance and exit titles. The String constructor builds a text-only
 * row whose stepType stays null.
 */
package com.lanbevo.lanrelor.rubiknavigation.model;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;

public class RouterLineBusWayModel {
	public String entrance;
	public String exit;
	public String text;
	public TransitRouteStepType stepType = null;
	
	public RouterLineBusWayModel(TransitRouteLine.TransitStep step) {
		this.stepType = step.getStepType();
		this.text = stepType.equals(TransitRouteStepType.WAKLING) ? step.getInstructions() : step.getVehicleInfo().getTitle();
		// For walking steps, entrance and exit stay null.
		if (!stepType.equals(TransitRouteStepType.WAKLING)) {
			this.entrance = step.getEntrance().getTitle();
			this.exit = step.getExit().getTitle();
		}
	}

	public RouterLineBusWayModel(String text) {
		this.text = text;
	}

}
