/*
 * Shows one folder's photos in a grid and lets the user toggle selections up to a limit. Arguments
 * supply the photo list ("list"), the count already chosen elsewhere ("count") and the total limit
 * ("total"). Clicks are handled by PhotoSelectItemClickListener, which updates selectedCount and
 * reports the whole list to the activity. Scrolling pauses image loading through
 * PhotoSelectScrollListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.gartenix.Quick.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectFragment extends Fragment {

	private GridView gridView;

	ImageGridAdapter2 adapter;
	List<PhotoItem> images;
	PhotoSelectListener listener;

	int maxSelect = 10;
	/**
	 * Starts at 1 and is later raised by the already-selected count. The click listener keeps it
	 * below or equal to maxSelect.
	 */
	int selectedCount = 1;
	private int alreadySelected;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (this.listener == null) {
			this.listener = (PhotoSelectListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photoselect, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) getView().findViewById(R.id.gridview);

		Bundle bundle = getArguments();
		PhotoList photoList = (PhotoList) bundle.getSerializable("list");
		images = new ArrayList<PhotoItem>();
		images.addAll(photoList.getPhotos());
		alreadySelected = bundle.getInt("count");
		// A missing "total" reads as 0 and falls back to 10.
		maxSelect = bundle.getInt("total");
		System.out.println("total--------------" + maxSelect);

		if (maxSelect <= 0)
			maxSelect = 10;
		// For example, with count 3 and total 9, selectedCount becomes 4. New picks are then
		// allowed while it is below 9, which gives 5 more selections.
		selectedCount += alreadySelected;

		adapter = new ImageGridAdapter2(getActivity(), images, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PhotoSelectItemClickListener(this));
		gridView.setOnScrollListener(new PhotoSelectScrollListener(this));
	}

	public interface PhotoSelectListener {
		public void onImagesSelected(List<PhotoItem> images);
	}
}
