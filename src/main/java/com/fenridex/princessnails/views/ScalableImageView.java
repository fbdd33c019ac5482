/*
 * Wraps a filterable image and four control buttons so a user can drag, rotate, resize, recolour
 * and delete a decoration that sits in its parent using FrameLayout layout parameters. Touch
 * listeners on the view and on each control change its translation, rotation and layout size. When
 * a gesture ends they copy those values into the Decoration in the shared Nails list whose id
 * equals this view's id, so syncing depends on the view id matching its decoration. A hue seek bar
 * is inflated on demand into the parent and removed, with its progress saved, when focus is lost,
 * another gesture starts or the parent is touched.
 */
package com.fenridex.princessnails.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.fenridex.princessnails.R;
import com.fenridex.princessnails.filtering.FilterType;
import com.fenridex.princessnails.filtering.HueSeekBarListener;
import com.fenridex.princessnails.filtering.ImageFilterUtil;
import com.fenridex.princessnails.models.Decoration;
import com.fenridex.princessnails.models.Nails;
import com.fenridex.princessnails.utils.DisplayUtils;

import java.util.List;

public class ScalableImageView extends RelativeLayout {
    /**
     * Base side length at scale 1; for example, setAbsoluteScaleLevel(1.5f) yields a 300 by 300
     * layout.
     */
    public static final int SIZE = 200;
    private final int PADDING = 15;
    private final int DEGREES_180 = 180;
    private final int DEGREES_90 = 90;
    private final int DEGREES_45 = 45;
    private final int DELAY = 100;
    /**
     * Used as a modulus while dragging: move events whose running count modulo 4 equals 2 (the
     * 2nd, 6th, 10th…) do not reposition the view.
     */
    private final int MOVE_IGNORE = 4;
    /**
     * Inclusive bounds that sizeIsNormal checks on both dimensions before any resize is applied.
     */
    private final int MIN_VIEW_SIZE = 100;
    private final int MAX_VIEW_SIZE = 400;

    private FilterableImageView imageView;
    private View seekBar;
    private ImageView rotateControl;
    private ImageView closeControl;
    private ImageView colorControl;
    private ImageView scaleControl;
    private Context context;
    /**
     * Mirror the view's X/Y translation; the setX/setY overrides keep them in step, so drag
     * offsets computed from them match the real position.
     */
    private float currentX = 0f;
    private float currentY = 0f;
    /**
     * Offset from the raw pointer position to the view's X/Y, captured on ACTION_DOWN so the view
     * follows the finger without jumping.
     */
    private float dx = 0f;
    private float dy = 0f;
    /**
     * Rotation and pointer angle (radians) captured when a rotate-button gesture starts; moves are
     * measured relative to them.
     */
    private float oldRotation = 0f;
    private double deltaAngle = 0;
    private int movesMade = 0;
    private boolean clickable = true;
    private final String LOG_TAG = "ScalableImageView";
    /**
     * Cumulative scale relative to SIZE, multiplied by each accepted resize.
     */
    private float absoluteScaleLevel = 1;
    /**
     * Stays 0 when the image is supplied as a bitmap.
     */
    private int imageResourceId = 0;

    public ScalableImageView(Context context) {
        super(context);
        this.context = context;
        // Must run before the listeners are attached, because they reference the inflated control
        // views.
        initViews();
        setLayoutParams(new FrameLayout.LayoutParams(
                (int) (absoluteScaleLevel * SIZE),
                (int) (absoluteScaleLevel * SIZE)));
        setOnTouchListeners();
        // Deferred internally, since the view has no parent yet while the constructor runs.
        setParentsOnTouchListener();
        setCenterPosition(context);
        imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Starts focused, so a later loss of focus reaches onFocusChanged and hides the controls.
        requestFocus();
    }

