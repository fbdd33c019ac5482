/*
 * Keeps an offscreen ARGB bitmap that touch strokes are painted into, and shows that bitmap on
 * each draw. In draw mode, each touch move calls draw(). It strokes the segment onto the bitmap
 * with either the colour paint or a blurred CLEAR paint, then walks the segment in roughly 3-pixel
 * steps, adding or removing GlitterParticle children of the RelativeLayout passed to setRlGlitter.
 * Each particle's glitter object is mirrored in the Nails singleton's glitter list: it is added or
 * removed per particle, and the whole list is rebuilt on touch up. onSizeChanged must create the
 * canvas, and setDefaultView and setRlGlitter must run before any touch or draw call, because
 * mCanvas, mPaint, mClean and rlGlitter start out null.
 */
package com.fenridex.princessnails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenridex.princessnails.models.Nails;

import java.util.Random;

public class PaintingView extends View {
	
	/**
	 * Target of every stroke; created at view size on the first onSizeChanged, or replaced by a
	 * copy in loadBitmap.
	 */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	/**
	 * When true, setBasicBackgrount leaves the bitmap alone, so existing content is not painted
	 * over.
	 */
	private boolean backgroundAlreadySet = false;
	/**
	 * Last drag point; -1 means none yet, so the first move after a down only records its
	 * position.
	 */
	float previousX = -1;
	float previousY = -1;
	
	private Context viewContext;
	Constants.PaintMode paintMode;
	
	private Paint mPaint;
	private Paint mClean;
	private MaskFilter mBlur;
	
	private RelativeLayout rlGlitter;
	
	public PaintingView(Context context) {		
		super(context);
		
		this.viewContext = context;
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		// Stored only for getmBlur/setmBlur; setDefaultView builds its own blur for the clean
		// paint.
		mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		
		paintMode = Constants.PaintMode.PaintModeNone;
	}

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap loaded before layout is kept with its own size and marked as background, so the
        // default fill cannot overwrite it.
        if(mBitmap == null)
        {
        	mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        else 
        {
        	backgroundAlreadySet = true;
        }
        
        mCanvas = new Canvas(mBitmap);
	}
	
