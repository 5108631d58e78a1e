/*
 * Toggles the selection of one grid image on tap, keeping the item's isSelected flag, the
 * adapter's selectedCount and selectedKeys, the cell's icon and text background, and the
 * SelectionListener in step. The limit is nine, counting SelectedImages.items together with this
 * grid's picks. At the limit only deselection works, and a tap on an unselected image instead
 * sends an empty message with what 0 to the adapter's Handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.gartenix.Quick.R;

class ImageSelectClickListener implements View.OnClickListener {
	final ImageGridAdapter3 imageGridAdapter3;
	private final int position;
	private final ImageItem item;
	private final ImageGridAdapter3.GridViewHolder holder;

	ImageSelectClickListener(ImageGridAdapter3 imageGridAdapter3, int position, ImageItem item, ImageGridAdapter3.GridViewHolder holder) {
		this.imageGridAdapter3 = imageGridAdapter3;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The path is read from dataList at the bound position, which is the same ImageItem this
		// listener holds as long as the list has not changed since binding.
		String image_path=this.imageGridAdapter3.dataList.get(this.position).path;
		// Example: 5 images in SelectedImages plus 3 picked here gives 8, so a new pick is
		// allowed; with 4 picked the sum is 9 and the limit branch runs.
		if(SelectedImages.items.size()+this.imageGridAdapter3.selectedCount < 9) {
			item.isSelected = !item.isSelected;
			//如果被选中
			if (item.isSelected) {
			    holder.iv_icon.setImageResource(R.drawable.icon_data_select);
			    holder.tv_text.setBackgroundResource(R.drawable.bgd_relatly_line);
			    this.imageGridAdapter3.selectedCount++;
			    if (this.imageGridAdapter3.selectionListener != null) {
			    	this.imageGridAdapter3.selectionListener.onSelectionChanged(this.imageGridAdapter3.selectedCount);
			    }
			    
			    this.imageGridAdapter3.selectedKeys.put(image_path, image_path);
			} else if (!item.isSelected) {
				holder.iv_icon.setImageResource(-1);
			    holder.tv_text.setBackgroundColor(0x00000000); 
			    this.imageGridAdapter3.selectedCount--;
			    if (this.imageGridAdapter3.selectionListener != null) {
			    	this.imageGridAdapter3.selectionListener.onSelectionChanged(this.imageGridAdapter3.selectedCount);
			    }
			    
			    this.imageGridAdapter3.selectedKeys.remove(image_path);
			}
		} else if (SelectedImages.items.size()+this.imageGridAdapter3.selectedCount >= 9){
			if(item.isSelected){
				item.isSelected = !item.isSelected;
				// This branch clears the text background and notifies selectionListener,
				// like the branch above.
				holder.iv_icon.setImageResource(-1);
				holder.tv_text.setBackgroundColor(0x00000000);
				this.imageGridAdapter3.selectedCount--;
				if (this.imageGridAdapter3.selectionListener != null) {
					this.imageGridAdapter3.selectionListener.onSelectionChanged(this.imageGridAdapter3.selectedCount);
				}
				
				this.imageGridAdapter3.selectedKeys.remove(image_path);
			}else{
				Message.obtain(this.imageGridAdapter3.mHandler, 0).sendToTarget();
			}
		}
	}
}
