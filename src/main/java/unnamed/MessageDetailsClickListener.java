/*
 * Sends taps on the post details screen to other screens. The praise row and the horizontal scroll
 * view open PersonZanActivity for the post. The five header slots and the author avatar open
 * UserHomePageActivity for one user. Header slot N reads element N−1 of the activity's
 * getOperates2 list, so the slots follow that list's order.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.MessageDetailsActivity;
import com.gartenix.Quick.ui.PersonZanActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

public class MessageDetailsClickListener implements View.OnClickListener {

	final MessageDetailsActivity activity;

	public MessageDetailsClickListener(MessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The praise row and the scroll view build identical bundles, so both lead to the same
		// screen with the same arguments.
		case R.id.rl_details_praise:
			Bundle bundle = new Bundle();

			// 传入微博id
			bundle.putLong("weiboId", MessageDetailsActivity.getWeiboId(activity));
			// 状态
			bundle.putInt("state", 2);
			// The post id as a long and a state int of 2 are the only arguments placed in this
			// bundle.
			activity.openActivityWithBundle(activity.getApplicationContext(), PersonZanActivity.class, bundle);
			break;
		case R.id.hscrollView:
			Bundle bundle1 = new Bundle();

			// 传入微博id
			bundle1.putLong("weiboId", MessageDetailsActivity.getWeiboId(activity));
			// 状态
			bundle1.putInt("state", 2);
			activity.openActivityWithBundle(activity.getApplicationContext(), PersonZanActivity.class, bundle1);
			break;
		// Each header case first checks that the list has more elements than the slot's index.
		// With three entries, tapping rl_header4 tests size() > 3, which fails, so nothing opens.
		case R.id.rl_header1:

			// 判断list是否有元素
			if (MessageDetailsActivity.getOperates2(activity) != null && MessageDetailsActivity.getOperates2(activity).size() > 0) {
				// 获取一个用户对象
				User user = MessageDetailsActivity.getOperates2(activity).get(0).getUser();
				// A null user, or an id of zero or below, is skipped without feedback, so only
				// positive ids reach the user home page.
				if (user != null && user.getId() > 0) {
					long id = user.getId();

					Bundle bundle3 = new Bundle();
					bundle3.putLong("id", id);
					activity.openActivityWithBundle(activity.getApplicationContext(), UserHomePageActivity.class, bundle3);
				}
			}
			break;
		case R.id.rl_header2:
			// 判断list是否有元素
			if (MessageDetailsActivity.getOperates2(activity) != null && MessageDetailsActivity.getOperates2(activity).size() > 1) {
				// 获取一个用户对象
				User user = MessageDetailsActivity.getOperates2(activity).get(1).getUser();
				if (user != null && user.getId() > 0) {
					long id = user.getId();

					Bundle bundle3 = new Bundle();
					bundle3.putLong("id", id);
					activity.openActivityWithBundle(activity.getApplicationContext(), UserHomePageActivity.class, bundle3);
				}
			}
			break;
		case R.id.rl_header3:
			// 判断list是否有元素
			if (MessageDetailsActivity.getOperates2(activity) != null && MessageDetailsActivity.getOperates2(activity).size() > 2) {
				// 获取一个用户对象
				User user = MessageDetailsActivity.getOperates2(activity).get(2).getUser();
				if (user != null && user.getId() > 0) {
					long id = user.getId();

					Bundle bundle3 = new Bundle();
					bundle3.putLong("id", id);
					activity.openActivityWithBundle(activity.getApplicationContext(), UserHomePageActivity.class, bundle3);
				}
			}
			break;
		case R.id.rl_header4:
			// 判断list是否有元素
			if (MessageDetailsActivity.getOperates2(activity) != null && MessageDetailsActivity.getOperates2(activity).size() > 3) {
				// 获取一个用户对象
				User user = MessageDetailsActivity.getOperates2(activity).get(3).getUser();
				if (user != null && user.getId() > 0) {
					long id = user.getId();

					Bundle bundle3 = new Bundle();
					bundle3.putLong("id", id);
					activity.openActivityWithBundle(activity.getApplicationContext(), UserHomePageActivity.class, bundle3);
				}
			}
			break;
		// Slot five maps to index 4, so the list needs at least five entries.
		case R.id.rl_header5:

			// 判断list是否有元素
			if (MessageDetailsActivity.getOperates2(activity) != null && MessageDetailsActivity.getOperates2(activity).size() > 4) {
				// 获取一个用户对象
				User user = MessageDetailsActivity.getOperates2(activity).get(4).getUser();
				if (user != null && user.getId() > 0) {
					long id = user.getId();

					Bundle bundle3 = new Bundle();
					bundle3.putLong("id", id);
					activity.openActivityWithBundle(activity.getApplicationContext(), UserHomePageActivity.class, bundle3);
				}
			}
			break;
		// The avatar uses the post's own author from getWeibo2 rather than the operates list. It
		// does nothing when getWeibo2 returns null.
		case R.id.img_header:
			if (MessageDetailsActivity.getWeibo2(activity) != null) {
				User user = MessageDetailsActivity.getWeibo2(activity).getUser();
				if (user != null && user.getId() > 0) {
					long id = user.getId();

					Bundle bundle2 = new Bundle();
					bundle2.putLong("id", id);
					activity.openActivityWithBundle(activity.getApplicationContext(), UserHomePageActivity.class, bundle2);
				}
			}
			break;
		}
	}
}