	/**
	 * Recycles the bitmap and drops every drawing object; after this, onDraw, draw and setColor
	 * hit null references.
	 */
	public void releaseData()
	{
		if(mBitmap != null)
		{
			mBitmap.recycle();
			mBitmap = null;
		}
		mPaint = null;
		mClean = null;
		mBlur = null;
		mBitmap = null;
		mCanvas = null;
		mPath = null;
		mBitmapPaint= null;
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x00000000);
        
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        // mPath is reset after every stroke, so what shows up comes from the bitmap.
        canvas.drawPath(mPath, mPaint);
    }
    
    public void setBasicBackgrount() {
    	if(!backgroundAlreadySet) 
    	{
			// Fills the whole bitmap once with a fixed colour through setColor.
			this.setColor(0xa1ff9ba1);
			backgroundAlreadySet = true;
		}
    }
    
    public void loadBitmap(Bitmap initialBitmap)
    {
    	if (initialBitmap != null) 
    	{
    		if(mBitmap != null)
        	{
    			mBitmap.recycle();
        	}
    		
    		// Copied as mutable ARGB_8888 so a Canvas can draw into it while the caller keeps its
    		// own bitmap.
    		mBitmap = initialBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    	
    	// With no canvas yet, onSizeChanged will wrap this bitmap later and flag the background as
    	// set.
    	if (mCanvas != null)
	    {
    		mCanvas = new Canvas(mBitmap);	
	    }
    }
    
    /**
     * Floods the bitmap by stroking a vertical centre line as wide as the view: for a width of
     * 320, the stroke spans x 0 to 320, and round caps spill past the top and bottom edges.
     */
    public void setColor(int color)
    {
    	Paint lPaint = new Paint();

		lPaint.setAntiAlias(true);
		lPaint.setDither(true);
		lPaint.setColor(color);
		lPaint.setStyle(Paint.Style.STROKE);
		lPaint.setStrokeJoin(Paint.Join.ROUND);
		lPaint.setStrokeCap(Paint.Cap.ROUND);
		lPaint.setStrokeWidth(getWidth());
		
		// A fully transparent colour would change nothing in normal blending, so CLEAR is used to
		// erase the bitmap instead.
		if(color==0x00000000)
		{
			lPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		
		mPath.reset();
		mPath.moveTo(getWidth()/2, 0);
		mPath.lineTo(getWidth()/2, getHeight());
		
		mCanvas.drawPath(mPath, lPaint);
		
		mPath.reset();
    }
    
    /**
     * shouldClean selects the blurred CLEAR paint, which erases along the segment; the path is
     * reset afterwards so onDraw does not draw it again.
     */
    public void draw(float prevX, float prevY, float toX, float toY, boolean shouldClean)
    {
    	mPath.reset();
		mPath.moveTo(prevX, prevY);
		mPath.lineTo(toX, toY);
		
		Paint lPaint;
		if(shouldClean) 
		{
			lPaint = mClean;
		}
		else
		{
			lPaint = mPaint;
		}
		
		mCanvas.drawPath(mPath, lPaint);
		
		mPath.reset();

		createGlitter(prevX, prevY, toX, toY, shouldClean);
    }
    
    /**
     * One sample per about 3 px, at least one: a segment from (0,0) to (30,40) is 50 px long and
     * gives 17 samples at fractions 0 to 16/17, leaving the end point to the next segment.
     */
    private void createGlitter(float fromX, float fromY, float toX, float toY, boolean shouldClean) {
		double distance = Math.sqrt((toX - fromX)*(toX - fromX) + (toY - fromY)*(toY - fromY));
		int numberOfSteps = (int)Math.max(Math.ceil(distance/3.0), 1);
		
		// Sparkle spacing is tracked only within one call, starting from (0,0).
		float lastSparkleCoordinateX = 0;
		float lastSparkleCoordinateY = 0;
		
		for (int i = 0; i < numberOfSteps; i++) {
			int brushWidth = Nails.getInstance().getActiveBrushSize();
			
			float paintCenterX = fromX + (toX - fromX) * ((float)i/(float)numberOfSteps);
			float paintCenterY = fromY + (toY - fromY) * ((float)i/(float)numberOfSteps);
			
			// Glitter is added only when painting with a glitter colour; any other painting, and
			// erasing, removes nearby particles instead.
			if (!shouldClean && Nails.getInstance().isColorIsGlitter()) { //drawing area
				Random r = new Random();
				// Values 71 to 99 pass, so a step has a 29 in 100 chance of a sparkle.
				if (r.nextInt(100) > 70) {
					int minSpaceBetween2Sparkles = 30;
					int brushWidthCoeffitient = 6 - brushWidth;
					
					double randomAngle = r.nextInt(100) / 15.0;
					// The offset ranges from -4 to 5 times (6 - brushWidth), so brush size 1
					// scatters -20 to 25 px; the angle spans 0 to 6.6 radians, slightly more than
					// a full turn.
					float randomDistance = (5 - r.nextInt(10)) * brushWidthCoeffitient;
					
					float glitterCenterX = (float)(paintCenterX + randomDistance * Math.cos(randomAngle));
					float glitterCenterY = (float)(paintCenterY + randomDistance * Math.sin(randomAngle));
					
					// A new sparkle must differ by more than 30 px on at least one axis from the
					// last one in this segment.
					if (Math.abs(lastSparkleCoordinateX - glitterCenterX) > minSpaceBetween2Sparkles || Math.abs(lastSparkleCoordinateY - glitterCenterY) > minSpaceBetween2Sparkles) {
						if (shouldAddSparkleToPoint(glitterCenterX, glitterCenterY)) {
							createGlitterParticle(glitterCenterX, glitterCenterY);
							lastSparkleCoordinateX = glitterCenterX;
							lastSparkleCoordinateY = glitterCenterY;
						}
					}
				}
			} else { //cleaning area
				// Iterates from the last child down so that removeView does not shift the children
				// still to be visited.
				int i1 = rlGlitter.getChildCount() - 1;
				
				while (i1 >= 0) {
					GlitterParticle gp = ((GlitterParticle)rlGlitter.getChildAt(i1));

					// The square half-width shrinks with brush size (1 gives 24, 5 gives 8); the
					// eraser uses a fixed 30.
					int paintRadius = (7 - brushWidth) * 4;
					if (shouldClean) paintRadius = 30;
					if (Math.abs(gp.getCenterX() - paintCenterX) < paintRadius &&
						Math.abs(gp.getCenterY() - paintCenterY) < paintRadius) {
						gp.clearAnimation();
						rlGlitter.removeView(gp);
						// Keeps the Nails glitter list in step with the removed view.
						if (gp.getGlitterObject() != null) Nails.getInstance().getGlitter().remove(gp.getGlitterObject());
					}
					i1--;
				}
			}
		}
	}
    
	private boolean shouldAddSparkleToPoint(float x, float y) {
		return (pointIsVisible(x, y) && !enoughSperklesAroundPoint(x, y));
	}
	
	/**
	 * Tests the point against rectangles on a 768x1024 (tablet) or 320x480 (phone) reference,
	 * scaled to the display: on a 640x960 phone both factors are 2, giving x 140–380 and y
	 * 140–600.
	 */
	private boolean pointIsVisible(float x, float y) {
		if (Constants.kIsTabletLayout) {
			float xCoeffitient = Constants.kDisplayWidth/768.0f;
			float yCoeffitient = Constants.kDisplayHeight/1024.0f;
			
			if ((x > 30*xCoeffitient && x < 138*xCoeffitient && y > 690*yCoeffitient && y < 890*yCoeffitient) ||
					(x > 208*xCoeffitient && x < 330*xCoeffitient && y > 425*yCoeffitient && y < 650*yCoeffitient) ||
					(x > 388*xCoeffitient && x < 520*xCoeffitient && y > 313*yCoeffitient && y < 540*yCoeffitient) ||
					(x > 547*xCoeffitient && x < 670*xCoeffitient && y > 473*yCoeffitient && y < 690*yCoeffitient))
			{
				return true;
			}
		} else {
			float xCoeffitient = Constants.kDisplayWidth/320.0f;
			float yCoeffitient = Constants.kDisplayHeight/480.0f;
			
			if (x > 70*xCoeffitient && x < 190*xCoeffitient && y > 70*yCoeffitient && y < 300*yCoeffitient) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The square's half-width scales with display width: 17 × 640 / 320 = 34 px on a 640-wide
	 * phone.
	 */
	private boolean enoughSperklesAroundPoint(float x, float y) {
        float radius;
        if (Constants.kIsTabletLayout) {
            radius = 10.0f * Constants.kDisplayWidth / 320.0f;
        } else {
            radius = 17.0f * Constants.kDisplayWidth / 320.0f;
        }
		
		int numberOfSparklesAroud = 0;
		//how many sparkles are around
		int i = rlGlitter.getChildCount() - 1;
		
		while (i >= 0) {
			GlitterParticle gp = ((GlitterParticle)rlGlitter.getChildAt(i));
			if (Math.abs(gp.getCenterX() - x) < radius && Math.abs(gp.getCenterY() - y) < radius) {
				numberOfSparklesAroud++;
			}
			i--;
		}
		
        // A new sparkle is allowed while three or fewer particles already lie in the square.
        return (numberOfSparklesAroud > 3);
	}

	/**
	 * Rebuilds the shared list from the current children in child order, dropping entries for
	 * particles no longer in the layout.
	 */
	public void synchronizeGlitter() {
		Nails.getInstance().getGlitter().clear();
		for(int i = 0; i < rlGlitter.getChildCount(); i++) {
			GlitterParticle gp = ((GlitterParticle)rlGlitter.getChildAt(i));
			Nails.getInstance().getGlitter().add(gp.getGlitterObject());
		}
	}

	private static int getResourceId(Context context, String nameResource, String type) {
		return context.getResources().getIdentifier(nameResource, type, context.getPackageName());
	}
	
    /**
     * The drawable is decoded at a 160 dpi target only to read its size, then recycled.
     */
    private void createGlitterParticle(float sparkleCenterX, float sparkleCenterY) {		
		GlitterParticle gp = new GlitterParticle(viewContext);
		
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inTargetDensity = 160;
		Bitmap bmp = BitmapFactory.decodeResource(viewContext.getResources(), getResourceId(viewContext, gp.getImageName(), "drawable"), o);
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		bmp.recycle();

		// Shifts by half the image size so the margins centre the image on the point; a 20x20
		// image at (100,100) gets margins (90,90), and that shifted corner is what setCenterX/Y
		// store.
		sparkleCenterX = sparkleCenterX - w / 2;
		sparkleCenterY = sparkleCenterY - h / 2;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins((int)sparkleCenterX, (int)sparkleCenterY, 0, 0);
		
		gp.setLayoutParams(params);

		gp.setCenterX(sparkleCenterX);
		gp.setCenterY(sparkleCenterY);

		
		rlGlitter.addView(gp);
		gp.startAnimation();
		Nails.getInstance().getGlitter().add(gp.getGlitterObject());
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(paintMode.equals(Constants.PaintMode.PaintModeDraw)) 
    	{
    		float x = event.getX();
            float y = event.getY();
            
            switch (event.getAction())
            {
	            case MotionEvent.ACTION_MOVE:
	            	{
	            		// A transparent paint colour (the setDefaultView default) disables
	            		// stroking until setPaintColor is called.
	            		if(previousX != -1 && previousY != -1 && mPaint.getColor() != 0x00000000)
	            		{
	            			draw(previousX, previousY, x, y, false);
	            		}
	            	
	            		previousX = x;
	            		previousY = y;
	            		invalidate();
	            		break;
	            	}
	            case MotionEvent.ACTION_DOWN:
	            	{
	            		invalidate();
	            		break;
	            	}
	            case MotionEvent.ACTION_UP:
	            	{
	            		previousX= -1;
	            		previousY = -1;
	            		// Skipped for a transparent colour, since no stroke or sparkle was added.
	            		if (mPaint.getColor() != 0x00000000) synchronizeGlitter();
	                    invalidate();
	               		break;  
	            	}
	            default:
	            	{
	            		break;
	            	}
            }
    	}
        
        return true;
    }
    
    /**
     * Both paints start with width 0, a hairline, until their widths are set; colour 0 keeps touch
     * drawing off. setBackgroundColor(0) makes the view's own background transparent, so what lies
     * beneath shows through cleared areas of the bitmap.
     */
    public void setDefaultView()
    {
    	//Default Paint object
    	Paint lPaint = new Paint();
    	lPaint.setAntiAlias(true);
    	lPaint.setDither(true);
    	lPaint.setColor(0x00000000);
    	lPaint.setStyle(Paint.Style.STROKE);
    	lPaint.setStrokeJoin(Paint.Join.ROUND);
    	lPaint.setStrokeCap(Paint.Cap.ROUND);
    	lPaint.setStrokeWidth(0);
    	
    	//Default Clean Object
    	Paint lClean = new Paint();
    	lClean.setAntiAlias(true);
    	lClean.setDither(true);
    	lClean.setStyle(Paint.Style.STROKE);
    	lClean.setStrokeJoin(Paint.Join.ROUND);
    	lClean.setStrokeCap(Paint.Cap.ROUND);
    	lClean.setStrokeWidth(0);
    	lClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    	MaskFilter lBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
    	lClean.setMaskFilter(lBlur);
    	
    	setPaint(lPaint);
    	setClean(lClean);
    	
    	setBackgroundColor(0);
    }
    
    public void setPaintMode(Constants.PaintMode pm)
    {
    	paintMode = pm;
    }
    
    public void setPaintColor(int newColor)
    {
    	// Mutates the shared paint in place, so setDefaultView must have run first.
    	getPaint().setColor(newColor);
    }
    
    public void setPaintStrokeWidth(float strokeWidth)
    {
    	getPaint().setStrokeWidth(strokeWidth);
    }

	public Paint getPaint() {
		return mPaint;
	}

	public void setPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}

	public Paint getClean() {
		return mClean;
	}

	public void setClean(Paint mClean) {
		this.mClean = mClean;
	}

	public MaskFilter getmBlur() {
		return mBlur;
	}

	public void setmBlur(MaskFilter mBlur) {
		this.mBlur = mBlur;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Only swaps the reference; mCanvas keeps drawing into the previous bitmap until onSizeChanged
	 * or loadBitmap rebuilds it.
	 */
	public void setBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
	
	public void setRlGlitter(RelativeLayout rl) {
		this.rlGlitter = rl;
	}

	public void setBackgroundAlreadySet(boolean value) {
		backgroundAlreadySet = value;
	}
}
