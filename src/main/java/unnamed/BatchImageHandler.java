/*
 * Delivers the result of a batch image save on the looper's thread. A message with what 101
 * carries a string list under "images" in its data bundle, which is handed to the callback's
 * batchSaved with result 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.utils.AsynLoadImgBack;

public final class BatchImageHandler extends Handler {
    final AsynLoadImgBack callback;

    public BatchImageHandler(Looper looper, AsynLoadImgBack asynLoadImgBack) {
        super(looper);
        this.callback = asynLoadImgBack;
    }

    @Override
    public void handleMessage(Message message) {
        // Any code other than 101 goes to the base Handler, so the callback is not invoked for it.
        switch (message.what) {
            case 101:
                this.callback.batchSaved(0, message.getData().getStringArrayList("images"));
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }
}
