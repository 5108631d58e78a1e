// Stand-in for the AMap 2D map SDK's SupportMapFragment: a support-v4 Fragment that shows a MapView.
package com.amap.api.maps2d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private AMap map;
	private MapView view;

	/** The map exists before the view, so callers may set it up in their onCreate. */
	public AMap getMap() {
		if (map == null)
			map = new AMap();
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = new MapView(getActivity(), null, getMap());
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (view != null)
			view.onDestroy();
		view = null;
		map.view = null;
	}
}
