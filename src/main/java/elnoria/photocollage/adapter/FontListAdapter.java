package elnoria.photocollage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per font, its name written in the font itself, read from the assets.
 */
public class FontListAdapter extends BaseAdapter
{
	private final Context context;
	private final String[] fileNames;
	private final String[] displayNames;

	public FontListAdapter(Context context, String[] fileNames, String[] displayNames)
	{
		this.context = context;
		this.fileNames = fileNames;
		this.displayNames = displayNames;
	}

	@Override
	public int getCount()
	{
		return fileNames.length;
	}

	@Override
	public Object getItem(int position)
	{
		return fileNames[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView row = new TextView(context);
		row.setText(displayNames[position]);
		row.setTextSize(24);
		row.setTextColor(0xffffffff);
		row.setPadding(24, 16, 24, 16);
		row.setTypeface(Typeface.createFromAsset(context.getAssets(), fileNames[position]));
		return row;
	}
}
