/*
 * Handler for ImageGridActivity that acts only on messages whose what is 0, showing the pic_close
 * string as a toast; other codes fall through with no effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.ImageGridActivity;

public class ImageGridHandler extends Handler {

    final ImageGridActivity activity;

    /**
     * The implicit no-argument Handler constructor binds to the Looper of the thread that creates
     * this object, so messages are handled on that thread.
     */
    public ImageGridHandler(ImageGridActivity imageGridActivity) {
        activity = imageGridActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            Toast.makeText(activity, R.string.pic_close,
                    400).show();
            break;
        default:
            break;
        }
    }
}
