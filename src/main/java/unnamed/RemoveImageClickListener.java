/*
 * Removes the image at the captured position from PublishFragment.images, hides its view,
 * refreshes the grid adapter and resets selectedPosition to -1, so the removed index does not stay
 * selected.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

class RemoveImageClickListener
implements View.OnClickListener
{
  final PublishFragment host;
  private final ImageView imageView;
  private final int position;

  RemoveImageClickListener(PublishFragment paramHost, int paramInt, ImageView paramImageView)
  {
    this.host = paramHost;
    this.position = paramInt;
    this.imageView = paramImageView;
  }

  public void onClick(View paramView)
  {
    this.host.images.remove(this.position);
    this.imageView.setVisibility(View.GONE);
    this.host.imageAdapter.notifyDataSetChanged();
    this.host.selectedPosition = -1;
  }
}
