/*
 * Lists saved nail designs from the database, newest first; tapping one copies its fields into the
 * Nails object from Nails.getInstance() and closes the screen. A title-bar button toggles between
 * edit and done, flips a public flag and refreshes the adapter. Deletion asks for confirmation,
 * then removes the entry from the database and from the list that backs the adapter. A banner ad
 * is added to the layout only once it has loaded, and follows the activity's pause, resume and
 * destroy. Destroying the screen also deletes the app's cache directory.
 */
package com.fenridex.princessnails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.fenridex.princessnails.adapter.ListAdapter;
import com.fenridex.princessnails.dao.DatabaseHelper;
import com.fenridex.princessnails.models.Nails;
import com.fenridex.princessnails.utils.CustomizeActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NailsListActivity extends Activity {
    private static final String TAG = "NailsListActivity";

    private List<Nails> nailsList;
    /**
     * The tapped entry is handed back by copying its fields into this object rather than through a
     * result intent.
     */
    private Nails nails = Nails.getInstance();
    private AdView adView;

    /**
     * True while the screen is in edit mode; public, so other classes can read it.
     */
    public Boolean editButtonClickIndicator = false;
    /**
     * A value of 1 means the next click enters edit mode; any other value means the next click
     * leaves it.
     */
    private int clickCounter = 1;
    private ArrayAdapter<Nails> adapter;
    /**
     * Holds the index from deleteListItem until the dialog is confirmed; a later call before
     * confirming overwrites it.
     */
    int itemToRemovePosition;
    /**
     * Lets the dialog listener reach the activity, since `this` inside the listener is the
     * listener itself.
     */
    Context nailsListActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nails_list);
        nailsListActivity = this;
        ImageButton btnBack = (ImageButton)findViewById(R.id.btnTitlebarBack);
        ImageButton btnEdit = (ImageButton)findViewById(R.id.btnTitlebarEdit);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEditButton();
            }
        });

        ListView nailsListView = (ListView)findViewById(R.id.lvNails);
        nailsList = DatabaseHelper.getInstance(this).getAllNails();
        // The pattern matches text such as "March 05, 2015 14:30" and uses the default locale's
        // month names.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMMMMMMM dd, yyyy HH:mm");
		Collections.sort(nailsList, new Comparator<Nails>() {
			public int compare(Nails o1, Nails o2) {
				// A null timestamp or a parse failure returns 0, so that pair counts as equal and
				// keeps its relative order, because Collections.sort is stable.
				int result = 0;
				
				if (o1.getTimeStamp() != null && o2.getTimeStamp() != null){

					try {
						String timeStamp1 = o1.getTimeStamp();
						String timeStamp2 = o2.getTimeStamp();
						
						Date d1 = dateFormat.parse(timeStamp1);
						Date d2 = dateFormat.parse(timeStamp2);

						result = d1.compareTo(d2);
					} catch (ParseException pe) {
						pe.printStackTrace();
					}
				}
				return result;
			}
    	});
		
		// The sort is ascending, so reversing it puts the newest entry first; entries counted as
		// equal also come out in reverse order.
		Collections.reverse(nailsList);
		
        // The adapter uses nailsList itself, so removing items from the list appears after
        // notifyDataSetChanged.
        adapter = new ListAdapter(this, R.layout.nails_item, nailsList);
        nailsListView.setAdapter(adapter);

        nailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?>paretnt, View view, int position, long id) {

                nails.setDryed(nailsList.get(position).getDryed());
                nails.setNailColor(nailsList.get(position).getNailColor());
                nails.setNailLength(nailsList.get(position).getNailLength());
                nails.setNailShine(nailsList.get(position).getNailShine());
                nails.setNailName(nailsList.get(position).getNailName());
                nails.setNailOrder(nailsList.get(position).getNailOrder());
                nails.setSkinColor(nailsList.get(position).getSkinColor());
                nails.setTimeStamp(nailsList.get(position).getTimeStamp());
                nails.setTitleImage(nailsList.get(position).getTitleImage());
                nails.setDecorations(nailsList.get(position).getDecorations());

                // Loads the painting view's bitmap from the chosen colour before the glitter value
                // is copied.
                nails.getPaintingView().loadBitmap(nailsList.get(position).getNailColor());
                nails.getPaintingView().setBackgroundAlreadySet(true);
                nails.setGlitter(nailsList.get(position).getGlitter());

                // No result is set; the caller sees the choice only through the object filled in
                // above.
                finish();
            }
        });

        hideEditButtonIfNeeded();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        // The ad view is not attached yet; onAdLoaded adds it to the banner layout.
        adView = CustomizeActivity.loadAd(this);
		adView.setAdListener(new AdListener() {
			  public void onAdLoaded() {
				  LinearLayout advLayout = (LinearLayout)findViewById(R.id.advBanner);
				  // A view can have only one parent, so a repeat onAdLoaded after a refresh must
				  // not add it again.
				  if(!(adView.getParent() == advLayout)) advLayout.addView(adView);
			  }
			  
			  public void onAdFailedToLoad(int errorCode) {
				  LinearLayout advLayout = (LinearLayout)findViewById(R.id.advBanner);
				  advLayout.removeView(adView);
			  }
			});  
    }

    /**
     * If playSound returns false, the sounds are initialised instead and nothing is played, so
     * that click is silent.
     */
    public void backClick() {
        if (!Sounds.getInstance().playSound(Sounds.getInstance().SOUND_NEXT_SCREEN, getBaseContext())) {
            Sounds.getInstance().initSounds(getBaseContext());
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and empties the list before the activity is torn down, then clears
        // the cache directory.
        ListView nailsListView = (ListView)findViewById(R.id.lvNails);
        nailsListView.setAdapter(null);
        nailsList.clear();
        trimCache(this);
        
        if(adView != null){
        	adView.removeAllViews();
        	adView.destroy();
        }
        
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
    	// The ad is paused before super.onPause and resumed after super.onResume, mirroring the
    	// lifecycle order.
    	if(adView != null){
        	adView.pause();
        }
    	
        super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	if(adView != null){
    		adView.resume();
        }
    }

    private void hideEditButtonIfNeeded() {
        // Besides hiding edit, this shows back again: deleting the last row in edit mode would
        // otherwise leave both buttons hidden.
        if (adapter.getCount() == 0) {
            ImageButton editButton = (ImageButton)findViewById(R.id.btnTitlebarEdit);
            ImageButton backButton = (ImageButton)findViewById(R.id.btnTitlebarBack);

            editButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    public void deleteListItem (int itemIndexToRemove) {
        itemToRemovePosition = itemIndexToRemove;
        new AlertDialog.Builder(this)
            .setTitle("Delete entry")
            .setMessage("Are you sure you want to delete this entry?")
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The name must be read before the list entry is removed on the next line, or
                    // the wrong row's data could be deleted.
                    DatabaseHelper.getInstance(nailsListActivity).removeNailsAndDecorations(nailsList.get(itemToRemovePosition).getNailName());
                    nailsList.remove(itemToRemovePosition);
                    adapter.notifyDataSetChanged();
                    hideEditButtonIfNeeded();
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
    }

    public void clickEditButton() {
        ImageButton editButton = (ImageButton)findViewById(R.id.btnTitlebarEdit);
        ImageButton backButton = (ImageButton)findViewById(R.id.btnTitlebarBack);

        // Example: the first click sets the counter to 2 and shows the done icon; the next click
        // resets it to 1.
        if (clickCounter == 1) { //For Edit Button
            backButton.setVisibility(View.GONE);
            editButton.setImageResource(R.drawable.done_bar_button);
            editButtonClickIndicator = true;
            clickCounter++;
        } else { //For Done Button
            backButton.setVisibility(View.VISIBLE);
            editButton.setImageResource(R.drawable.btn_edit);
            editButtonClickIndicator = false;
            clickCounter = 1;
        }

        // The visible rows are rebuilt so they can reflect the new mode.
        this.adapter.notifyDataSetChanged();
    }

    public void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir!= null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } 
    }

    /**
     * Deletes depth first and stops at the first child that cannot be deleted, returning false.
     * The directory passed in is removed as well, so for cache/a/b.txt the order is b.txt, then a,
     * then cache.
     */
    public boolean deleteDir(File dir) {
        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));

                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
