/*
 * Runs one screen through six nail-editing steps in a fixed order: clip, buff, paint, dry,
 * decorate and clean. The current step is held in nailMode. The next and back handlers and the
 * Back key move nailMode one step with the enum's nextMode or previosMode, then call
 * modeWasChanged. That method empties the two tool layouts and inflates or re-adds the tools for
 * the new step, registering this activity as their touch listener. onTouch routes touches to the
 * handler class for the current step, and the buff and cotton positions those handlers return are
 * kept so they are restored when a step is revisited. Data shared with other screens lives in the
 * Nails singleton, while banner and interstitial ads and photo sharing run alongside, with
 * UiLifecycleHelper receiving the lifecycle callbacks this activity overrides.
 */
package com.fenridex.princessnails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenridex.princessnails.actionhandlers.BuffHandler;
import com.fenridex.princessnails.actionhandlers.CleanHandler;
import com.fenridex.princessnails.actionhandlers.ClipHandler;
import com.fenridex.princessnails.actionhandlers.DecorateHandler;
import com.fenridex.princessnails.actionhandlers.DryHandler;
import com.fenridex.princessnails.actionhandlers.PaintHandler;
import com.fenridex.princessnails.models.Nails;
import com.fenridex.princessnails.utils.CustomizeActivity;
import com.fenridex.princessnails.utils.NailsUtil;
import com.fenridex.princessnails.views.ScalableImageView;

import java.util.Arrays;

public class NailActivity extends Activity implements View.OnTouchListener {

    /*
     * Holds possible modes application can be. Modes are different phases of finger's/nail's editing.
     */
	public static enum NailMode {
		/**
		 * The constants are written in step order, but nextMode and previosMode do not use
		 * ordinal(); each step is mapped explicitly, so a new constant must be added to both
		 * methods.
		 */
		NailModeClip,
		NailModeBuff,
		NailModePaint,
		NailModeDry,
		NailModeDecorate,
		NailModeClean;
		
		/**
		 * Returns the step before this one and defaults to NailModeClip, so Clip maps to itself;
		 * for example, Paint gives Buff. backClick never asks Clip for its previous step because
		 * it leaves the screen instead.
		 */
		public NailMode previosMode() {
			NailMode previousMode = NailMode.NailModeClip;
			
			if (NailMode.NailModeBuff.equals(this)) {
				previousMode = NailMode.NailModeClip;
			} else if (NailMode.NailModePaint.equals(this)) {
				previousMode = NailMode.NailModeBuff;
			} else if (NailMode.NailModeDry.equals(this)) {
				previousMode = NailMode.NailModePaint;
			} else if (NailMode.NailModeDecorate.equals(this)) {
				previousMode = NailMode.NailModeDry;
			} else if (NailMode.NailModeClean.equals(this)) {
				previousMode = NailMode.NailModeDecorate;
			}
		
			return previousMode;
		}
		
		/**
		 * Returns the step after this one and defaults to NailModeClean, so Clean maps to itself;
		 * for example, Dry gives Decorate. pushNextScreen handles Clean by leaving the screen
		 * instead of advancing.
		 */
		public NailMode nextMode() {
			NailMode nextMode = NailMode.NailModeClean;
			
			if (NailMode.NailModeClip.equals(this)) {
				nextMode = NailMode.NailModeBuff;
			} else if (NailMode.NailModeBuff.equals(this)) {
				nextMode = NailMode.NailModePaint;
			} else if (NailMode.NailModePaint.equals(this)) {
				nextMode = NailMode.NailModeDry;
			} else if (NailMode.NailModeDry.equals(this)) {
				nextMode = NailMode.NailModeDecorate;
			} else if (NailMode.NailModeDecorate.equals(this)) {
				nextMode = NailMode.NailModeClean;
			}
		
			return nextMode;
		}
	}

	// Interface elements
	ImageButton[] gemsButtons;
	/**
	 * The decorate and paint tools are inflated once, on their first visit, and kept. Later visits
	 * re-add the same view with its state instead of inflating a new one, and null means the tool
	 * has not been built yet.
	 */
	RelativeLayout decorateTool;
	RelativeLayout paintTool;
	
	// Shared nails model.
	private Nails nails = Nails.getInstance();

	/*
	 * Application is always in one of possible modes from NailMode enum. Mode changes when pressing Back/Next buttons.
	 */
	NailMode nailMode;

