/*
 * Shows at most four remote images from a list of Image records, each in a reused ImageView cell.
 * Each URL is the record's path prefixed with a fixed upload base. Loading, caching and display
 * are left to the shared Universal Image Loader instance with the app's default options.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Image;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoFolderAdapter extends BaseAdapter {
	private Context context;
	private List<Image> list;
	
	public PhotoFolderAdapter(Context context,List<Image> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		// Caps the count at four: a list of 7 images yields 4 cells, and a list of 2 yields 2.
		return list.size()<=4?list.size():4;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	class PhotoViewHolder{
		private ImageView imageView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new PhotoViewHolder();
			convertView=View.inflate(context, R.layout.item_photofolder2, null);
			viewHolder.imageView=(ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(PhotoViewHolder) convertView.getTag();
		}
		Image image=list.get(position);
		String path="http://picture.photos.example/uploadfiles/"+ image.getPath();
		ImageLoader.getInstance().displayImage(path, viewHolder.imageView,Constants.defaultImageOptions);
		return convertView;
	}

}
