/*
 * Binds a list of saved Nails designs to rows of the nails_item layout, each with an icon, a name,
 * a two-line time stamp and a delete button. The adapter holds its creating NailsListActivity:
 * deleting a row calls back into it, and its editButtonClickIndicator flag decides whether delete
 * controls show.
 */
package com.fenridex.princessnails.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenridex.princessnails.NailsListActivity;
import com.fenridex.princessnails.R;
import com.fenridex.princessnails.models.Nails;

import java.util.List;

public class ListAdapter extends ArrayAdapter<Nails> {
	
	private NailsListActivity nailListActivity;
	
	private List<Nails> nails;

	/**
	 * The context must be a NailsListActivity; any other context fails the cast here.
	 */
	public ListAdapter(Context context, int textViewResourceId, List<Nails> nails) {
		super(context, textViewResourceId, nails);
		this.nails = nails;
		nailListActivity = (NailsListActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Nails nailsItem = nails.get(position);

		// Recycled rows are reused as is and only their contents and listener are reset below, so
		// each bound value must be set on every call.
		if (convertView == null) {
			convertView = ((LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.nails_item, null);
		}

		ImageView nailsIcon = (ImageView) convertView
				.findViewById(R.id.ivNailsIcon);
		TextView nailsName = (TextView) convertView
				.findViewById(R.id.tvNailsName);
		TextView timeStamp = (TextView) convertView
				.findViewById(R.id.tvTimeStamp);
		Button btnDelete = (Button) convertView
				.findViewById(R.id.btnDelete);
		// The listener captures this call's position, so a recycled row deletes the item it
		// currently shows.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nailListActivity.deleteListItem(position);				
			}
		});
		nailsIcon.setImageBitmap(nailsItem.getTitleImage());
		nailsName.setText(String.valueOf(nailsItem.getNailName()));
		timeStamp.setText(Html.fromHtml(formTwoLinesString(String.valueOf(nailsItem.getTimeStamp()))));
		LinearLayout btnDeleteLayout =  (LinearLayout) convertView.findViewById(R.id.deleteButtonLayout);
		// INVISIBLE rather than GONE keeps the button's space, so row layout does not shift when
		// edit mode toggles.
		btnDeleteLayout.setVisibility(nailListActivity.editButtonClickIndicator ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}
	
	/**
	 * Create two lines String for Time Stamp
	 * @param date String of Time Stamp in one line
	 * @return String of Time Stamp separated by two lines
	 */
	private String formTwoLinesString(String date){
		// The break goes two characters before the first ':', e.g. "Day 1 14:30" has ':' at 8,
		// giving "Day 1 " and "14:30"; input with no ':' makes index-2 negative and substring
		// throws.
		int index = date.indexOf(':');
		return "<!DOCTYPE html><html><body>" + date.substring(0, index-2) + "<br>" + date.substring(index-2)+"</body</html>";
	}
}
