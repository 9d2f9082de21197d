/*
 * Binds each Data entry of the results list to a recycled row layout that shows its position
 * number, name, activity and address. A ViewHolder stored in the row's tag keeps the looked-up
 * child views, so findViewById runs only when a row is first inflated. Long texts are cut to fixed
 * lengths and end in an ellipsis.
 */
package ma.casanet.pjmaroc;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ma.casanet.parseoperations.Data;

public class RequestResultAdapterSubClass extends ArrayAdapter<Data> {
	private ArrayList<Data> items;
	private Activity activity;

	public RequestResultAdapterSubClass(Activity activity, int textViewResourceId,
			ArrayList<Data> objects) {
		super(activity, textViewResourceId, objects);
		this.activity = activity;
		// The same list the ArrayAdapter was built with, so rows the caller appends to it appear
		// after notifyDataSetChanged.
		items = objects;
	}

	public View getView(final int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		View row = v;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.detailsviewlayout, null);
			holder = new ViewHolder();
			holder.disclosure = (ImageView) row.findViewById(R.id.disclosure);
			// Set only when the row is first built; recycled rows keep the image.
			holder.disclosure.setImageResource(R.drawable.btnflesh);
			holder.countTextView = (TextView) row
					.findViewById(R.id.counttexttoincrement);
			holder.rsTextView = (TextView) row.findViewById(R.id.rs);
			holder.activiteTextView = (TextView) row.findViewById(R.id.activites);
			holder.adressTextView = (TextView) row.findViewById(R.id.adresse);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		Data data = items.get(position);
		if (data != null) {
			// Numbering is 1-based: position 0 shows 1.
			int count=position+1;
			if (holder.countTextView != null) {
				holder.countTextView.setText(count+ "");
			}
			if (holder.rsTextView != null) {
				// For example, a 25-character name shows its first 18 characters, trimmed, plus an
				// ellipsis, while a name of 18 characters or fewer shows whole.
				if(data.getRs().length()>18){
					holder.rsTextView.setText(data.getRs().substring(0, 18).trim()+"...");
				}else{
					holder.rsTextView.setText(data.getRs());
				}
			}
			if (holder.activiteTextView != null) {
				// An empty activity or address empties the recycled view's previous text.
				if (!(data.getActivite().toString().equals("")) && (data.getActivite().length()>100)) {
					holder.activiteTextView.setText(data.getActivite().substring(0, 100).trim()+"...");
				}else if(!(data.getActivite().toString().equals("")) && (data.getActivite().length()<=100)){
					holder.activiteTextView.setText(data.getActivite().toString().trim());
				}else holder.activiteTextView.setText("");
			}
			if (holder.adressTextView != null) {
				// A null address is checked before equals is called on it.
				if (((data.getAdrp() != null) && !(data.getAdrp().equals(""))) && (data.getAdrp().length()>50)) {
					// Same cut as for the name, but at 50 characters; the activity above is cut at
					// 100.
					holder.adressTextView.setText(data.getAdrp().substring(0, 50).trim()+"...");
				}else if(((data.getAdrp() != null) && !(data.getAdrp().equals(""))) && (data.getAdrp().length()<=50)){
					holder.adressTextView.setText(data.getAdrp().toString().trim());
				}else holder.adressTextView.setText("");
			}
		}
		return row;
	}

	/**
	 * Child views found once per inflated row and reused on each bind.
	 */
	static class ViewHolder {
		public TextView countTextView, rsTextView,
				activiteTextView, adressTextView;
		public ImageView disclosure;
	}

}
