/*
 * Builds each grid cell as a fresh square TextView with centred white text on a grey-blue
 * background; the constructor adds the items in ascending order, so position 0 holds 24.
 */
package elnoria.photocollage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The layout picker's cells: layout ids 24 to 37, each shown as its number.
 */
public class LayoutAdapter extends ArrayAdapter<Integer>
{
	public LayoutAdapter(Context context)
	{
		super(context, 0);
		for (int layoutId = 24; layoutId <= 37; layoutId++)
			add(layoutId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView cell = new TextView(getContext());
		// Converts 96 density-independent pixels to real pixels, for example 192 at density 2.0,
		// so cells keep the same physical size across screens.
		int size = (int) (96 * getContext().getResources().getDisplayMetrics().density);
		cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
		cell.setGravity(Gravity.CENTER);
		cell.setBackgroundColor(Color.rgb(70, 80, 95));
		cell.setTextColor(Color.WHITE);
		cell.setTextSize(28);
		cell.setText(String.valueOf(getItem(position)));
		return cell;
	}
}
