/*
 * Lists image folders as rows, each showing the folder name, its image count and its first image
 * as a cover. Before ImageLoader3 is asked to load a cover, the cover ImageView is tagged with
 * that image's source path. The shared BucketImageCallback later compares the loaded path against
 * that tag, so a bitmap that arrives after the row was rebound is discarded.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
	
	final String TAG = getClass().getSimpleName();

	ImageLoader3.ImageCallback callback = new BucketImageCallback(this);
	Activity act;
	List<ImageBucket> dataList;
	ImageLoader3 imageLoader;
	
	class BucketViewHolder {
	    private ImageView iv_image;
	    private ImageView iv_isselected;
	    private TextView tv_name;
	    private TextView tv_count;
	}
	
	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
		imageLoader = new ImageLoader3();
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
		// Returns null for every position, so any caller that needs the ImageBucket must read
		// dataList itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    BucketViewHolder holder;
	    if (convertView == null) {
	        holder = new BucketViewHolder();
	        convertView = View.inflate(act, R.layout.item_image_bucket, null);
	        holder.iv_image = (ImageView) convertView.findViewById(R.id.image);
	        holder.iv_isselected = (ImageView) convertView.findViewById(R.id.isselected);
	        holder.tv_name = (TextView) convertView.findViewById(R.id.name);
	        holder.tv_count = (TextView) convertView.findViewById(R.id.count);
	        convertView.setTag(holder);
	    } else {
	        holder = (BucketViewHolder) convertView.getTag();
	    }
	    // 配置数据
	    ImageBucket item = dataList.get(position); 
	    holder.tv_count.setText(item.count + "");
	    holder.tv_name.setText(item.bucketName);
	    // Folders never show as selected here, so the row's selection icon is hidden on every
	    // bind.
	    holder.iv_isselected.setVisibility(View.GONE);
	    
	    if (item.imageList != null && item.imageList.size() > 0) {
	    	String thumbPath = item.imageList.get(0).thumbnailPath;
	    	String sourcePath = item.imageList.get(0).path;
	    	// The tag is set before the load starts so that the callback's path check sees the
	    	// current binding.
	    	holder.iv_image.setTag(sourcePath);
	    	imageLoader.loadImage(holder.iv_image, thumbPath, sourcePath, callback);
	    } else {
	    	// Clearing the bitmap stops a recycled row from keeping the previous folder's cover
	    	// when this folder is empty.
	    	holder.iv_image.setImageBitmap(null);
	    	Log.e(TAG, "no images in bucket " + item.bucketName);
	    }
		return convertView;
	}
	
}
