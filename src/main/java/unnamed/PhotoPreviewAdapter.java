/*
 * Fills a grid with photo previews from a list of paths, keeping a ViewHolder in each row's tag so
 * recycled rows skip the view lookups. Each photo is sized to a third of Constants.offsetX minus
 * 20. Mode 1 hides the selection toggle and loads the image, mode 2 only hides the toggle, and
 * other modes leave the row as inflated.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.gartenix.Quick.R;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class PhotoPreviewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> paths;
    private int mode;

    public PhotoPreviewAdapter(Context context, List<String> paths, int callMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.paths = paths;
        this.mode = callMode;
    }

    /**
     * Holds the row's photo view and selection toggle, which are found once when the row is
     * inflated.
     */
    final class ViewHolder {
        public ImageView photo;
        public ToggleButton selectBox;
   private ViewHolder(){}
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public Object getItem(int position) {
        return this.paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_grid_photo_preview, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.img_photo_preview_item);
            holder.selectBox = (ToggleButton) convertView.findViewById(R.id.btn_is_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The float difference is cast to int before the division, so with offsetX 1080 each side
        // is 1060 / 3 = 353.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Constants.offsetX - 20.0f) / 3, (int) (Constants.offsetX - 20.0f) / 3);
        holder.photo.setLayoutParams(params);
        ImageView view = holder.photo;
        if (this.mode == 1) {
            holder.selectBox.setVisibility(View.GONE);
            // Loads into the view, so a late load for an older position is dropped once the
            // view has been recycled for another path.
            ImageLoader.getInstance().displayImage(this.paths.get(position), view, Constants.defaultImageOptions, new PreviewImageListener( this,view));
        } else if (this.mode == 2) {
            // In mode 2, this method loads no image into the photo view.
            holder.selectBox.setVisibility(View.GONE);
        }
        return convertView;
    }
}
