/*
 * Handles a failed claim for the TaskGuide entry indexed by listener.b. It reads that entry's
 * state, using accessor c for index 0 and d otherwise. If the state is WAITTING_BACK_REWARD, it
 * resets the state to NORAML and shows a failure message. In every case it then calls TaskGuide.c
 * with the index and TaskGuide.e with 2000.
 */
package unnamed;

import com.tencent.open.TaskGuide;

public class RewardFailureRunnable implements Runnable {
    final TaskGuide.d listener;
    final Exception exception;

    public RewardFailureRunnable(TaskGuide.d listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public void run() {
        TaskGuide.k tSC = this.listener.b == 0 ? TaskGuide.c(this.listener.this$0$) : TaskGuide.d(this.listener.this$0$);
        if (tSC == TaskGuide.k.WAITTING_BACK_REWARD) {
            TaskGuide.a(this.listener.this$0$, this.listener.b, TaskGuide.k.NORAML);
            // The message is the prefix followed by the exception's class name, for example "领取失败
            // :java.io.IOException".
            TaskGuide.a(this.listener.this$0$, "领取失败 :" + this.exception.getClass().getName());
        }
        TaskGuide.c(this.listener.this$0$, this.listener.b);
        TaskGuide.e(this.listener.this$0$, 2000);
    }
}
