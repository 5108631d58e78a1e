package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartenix.aafoundation.model.Record;

import java.util.List;

/**
 * Wallet record rows: what the record was, by how much, and when.
 */
public class RecordListAdapter extends BaseAdapter {
	private final Context context;
	private final List<Record> records;

	public RecordListAdapter(Context context, List<Record> records, int lines) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		Record record = records.get(position);
		String amount = (record.getMoney() < 0 ? "-" : "+") + AppUtils.formatNumber(Math.abs(record.getMoney()) + "");
		((TextView) convertView.findViewById(android.R.id.text1)).setText(record.getName() + "  " + amount
				+ (record.getAction() == 2 ? "应点" : "应币"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(AppUtils.formatTime(record.getTimestamp()));
		return convertView;
	}
}
