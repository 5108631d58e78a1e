/*
 * Shows a grid of images the user can pick, tracking picks in three places: each ImageItem's
 * isSelected flag, the selectedKeys map and the selectedCount counter. ImageSelectClickListener
 * updates all three on each tap and notifies the optional SelectionListener with the new count.
 * When no more images may be picked, it sends a message to the Handler given at construction
 * instead. Bitmaps arrive through GridImageCallback, which checks the ImageView tag set during
 * binding.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter3 extends BaseAdapter {
	
	final String TAG = getClass().getSimpleName();
	
    public interface SelectionListener {
        void onSelectionChanged(int selectionCount);
    }
    
    /**
     * Maps each picked image path to itself, so it acts as a set of paths;
     * ImageSelectClickListener adds and removes the keys.
     */
    public Map<String,String> selectedKeys = new HashMap<String,String>();
    
    class GridViewHolder {
        private ImageView iv_image;
        ImageView iv_icon;
        TextView tv_text;
    }

	ImageLoader3.ImageCallback callback = new GridImageCallback(this);
	Activity act;
	List<ImageItem> dataList;
	ImageLoader3 imageLoader;
	Handler mHandler;
	/**
	 * Number of picks made in this grid; the pick limit adds it to the size of
	 * SelectedImages.items.
	 */
	int selectedCount = 0;
	SelectionListener selectionListener = null;
	
	public ImageGridAdapter3(Activity act, List<ImageItem> list, Handler mHandler) {
		this.act = act;
		this.dataList = list;
		imageLoader = new ImageLoader3();
		this.mHandler = mHandler;
	}
	
	public void setSelectionListener(SelectionListener l) {
		selectionListener = l;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (dataList != null) {
			count = dataList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    GridViewHolder holder;
	    if (convertView == null) {
	        holder = new GridViewHolder();
	        convertView = View.inflate(act,R.layout.item_image_grid,null);
	        holder.iv_image = (ImageView) convertView.findViewById(R.id.image);
	        holder.iv_icon = (ImageView) convertView.findViewById(R.id.isselected);
	        holder.tv_text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
	        convertView.setTag(holder);
	    } else {
	        holder = (GridViewHolder) convertView.getTag();
	    }
	    // 配置数据
	    final ImageItem item = dataList.get(position);
	    // The tag is set before loading so GridImageCallback can drop bitmaps meant for an earlier
	    // binding of this recycled cell.
	    holder.iv_image.setTag(item.path);
	    imageLoader.loadImage(holder.iv_image, item.thumbnailPath, item.path, callback);
	    
	    // 如果被选中
	    if (item.isSelected) {
		    holder.iv_icon.setImageResource(R.drawable.icon_data_select);
		    holder.tv_text.setBackgroundResource(R.drawable.bgd_relatly_line);
	    } else {
	    	// Both states are written on every bind because convertView may come from a cell that
	    	// was selected; 0x00000000 is a fully transparent ARGB colour.
	    	holder.iv_icon.setImageResource(-1);
	    	holder.tv_text.setBackgroundColor(0x00000000);
	    }
	    // 点击事件
	    holder.iv_image.setOnClickListener(new ImageSelectClickListener(this, position,item,holder));

		return convertView;
	}

}
