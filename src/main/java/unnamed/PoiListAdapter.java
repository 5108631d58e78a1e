/*
 * Lists amap PoiItem places as rows, each with a marker image, a joined address line and a
 * location line. Rows reuse convertView with a ViewHolder kept in the view's tag, so the three
 * child lookups run only once per inflated row. The address joins province, city, district and
 * snippet with full-width commas. It skips empty parts, a district equal to the city, and a
 * snippet equal to the district.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {

	public final class ViewHolder {
		public ImageView image;
		public TextView address;
		public TextView nearby;
	}

	private Context context;
	private LayoutInflater inflater;
	private List<PoiItem> pois;

	public PoiListAdapter(Context context, List<PoiItem> pois) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.pois = pois;
	}

	@Override
	public int getCount() {
		return pois.size();
	}

	@Override
	public Object getItem(int position) {
		return pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.poi_info_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.poi_item_image);
			holder.address = (TextView) convertView
					.findViewById(R.id.poi_item_address);

			holder.nearby = (TextView) convertView
					.findViewById(R.id.poi_item_nearby);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PoiItem poi = pois.get(position);
		StringBuffer sb = new StringBuffer();
		if (!StringUtils.isEmpty(poi.getProvinceName()))
			sb.append(poi.getProvinceName()).append("，");
		if (!StringUtils.isEmpty(poi.getCityName()))
			sb.append(poi.getCityName()).append("，");
		// For example, province A, city B, district B and snippet C give A，B，C: the district is
		// dropped because it equals the city, and C differs from the district.
		if (!StringUtils.isEmpty(poi.getAdName())
				&& !poi.getCityName().equals(poi.getAdName()))
			sb.append(poi.getAdName()).append("，");
		if (!StringUtils.isEmpty(poi.getSnippet())
				&& !poi.getAdName().equals(poi.getSnippet()))
			sb.append(poi.getSnippet());

		// The red marker is decoded again for every row and passed to AppUtils.drawIndexMarker
		// together with the row position.
		Resources resources = context.getResources();
		Bitmap overlayBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.marker_red);
		overlayBitmap = AppUtils.drawIndexMarker(overlayBitmap, position);
		holder.image.setImageBitmap(overlayBitmap);

		holder.address.setText(sb);
		// Unlike the address line, this concatenates the raw province and district values without
		// any emptiness checks.
		holder.nearby
				.setText("位于" + poi.getProvinceName() + poi.getAdName());

		return convertView;
	}

}
