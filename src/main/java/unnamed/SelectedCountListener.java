/*
 * Selection listener for the image grid adapter that passes bt a text built from the current
 * count, for example 3 yields 完成(3).
 */
package unnamed;

import com.gartenix.Quick.ui.ImageGridActivity;

public class SelectedCountListener implements ImageGridAdapter3.SelectionListener {
    final ImageGridActivity activity;
    public SelectedCountListener(ImageGridActivity imageGridActivity) {
        activity = imageGridActivity;
    }

    @Override
    public void onSelectionChanged(int i) {
        activity.bt.setText("完成(" + i
                + ")");
    }
}
