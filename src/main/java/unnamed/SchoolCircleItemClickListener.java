/*
 * Opens message details for the tapped post in the linear list, passing the post id, the author's
 * id and the tapped position as extras, the same extras the comment button sends.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.MessageDetailsActivity;
import com.gartenix.Quick.ui.SchoolCircleActivity;
import com.linearlistview.internal.LinearListView;

public class SchoolCircleItemClickListener implements LinearListView.OnItemClickListener {
    final SchoolCircleActivity activity;

    public SchoolCircleItemClickListener(SchoolCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        Intent intent = new Intent(activity.getApplicationContext(), MessageDetailsActivity.class);
        intent.putExtra("id", SchoolCircleActivity.getWeiboList(activity).get(position).getId());
        // The post's user must be non-null here, or the click throws.
        intent.putExtra("userId", SchoolCircleActivity.getWeiboList(activity).get(position).getUser().getId());
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