    /**
     * Later hue reads, filtering and seek bars act on the given view instead of the inflated one.
     */
    public void setImageView(FilterableImageView imageView) {
        this.imageView = imageView;
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children join this layout and the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_image_controls,
                this, true);
        imageView = (FilterableImageView) findViewById(R.id.control_image_view);
        rotateControl = (ImageView) findViewById(R.id.rotate_control_button);
        closeControl = (ImageView) findViewById(R.id.close_control_button);
        colorControl = (ImageView) findViewById(R.id.color_control_button);
        scaleControl = (ImageView) findViewById(R.id.scale_control_button);
    }

    private void setOnTouchListeners() {
        setColorTouchListener();
        setCloseTouchListener();
        setRotateTouchListener();
        setScaleTouchListener();
        setMoveTouchListener();
    }

    private void setColorTouchListener() {
        colorControl.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Works as a toggle: the first press builds and places the bar, the next
                        // removes it and stores its progress. The bar must exist before
                        // setSeekBarPosition sets its Y.
                        if (seekBar == null) {
                            buildSeekBar();
                            setSeekBarPosition();
                        } else {
                            removeSeekBarIfExists();
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void setCloseTouchListener() {
        closeControl.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Must precede detaching this view, because removeSeekBarIfExists removes the bar
                // through getParent().
                removeSeekBarIfExists();
                ((ViewGroup) getParent()).removeView(ScalableImageView.this);
                // Fires on any touch action, not only ACTION_DOWN, and drops every listed
                // decoration whose id matches this view.
                List<Decoration> decorations = Nails.getInstance().getDecorations();
                for (int i = 0; i < decorations.size(); i++) {
                    int id = ScalableImageView.this.getId();
                    int decorId = decorations.get(i).getId();
                    if (decorId == id) {
                        decorations.remove(i);
                    }
                }
                Nails.getInstance().setDecorations(decorations);
                return false;
            }
        });
    }

    private void setRotateTouchListener() {
        rotateControl.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        removeSeekBarIfExists();
                        prepareRotation(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        List<Decoration> decorations = Nails.getInstance().getDecorations();
                        for (int i = 0; i < decorations.size(); i++) {
                            if (decorations.get(i).getId() == getId()) {
                                decorations.get(i).setRotation(getRotation());
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Rotation is the stored start rotation plus the angle swept around the
                        // pivot; a pointer that starts at 0 rad and moves to π/2 adds 90 degrees.
                        double angle = calculateAngle(event);
                        double angleDifference = angle - deltaAngle;
                        setRotation((float) (angleDifference * (DEGREES_180 / Math.PI))
                                + oldRotation);
                        break;
                }
                return true;
            }
        });
    }

    private void setScaleTouchListener() {
        scaleControl.setOnTouchListener(new OnTouchListener() {
            // Listener fields persist across events, so the values captured on ACTION_DOWN serve
            // the whole gesture.
            int layoutWidth = 0;
            int layoutHeight = 0;
            float centerX = 0;
            float centerY = 0;
            float distanceToCenter = 0;
            private float scaleLevel = 1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        removeSeekBarIfExists();
                        layoutWidth = getLayoutParams().width;
                        layoutHeight = getLayoutParams().height;
                        centerX = getX() + getPivotX();
                        centerY = getY() + getPivotY();
                        distanceToCenter = (float) Math
                                .sqrt(Math.pow(
                                        centerX - event.getRawX(), 2)
                                        + Math.pow(
                                        centerY - event.getRawY(),
                                        2));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Folds this gesture's final factor into the cumulative scale and resets
                        // it for the next gesture.
                        absoluteScaleLevel = absoluteScaleLevel * scaleLevel;
                        scaleLevel = 1;
                        List<Decoration> decorations = Nails.getInstance().getDecorations();
                        for (int i = 0; i < decorations.size(); i++) {
                            if (decorations.get(i).getId() == getId()) {
                                // Stores the view's X/Y translation and its last laid-out size as
                                // the decoration's geometry.
                                decorations.get(i).setCenterX(getX());
                                decorations.get(i).setCenterY(getY());
                                decorations.get(i).setDecorationWidth(getWidth());
                                decorations.get(i).setDecorationHeight(getHeight());
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = centerY - event.getRawY();
                        float x = centerX - event.getRawX();
                        double distancePowNew = Math.pow(x, 2) + Math
                                .pow(y, 2);
                        float distanceToCenterNew = (float) Math
                                .sqrt(distancePowNew);
                        // Ratio of the current to the starting pointer distance from the centre,
                        // damped by √2. Example: ratio 1.4142 gives scaleLevel ≈ 1.293, so a 200
                        // px layout becomes 258 px.
                        float koef = distanceToCenterNew
                                / distanceToCenter;
                        float oldScaleLevel = scaleLevel;
                        scaleLevel = (float) ((koef - 1) / Math.sqrt(2) + 1);
                        // Sizes are derived from the layout size captured at ACTION_DOWN, so
                        // scaleLevel is always relative to the gesture start.
                        int newWidth = (int) (layoutWidth * scaleLevel);
                        int newHeight = (int) (layoutHeight * scaleLevel);
                        if (sizeIsNormal(newWidth, newHeight)) {
                            setViewSize(newWidth, newHeight);
                        } else {
                            // A rejected size keeps the previous factor, so ACTION_UP commits only
                            // the last accepted scale.
                            scaleLevel = oldScaleLevel;
                        }
                        hideControls();
                        showControls();
                        break;
                }
                return true;
            }
        });
    }

    private void setMoveTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            float distance = 0;
            float scaleLevel = 1;
            boolean multitouch = false;
            double originAngle = 0;

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // When disabled through setClickable(false) the touch is not consumed and passes
                // on to other views.
                if (!clickable) {
                    return false;
                }

                v.requestFocus();
                bringToFront();
                int i;
                // Every touch moves this decoration to the end of the shared list, so list order
                // follows the bringToFront stacking order.
                List<Decoration> decorations = Nails.getInstance().getDecorations();
                for (i = 0; i < decorations.size(); i++) {
                    if (decorations.get(i).getId() == getId()) {
                        Decoration moved = decorations.get(i);
                        decorations.remove(i);
                        decorations.add(moved);
                        break;
                    }
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        removeSeekBarIfExists();
                        showControls();
                        dx = currentX - event.getRawX();
                        dy = currentY - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        multitouch = false;
                        distance = 0;
                        originAngle = 0;
                        decorations = Nails.getInstance().getDecorations();
                        for (i = 0; i < decorations.size(); i++) {
                            if (decorations.get(i).getId() == getId()) {
                                decorations.get(i).setCenterX(getX());
                                decorations.get(i).setCenterY(getY());
                                decorations.get(i).setDecorationWidth(getWidth());
                                decorations.get(i).setDecorationHeight(getHeight());
                                decorations.get(i).setRotation(getRotation());
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Two-pointer moves rotate and pinch-scale. The break at the end of this
                        // block skips the drag code below.
                        if (event.getPointerCount() == 2) {
                            multitouch = true;
                            double angle = calculateAngle(event.getX(), event.getX(1), event.getY(), event.getY(1));
                            // The first two-finger event only records the angle; each later event
                            // adds the difference from that first angle to the current rotation.
                            if (originAngle == 0) {
                                originAngle = angle;
                            } else {
                                double angleDifference = angle - originAngle;
                                setRotation((float) (angleDifference * (DEGREES_180 / Math.PI))
                                        + getRotation());
                            }
                            float pointerDiff = (float) Math.sqrt(Math.pow(event.getX() - event.getX(1), 2)
                                    + Math.pow(event.getY() - event.getY(1), 2));
                            // A spacing of 0 means no reference has been taken yet. Example:
                            // spacing goes from 100 to 120, giving a scale of 1.2, so a 200 px
                            // layout becomes 240 px. The reference spacing advances only when the
                            // new size passes sizeIsNormal.
                            if (distance == 0) {
                                distance = pointerDiff;
                            } else {
                                scaleLevel = pointerDiff / distance;
                                int layoutWidth = getLayoutParams().width;
                                int layoutHeight = getLayoutParams().height;
                                int newWidth = (int) (layoutWidth * scaleLevel);
                                int newHeight = (int) (layoutHeight * scaleLevel);
                                if (sizeIsNormal(newWidth, newHeight)) {
                                    setViewSize(newWidth, newHeight);
                                    distance = pointerDiff;
                                    absoluteScaleLevel = absoluteScaleLevel * scaleLevel;
                                }
                            }
                            break;
                        }

                        // multitouch stays true until ACTION_UP, so after a pinch no dragging
                        // happens until the finger lifts. Because of short-circuiting, movesMade
                        // increases only while multitouch is false.
                        if (!multitouch && ++movesMade % MOVE_IGNORE != 2) {
                            currentX = event.getRawX() + dx;
                            currentY = event.getRawY() + dy;
                            setX(currentX);
                            setY(currentY);
                            removeSeekBarIfExists();
                        }
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Both dimensions must lie within MIN_VIEW_SIZE..MAX_VIEW_SIZE inclusive.
     */
    private boolean sizeIsNormal(int newWidth, int newHeight) {
        return (newWidth >= MIN_VIEW_SIZE && newHeight >= MIN_VIEW_SIZE)
                && (newWidth <= MAX_VIEW_SIZE && newHeight <= MAX_VIEW_SIZE);
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getHueProgress() {
        // Maps hue onto seek bar progress as (hue / 360 + 0.5) × 100; a hue of 0 gives 50.
        // buildSeekBar uses the same mapping.
        return Math.round(((imageView.getHue() / 360) + 0.5f) * 100);
    }

    public void filterHue(int progress) {
        // Progress is passed to the filter as a fraction; 50 becomes 0.5.
        float multiplerF = progress / 100f;
        ImageFilterUtil.filterImage(FilterType.HUE,
                imageView, multiplerF);
    }

    public float getAbsoluteScaleLevel() {
        return absoluteScaleLevel;
    }

    public void setAbsoluteScaleLevel(float absoluteScaleLevel) {
        this.absoluteScaleLevel = absoluteScaleLevel;
        // Replaces the layout with a square of SIZE × scale, discarding any non-square size left
        // by gestures or setLayoutSize.
        setLayoutParams(new FrameLayout.LayoutParams(
                (int) (absoluteScaleLevel * SIZE),
                (int) (absoluteScaleLevel * SIZE)));
    }

    @Override
    public void setX(float x) {
        // Every positioning path, including setViewSize and setCenterPosition, goes through these
        // overrides, so currentX/currentY stay in step.
        super.setX(x);
        currentX = x;
    }


    @Override
    public void setY(float y) {
        super.setY(y);
        currentY = y;
    }


    public void setImage(int imageRes) {
        imageResourceId = imageRes;
        imageView.setImageResource(imageRes);
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setLayoutSize(int width, int height) {
        // Adds SIZE to each requested dimension before scaling; width 100 at scale 1.5 gives (100
        // + 200) × 1.5 = 450.
        int scaledWidth = (int) ((width + SIZE) * absoluteScaleLevel);
        int scaledHeight = (int) ((height + SIZE) * absoluteScaleLevel);
        setLayoutParams(new FrameLayout.LayoutParams(scaledWidth,
                scaledHeight));
    }

    public FilterableImageView getImageView() {
        return imageView;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Mirrors the flag that the move listener checks before handling any touch.
        this.clickable = clickable;
    }

    public void showControls() {
        // The border background is drawn only while the controls are visible; hideControls clears
        // it with resource 0.
        imageView.setBackgroundResource(R.drawable.border);
        rotateControl.setVisibility(View.VISIBLE);
        closeControl.setVisibility(View.VISIBLE);
        colorControl.setVisibility(View.VISIBLE);
        scaleControl.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        imageView.setBackgroundResource(0);
        rotateControl.setVisibility(View.GONE);
        closeControl.setVisibility(View.GONE);
        colorControl.setVisibility(View.GONE);
        scaleControl.setVisibility(View.GONE);
    }

    private void buildSeekBar() {
        // Inflated with a null root, so its layout parameters are set explicitly below before it
        // is added to the parent.
        seekBar = LayoutInflater.from(context).inflate(R.layout.custom_seek_bar, null);

        ImageView minImage = (ImageView) seekBar.findViewById(R.id.min_image);
        ImageView maxImage = (ImageView) seekBar.findViewById(R.id.max_image);
        SeekBar bar = (SeekBar) seekBar.findViewById(R.id.seekbar);
        // Drawable.setAlpha on the thumb is reached through SeekBar.getThumb, which exists from
        // API 16 on.
        if (Build.VERSION.SDK_INT >= 16) {
            bar.getThumb().mutate().setAlpha(0); //hide seekbar thumb
        }

        bar.setOnSeekBarChangeListener(new HueSeekBarListener(imageView));

        minImage.setBackgroundResource(R.drawable.color_balance_icon_0);
        maxImage.setBackgroundResource(R.drawable.color_balance_icon_100);
        seekBar.setBackgroundResource(R.drawable.holder);

        int screenWidth = DisplayUtils.getScreenWidth(context);
        // The bar spans 90% of the screen width and is offset by half of the remaining 10% to
        // centre it; a 1080 px screen gives width 972 and X 54.
        RelativeLayout.LayoutParams seekBarParams =
                new RelativeLayout.LayoutParams(screenWidth * 90 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        seekBar.setLayoutParams(seekBarParams);
        seekBar.setX(screenWidth * 10 / 100 / 2);


        SeekBar sBar = (SeekBar) seekBar.findViewById(R.id.seekbar);
        FrameLayout.LayoutParams sBarParams = (FrameLayout.LayoutParams) sBar.getLayoutParams();
        sBarParams.setMargins(0, 0, 0, 0);
        sBar.setLayoutParams(sBarParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) minImage.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        minImage.setLayoutParams(params);

        RelativeLayout.LayoutParams maxParams = (RelativeLayout.LayoutParams) maxImage.getLayoutParams();
        maxParams.setMargins(0, 0, 0, 0);
        maxImage.setLayoutParams(maxParams);

        // Initial progress uses the same hue mapping as getHueProgress.
        float hue = (imageView.getHue() / 360) + 0.5f;
        sBar.setProgress(Math.round(hue * 100));


        ((ViewGroup) getParent()).addView(seekBar);
    }

    /**
     * Does nothing when no bar is showing. Otherwise it saves the bar's progress into the matching
     * decoration, then clears the field so the colour toggle builds a fresh bar next time.
     */
    public void removeSeekBarIfExists() {
        if (seekBar != null) {
            ViewGroup viewGroup = (ViewGroup)getParent();
            SeekBar bar = (SeekBar) seekBar.findViewById(R.id.seekbar);
            List<Decoration> decorations = Nails.getInstance().getDecorations();
            for (int i = 0; i < decorations.size(); i++) {
                if (decorations.get(i).getId() == getId()) {
                    decorations.get(i).setColorBalanceProgress(bar.getProgress());
                }
            }
            viewGroup.removeView(seekBar);
            seekBar = null;
        }
    }

    private void setParentsOnTouchListener() {
        // Posted after DELAY ms because getParent() is still null while the constructor runs.
        // setOnTouchListener replaces any listener the parent already had.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                final ViewGroup parent = (ViewGroup) getParent();
                parent.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        parent.requestFocus();
                        hideControls();
                        removeSeekBarIfExists();
                        // Returning false leaves the touch unconsumed by the parent.
                        return false;
                    }
                });
            }
        }, DELAY);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Losing focus hides the controls and removes the bar, saving its progress.
        if (gainFocus == false) {
            hideControls();
            removeSeekBarIfExists();
        }
    }

    private void setCenterPosition(Context context) {
        int width = DisplayUtils.getScreenWidth(context);
        int height = DisplayUtils.getScreenHeight(context);

        // Integer arithmetic centres a SIZE-square view; a 1080 by 1920 screen gives X 440 and Y
        // 860.
        currentX = width / 2 - SIZE / 2;
        setX(currentX);

        currentY = height / 2 - SIZE / 2;
        setY(currentY);
    }

    private void setSeekBarPosition() {
        int originalHeight = getHeight();
        int realWidth = (int) (getWidth() * getScaleX());
        int realHeight = (int) (getHeight() * getScaleY());

        // The rotation is reduced to its distance from the nearest multiple of 90, in 0..45
        // degrees. deltaY grows linearly up to half the extra height the diagonal adds at 45
        // degrees.
        float angle = Math.abs(getRotation() % DEGREES_90);
        float diagonal = (float) Math.sqrt(Math.pow(realWidth, 2) + Math.pow(realHeight, 2));

        if (angle > DEGREES_45) {
            angle = DEGREES_90 - angle;
        }
        float deltaY = ((diagonal - realHeight) / 2) * (angle / DEGREES_45);

        // Example: a 200 by 200 view at scale 1 rotated 45 degrees has a diagonal of 282.8, so
        // deltaY is 41.4 and the bar sits at getY() + 200 + 41.4. Only Y is set here; buildSeekBar
        // sets X.
        seekBar.setY(getY() + originalHeight + (realHeight - originalHeight) / 2 + deltaY);
    }

    private void prepareRotation(MotionEvent event) {
        deltaAngle = calculateAngle(event);
        oldRotation = getRotation();
    }

    private double calculateAngle(MotionEvent event) {
        // atan2 returns the pointer's angle around the view's pivot in radians, in -π..π.
        float atanX = (event.getRawX() - (getX() + getPivotX()));
        float atanY = (event.getRawY() - (getY() + getPivotY()));
        return Math.atan2(atanY, atanX);
    }

    private double calculateAngle(float x1, float x2, float y1, float y2) {
        // Angle of the line from the second pointer to the first; rotation follows the change in
        // this angle.
        float atanX = (x1 - x2);
        float atanY = (y1 - y2);
        return Math.atan2(atanY, atanX);
    }

    private void setViewSize(int sizeX, int sizeY) {
        // Shifts the position by half of the size change so the view grows around its centre;
        // widening 200 to 260 moves X left by 30. The old width is read before it is overwritten.
        this.currentX = getX();
        currentX -= (sizeX - getLayoutParams().width) / 2;
        setX(currentX);
        currentY = getY();
        currentY -= (sizeY - getLayoutParams().height) / 2;
        setY(currentY);
        // Mutates the existing layout parameters in place rather than installing new ones.
        getLayoutParams().width = sizeX;
        getLayoutParams().height = sizeY;
    }
}