	// Data containers for positioning interface elements.
	private RelativeLayout.LayoutParams buffLayoutParams = null;
	/**
	 * Both stay null until their tool is first shown. After that they hold the last position
	 * returned by BuffHandler or CleanHandler and are reapplied to the freshly inflated tool when
	 * its step is entered again.
	 */
	private RelativeLayout.LayoutParams cottonLayoutParams = null;

	/**
	 * Created in onCreate. onActivityResult passes dialogCallback to it, so results of a tracked
	 * share dialog reach that callback.
	 */
	private UiLifecycleHelper uiHelper;
	
	private AdView adView;
	/**
	 * Replaced by a new instance on every showInterstitialAd call.
	 */
	private InterstitialAd interstitial;

	/*
	 * Ignores status changes of the current session for Facebook interaction.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		// Given to UiLifecycleHelper, which takes a status callback; session state changes have no
		// effect on this screen.
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
		}
	};

	/*
	 * Handles dialog's completions and error receives.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall,
				Exception error, Bundle data) {
			// Errors from the share dialog are only logged, and the user sees no message.
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall,
				Bundle data) {
			Log.d("HelloFacebook", "Success!");
		}
	};

    /**
     * Sets up the interface from the 'activity_nail' layout and customizes it according to resolution.
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nail);
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);

		// Each start of this activity begins at Clip; nailMode is not read back from
		// savedInstanceState.
		nailMode = NailMode.NailModeClip;
		// Analytics event
		((NailsApplication) getApplication()).sendEvent("Mode: " + nailMode);

		// Starts with the forward-arrow next button and hidden share and save buttons; only
		// decorate mode shows them.
		setDecorateViewButtons(false);
		gemsButtons = new ImageButton[32];
		// nailMode must be set before this call because modeWasChanged branches on it; here it
		// builds the clip tool.
		modeWasChanged();

		//customize according to resolution

		customizeActivity();

		//add adView;
		adView = CustomizeActivity.loadAd(this);
		// The banner is added to the button row only after it loads. The parent check keeps a
		// reloaded ad from being added a second time, and a failed load takes it out of the row.
		adView.setAdListener(new AdListener(){

			@Override
			public void onAdLoaded() {
				LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.buttonsMainLayout);
				if( adView.getParent() != buttonsLayout){
					buttonsLayout.addView(adView);
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.buttonsMainLayout);
				buttonsLayout.removeView(adView);
			}
			
		});
	}

    /**
     * Looks up a resource ID by name and type in this app's package at runtime. For example,
     * ("done_btn", "drawable") gives the ID of that drawable, and a name with no match gives 0.
     */
    public static int getResourceId(Context context, String pVariableName, String pResourcename){
        return context.getResources().getIdentifier(pVariableName, pResourcename, context.getPackageName());
    }

