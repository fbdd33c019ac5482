/*
 * Mutable record for one glitter particle. CustomizeActivity.addGlitter builds a GlitterParticle
 * from it and places it using centerX and centerY as left and top margins. A new instance holds a
 * null imageName, zero for every number and false for animating until the setters are called, and
 * no setter checks its value.
 */
package com.fenridex.princessnails.models;

public class Glitter {
	private String imageName;
	/**
	 * The value is cast to int when used as a margin, so a centre of 12.7 places the particle at
	 * 12 pixels.
	 */
	private float centerX;
	private float centerY;
	private float transparency;
	private int rotationAngle;
	private int animationDuration;
	private float zoomCoeffitient;
	private boolean animating;
	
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
	
	public float getTransparency() {
		return transparency;
	}
	
	public void setTransparency(float transparency) {
		this.transparency = transparency;
	}
	
	public int getAnimationDuration() {
		return animationDuration;
	}
	
	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}
	
	public int getRotationAngle() {
		return rotationAngle;
	}
	
	public void setRotationAngle(int rotationAngle) {
		this.rotationAngle = rotationAngle;
	}
	
	public float getZoomCoeffitient() {
		return zoomCoeffitient;
	}
	
	public void setZoomCoeffitient(float zoomCoeffitient) {
		this.zoomCoeffitient = zoomCoeffitient;
	}

	public boolean isAnimating() {
		return animating;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}
}
