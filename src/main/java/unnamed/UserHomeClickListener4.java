/*
 * Opens UserHomePageActivity for the user who owns a task, passing the user id as the long "id"
 * inside a Bundle stored under "INTENT_BUNDLE".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.model.User;

/**
 * 进入用户主页监听器
 */
class UserHomeClickListener4 implements View.OnClickListener {
    private final Task task;
    final TaskListAdapter6 adapter;

    UserHomeClickListener4(TaskListAdapter6 task6, Task task) {
        adapter = task6;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        User user = this.task.getUser();
        // A task with no user, or with a user id of zero or less, is ignored, so the home page is
        // never opened without a positive id.
        if (user == null || user.getId() <= 0)
            return;
        Intent intent = new Intent(adapter.owner.getActivity()
                .getApplicationContext(), UserHomePageActivity.class);
        long userId = user.getId();
        Bundle bundle = new Bundle();
        bundle.putLong("id", userId);
        intent.putExtra("INTENT_BUNDLE", bundle);
        // NEW_TASK is needed because the start goes through the application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.owner.getActivity().getApplicationContext()
                .startActivity(intent);
    }
}
