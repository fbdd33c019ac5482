/*
 * Holds the state of the nails design being edited: the painted bitmap, skin and nail length
 * choices, shine, painting view, decorations and glitter. One shared instance is reached through
 * getInstance, which creates it empty on first use, and setNailsInstance can replace it.
 * NailsUtil.setDefaultModel fills a Nails with starting values, and
 * CustomizeActivity.setInitialViewsParameters turns one into views.
 */
package com.fenridex.princessnails.models;

import android.graphics.Bitmap;

import com.fenridex.princessnails.PaintingView;

import java.util.List;

public class Nails {

	private static Nails nailsInstance = null;
	
	private Bitmap nailColorBitmap;
	private String timeStamp;
	private String nailName;
	private Bitmap titleImage;
	/**
	 * This is a Boolean object, so it stays null until set; unboxing it before setDryed is called
	 * throws a NullPointerException.
	 */
	private Boolean dryed;
	private int activeColorId;
	private int activeBrushSize;
	private long nailOrder;

	private int nailsId;
	/**
	 * skinColor and nailLength are appended to "skin0" and "mask0" to form drawable names, so 1
	 * gives "skin01" and 10 gives "skin010".
	 */
	private int skinColor;
	private int nailLength;
	/**
	 * Used as a drawable alpha after truncation to int, so 127.9 becomes 127.
	 */
	private float nailShine;
	private boolean colorIsGlitter;
	
	private PaintingView paintingView;
	/**
	 * Both lists are null on a new instance. addGems and addGlitter add nothing for a null list,
	 * and setDefaultModel creates the lists.
	 */
	private List<Decoration> decorations;
	private List<Glitter> glitter;

	
	/**
	 * The method is synchronized, so two threads calling it at once cannot both create an
	 * instance.
	 */
	public static synchronized Nails getInstance() {
        if (nailsInstance == null) {
        	nailsInstance = new Nails();
        }

        return nailsInstance;
    }
	
	public static void setNailsInstance(Nails nails) {
		nailsInstance = nails;
	}
	
	public int getNailsId() {
		return nailsId;
	}
	
	public void setNailsId(int nailsId) {
		this.nailsId = nailsId;
	}
	
	public Boolean getDryed() {
		return dryed;
	}

	public void setDryed(Boolean dryed) {
		this.dryed = dryed;
	}

	public Bitmap getNailColor() {
		return nailColorBitmap;
	}

	public void setNailColor(Bitmap nailColor) {
		this.nailColorBitmap = nailColor;
	}

	public int getNailLength() {
		return nailLength;
	}

	public void setNailLength(int nailLength) {
		this.nailLength = nailLength;
	}

	public float getNailShine() {
		return nailShine;
	}

	public void setNailShine(float nailShine) {
		this.nailShine = nailShine;
	}
	
	public String getNailName() {
		return nailName;
	}
	
	public void setNailName(String nailName) {
		this.nailName = nailName;
	}
	
	public long getNailOrder() {
		return nailOrder;
	}
	
	public void setNailOrder(long nailOrder) {
		this.nailOrder = nailOrder;
	}
	
	public int getSkinColor() {
		return skinColor;
	}
	
	public void setSkinColor(int skinColor) {
		this.skinColor = skinColor;
	}
	
	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	public Bitmap getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(Bitmap titleImage) {
		this.titleImage = titleImage;
	}
	
	public PaintingView getPaintingView() {
		return paintingView;
	}
	
	public void setPaintingView(PaintingView paintingView) {
		this.paintingView = paintingView;
	}
	
	/**
	 * Returns the live list, so changes made by callers, such as the clear in setDefaultModel,
	 * alter this model.
	 */
	public List<Decoration> getDecorations() {
		return decorations;
	}

	public void setDecorations(List<Decoration> decorations) {
		this.decorations = decorations;
	}
	
	public int getActiveColorId() {
		return activeColorId;
	}

	public void setActiveColorId(int activeColorId) {
		this.activeColorId = activeColorId;
	}

	public int getActiveBrushSize() {
		return activeBrushSize;
	}

	public void setActiveBrushSize(int activeBrushSize) {
		this.activeBrushSize = activeBrushSize;
	}
	
	public List<Glitter> getGlitter() {
		return glitter;
	}

	public void setGlitter(List<Glitter> glitter) {
		this.glitter = glitter;
	}
	
	public boolean isColorIsGlitter() {
		return colorIsGlitter;
	}
	
	public void setColorIsGlitter(boolean colorIsGlitter) {
		this.colorIsGlitter = colorIsGlitter;
	}
}
