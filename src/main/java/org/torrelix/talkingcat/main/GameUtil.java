package org.torrelix.talkingcat.main;

/**
 * Scales from the 480x800 layout that the button offsets are written for to the display.
 */
public class GameUtil {
	public static float bitmpScaleX = 1;
	public static float bitmpScaleY = 1;
	/** The button images' scale: 1 for buttons made for the 480x800 layout. */
	public static float scale_float = 1;
}
