/*
 * Enumerates fish-eye display modes as plain constants with no fields or methods, so a mode is
 * told apart only by identity, name() and ordinal().
 */
package com.norrazo.oldraysharp.models;

/**
 * Fish-eye display modes, grouped by install type: ceiling install, desktop install,
 * wall install, tilt install.
 */
public enum FishEyeInfo {

    FISH_CEILING_EYE,
    FISH_CEILING_VR,
    FISH_CEILING_CYLIND3D,
    FISH_CEILING_CYLIND360,
    FISH_CEILING_CYLIND180,
    FISH_CEILING_2PTZ,
    FISH_CEILING_4PTZ,
    FISH_CEILING_CYLIND360_1PTZ,
    FISH_CEILING_CYLIND360_3PTZ,
    FISH_CEILING_CYLIND360_6PTZ,
    FISH_CEILING_CYLIND360_8PTZ,
    FISH_CEILING_EYE_3PTZ,
    FISH_CEILING_EYE_8PTZ,
    FISH_DESKTOP_EYE,
    FISH_DESKTOP_VR,
    FISH_DESKTOP_CYLIND3D,
    FISH_DESKTOP_CYLIND360,
    FISH_DESKTOP_CYLIND180,
    FISH_DESKTOP_4PTZ,
    FISH_DESKTOP_CYLIND360_1PTZ,
    FISH_DESKTOP_CYLIND360_3PTZ,
    FISH_DESKTOP_CYLIND360_6PTZ,
    FISH_DESKTOP_CYLIND360_8PTZ,
    FISH_DESKTOP_EYE_3PTZ,
    FISH_DESKTOP_EYE_8PTZ,
    FISH_WALL_EYE,
    FISH_WALL_VR,
    FISH_WALL_NORMAL,
    FISH_WALL_4PTZ,
    FISH_WALL_NORMAL_3PTZ,
    FISH_WALL_NORMAL_8PTZ,
    FISH_WALL_EYE_3PTZ,
    FISH_WALL_EYE_8PTZ,
    FISH_TILT_EYE,
    FISH_TILT_VR,
    FISH_TILT_NORMAL,
    FISH_TILT_4PTZ,
    FISH_TILT_NORMAL_3PTZ,
    FISH_TILT_NORMAL_8PTZ,
    FISH_TILT_EYE_3PTZ,
    FISH_TILT_EYE_8PTZ,
    /**
     * Declaration order fixes ordinal(). The ceiling block runs 0 to 12, desktop 13 to 24, wall 25
     * to 32 and tilt 33 to 40, and this last constant is 41, so inserting a constant shifts every
     * later ordinal.
     */
    FISH_COMB_TYPE_BUTT
}
