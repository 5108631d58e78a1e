/*
 * Handles the like button on a school-circle post. A signed-out user is sent to the login screen;
 * otherwise the click toggles the like by swapping the icon, sending a switch request through the
 * activity, updating the local liked records, moving the post's praise count by one and redrawing
 * the list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.SchoolCircleActivity;

import java.util.ArrayList;

class LikeClickListener implements View.OnClickListener {
    final SchoolCircleAdapter adapter;
    private final int position;

    LikeClickListener(SchoolCircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // No current user in the shared constants means signed out, and nothing about the like
        // changes.
        if (Constants.currentUser == null) {
            Intent loginIntent = new Intent(adapter.activity.getApplicationContext(), LoginActivity.class);
            adapter.activity.startActivity(loginIntent);
        } else {
            // The direction is decided by the local liked record, not by the icon currently shown.
            if (AppUtils.isWeiboPraised((SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getId()))) {
                adapter.holder.praiseIcon.setImageResource(R.drawable.index_btn_support_normal);
                SchoolCircleActivity.requestWeiboSwitch(adapter.activity, SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getId(), 2, 1);
                AppUtils.removeWeiboPraised(SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getId());
                // The count changes in memory at once rather than after a server reply; for
                // example 5 becomes 4 here and 6 in the other branch.
                SchoolCircleActivity.getWeiboList(adapter.activity).get(position).setStatPraise(SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getStatPraise() - 1);
                adapter.notifyDataSetChanged();
            } else {
                adapter.holder.praiseIcon.setImageResource(R.drawable.index_btn_support_selected);
                SchoolCircleActivity.requestWeiboSwitch(adapter.activity, SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getId(), 1, 0);
                // The shared pending list is created on the first like in the process.
                if (Constants.pendingUploads == null) {
                    Constants.pendingUploads = new ArrayList<String>();
                }
                // The post id is added as its decimal string.
                Constants.pendingUploads.add(new StringBuilder().append(SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getId()).toString());
                SchoolCircleActivity.getWeiboList(adapter.activity).get(position).setStatPraise(SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getStatPraise() + 1);

                adapter.notifyDataSetChanged();
            }
        }
    }
}
