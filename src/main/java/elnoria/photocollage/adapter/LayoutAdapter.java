package elnoria.photocollage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The layout picker's cells: layout ids 24 to 37, each shown as its number.
 */
public class LayoutAdapter extends BaseAdapter
{
	static final int FIRST_LAYOUT = 24, LAST_LAYOUT = 37;

	private final Context context;

	public LayoutAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return LAST_LAYOUT - FIRST_LAYOUT + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return FIRST_LAYOUT + position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView cell = new TextView(context);
		int size = (int) (96 * context.getResources().getDisplayMetrics().density);
		cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
		cell.setGravity(Gravity.CENTER);
		cell.setBackgroundColor(Color.rgb(70, 80, 95));
		cell.setTextColor(Color.WHITE);
		cell.setTextSize(28);
		cell.setText(String.valueOf(FIRST_LAYOUT + position));
		return cell;
	}
}
