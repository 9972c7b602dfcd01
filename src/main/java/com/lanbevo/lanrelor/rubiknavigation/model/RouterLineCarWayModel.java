/*
 * Breaks one driving step into entrance and exit text. The first two characters of each are split
 * off as a turn cue and mapped through string resources to "l", "r" or "none". The String
 * constructor makes a row with instructions only, leaving entrance and exit empty.
 */
package com.lanbevo.lanrelor.rubiknavigation.model;

import android.content.Context;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.lanbevo.lanrelor.rubiknavigation.R;

public class RouterLineCarWayModel {
	public static final String DIRECTION_LEFT = "l";
	public static final String DIRECTION_RIGHT = "r";
	public String entrance = "";
	public String exit = "";
	public String entranceDirection = "";
	public String exitDirection = "";
	public String instructions;

	public RouterLineCarWayModel(Context context, DrivingRouteLine.DrivingStep step) {
		// Only the part of the entrance text before the first "-" is kept, and each instruction
		// needs at least two characters for the substring(0, 2) calls below.
		String enter = step.getEntranceInstructions().split("-")[0];
		String exi = step.getExitInstructions();
		String ins = step.getInstructions();
		String _enterDir = enter.substring(0, 2);
		// replace removes every occurrence of the two cue characters, not only the leading one,
		// before the text is trimmed.
		entrance = enter.replace(_enterDir, "").trim();
		String _exitDir = exi.substring(0, 2);
		exit = exi.replace(_exitDir, "").trim();
		entranceDirection = getDirection(context, _enterDir);
		exitDirection = getDirection(context, _exitDir);
		this.instructions = ins;
	}

	/**
	 * Compares the cue with the localized turn-right and turn-left resource strings; any other
	 * value gives "none".
	 */
	public String getDirection(Context context, String direction) {
		if (context.getResources().getString(R.string.tip_turnright)
				.equals(direction)) {
			return DIRECTION_RIGHT;
		} else if (context.getResources().getString(R.string.tip_trunleft)
				.equals(direction)) {
			return DIRECTION_LEFT;
		}
		return "none";
	}

	public RouterLineCarWayModel(String text) {
		this.instructions = text;
	}
}
