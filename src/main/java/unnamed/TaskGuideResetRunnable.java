/*
 * When run, passes 2 and state INIT to TaskGuide.a for the listener's enclosing TaskGuide.
 */
package unnamed;

import com.tencent.open.TaskGuide;

public class TaskGuideResetRunnable implements Runnable {
    final TaskGuide.j listener;

    public TaskGuideResetRunnable(TaskGuide.j listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TaskGuide.a(this.listener.this$0$, 2, TaskGuide.k.INIT);
    }
}
