/*
 * Array adapter that shows items grouped by the first letter of each item's pinyin. getView reuses
 * rows through a ViewHolder kept as the view's tag. It shows a letter header only on the row that
 * getPositionForSection finds first for that letter. Sections are plain character codes, not
 * indexes into getSections.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Item;

public class SchoolAdapter extends ArrayAdapter<Item> implements SectionIndexer {
	private Context context;

	public SchoolAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_school_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.getPaint().setFakeBoldText(true);

		// Example: pinyin "beijing" upper-cases to 'B', section 66; the row at position 4 shows
		// header "B" only if no earlier row starts with B. Empty pinyin gives -1, which no
		// character matches, so that row gets no header.
		final int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(String.valueOf((char) section));
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}

		Item album = getItem(position);
		holder.titleView.setText(album.getName());

		return convertView;
	}

	static final class ViewHolder {
		TextView titleView;
		TextView catalogView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Section is the character code of the upper-cased first pinyin letter, or -1 when pinyin
		// is empty.
		return getItem(position).getPinyin().length() > 0 ? (int) getItem(position).getPinyin().toUpperCase().charAt(0) : -1;
	}

	@Override
	public int getPositionForSection(int section) {
		String pinyin;
		// Linear scan from the top, run once for every row bound, so the first match always wins.
		for (int i = 0; i < getCount(); i++) {
			pinyin = getItem(i).getPinyin();
			if (pinyin.length() > 0) {
				if (pinyin.toUpperCase().charAt(0) == section) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
