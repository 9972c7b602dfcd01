/*
 * Splits a walking step's instructions at the last comma. The segment after it supplies a
 * two-character turn cue mapped to "l", "r" or "none", and the text before it becomes the
 * instruction. When the exit instructions equal the tip_getover string, the full original
 * instructions are kept instead.
 */
package com.lanbevo.lanrelor.rubiknavigation.model;

import android.content.Context;

import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.lanbevo.lanrelor.rubiknavigation.R;

public class RouterLineWalkWayModel {
	public static final String DIRECTION_LEFT = "l";
	public static final String DIRECTION_RIGHT = "r";
	public String direction = "";
	public String instructions = "";

	public RouterLineWalkWayModel(Context context, WalkingRouteLine.WalkingStep step) {
		String ins = step.getInstructions();
		// Takes the last comma-separated segment, or the whole text if there is no comma; for
		// "A,B" the segment is "B" and what remains after removing it is "A,".
		String _dir = ins.split(",")[ins.split(",").length - 1];
		instructions = ins.replace(_dir, "").trim();
		// Drops the last character left after removing the direction segment, expected to be the
		// trailing comma; a step without a comma keeps its whole text.
		instructions = instructions.isEmpty() ? ins : instructions.substring(0, instructions.length() - 1);
		// Only the first two characters of the segment are compared, so the segment must have at
		// least two characters.
		direction = getDirection(context, _dir.substring(0, 2));
		if (context.getString(R.string.tip_getover).equals(
				step.getExitInstructions())) {
			// Replaces the shortened text computed above with the full instructions.
			instructions = step.getInstructions();
		}
	}

	/**
	 * Uses the same mapping as the driving model, but reads the strings through Context.getString.
	 */
	public String getDirection(Context context, String direction) {
		if (context.getString(R.string.tip_turnright).equals(direction)) {
			return DIRECTION_RIGHT;
		} else if (context.getString(R.string.tip_trunleft).equals(direction)) {
			return DIRECTION_LEFT;
		}
		return "none";
	}

	public RouterLineWalkWayModel(String text) {
		this.instructions = text;
	}
}
