/*
 * Opens the message-details screen for one row of the school-circle feed, taking the post's id and
 * its author's id from the activity's post list at the stored position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.MessageDetailsActivity;
import com.gartenix.Quick.ui.SchoolCircleActivity;

class CommentClickListener3 implements View.OnClickListener {
    final SchoolCircleAdapter adapter;
    private final int position;

    CommentClickListener3(SchoolCircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity.getApplicationContext(), MessageDetailsActivity.class);
        // The post is read from the list at click time, so the extras describe whatever post sits
        // at this position when the user taps.
        intent.putExtra("id", SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getId());
        intent.putExtra("userId", SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getUser().getId());
        intent.putExtra("position", position);
        adapter.activity.startActivity(intent);
    }
}
