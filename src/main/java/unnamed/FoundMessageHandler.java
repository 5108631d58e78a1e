/*
 * Every message, whatever its what or payload, makes FoundFragment update its banners on this
 * handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.FoundFragment;

public class FoundMessageHandler extends Handler {
    final FoundFragment fragment;

    public FoundMessageHandler(FoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        FoundFragment.updateBanners(fragment);
    }
}
