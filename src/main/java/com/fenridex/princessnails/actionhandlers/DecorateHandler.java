/*
 * Drives the decorating screen of the nail editor. A top row of buttons opens one of the gem
 * palettes, and a 32-button palette grid adds the chosen gem as a draggable view over the nails.
 * The finished scene can be captured as a bitmap to save, email or post to Instagram. All state is
 * static and shared across calls, so initDecorateTools must run first to set the context and
 * layouts that every other method reads. Each added gem is mirrored by a Decoration in the Nails
 * singleton, and moveGem keeps that Decoration's position in step with drags. displayingPalette
 * links the two button sets: it holds the open palette number, or -1 when none is open.
 */
package com.fenridex.princessnails.actionhandlers;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenridex.princessnails.ChooseSkintoneActivity;
import com.fenridex.princessnails.Constants;
import com.fenridex.princessnails.NailActivity;
import com.fenridex.princessnails.R;
import com.fenridex.princessnails.Sounds;
import com.fenridex.princessnails.dao.DatabaseHelper;
import com.fenridex.princessnails.models.Decoration;
import com.fenridex.princessnails.models.Nails;
import com.fenridex.princessnails.utils.ViewUtils;
import com.fenridex.princessnails.views.ScalableImageView;

import java.util.List;
import java.util.regex.Pattern;

public class DecorateHandler {
	
	/**
	 * Later code casts this to NailActivity, so it must be that activity.
	 */
	private static Context context;
	public static RelativeLayout decoratesMainLayout;
	private static LinearLayout decorateTopScrollViewLayout;
	
	private static ScrollView decoratePaletteScrollView;
	private static ImageView decoratePaletteImageView;
	
	/**
	 * Top-row button of the open palette, shown at alpha 150; set back to 255 when the palette
	 * changes or closes.
	 */
	private static View activeChoosePaletteButton;
	
	/**
	 * Offset between the raw touch point and the dragged view's margins, set on ACTION_DOWN and
	 * read on ACTION_MOVE; one pair is shared by all gems.
	 */
	private static int _xDelta;
	private static int _yDelta;
	
	/**
	 * -1 when no palette is open, otherwise the number of the open palette, taken from its top-row
	 * button id.
	 */
	private static int displayingPalette = -1;
	
	private static LinearLayout mainLayout;
	
	/**
	 * Last capture, kept so sendMail and shareInstagram can read it and the next makeScreenshot
	 * can recycle it.
	 */
	private static Bitmap screenshot;
	
	public static void initDecorateTools(Context c, LinearLayout scrollsMainLayout, ScrollView paletteScrollView, ImageView paletteImageView, LinearLayout topScrollViewLayout, LinearLayout buttonsLayout, RelativeLayout decoratesMain) {
		context = c;
		
		decoratePaletteScrollView = paletteScrollView;
		decoratePaletteImageView = paletteImageView;
		decorateTopScrollViewLayout = topScrollViewLayout;
		mainLayout = scrollsMainLayout;
		
		decoratesMainLayout = decoratesMain;
		
		// Allocated before createGemPaletteScrollView, which fills it; 32 slots match the 8 rows
		// by 4 columns built there.
		gemButtons = new ImageButton[32];
		
		createGemTopScrollView();
		createGemPaletteScrollView(buttonsLayout);
	}
	
