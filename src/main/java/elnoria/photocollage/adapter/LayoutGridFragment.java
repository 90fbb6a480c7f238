/*
 * Shows a grid of collage layouts and opens the collage editor for the one tapped. onCreateView
 * inflates the layout and keeps the grid. onActivityCreated then gives the grid a LayoutAdapter
 * and makes this fragment its click listener, so the grid must already exist by then. A tap first
 * reports true to the host activity's toggleListener, then starts the editor with a layout_id
 * extra.
 */
package elnoria.photocollage.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import elnoria.photocollage.CollEditCollageActivity;
import elnoria.photocollage.CollSelectCollageActivity;
import elnoria.photocollage.R;

public class LayoutGridFragment extends Fragment implements
		AdapterView.OnItemClickListener
{

	private GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.nine_third_grid_fragment,
				container, false);
		gridView = (GridView) rootView.findViewById(R.id.grid_view3);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		gridView.setAdapter(new LayoutAdapter(getActivity()));
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The cast requires the host to be a CollSelectCollageActivity; any other host throws a
		// ClassCastException here.
		Intent intent = new Intent(getActivity(), CollEditCollageActivity.class);
		((CollSelectCollageActivity) getActivity()).toggleListener.onStateChanged(true);
		// layouts in this grid start at index 24
		intent.putExtra("layout_id", position+24);
		startActivity(intent);
	}

}
