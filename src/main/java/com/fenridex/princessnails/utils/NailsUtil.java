/*
 * Resets a Nails model to its starting state and builds the PaintingView it draws on.
 * setDefaultModel calls getDefaultPaintingView, which stores the new view in this object as well
 * as returning it, and then attaches that view to the model.
 */
package com.fenridex.princessnails.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fenridex.princessnails.PaintingView;
import com.fenridex.princessnails.models.Decoration;
import com.fenridex.princessnails.models.Glitter;
import com.fenridex.princessnails.models.Nails;

import java.util.ArrayList;

public class NailsUtil {
	private Context context;
	private Nails nails;
	private PaintingView paintView;
	
    public int brushSize;
    
	public NailsUtil(Context context, Nails nails) {
		this.context = context;
		this.nails = nails;
	}
	
	/**
	 * Clears the existing decoration and glitter lists instead of replacing them, so code holding
	 * those lists sees them empty. Null lists are replaced by new empty ones.
	 */
	public void setDefaultModel () {
		nails.setDryed(false);
		nails.setNailColor(null);
		nails.setNailLength(0);
		nails.setNailShine(0);
		// Skin starts at 1 while length starts at 0, giving the drawable names "skin01" and
		// "mask00" in CustomizeActivity.
		nails.setSkinColor(1);
		
		nails.setActiveColorId(0);
		nails.setActiveBrushSize(0);
		
		paintView = getDefaultPaintingView();
		
		nails.setPaintingView(paintView);
		
		if(nails.getDecorations() == null) {
			nails.setDecorations(new ArrayList<Decoration>());
		} else {
			nails.getDecorations().clear();
		}
		
		if(nails.getGlitter() == null) {
			nails.setGlitter(new ArrayList<Glitter>());
		} else {
			nails.getGlitter().clear();
		}
	}
	public PaintingView getDefaultPaintingView() {
		// Иницилизируем рисующий Paint и очищающий Paint
				Paint lPaint = new Paint();
				lPaint.setAntiAlias(true);
				lPaint.setDither(true);
				// The drawing paint starts transparent with stroke width 0, which Android draws as
				// a one-pixel hairline.
				lPaint.setColor(Color.TRANSPARENT);
				lPaint.setStyle(Paint.Style.STROKE);
				lPaint.setStrokeJoin(Paint.Join.ROUND);
				lPaint.setStrokeCap(Paint.Cap.ROUND);
				lPaint.setStrokeWidth(0);
				
				Paint lClean = new Paint();
				lClean.setAntiAlias(true);
				lClean.setDither(true);
				lClean.setStyle(Paint.Style.STROKE);
				lClean.setStrokeJoin(Paint.Join.ROUND);
				lClean.setStrokeCap(Paint.Cap.ROUND);
				lClean.setStrokeWidth(0);
				// CLEAR mode makes strokes of this paint erase pixels instead of adding colour,
				// and the blur of radius 8 softens the erased edge.
				lClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				
			    MaskFilter lBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
			    lClean.setMaskFilter(lBlur);
				
				paintView = new PaintingView(context);
				paintView.setPaint(lPaint);
				paintView.setClean(lClean);
				paintView.setBackgroundColor(Color.TRANSPARENT);
				return paintView;
	}
	
	public void setPaintView(PaintingView paintView) {
		this.paintView = paintView;
	}
	
	public PaintingView getPaintView() {
		return paintView;
	}
	
	public void setNails(Nails aNails) {
		nails = aNails;
	}
	
	public Nails getNails() {
		return nails;
	}
}
