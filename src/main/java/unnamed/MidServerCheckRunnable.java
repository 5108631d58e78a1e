/*
 * Wraps one call to the static com.tencent.mid.a.d.a with the three values given at construction.
 * This lets that call be posted as a Runnable and executed later.
 */
package unnamed;

import com.tencent.mid.api.MidCallback;

public class MidServerCheckRunnable implements Runnable {
    final com.tencent.mid.a.d deviceManager;
    final com.tencent.mid.a.g config;
    final MidCallback callback;

    public MidServerCheckRunnable(com.tencent.mid.a.d deviceManager, com.tencent.mid.a.g config, MidCallback callback) {
        this.deviceManager = deviceManager;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        com.tencent.mid.a.d.a(this.deviceManager, this.config, this.callback);
    }
}
