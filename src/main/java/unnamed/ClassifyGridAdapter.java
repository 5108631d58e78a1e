/*
 * Backs a grid of text labels with a list of strings and builds a fresh cell from grid_item2 on
 * every getView call. Text is blanked for the cell at selectedPosition and, when selectable is
 * false, for the last item. addItem, setSelectedPosition and removeSelectedItem each change that
 * state and then notify the grid to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartenix.Quick.R;

import java.util.List;

public class ClassifyGridAdapter extends BaseAdapter {

	private Context context;
	public List<String> items;

	/**
	 * -1 means no selection; an index at or past items.size() matches no cell either.
	 */
	public int selectedPosition = -1;

	public ClassifyGridAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	private TextView textView;

	@Override
	public int getCount() {

		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {

		return getItemText(position);
	}

	public String getItemText(int position) {
		// A null or empty list gives null; a position outside a non-empty list throws from
		// List.get.
		if (items == null || items.size() == 0) {
			return null;
		}

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = LayoutInflater.from(context).inflate(
				R.layout.grid_item2, null);
		textView = (TextView) convertView.findViewById(R.id.item_classify_text);
		textView.setText(getItemText(position));
		// With selectable false the last cell shows no text; for four items, position 3 is
		// blanked.
		if (!selectable) {

			if (position == items.size() - 1) {
				textView.setText("");
			}
		}
		if (selectedPosition == position) {
			textView.setText("");
		}

		return convertView;
	}

	public List<String> getItems() {
		return items;
	}

	public void addItem(String name) {
		items.add(name);
		this.notifyDataSetChanged();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		this.notifyDataSetChanged();
	}

	public void removeSelectedItem() {
		// Removes by index through the int overload of List.remove, so a selection must be set
		// first; with -1 this throws IndexOutOfBoundsException.
		items.remove(selectedPosition);
		selectedPosition = -1;
		this.notifyDataSetChanged();
	}

	/**
	 * Does not notify the grid, so callers must call notifyDataSetChanged themselves.
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}

	boolean selectable = true;

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}
