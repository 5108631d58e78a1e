/*
 * Adapter for a list of events: each row is the platform's two-line item, with the event
 * description on top and its timestamp, formatted by AppUtils.formatTime, beneath.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartenix.aafoundation.model.Event;

import java.util.List;

/**
 * The radar's treasure records: what was found and when.
 */
public class EventAdapter extends BaseAdapter {
	private final Context context;
	private final List<Event> events;

	public EventAdapter(Context context, List<Event> events, int mode) {
		this.context = context;
		this.events = events;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes made to it by the owner show after
		// notifyDataSetChanged.
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions, not event ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its two texts are set again.
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		Event event = events.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(event.getDescription());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(AppUtils.formatTime(event.getTimestamp()));
		return convertView;
	}
}
