/*
 * Delivers the result of a single image save to the callback on the looper's thread. Code 101
 * reports success as result 0, with the path cast from message.obj to a String. Code 102 reports
 * the error code held in arg1, with a null path.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.utils.AsynLoadImgBack;

public final class ImageSaveHandler extends Handler {
    final AsynLoadImgBack callback;

    public ImageSaveHandler(Looper looper, AsynLoadImgBack asynLoadImgBack) {
        super(looper);
        this.callback = asynLoadImgBack;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 101:
                this.callback.saved(0, (String) message.obj);
                return;
            case 102:
                this.callback.saved(message.arg1, null);
                return;
            // Unknown codes go to the base Handler and never reach the callback.
            default:
                super.handleMessage(message);
                return;
        }
    }
}
