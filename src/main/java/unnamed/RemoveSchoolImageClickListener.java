/*
 * Removes one picked image from the school-circle publish activity, reaching the activity through
 * ImageGridAdapter.getActivity. It then hides the thumbnail, refreshes the activity's image
 * adapter and resets the selected position to -1.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;

public class RemoveSchoolImageClickListener
    implements View.OnClickListener
{
    final PublishSchoolCrcleActivity.ImageGridAdapter owner;
    private final ImageView imageView;
    /**
     * Fixed when the listener is built; it must still be a valid index into the selected images at
     * click time, or remove throws IndexOutOfBoundsException.
     */
    private final int position;

    public RemoveSchoolImageClickListener(PublishSchoolCrcleActivity.ImageGridAdapter paramImageGridAdapter, int paramInt, ImageView paramImageView)
    {
        this.owner = paramImageGridAdapter;
        this.position = paramInt;
        this.imageView = paramImageView;
    }

    public void onClick(View paramView)
    {
        PublishSchoolCrcleActivity.getSelectedImages(PublishSchoolCrcleActivity.ImageGridAdapter.getActivity(owner)).remove(position);
        imageView.setVisibility(View.GONE);
        PublishSchoolCrcleActivity.getImageAdapter(PublishSchoolCrcleActivity.ImageGridAdapter.getActivity(owner)).notifyDataSetChanged();
        PublishSchoolCrcleActivity.setSelectedPosition(PublishSchoolCrcleActivity.ImageGridAdapter.getActivity(owner), -1);
    }
}
