/*
 * Supplies list rows for MainSubjects: each row is a freshly inflated activity_item view that
 * shows a ListModel's text, with a background that alternates by position.
 */
package telrelor.ir.managhebeamir;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends ArrayAdapter<ListModel> {

	Context c;
	List<ListModel> listModels;
	
	
	public ListAdapter(Context c, List<ListModel> listModels) {
		super(c, android.R.id.content, listModels);
		this.c = c;
		this.listModels = listModels;
	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call rather than reusing convertView.
		View v = inflater.inflate(R.layout.activity_item, null);	
		
		ListModel listModel = listModels.get(position);
		
		TextView matntext = (TextView) v.findViewById(R.id.matntext);
		matntext.setText(listModel.getText());

		
		// Odd positions (1, 3, ...) take #e7f7bb and even positions (0, 2, ...) take #f3fbdd,
		// which stripes the list.
		if(position % 2 == 1)
		{
			v.setBackgroundColor(Color.parseColor("#e7f7bb"));
		}
		else
		{
			v.setBackgroundColor(Color.parseColor("#f3fbdd"));
		}
		
		return v;
	}
}
