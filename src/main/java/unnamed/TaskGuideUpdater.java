/*
 * Refreshes the TaskGuide's item views, but only when TaskGuide.a reports true. The flag picks the
 * work: 0 passes state c to the view with id 1, and 1 passes state d to the view with id 2. Flag 2
 * does both, updating id 2 only when the container has more than one child. Any other flag does
 * nothing.
 */
package unnamed;

import com.tencent.open.TaskGuide;

public class TaskGuideUpdater implements Runnable {
    final TaskGuide tg;
    final int flag;

    public TaskGuideUpdater(TaskGuide taskGuide, int flag) {
        this.tg = taskGuide;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (TaskGuide.a(this.tg)) {
            if (this.flag == 0) {
                ((TaskGuide.i) TaskGuide.b(this.tg).findViewById(1)).a(TaskGuide.c(this.tg));
            } else if (this.flag == 1) {
                ((TaskGuide.i) TaskGuide.b(this.tg).findViewById(2)).a(TaskGuide.d(this.tg));
            } else if (this.flag == 2) {
                ((TaskGuide.i) TaskGuide.b(this.tg).findViewById(1)).a(TaskGuide.c(this.tg));
                // With a single child, the lookup for id 2 could return null and the following
                // call would throw.
                if (TaskGuide.b(this.tg).getChildCount() > 1) {
                    ((TaskGuide.i) TaskGuide.b(this.tg).findViewById(2)).a(TaskGuide.d(this.tg));
                }
            }
        }
    }
}