    /**
     * Hands the main image views and layouts to CustomizeActivity to size them for the screen,
     * then refreshes the controls that depend on the model. Called from onCreate and again from
     * onActivityResult, because another screen may have changed the shared Nails data. Any
     * exception thrown here ends the activity through finish().
     */
    public void customizeActivity() {
        try {
            ImageView skinImageView = (ImageView) findViewById(R.id.skinImageView);
            ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);
            ImageView shineImageView = (ImageView) findViewById(R.id.shineImageView);
            RelativeLayout rlDecorations = (RelativeLayout) findViewById(R.id.decoratesMainLayout);
            LinearLayout llPaintNails = (LinearLayout) findViewById(R.id.paintLayout);
            RelativeLayout rlGlitter = (RelativeLayout) findViewById(R.id.glitterMainLayout);

            // Add glitter layout to PaintingView
            nails.getPaintingView().setRlGlitter(rlGlitter);

            CustomizeActivity sizeOfActivity = new CustomizeActivity(this);
            sizeOfActivity.setInitialViewsParameters(nails, skinImageView, backgroundImageView, shineImageView,
                    llPaintNails, rlDecorations, rlGlitter);

            // Only the clip and dry steps show controls that depend on model values here: the nail
            // length and the dried flag.
            if (nailMode.equals(NailMode.NailModeClip)) {
                setCorrectClipsPosition();
            } else if (nailMode.equals(NailMode.NailModeDry)) {
                ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);
                // The next button stays hidden until the nails are dried, so the dry step can only
                // be left forward once drying has finished.
                if (!nails.getDryed()) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any failure while finding or sizing the views closes this screen instead of leaving
            // it partly laid out.
            finish();
        }
    }

    /*
     * Shows the clip or the grow button according to the nail length stored in the Nails class.
     */
    private void setCorrectClipsPosition() {
        // Builds the drawable name from the nail length; for example, length 3 gives
        // "clipbtn03_off", which getResourceId turns into an ID.
        String clipBtnImg = new StringBuilder("clipbtn0").append(nails.getNailLength()).append("_off").toString();
        int btnIdOff = getResourceId(this, clipBtnImg, "drawable");

        ImageButton growButton = (ImageButton) findViewById(R.id.growButton);
        ImageButton clipButton = (ImageButton) findViewById(R.id.clipImageButton);
        clipButton.setBackgroundResource(btnIdOff);

        // A length below 5 shows the clip button and hides grow; exactly 5 swaps them. Any other
        // value leaves both visibilities as they were.
        if (nails.getNailLength() < 5) {
            clipButton.setVisibility(View.VISIBLE);
            growButton.setVisibility(View.INVISIBLE);
        } else if (nails.getNailLength() == 5) {
            clipButton.setVisibility(View.INVISIBLE);
            growButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Performs actions on touch events. Differ depending on current mode. Includes following modes:
     *  - clip mode (user clip nails).
     *  - buff mode (buffs nails and creates shine).
     *  - clean mode (cleans nails).
     *
     *  Decorate mode is processed on {@code ScalableImageView} and drying mode on button clicks.
     *
     * @param view is view (image) on which touch event was triggered.
     * @param event is event itself.
     */
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		// Action for clips
		if (nailMode== NailMode.NailModeClip) {
			// The buttons are looked up on each touch because modeWasChanged replaces the tool
			// views whenever the step changes.
			ImageButton clipButton = (ImageButton) findViewById(R.id.clipImageButton);
			ImageButton growButton = (ImageButton) findViewById(R.id.growButton);
				if (view.equals(clipButton) || view.equals(growButton)) {
						ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);
						// Layout for the clipped nail bits.
						RelativeLayout bitsLayout = (RelativeLayout) findViewById(R.id.bitsMainLayout);
						ClipHandler.clipNails(view, event, this, clipButton, growButton, backgroundImageView, bitsLayout);
						// Returning false leaves the event to the button's own touch handling
						// after ClipHandler has seen it.
						return false;
				}
		} else if (nailMode== NailMode.NailModeBuff) {
       // Action for buffing tool
			ImageView buffImageView = (ImageView) findViewById(R.id.buffImgView);
			if (view.equals(buffImageView)) {
				ImageView shineImageView = (ImageView) findViewById(R.id.shineImageView);
				// Top tools layout; its size is passed to the handler.
				RelativeLayout toolsTopLayout = (RelativeLayout) findViewById(R.id.toolsTopLayout);
				// Buffs the nails and returns the buff tool's new layout parameters.
				RelativeLayout.LayoutParams params = BuffHandler.buffNails(view, event, this, shineImageView, toolsTopLayout.getWidth(), toolsTopLayout.getHeight());
				// Updates buff layout parameters in memory.
				if (params != null) {
					// A null result keeps the last known position, which modeWasChanged reapplies
					// on the next visit to the buff step.
					buffLayoutParams = params;
				}
				// Consuming the event keeps the rest of the drag gesture coming to this listener.
				return true;
			}
		} else if (nailMode== NailMode.NailModeDecorate) {
			// Action for decorations
				if (view instanceof ScalableImageView) {
					((ScalableImageView) view).onTouchEvent(event);
				}
				// In decorate mode every touch reaching this listener is consumed, even on views
				// that are not ScalableImageView.
				return true;
		} else if (nailMode== NailMode.NailModeClean) {
       // Action for cleaning tool
			ImageView cottonImageView = (ImageView) findViewById(R.id.cottonImgView);
			if (view.equals(cottonImageView)) {
				// Decorations layout.
				RelativeLayout decoratesMainLayout = (RelativeLayout) findViewById(R.id.decoratesMainLayout);
				// Layout contains clean tool.
				RelativeLayout toolsTopLayout = (RelativeLayout) findViewById(R.id.toolsTopLayout);
				// Cleans the nails and returns the cotton tool's new layout parameters.
				RelativeLayout.LayoutParams params = CleanHandler.cleanNails(view, event, this, decoratesMainLayout, toolsTopLayout.getWidth(), toolsTopLayout.getHeight());
				// Updates cotton tool layout parameters in memory.
				if (params != null) {
					// As with the buff tool, a null result keeps the previously stored cotton
					// position.
					cottonLayoutParams = params;
				}
				return true;
			}
		}
		// Touches on other views, in the clip mode and in modes without a tool here, are not
		// consumed.
		return false;
	}

	/**
	 * Rebuilds the tools on this Activity according to current mode.
	 */
	private void modeWasChanged() {
		RelativeLayout toolsLayout = (RelativeLayout) findViewById(R.id.toolsLayout);
		// Both tool layouts are emptied so only the new step's tools remain. The paint and
		// decorate tools are detached here and re-added from their fields later.
		toolsLayout.removeAllViews();
		RelativeLayout toolsTopLayout = (RelativeLayout) findViewById(R.id.toolsTopLayout);
		toolsTopLayout.removeAllViews();
		// Runs before the branches so that decoration clickability already matches the new
		// nailMode.
		manageClickableViews();

		if (nailMode.equals(NailMode.NailModeClip)) {

			RelativeLayout clipTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_clip, null);
			toolsLayout.addView(clipTool);
			// findViewById on the activity finds these buttons only because the clip tool has just
			// been added to the view hierarchy.
			ImageButton clipButton = (ImageButton) findViewById(R.id.clipImageButton);
			ImageButton growButton = (ImageButton) findViewById(R.id.growButton);
			clipButton.setOnTouchListener(this);
			growButton.setOnTouchListener(this);
			
			// Same image and visibility rules as setCorrectClipsPosition: the image name comes
			// from the length, and the clip button shows below 5 while grow shows at 5.
			String clipBtnImg = new StringBuilder("clipbtn0").append(nails.getNailLength()).append("_off").toString();
			int btnIdOff = getResourceId(this, clipBtnImg, "drawable");

			clipButton.setBackgroundResource(btnIdOff);

			if (nails.getNailLength() < 5) {
				clipButton.setVisibility(View.VISIBLE);
				growButton.setVisibility(View.INVISIBLE);
			} else if (nails.getNailLength() == 5) {
				clipButton.setVisibility(View.INVISIBLE);
				growButton.setVisibility(View.VISIBLE);
			}

		} else if (nailMode.equals(NailMode.NailModeBuff)) {

			RelativeLayout buffTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_buff, null);
			toolsLayout.addView(buffTool);

			ImageView buffImageView = (ImageView) findViewById(R.id.buffImgView);
			buffImageView.setOnTouchListener(this);

			// On the first visit, right and bottom margins become negative only when the tool
			// extends past the top layout. For example, a width of 400, a tool width of 100 and a
			// left margin of 350 give min(400 - 100 - 350, 0) = -50, while a left margin of 200
			// gives min(100, 0) = 0.
			if (buffLayoutParams == null) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buffImageView
						.getLayoutParams();
				layoutParams.rightMargin = Math.min(toolsTopLayout.getWidth() - layoutParams.width
						- layoutParams.leftMargin, 0);
				layoutParams.bottomMargin = Math.min(toolsTopLayout.getHeight() - layoutParams.height
						- layoutParams.topMargin, 0);
				// Stores the view's own params object, so it records the starting position.
				buffLayoutParams = layoutParams;
			} else {
				// On later visits the freshly inflated buff tool takes the position saved from the
				// previous visit.
				buffImageView.setLayoutParams(buffLayoutParams);
			}

		} else if (nailMode.equals(NailMode.NailModePaint)) {

			// PaintHandler.initPaintTools runs only when the paint tool is first built; later
			// visits just re-add the kept view.
			if (paintTool == null) {
				paintTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_paint, null);
				toolsTopLayout.addView(paintTool);

				LinearLayout topScrollViewLayout = (LinearLayout) findViewById(R.id.polishTopScrollViewLayout);
				ImageView polishPaletteImageView = (ImageView) findViewById(R.id.polishPaletteImageView);
                LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.polishPaletteScrollViewLayout);
                ScrollView polishPaletteScrollView = (ScrollView) findViewById(R.id.polishPaletteScrollView);
                LinearLayout scrollsLayout = (LinearLayout) findViewById(R.id.polishScrollsLayout);
                ImageButton sizeButton = (ImageButton) findViewById(R.id.chosenSizeButton);

				PaintHandler.initPaintTools(this, scrollsLayout, polishPaletteScrollView, polishPaletteImageView, topScrollViewLayout, buttonsLayout, sizeButton);

			} else {
				toolsTopLayout.addView(paintTool);
			}

			// Each entry into paint turns drawing on. pushNextScreen and backClick set
			// PaintModeNone again when leaving paint in either direction.
			nails.getPaintingView().setPaintMode(Constants.PaintMode.PaintModeDraw);
			nails.getPaintingView().setBasicBackgrount();
			PaintHandler.setBrush();

			
		} else if (nailMode.equals(NailMode.NailModeDry)) {

			RelativeLayout dryTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_dry, null);
			toolsLayout.addView(dryTool);

			// The dry background lives outside the two tool layouts cleared above, so it is
			// emptied here and also on leaving the dry step in either direction.
			RelativeLayout toolsLayoutBg = (RelativeLayout) findViewById(R.id.dryToolBackground);
			toolsLayoutBg.removeAllViews();
			RelativeLayout dryToolBg = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_dry_bg, null);
			toolsLayoutBg.addView(dryToolBg);

			ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);
			if (!nails.getDryed()) {
				nextButton.setVisibility(View.GONE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}
		} else if (nailMode.equals(NailMode.NailModeDecorate)) {
			if (decorateTool == null) {
				decorateTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_decorate, null);
				toolsTopLayout.addView(decorateTool);

				// Registered only when the decorate tool is first built. That is enough because
				// the share button is part of the activity layout and stays the same view.
				registerForContextMenu(findViewById(R.id.share_btn));

				LinearLayout topScrollViewLayout = (LinearLayout) findViewById(R.id.decorateTopScrollViewLayout);
				ImageView paletteImageView = (ImageView) findViewById(R.id.decoratePaletteImageView);
                LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.decoratePaletteScrollViewLayout);
                ScrollView paletteScrollView = (ScrollView) findViewById(R.id.decoratePaletteScrollView);
                LinearLayout scrollsLayout = (LinearLayout) findViewById(R.id.decorateScrollsLayout);
                RelativeLayout decoratesMainLayout = (RelativeLayout) findViewById(R.id.decoratesMainLayout);
                DecorateHandler.initDecorateTools(this, scrollsLayout, paletteScrollView, paletteImageView, topScrollViewLayout, buttonsLayout, decoratesMainLayout);
			} else {
				toolsTopLayout.addView(decorateTool);
			}
			setDecorateViewButtons(true);
			// Snapshots the painted nails into Nails each time decorate mode is entered, replacing
			// the previous bitmap.
			setNailColorBitmap();
		} else if (nailMode.equals(NailMode.NailModeClean)) {

			RelativeLayout cleanTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_clean, null);
			toolsTopLayout.addView(cleanTool);

			ImageView cottonImgView = (ImageView) findViewById(R.id.cottonImgView);
			cottonImgView.setOnTouchListener(this);

			// Unlike the buff tool, the cotton tool's first position is taken from the layout
			// unchanged.
			if (cottonLayoutParams == null) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cottonImgView.getLayoutParams();
				cottonLayoutParams = layoutParams;
			} else {
				cottonImgView.setLayoutParams(cottonLayoutParams);
			}
            nails.getPaintingView().getPaint().setColor(Color.TRANSPARENT);
            // The clean stroke is a fraction of the display width: a width of 800 gives 50 on
            // tablet layouts and 100 otherwise.
            float strokeWidth = Constants.kIsTabletLayout ? (Constants.kDisplayWidth / 16) : Constants.kDisplayWidth / 8;
            nails.getPaintingView().getClean().setStrokeWidth(strokeWidth);

		}

	}

	/**
	 * Hides the controls of every ScalableImageView and makes them clickable only in decorate mode.
	 *
	 */
	public void manageClickableViews() {
		// Called before each screen-level action (next, back, share, save, list, resume) so no
		// decoration is left showing its controls or seek bar. Only direct children of the
		// decorations layout are checked.
		RelativeLayout decoratesMainLayout = (RelativeLayout) findViewById(R.id.decoratesMainLayout);
		if (decoratesMainLayout != null) {
			for (int i = 0; i < decoratesMainLayout.getChildCount(); i++) {
				if (decoratesMainLayout.getChildAt(i) instanceof ScalableImageView) {
					ScalableImageView tmpView = (ScalableImageView) decoratesMainLayout
							.getChildAt(i);
					tmpView.hideControls();
					tmpView.removeSeekBarIfExists();
					if (nailMode == NailMode.NailModeDecorate) {
						tmpView.setClickable(true);
					} else {
						tmpView.setClickable(false);
					}
				}
			}
			decoratesMainLayout.performClick();
			decoratesMainLayout.requestFocus();
		}
	}

	// Stores a Bitmap image of the painting view in the Nails class.
	private static void setNailColorBitmap() {
		// The previous bitmap is recycled before it is replaced to free its pixel memory. Anything
		// else still holding it must not draw it afterwards.
		Bitmap nailColorBitmap = Nails.getInstance().getNailColor();
		if (nailColorBitmap != null) {
			nailColorBitmap.recycle();
		}
		// Add original bitmap to Nails class.
		Nails.getInstance().setNailColor(loadBitmapFromView(Nails.getInstance().getPaintingView()));
	}

	/**
	 * Draws a view into a new ARGB_8888 bitmap of its current size. createBitmap throws
	 * IllegalArgumentException if the width or height is 0, so the view must already be laid out.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		// Generates the Bitmap image of a View
	    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(b);
	    // Lays the view out at the origin with its current size, so its drawing lands at the
	    // bitmap's top-left corner.
	    v.layout(0, 0, v.getWidth(), v.getHeight());
	    v.draw(c);
	    return b;
	}

	public void dryNails(View v) {
		ImageView nailDryerImageView = (ImageView) findViewById(R.id.nailDryerImageView);
		ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);
		// Get id of resource "nail_dryer_on"
		int nailDryerOnDrawableID = getResourceId(this, "nail_dryer_on", "drawable");
		// Get id of resource "nail_dryer_off"
		int nailDryerOffDrawableID = getResourceId(this, "nail_dryer_off", "drawable");
		DryHandler.dryNails(v, this, nailDryerImageView, nextButton, nailDryerOnDrawableID, nailDryerOffDrawableID);

		// Shows the interstitial ad only when the flag is set, otherwise sets it for the next time.
		if (Constants.kShowInterstitialAd) {
			showInterstitialAd();
        } else {
			Constants.kShowInterstitialAd = true;
        }
	}

	/**
	 * true swaps the next button to the done image and shows share and save. false restores the
	 * forward arrow and hides both. It is called with true only on entering decorate mode.
	 */
	private void setDecorateViewButtons(boolean decorateMode) {
		if (decorateMode == true) {
			int btnIdOn = getResourceId(this, "done_btn", "drawable");
			ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);
			nextButton.setBackgroundResource(btnIdOn);

			View shareBtn = findViewById(R.id.share_btn);
			shareBtn.setVisibility(View.VISIBLE);

			View btnSave = findViewById(R.id.btnSave);
			btnSave.setVisibility(View.VISIBLE);
		} else {
			int btnIdOn = getResourceId(this, "arrow_forward", "drawable");
			ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);
			nextButton.setBackgroundResource(btnIdOn);

			View shareBtn = findViewById(R.id.share_btn);
			shareBtn.setVisibility(View.GONE);

			View btnSave = findViewById(R.id.btnSave);
			btnSave.setVisibility(View.GONE);
		}
	}

	public void shareClicked(View v) {
		manageClickableViews();
		// Opening the menu works because the share button was registered when the decorate tool
		// was first built. The menu items come from onCreateContextMenu.
		openContextMenu(v);
	}

	public void saveNails(View v) {

		manageClickableViews();

		LayoutInflater inflater = getLayoutInflater();
		// The save dialog content is inflated without a parent and handed to
		// DecorateHandler.saveNails.
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.save_dialog, null);
		DecorateHandler.saveNails(ll);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean returnValue = false;

		// The network is checked before the item, so while offline every share target shows the
		// offline alert instead.
		if (isNetworkAvailable()) {

			switch (item.getItemId()) {

			case R.id.mail:
				DecorateHandler.sendMail(item);
				returnValue = true;
				break;

			case R.id.facebook:
				postPhotoOnFacebook();
				returnValue = true;
				break;

			case R.id.instagram:
				DecorateHandler.shareInstagram();
				returnValue = true;
				break;

			default:
				returnValue = super.onOptionsItemSelected(item);
				break;

			}

		} else {
			AlertDialog.Builder ad = new AlertDialog.Builder(NailActivity.this);
			ad.setTitle(getResources().getString(R.string.offline));
			ad.setMessage(getResources().getString(R.string.check_connection));
			ad.setPositiveButton(getResources().getString(R.string.btnMessageOK), null);
			ad.show();
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}

	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when there is no active network; the network must also
		// report connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		// Only the share button is registered for a context menu here, so every menu built by this
		// method is the share menu.
		inflater.inflate(R.menu.share, menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Update initial data, because the returned data could be changed.
		customizeActivity();

		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	public void pushNextScreen(View v) {

		manageClickableViews();
		playNextScreenAudio();
		// Clean is the last step. Instead of advancing, it shows an interstitial, resets the
		// shared model to defaults, opens the skin tone screen and finishes this one.
		if (!nailMode.equals(NailMode.NailModeClean)) {

			if (nailMode.equals(NailMode.NailModePaint)) {
				nails.getPaintingView().setPaintMode(Constants.PaintMode.PaintModeNone);
			} else if (nailMode.equals(NailMode.NailModeDry)) {
				RelativeLayout toolsLayoutBg = (RelativeLayout) findViewById(R.id.dryToolBackground);
				toolsLayoutBg.removeAllViews();
				if (DryHandler.nailsAreDrying()) {
					DryHandler.stopDrying();
				}
			} else if (nailMode.equals(NailMode.NailModeDecorate)) {
				setDecorateViewButtons(false);
			}
			// The old step's cleanup above must run before nailMode advances, since each branch
			// tests the step being left.
			nailMode = nailMode.nextMode();
			((NailsApplication) getApplication()).sendEvent("Mode: "+nailMode);
			modeWasChanged();

		} else {

			showInterstitialAd();
			
			NailsUtil util = new NailsUtil(this, Nails.getInstance());
			util.setDefaultModel();

			Intent i = new Intent(getBaseContext(), ChooseSkintoneActivity.class);
			startActivityForResult(i, 0);
			this.finish();
		}

	}

	public void startListActivity(View v) {
		manageClickableViews();
		Intent intent = new Intent(getBaseContext(), NailsListActivity.class);
		// This activity is not finished here, so when the list returns, onActivityResult runs
		// customizeActivity again.
		startActivityForResult(intent, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retulValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The Back key goes through the same step handling as the back button, and the event
			// is consumed so the system does not finish the activity.
			backClick(null);
			retulValue = true;
		} else {
			retulValue = super.onKeyDown(keyCode, event);
		}
		return retulValue;

	}

	public void backClick(View v) {
		
		manageClickableViews();
		
		playNextScreenAudio();
		
		if (!nailMode.equals(NailMode.NailModeClip)) {

			if (nailMode.equals(NailMode.NailModePaint)) {
				nails.getPaintingView().setPaintMode(Constants.PaintMode.PaintModeNone);
			} else if (nailMode.equals(NailMode.NailModeDry)) {
				View nextButton = findViewById(R.id.next_btn);
				// next_btn is shared by all steps and may have been hidden while the nails were
				// undried. It is shown again so the paint step it returns to has a next button.
				nextButton.setVisibility(View.VISIBLE);
				if (DryHandler.nailsAreDrying()) {
					DryHandler.stopDrying();
				}
				RelativeLayout toolsLayoutBg = (RelativeLayout) findViewById(R.id.dryToolBackground);
				toolsLayoutBg.removeAllViews();
			} else if (nailMode.equals(NailMode.NailModeDecorate)) {
				setDecorateViewButtons(false);
			}
			nailMode = nailMode.previosMode();
			((NailsApplication) getApplication()).sendEvent("Mode: "+nailMode);
			modeWasChanged();

		} else {

			// Going back from Clip leaves for the skin tone screen. Unlike leaving from Clean, the
			// model is not reset and no ad is shown.
			Intent i = new Intent(getBaseContext(), ChooseSkintoneActivity.class);
			startActivityForResult(i, 0);
			this.finish();
		}
	}
	
	private void playNextScreenAudio() {
		// If playback reports failure, the sounds are initialized so a later call can play them;
		// the current sound is not retried.
		if(!Sounds.getInstance().playSound(Sounds.getInstance().SOUND_NEXT_SCREEN, getBaseContext())){
			Sounds.getInstance().initSounds(getBaseContext());
		}
	}
	
	@Override
	public void onDestroy() {
		// The banner is torn down before super.onDestroy(); the helper is told afterwards.
		if(adView != null){
			adView.removeAllViews();
			adView.destroy();
		}
        super.onDestroy();
        uiHelper.onDestroy();
	}
	
	@Override
	public void onPause() {
		if(adView != null){
			adView.pause();
		}
        super.onPause();
        uiHelper.onPause();
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        uiHelper.onResume();
        if(adView != null){
        	adView.resume();
        }
        
        // Every resume hides decoration controls and resets clickability for the current mode.
        manageClickableViews();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Change pen size.
	 *
	 * @param v is clicked view.
	 */
	public void penSizeChanged(View v) {
		PaintHandler.penSizeChanged(v);
		// The size picker closes as soon as a size is chosen.
		closeChangeSizeView(null);
	}

	/**
	 * Show {@code PenSize} views.
	 *
	 * @param v is clicked view.
	 */
	public void changePenSize(View v) {
		// The closed and open pen frames are shown one at a time; changePenSize and
		// closeChangeSizeView swap them.
		findViewById(R.id.penFrameClosedView).setVisibility(View.GONE);
		findViewById(R.id.penFrameOpenView).setVisibility(View.VISIBLE);
	}

	/**
	 * Hide {@code PenSize} views.
	 *
	 * @param v is clicked view.
	 */
	public void closeChangeSizeView(View v) {
		findViewById(R.id.penFrameClosedView).setVisibility(View.VISIBLE);
		findViewById(R.id.penFrameOpenView).setVisibility(View.GONE);
	}
	
	/**
	 * Builds a new interstitial on each call and shows it as soon as it loads. If loading fails,
	 * nothing is shown.
	 */
	public void showInterstitialAd() {
        // Create the interstitial.
		interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitialUnitID));

        interstitial.setAdListener(new AdListener(){

        	@Override
        	public void onAdLoaded() {
        		interstitial.show();                
        	}
        	
        });
        
        // Create ad request.
        AdRequest adRequest= new AdRequest.Builder().build();
        
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
	 }
	
	/*
	 * Use platform dialog to share a photo
	 */
	private FacebookDialog.PhotoShareDialogBuilder createShareDialogBuilderForPhoto(Bitmap... photos) {
	    // The varargs array is turned into a list, so any number of bitmaps can be shared in one
	    // dialog.
	    return new FacebookDialog.PhotoShareDialogBuilder(this)
	            .addPhotos(Arrays.asList(photos));
	}
	
	private void postPhotoOnFacebook() {

		// The screenshot is taken before the check, so it is made even when the share dialog
		// cannot be shown.
		Bitmap image = DecorateHandler.makeScreenshot();
		
		boolean canPresentShareDialogWithPhotos = FacebookDialog.canPresentShareDialog(this,
	            FacebookDialog.ShareDialogFeature.PHOTOS);
		
		if (canPresentShareDialogWithPhotos) {
		    FacebookDialog shareDialog = createShareDialogBuilderForPhoto(image).build();
		    // Tracking the pending call lets its result return through onActivityResult to
		    // dialogCallback.
		    uiHelper.trackPendingDialogCall(shareDialog.present());
		} else {
			 // Prompt the user to install the Facebook app.
			new AlertDialog.Builder(this)
		    .setTitle("Facebook app not installed")
		    .setMessage("Please install native Facebook app for sharing")
		    .setPositiveButton("Install", new DialogInterface.OnClickListener() {
		        @Override
		         public void onClick(DialogInterface dialog, int which)
		          {
		            // Opens the app's store listing through a market: URI when the user chooses
		            // Install.
		            startActivity(new Intent(Intent.ACTION_VIEW,
		                 Uri.parse("market://details?id=com.facebook.katana")));
		         }
		       })
		    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	// Do nothing.
		        }
		    })
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .show();
		}
	}

}
