/*
 * Click listener tied to a TaskListAdapter6 whose onClick body is empty, so a click on a view
 * using it has no effect.
 */
package unnamed;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final TaskListAdapter6 adapter;

    EmptyClickListener(TaskListAdapter6 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }

}