	public static void createGemTopScrollView() {
		boolean is_tablet = context.getResources().getBoolean(R.bool.isTablet);
		String imageName;
		// Tablets get 11 buttons and phones 10; the 11th shows the house ad banner and opens a
		// store link instead of a palette.
		for (int i = 1; i <= (is_tablet ? 11 : 10); i++) {
			// Keeps names two-digit: i = 3 gives "gems03_btn", i = 10 gives "gems10_btn".
			if (i < 10)
				imageName = "gems0" + i + "_btn";
			else
				imageName = "gems" + i + "_btn";
			
			if (i > 10)
				imageName = "house_ad_banner";
			
			final int id = getResourceId(imageName, "drawable");
			ImageButton button = new ImageButton(context);
			button.setBackgroundResource(id);
			// The id is the palette number, read back in the click handler to build the image name
			// and compare with displayingPalette.
			button.setId(i);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewUtils.hideGemControls(decoratesMainLayout);
					String bgrImageName;
					// For example, button 4 shows "gems04_unlock" as the palette background.
					if (v.getId() < 10)
						bgrImageName = "gems0" + v.getId() + "_unlock"; 
					else
						bgrImageName = "gems" + v.getId() + "_unlock"; 
					// Pressing the open palette's button again closes it: the scroll view is
					// detached, hidden and the button restored to full opacity.
					if (displayingPalette == v.getId()) {
						((ViewGroup) decoratePaletteScrollView.getParent()).removeView(decoratePaletteScrollView);
						decoratePaletteScrollView.setVisibility(View.GONE);
						
						displayingPalette = -1;
						
						v.getBackground().setAlpha(255);
						v.invalidate();
						return;
					}
					
					// Switching palettes while one is open only swaps the background image; the
					// scroll view stays attached, the new button is dimmed and the old one
					// restored.
					if (displayingPalette != -1 && v.getId() != 11) {
						
						displayingPalette = v.getId();
						
						v.getBackground().setAlpha(150);
						int bgrId = getResourceId(bgrImageName, "drawable");
						decoratePaletteImageView.setImageResource(bgrId);
						
						activeChoosePaletteButton.getBackground().setAlpha(255);
						activeChoosePaletteButton = v;
						
						v.invalidate();
						return;
					}
					
					// No palette open: the scroll view was detached earlier, so it is added back
					// to mainLayout here.
					if (displayingPalette == -1 && v.getId() != 11) {
						activeChoosePaletteButton = v;
						displayingPalette = v.getId();
						
						v.getBackground().setAlpha(150);
						int bgrId = getResourceId(bgrImageName, "drawable");
						decoratePaletteImageView.setImageResource(bgrId);
						
						mainLayout.addView(decoratePaletteScrollView);
						decoratePaletteScrollView.setVisibility(View.VISIBLE);
						
						v.invalidate();
					} else if (v.getId() == 11) {
						// Only the tablet-only button 11 reaches this branch.
						ChooseSkintoneActivity.openPlayStoreLink(context);
					}
					
				}
			});
			decorateTopScrollViewLayout.addView(button);
		}
	}
	
	private static ImageButton[] gemButtons;
	
	private static void createGemPaletteScrollView(LinearLayout buttonsLayout) {
		
		// The palette image is split into 4 columns and 8 rows; each margin is the cell size minus
		// the lock image size, e.g. a 400 px wide image with an 80 px lock gives 400 / 4 - 80 = 20
		// px.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.gems01_unlock);
		int heightFirstImage = bitmapDrawable.getBitmap().getHeight();
		int widthFirstImage = bitmapDrawable.getBitmap().getWidth();
		
		BitmapDrawable colorButtonBitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.lock);
		int heightColorButton = colorButtonBitmapDrawable.getBitmap().getHeight();
		int widthColorButton = colorButtonBitmapDrawable.getBitmap().getWidth();
		
		int LeftMargin = widthFirstImage / 4 - widthColorButton;
		int topMargin = heightFirstImage / 8 - heightColorButton;
		
		for (int i = 0; i < 8; i++) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 4; j++) {
				ImageButton button = new ImageButton(context);
				// Ids run 1 to 32 row by row: i = 2, j = 1 gives 1 + 1 + 8 = 10, stored at index 9
				// of gemButtons.
				button.setId(j + 1 + i * 4);
				button.setBackgroundColor(0x00000000);
				
				int id = getResourceId("unlock", "drawable");
				
				gemButtons[button.getId() - 1] = button;
				
				button.setBackgroundResource(id);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// If playSound returns false, the sounds are initialised instead, and this
						// click plays nothing.
						if (!Sounds.getInstance().playSound(Sounds.getInstance().SOUND_CHOOSE_GEM, context)) {
							Sounds.getInstance().initSounds(context);
						}
						
						((ViewGroup) decoratePaletteScrollView.getParent()).removeView(decoratePaletteScrollView);
						decoratePaletteScrollView.setVisibility(View.GONE);
						activeChoosePaletteButton.getBackground().setAlpha(255);
						
						// Must run before displayingPalette is reset, since addGem builds the
						// image name from the open palette number.
						addGem(v.getId());
						
						displayingPalette = -1;
					}
				});
				
				LinearLayout.LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				buttonParams.setMargins(LeftMargin, topMargin, 0, 0);
				rowLayout.addView(button, buttonParams);
			}
			
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttonsLayout.addView(rowLayout, layoutParams);
		}
		
		((ViewGroup) decoratePaletteScrollView.getParent()).removeView(decoratePaletteScrollView);
		// The palette starts detached and hidden; the getParent call above needs the scroll view
		// to already sit in a layout when init runs.
		decoratePaletteScrollView.setVisibility(View.GONE);
	}
	
	/**
	 * Image name example: palette 3 and gem 7 give "gems03_07"; palette 10 and gem 12 give
	 * "gems10_12".
	 */
	public static void addGem(int gemId) {
		
		String prefix;
		if (displayingPalette < 10)
			prefix = "gems0";
		else
			prefix = "gems";
		
		String bgrImageName;
		if (gemId < 10 ) 
			bgrImageName = prefix + displayingPalette + "_0" + gemId;
		else
			bgrImageName = prefix + displayingPalette + "_" + gemId;
		
		final int id = getResourceId(bgrImageName, "drawable");

		// New id is one above the largest existing id, so an empty list gives 0 and ids {0, 4}
		// give 5.
		int newId = 0;
		for (Decoration decoration : Nails.getInstance().getDecorations())
			newId = Math.max(newId, decoration.getId() + 1);
		final int decorationId = newId;

		final ScalableImageView scalableImageView = new ScalableImageView(context);
        // View id and decoration id are equal; moveGem matches them by this.
        scalableImageView.setId(decorationId);
        scalableImageView.setImage(id);
        
        decoratesMainLayout.addView(scalableImageView);
				
		// record the decoration once the view has been laid out
		scalableImageView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Decoration decoration = new Decoration();
				decoration.setId(decorationId);
				decoration.setCenterX(scalableImageView.getX());
				decoration.setCenterY(scalableImageView.getY());
				decoration.setDecorationWidth(scalableImageView.getWidth());
				decoration.setDecorationHeight(scalableImageView.getHeight());
				decoration.setImageId(id);
				decoration.setDisappered(false);
				decoration.setRotation(scalableImageView.getRotation());
				decoration.setColorBalanceProgress(scalableImageView.getHueProgress());
				
				Nails.getInstance().getDecorations().add(decoration);
			}
		}, 100);
	}
	
	/**
	 * getIdentifier returns 0 when no resource with that name and type exists in the package.
	 */
	public static int getResourceId(String name, String res) {
		return context.getResources().getIdentifier(name, res, context.getPackageName()); 
	}
	
	/**
	 * Drags a gem by rewriting its RelativeLayout margins from raw screen coordinates; ACTION_DOWN
	 * must precede ACTION_MOVE so the shared delta is set.
	 */
	public static void moveGem(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Storing touch minus margin lets each move set margin = touch - delta, so the gem
                // keeps the same grip point under the finger.
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
            	
            	boolean shouldMoveX = false;
            	boolean shouldMoveY = false;
            	
            	// Each axis moves only while at least a quarter of the view stays on screen: a 100
            	// px wide view on a 480 px display accepts left margins from -74 to 454.
            	if (X - _xDelta > view.getWidth() * -3 / 4 
            			&& X - _xDelta < Constants.kDisplayWidth - view.getWidth() / 4)
            		shouldMoveX = true;
            	
            	// The upper limit is pushed down by the height of the top button row, so the same
            	// quarter must stay below that row.
            	if (Y - _yDelta > view.getHeight() * -3 / 4 + decorateTopScrollViewLayout.getHeight() 
            			&& Y - _yDelta < Constants.kDisplayHeight - view.getHeight() / 4)
            		shouldMoveY = true;
            	
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (shouldMoveX)
                	layoutParams.leftMargin = X - _xDelta;
                if (shouldMoveY)
                	layoutParams.topMargin = Y - _yDelta;
                // Negative right and bottom margins leave the view room past the parent's right
                // and bottom edges.
                layoutParams.rightMargin = -300;
                layoutParams.bottomMargin = -300;
                view.setLayoutParams(layoutParams);
                // Keeps the dragged gem drawn above the other gems.
                view.bringToFront();
                
                // Every decoration with the view's id gets the new margins, i.e. the view's
                // top-left offset, as its centre values.
                List<Decoration> decorations = Nails.getInstance().getDecorations();
                for (int i = 0; i < decorations.size(); i++)
                	if (decorations.get(i).getId() == view.getId()) {
                		decorations.get(i).setCenterX(layoutParams.leftMargin);
                		decorations.get(i).setCenterY(layoutParams.topMargin);
                	}
                
                break;
        }
    }
	
	/**
	 * Takes a thumbnail, then shows the name dialog; storing happens only when Save passes the
	 * name checks.
	 */
	public static void saveNails(LinearLayout saveDialog) {
		if (!Sounds.getInstance().playSound(Sounds.getInstance().SOUND_CAMERA, context)) {
			Sounds.getInstance().initSounds(context);
		}
		// The screenshot is scaled to a 75 x 110 thumbnail and set as the title image before the
		// dialog opens.
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(makeScreenshot(), 75, 110, false);
		Nails.getInstance().setTitleImage(resizedBitmap);
		
		final EditText etNailsName = (EditText) saveDialog.findViewById(R.id.etSaveName);
		etNailsName.setHint(R.string.saveNailsHint);
		
		Button btnSave = (Button) saveDialog.findViewById(R.id.btnNailsSave);
		Button btnCancel = (Button) saveDialog.findViewById(R.id.btnNailsCancel);
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setTitle(R.string.saveNailsMessage);
		alertDialog.setView(saveDialog);
		alertDialog.show();
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String modelName = etNailsName.getText().toString();

				if (modelName == null || modelName.equals(""))
					showToast(R.string.saveNoName);
				else {
					// Requires at least one character other than a space.
					Pattern pattern = Pattern.compile(".*[^ ].*");
					if (!pattern.matcher(modelName).matches()) {
						showToast(R.string.saveOnlySpaces);
					} else {
						// Long names are cut to 50 characters: a 60-character name keeps its first
						// 47 plus "...".
						if (modelName.length() > 50)
							modelName = modelName.substring(0, 47) + "...";
						
						Nails.getInstance().setNailName(modelName);
						
						saveNailsToDatabase(Nails.getInstance());
						
						alertDialog.dismiss();
					}
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	
	/**
	 * A name matching any stored entry skips the insert; the replace dialog then decides whether
	 * the stored entry is updated.
	 */
	private static void saveNailsToDatabase(Nails nails) {
		Boolean isSameName = false;
		DatabaseHelper dbInstance = DatabaseHelper.getInstance(context);
		List<Nails> nailsList = dbInstance.getAllNails();
		for (Nails nailsItem : nailsList) {
			if (nails.getNailName().equals(nailsItem.getNailName())) {
				// Returns true as soon as the dialog shows, so one dialog opens for each stored
				// entry with the same name.
				isSameName = isShowReplaceDialog(nailsItem.getNailName());
			}
		}
		
		if (!isSameName)
			dbInstance.addNails(nails);
	}
	
	private static void showToast(String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	private static void showToast(int messageId) {
		Toast toast = Toast.makeText(context, messageId, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Shows the replace prompt and returns true at once; the update runs later, only if OK is
	 * pressed.
	 */
	private static Boolean isShowReplaceDialog(String nailsName) {
		
		final DatabaseHelper dbInstance = DatabaseHelper.getInstance(context);
		
		LayoutInflater inflater = ((NailActivity)context).getLayoutInflater(); 
		LinearLayout messageDialog = (LinearLayout) inflater.inflate(R.layout.warning_dialog, null);
		TextView message = (TextView) messageDialog.findViewById(R.id.tvMessage);
		Button okButton = (Button) messageDialog.findViewById(R.id.btnMessageOk);
		Button btnCancel = (Button) messageDialog.findViewById(R.id.btnMessageCancel);
		
		String text = String.format(context.getString(R.string.saveExistingName), Nails.getInstance().getNailName());
		
		message.setText(text);
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setTitle(R.string.messageTitle);
		alertDialog.setView(messageDialog);
		alertDialog.show();
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes the current Nails singleton over the stored entry.
				dbInstance.updateNails(Nails.getInstance());
				alertDialog.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
		return true;
	}
	
	/**
	 * Captures the window as seen with the tool rows hidden, crops off the status bar and keeps
	 * the result in screenshot.
	 */
	public static Bitmap makeScreenshot(){
		// Frees the previous capture before taking a new one.
		recycleScreenshot();
		// Hidden so the scroll rows and buttons do not appear in the capture.
		mainLayout.setVisibility(View.GONE);
		LinearLayout buttons = ((LinearLayout) ((NailActivity)context).findViewById(R.id.buttonsMainLayout));
		buttons.setVisibility(View.GONE);
		
		View view = ((NailActivity)context).getWindow().getDecorView();
		view.requestFocus();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		
		Rect frame = new Rect();
		((NailActivity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is the status bar height; the crop starts below it, so height is
		// kDisplayHeight minus that value.
		int statusBarHeight = frame.top;
				
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, Constants.kDisplayWidth, Constants.kDisplayHeight - statusBarHeight);
		view.destroyDrawingCache();
		
		mainLayout.setVisibility(View.VISIBLE);
		buttons.setVisibility(View.VISIBLE);
		// Gem controls are hidden on the decor view after the capture.
		ViewUtils.hideGemControls((ViewGroup)view);
		screenshot = b;
		return b;
 	}
	
	private static void recycleScreenshot() {
		if (screenshot != null) {
			screenshot.recycle();
			screenshot = null;
		}
	}
	
	private static void showAlert(String title, String message) {
		Builder builder = new AlertDialog.Builder(context);
	 	builder.setMessage(message).setTitle(title);
	 	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	 	           public void onClick(DialogInterface dialog, int id) {
	 	               // User clicked OK button
	 	           }
	 	       });
	 	AlertDialog dialog = builder.create();
	 	dialog.show();
	}
	
	public static void sendMail(MenuItem item) {
		
		String subject = "A pic for you!";
		String body = "Here's a new picture I made with Glitter Nails Android app!";
		
		try{
			makeScreenshot();
			
			// insertImage stores the bitmap in the shared image store and returns a content URI
			// string that the receiving app reads.
			String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), 
					screenshot, "princessnails", null);
			Uri uri = Uri.parse(path);
	        Intent emailIntent = new Intent(Intent.ACTION_SEND);
	        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
	        emailIntent.putExtra(Intent.EXTRA_STREAM,uri);
	        emailIntent.setType("image/png");
	        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	        // The image is already in the store, so the bitmap can be freed once the chooser has
	        // started.
	        recycleScreenshot();
	    }
		catch(android.content.ActivityNotFoundException ex){
			Builder builder = new AlertDialog.Builder(context);
		 	builder.setMessage("There are no email clients installed").setTitle(null);
		 	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		 	           public void onClick(DialogInterface dialog, int id) {
		 	               // User clicked OK button
		 	           }
		 	       });
		 	AlertDialog dialog = builder.create();
		 	dialog.show();
	        Log.e("email", "No email clients installed");
	    }
		catch(Exception ex){
			showAlert("Error!", "Please try again later");
			ex.printStackTrace();
		}
	}
	
	public static void shareInstagram() {
		String body = context.getResources().getString(R.string.hashtag);
		String type = "image/*";
		try{
			makeScreenshot();
			
			String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), 
					screenshot, "princessnails", null);
			Uri uri = Uri.parse(path);
	        Intent share = new Intent(Intent.ACTION_SEND);
	        share.setType(type);
	        share.putExtra(Intent.EXTRA_STREAM, uri);
	        share.putExtra(Intent.EXTRA_TEXT, body);
	        // Restricting the intent to that package makes startActivity throw
	        // ActivityNotFoundException when the app is not installed, handled below.
	        share.setPackage("com.instagram.android");    
	        context.startActivity(share);
	    }
		catch(android.content.ActivityNotFoundException ex){
			Builder builder = new AlertDialog.Builder(context);
		 	builder.setMessage("You must have the instagram application installed").setTitle(null);
		 	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		 	           public void onClick(DialogInterface dialog, int id) {
		 	               // User clicked OK button
		 	           }
		 	       });
		 	AlertDialog dialog = builder.create();
		 	dialog.show();
	    }
		catch(Exception ex){
			showAlert("Error!", "Please try again later");
			ex.printStackTrace();
		}
	}

}
