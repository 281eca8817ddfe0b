/*
 * Enumerates fisheye view layouts, grouped by camera mount (ceiling, desktop, wall, tilt) and
 * closed by one constant that belongs to no group. The constants carry no fields, so only their
 * name and declaration order tell them apart.
 */
package com.norrazo.raysharp.models;

public enum FishEyeInfo {

	//mount type is ceiling
	FISH_CEILING_EYE(),
	FISH_CEILING_VR(),
	FISH_CEILING_CYLIND3D(),
	FISH_CEILING_CYLIND360(),
	FISH_CEILING_CYLIND180(),
	FISH_CEILING_2PTZ(),
	FISH_CEILING_4PTZ(),
	FISH_CEILING_CYLIND360_1PTZ(),
	FISH_CEILING_CYLIND360_3PTZ(),
	FISH_CEILING_CYLIND360_6PTZ(),
	FISH_CEILING_CYLIND360_8PTZ(),
	FISH_CEILING_EYE_3PTZ(),
	FISH_CEILING_EYE_8PTZ(),


	//mount type is desktop
	FISH_DESKTOP_EYE(),
	FISH_DESKTOP_VR(),
	FISH_DESKTOP_CYLIND3D(),
	FISH_DESKTOP_CYLIND360(),
	FISH_DESKTOP_CYLIND180(),
	/**
	 * Unlike the ceiling group, no 2PTZ entry comes before this one, so desktop ordinals 13 to 24
	 * are not the ceiling ordinals 0 to 12 shifted by one fixed offset.
	 */
	FISH_DESKTOP_4PTZ(),
	FISH_DESKTOP_CYLIND360_1PTZ(),
	FISH_DESKTOP_CYLIND360_3PTZ(),
	FISH_DESKTOP_CYLIND360_6PTZ(),
	FISH_DESKTOP_CYLIND360_8PTZ(),
	FISH_DESKTOP_EYE_3PTZ(),
	FISH_DESKTOP_EYE_8PTZ(),


	//mount type is wall
	FISH_WALL_EYE(),
	FISH_WALL_VR(),
	FISH_WALL_NORMAL(),
	FISH_WALL_4PTZ(),
	FISH_WALL_NORMAL_3PTZ(),
	FISH_WALL_NORMAL_8PTZ(),
	FISH_WALL_EYE_3PTZ(),
	FISH_WALL_EYE_8PTZ(),


	//mount type is tilt
	FISH_TILT_EYE(),
	FISH_TILT_VR(),
	FISH_TILT_NORMAL(),
	FISH_TILT_4PTZ(),
	FISH_TILT_NORMAL_3PTZ(),
	FISH_TILT_NORMAL_8PTZ(),
	FISH_TILT_EYE_3PTZ(),
	FISH_TILT_EYE_8PTZ(),


	/**
	 * Declared last, so its ordinal is 41, equal to the number of constants above it; adding or
	 * moving any constant shifts this ordinal and every later one.
	 */
	FISH_COMB_TYPE_BUTT;

}
