/*
 * Asks for confirmation before a post is deleted: on click it hands the row position, the post's
 * id, the prompt text and the two button labels to the activity's confirm dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.SchoolCircleActivity;

class DeleteClickListener implements View.OnClickListener {
    final SchoolCircleAdapter adapter;
    private final int position;

    DeleteClickListener(SchoolCircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SchoolCircleActivity.showFinishDialog(adapter.activity, position, SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getId(), "确定要删除这条消息吗？", null, "确定", "取消");
    }
}
