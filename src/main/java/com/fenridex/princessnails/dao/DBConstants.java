/*
 * String constants naming the columns or keys under which nail, decoration, image and glitter
 * values are stored in the database.
 */
package com.fenridex.princessnails.dao;

/**
 * Blueprint of fields during its representation in database
 */
public class DBConstants {
	 /* STATIC VARIABLES */
    public static final String ID = "id";
    /**
     * Per-nail attributes; the Java names and stored strings differ in places, e.g. NAIL_ORDER
     * maps to "mOrder".
     */
    public static final String NAIL_COLOR = "NailColor";
    public static final String NAIL_SHINE = "NailShine";
    public static final String NAIL_LENGTH = "NailLength";
    public static final String DRYED = "Dryed";
    public static final String NAIL_ORDER = "mOrder";
    public static final String SKIN_COLOR = "SkinColor";
    public static final String COLOR_BALANCE_PROGRESS = "ColorBalanceProgress";
    /**
     * Since these values are the names actually stored, changing one stops data written under the
     * old name from being found.
     */
    public static final String NAILS_ID = "NailsId";
	public static final String NAIL_NAME = "Name";
	public static final String TIME_STAMP = "TimeStamp";
	public static final String TITLE_IMAGE = "TitleImage";
	/**
	 * Placement and size fields for a decoration, stored with centre coordinates and rotation.
	 */
	public static final String DECORATION_ID = "DecorationId";
	public static final String DECORATION_HEIGHT = "DecorationHeight";
	public static final String DECORATION_WIDTH = "DecorationWidth";
	public static final String CENTER_X = "CenterX";
	public static final String CENTER_Y = "CenterY";
	public static final String IMAGE_ID = "ImageId";
	public static final String ROTATION = "Rotation";
	public static final String IMAGE_NAME = "ImageName";
	/**
	 * Glitter settings, covering position, angle, image, animation timing, zoom, transparency and
	 * whether it animates.
	 */
	public static final String GLITTER_CENTER_X = "GlitterCenterX";
	public static final String GLITTER_CENTER_Y = "GlitterCenterY";
	public static final String GLITTER_ROTATION_ANGLE = "GlitterRotationAngle";
	public static final String GLITTER_IMAGE_NAME = "GlitterImageName";
	public static final String GLITTER_ANIMATION_DURATION = "GlitterAnimationDuration";
	public static final String GLITTER_ZOOM_COEFFITIENT = "GlitterZoomCoeffitient";
	public static final String GLITTER_TRANSPARENCY = "GlitterTransparency";
	public static final String GLITTER_ANIMATING = "GlitterAnimating";

}
