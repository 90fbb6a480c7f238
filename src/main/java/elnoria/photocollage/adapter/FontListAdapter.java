/*
 * Lists fonts as white text rows; each row shows its display name set in the typeface loaded from
 * the asset file at the same position.
 */
package elnoria.photocollage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One row per font, its name written in the font itself, read from the assets.
 */
public class FontListAdapter extends ArrayAdapter<String>
{
	/**
	 * Runs parallel to the display names given to the superclass, so fileNames[position] must
	 * exist for every row position.
	 */
	private final String[] fileNames;

	public FontListAdapter(Context context, String[] fileNames, String[] displayNames)
	{
		super(context, 0, displayNames);
		this.fileNames = fileNames;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView row = new TextView(getContext());
		row.setText(getItem(position));
		row.setTextSize(24);
		row.setTextColor(0xffffffff);
		row.setPadding(24, 16, 24, 16);
		row.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fileNames[position]));
		return row;
	}
}
