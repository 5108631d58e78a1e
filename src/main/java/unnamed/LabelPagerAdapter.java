package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.gartenix.aafoundation.model.Label;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page per label group (keys 1..n in page order), each a grid of label buttons that marks the
 * selected labels; a tap on a label goes to the handler as LabelAdapter sends it.
 */
public class LabelPagerAdapter extends PagerAdapter {

	private final Context context;
	private final Map<Integer, List<Label>> groups;
	private final Handler handler;
	private final List<LabelAdapter> adapters = new ArrayList<LabelAdapter>();
	private List<Label> selectedLabels;

	public LabelPagerAdapter(Context context, Map<Integer, List<Label>> groups, Handler handler) {
		this.context = context;
		this.groups = groups;
		this.handler = handler;
	}

	/**
	 * Marks the given labels on every page.
	 */
	public void updateLabels(List<Label> selected) {
		// Kept so that pages created later get the same marks.
		selectedLabels = selected;
		for (LabelAdapter adapter : adapters) {
			adapter.setSelectedLabels(selected);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the grid itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Page 0 shows group key 1. A missing key gives an empty page instead of a null list.
		List<Label> labels = groups.get(position + 1);
		LabelAdapter adapter = new LabelAdapter(context, labels == null ? new ArrayList<Label>() : labels, 2);
		adapter.setHandler(handler);
		if (selectedLabels != null) {
			adapter.setSelectedLabels(selectedLabels);
		}
		// Kept so updateLabels reaches pages that already exist; destroyItem removes it again.
		adapters.add(adapter);
		GridView grid = new GridView(context);
		grid.setNumColumns(3);
		// The adapter is stored in the grid's tag, so destroyItem can find which adapter to drop.
		grid.setTag(adapter);
		grid.setAdapter(adapter);
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		adapters.remove(view.getTag());
		container.removeView(view);
	}
}
