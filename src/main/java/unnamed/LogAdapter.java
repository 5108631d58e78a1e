/*
 * Forwards log calls to android.util.Log, each gated by the level returned from
 * com.tencent.mm.sdk.b.a.a(). d logs at info level when that level is at most 2, e logs at debug
 * level when it is at most 1, and f logs at error level when it is at most 4. b reports the same
 * level.
 */
package unnamed;

import android.util.Log;

public final class LogAdapter implements com.tencent.mm.sdk.b.a.a_2 {
    @Override
    public final int b() {
        return com.tencent.mm.sdk.b.a.a();
    }

    @Override
    public final void d(String str, String str2) {
        if (com.tencent.mm.sdk.b.a.a() <= 2) {
            Log.i(str, str2);
        }
    }

    @Override
    public final void e(String str, String str2) {
        if (com.tencent.mm.sdk.b.a.a() <= 1) {
            Log.d(str, str2);
        }
    }

    @Override
    public final void f(String str, String str2) {
        // With a level of 3, only this method still logs, while d and e stay silent.
        if (com.tencent.mm.sdk.b.a.a() <= 4) {
            Log.e(str, str2);
        }
    }
}
