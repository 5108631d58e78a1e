/*
 * Shows a long toast, using the context returned by TaskGuide.z, that reads "失败：" followed by the
 * given name.
 */
package unnamed;

import android.widget.Toast;

import com.tencent.open.TaskGuide;

public class ShowFailureToast implements Runnable {
    final TaskGuide tg;
    final String name;

    public ShowFailureToast(TaskGuide taskGuide, String name) {
        this.tg = taskGuide;
        this.name = name;
    }

    @Override
    public void run() {
        Toast.makeText(TaskGuide.z(this.tg), "失败：" + this.name, 1).show();
    }
}
