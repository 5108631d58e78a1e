/*
 * Hands camera preview frames to a barcode scan task, building and starting a new task for a frame
 * only while the current task reports isDecoding.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.Camera;

import com.gartenix.Quick.ui.ScanActivity;

import net.sourceforge.zbar.Image;

public class ScanPreviewCallback implements Camera.PreviewCallback {
	
	final ScanActivity activity;
	
	public ScanPreviewCallback(ScanActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (ScanActivity.getScanTask(activity).isDecoding()) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			// Y800 tells ZBar to read the data as a single 8-bit gray plane of width by height
			// bytes.
			Image barcode = new Image(size.width, size.height, "Y800");
			// Preview height and width are passed in swapped order; the frame's top and bottom
			// then become the crop's first and third arguments, with the screen width as the
			// fourth.
			Rect rect = ScanActivity.getFinderView(activity).getScaledFrame(
					size.height, size.width);
			barcode.setCrop(rect.top, 0, rect.bottom,
					activity.getScreenWidth(activity.getApplicationContext()));
			barcode.setData(data);
			// The old task is replaced rather than reused because an AsyncTask can execute only
			// once.
			ScanActivity.setScanTask(activity, activity.new ScanTask());
			ScanActivity.getScanTask(activity).execute(barcode);
		}
	}

}
