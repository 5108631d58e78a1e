/*
 * Reports the outcome of a server check by writing it through Util.logInfo. onFail logs the error
 * code and message, and onSuccess logs the result using its string form.
 */
package unnamed;

import com.tencent.mid.api.MidCallback;
import com.tencent.mid.util.Util;

public class LoggingMidCallback implements MidCallback {
    final com.tencent.mid.a.h source;

    public LoggingMidCallback(com.tencent.mid.a.h midServerMidCallback) {
        this.source = midServerMidCallback;
    }

    @Override
    public void onFail(int errCode, String message) {
        Util.logInfo("checkServer failed, errCode:" + errCode + ",msg:" + message);
    }

    @Override
    public void onSuccess(Object result) {
        Util.logInfo("checkServer success:" + result);
    }
}
