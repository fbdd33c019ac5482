/*
 * Mutable record for one decoration placed on the nails. CustomizeActivity.addGems reads it to
 * rebuild a ScalableImageView with its id, image resource, size, position, rotation and hue
 * setting.
 */
package com.fenridex.princessnails.models;

public class Decoration {
	private int id;
	private int nailsId;
	/**
	 * Drawable resource id given to ScalableImageView.setImage.
	 */
	private int imageId;
	private String imageName;
	/**
	 * addGems passes centerX and centerY straight to setX and setY of the view.
	 */
	private float centerX;
	private float centerY;
	private int decorationWidth;
	private int decorationHeight;
	/**
	 * When true, addGems skips this decoration and creates no view for it.
	 */
	private boolean disappered;
	/**
	 * Rotation in degrees as given to View.setRotation; starts at 0.
	 */
	private float rotation = 0;
	/**
	 * Hue progress handed to ScalableImageView.filterHue by addGems; starts at 50.
	 */
	private int colorBalanceProgress = 50;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getNailsId() {
		return nailsId;
	}
	public void setNailsId(int id) {
		this.nailsId = id;
	}
	public int getImageId() {
		return imageId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public float getCenterX() {
		return centerX;
	}
	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}
	public float getCenterY() {
		return centerY;
	}
	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}
	public int getDecorationWidth() {
		return decorationWidth;
	}
	public void setDecorationWidth(int decorationWidth) {
		this.decorationWidth = decorationWidth;
	}
	public int getDecorationHeight() {
		return decorationHeight;
	}
	public void setDecorationHeight(int decorationHeight) {
		this.decorationHeight = decorationHeight;
	}
	public boolean isDisappered() {
		return disappered;
	}
	public void setDisappered(boolean disappered) {
		this.disappered = disappered;
	}
	public float getRotation() {
		return rotation;
	}
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	public int getColorBalanceProgress() {
		return colorBalanceProgress;
	}
	public void setColorBalanceProgress(int colorBalanceProgress) {
		this.colorBalanceProgress = colorBalanceProgress;
	}
}
