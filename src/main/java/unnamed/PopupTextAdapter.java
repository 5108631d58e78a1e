/*
 * Shows popup strings in recycled item_appraise_pop TextViews and highlights the row at
 * selectedPosition with a pressed background and colored text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gartenix.Quick.R;

public class PopupTextAdapter extends ArrayAdapter<String> {

	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted until a position is set; setSelectedPosition
	 * does not redraw, so call refresh afterwards.
	 */
	private int selectedPosition;

	public PopupTextAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null)
			tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.item_appraise_pop, null);

		if (position == selectedPosition) {
			tv.setBackgroundResource(R.drawable.item_pop_text_press);
			tv.setTextColor(0xFF5FC088);
		} else {
			// Every term is zero, so the color is 0, which is fully transparent and clears the
			// pressed background on a recycled view.
			tv.setBackgroundColor(0 << 24 | 0 >> 16 | 0 >> 8 | 0);
			tv.setTextColor(0xFFFFFFFF);

		}

		tv.setText(getItem(position));

		return tv;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}
}
