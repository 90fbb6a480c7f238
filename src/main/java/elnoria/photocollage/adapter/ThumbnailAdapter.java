package elnoria.photocollage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import elnoria.photocollage.CollApplyEffectActivity;

/**
 * Thumbnails for the effect screen's galleries: mode 0 the frames, 1 the stickers, 2 the effects,
 * in the order of the screen's own arrays, so a position indexes those arrays.
 */
public class ThumbnailAdapter extends BaseAdapter
{
	private final Context context;
	private final int[] resIds;

	public ThumbnailAdapter(Context context, int mode)
	{
		this.context = context;
		CollApplyEffectActivity activity = (CollApplyEffectActivity) context;
		resIds = mode == 0 ? activity.frameResIds : mode == 1 ? activity.stickerResIds : activity.effectIds;
	}

	@Override
	public int getCount()
	{
		return resIds.length;
	}

	@Override
	public Object getItem(int position)
	{
		return resIds[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView = new ImageView(context);
		int size = (int) (64 * context.getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(resIds[position]);
		return imageView;
	}
}
