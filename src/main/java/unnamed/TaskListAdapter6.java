/*
 * Binds each Task in the fragment's tasks list to an item_task_list row and reuses rows through
 * the fragment's ViewHolder stored in the view tag. getView builds the photo grid and its tap
 * listener. It then fills in the poster, school, reward, location, deadline, counters and status
 * label. Last, it attaches the join, comment, praise, address, avatar and row listeners, each
 * given this adapter so they can reach the fragment through owner. Count, items and ids come
 * straight from the fragment's list, so the fragment must call notifyDataSetChanged after it
 * changes that list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Task;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class TaskListAdapter6 extends BaseAdapter {
	/**
	 * Shared by every avatar load; caches in memory and on disk and applies EXIF orientation.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	/**
	 * Obtained lazily from QuickDatabaseHelper.getInstance on the first bind and held for later
	 * binds.
	 */
	private QuickDatabaseHelper schoolDb;
	private static final int GRID_COLUMNS = 4;
	/**
	 * Width of one grid column, a quarter of Constants.offsetX read when the adapter is built; for
	 * example, an offsetX of 720 gives 180.
	 */
	private int gridWidth = (int) (Constants.offsetX / (float) GRID_COLUMNS);
	final TaskListFragment owner;

	TaskListAdapter6(TaskListFragment fragment) {
		owner = fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		TaskListFragment.ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once; a recycled row reuses the
		// holder kept in its tag.
		if (v == null) {
			// Falls back to the activity's inflater if the fragment has not stored one yet.
			if (owner.inflater == null) {
				owner.inflater = owner.getActivity()
						.getLayoutInflater();
			}
			v = owner.inflater.inflate(R.layout.item_task_list,
					parent, false);
			// ViewHolder is an inner class of the fragment, so it must be created through the
			// owner instance.
			holder = owner.new ViewHolder();
			holder.gridView = (GridView) v.findViewById(R.id.gridView);
			holder.headerImage = (ImageView) v
					.findViewById(R.id.img_header);
			holder.typeText = (TextView) v.findViewById(R.id.img_type);
			holder.nameText = (TextView) v.findViewById(R.id.tv_name);
			holder.whereText = (TextView) v.findViewById(R.id.tv_where);
			holder.numberText = (TextView) v.findViewById(R.id.tv_number);
			holder.contentText = (TextView) v.findViewById(R.id.tv_content);
			holder.addressText = (TextView) v.findViewById(R.id.tv_address);
			holder.renText = (TextView) v.findViewById(R.id.tv_ren);
			holder.timeText = (TextView) v.findViewById(R.id.tv_time);
			holder.peopleText = (TextView) v.findViewById(R.id.tv_people);
			holder.joinLayout = (LinearLayout) v
					.findViewById(R.id.linear_join);
			holder.zanLayout = (LinearLayout) v
					.findViewById(R.id.linear_zan);
			holder.commentLayout = (LinearLayout) v
					.findViewById(R.id.linear_comment);
			holder.moreText = (TextView) v.findViewById(R.id.more);
			holder.joinButton = (TextView) v.findViewById(R.id.btn_join);
			holder.commentButton = (TextView) v
					.findViewById(R.id.btn_comment);
			holder.zanButton = (TextView) v.findViewById(R.id.btn_zan);
			holder.joinImage = (ImageView) v.findViewById(R.id.img_join);
			holder.zanImage = (ImageView) v.findViewById(R.id.img_zan);
			holder.sexImage = (ImageView) v.findViewById(R.id.img_sex);
			holder.vImage = (ImageView) v.findViewById(R.id.img_v);
			holder.rewardImage = (ImageView) v.findViewById(R.id.img_reward);
			v.setTag(holder);
		} else {
			holder = (TaskListFragment.ViewHolder) v.getTag();
		}
		final Task task = (Task) owner.tasks.get(position);
		// Each image path gets the upload folder prefix to form a full URL; a task with no images
		// gives an empty list, which still gets a grid and adapter.
		ArrayList<String> images = new ArrayList<String>();
		List<Image> models = task.getImages();
		if ((models != null) && (models.size() > 0))
			for (int i = 0; i < models.size(); i++) {
				images.add("http://picture.example/uploadfiles/"
						+ ((Image) models.get(i)).getPath());
			}
		// Recomputes the column width if offsetX was still 0 or negative when the field was first
		// set.
		if (gridWidth <= 0) {
			gridWidth = (int) Constants.offsetX / GRID_COLUMNS;
		}
		if (images != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					100, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Four pictures go in a 2x2 grid and any other count uses three columns; with a
			// gridWidth of 180, four images give a width of 3*180+4=544 and others give
			// 3*180+8=548.
			if (images.size() == 4) {
				holder.gridView.setNumColumns(2);
				params.width = (3 * gridWidth + 4);
			} else {
				holder.gridView.setNumColumns(3);
				params.width = (3 * gridWidth + 8);
			}
			holder.gridView.setHorizontalSpacing(4);
			holder.gridView.setVerticalSpacing(4);
			holder.gridView.setLayoutParams(params);
			// A new grid adapter and click listener are set on every bind, so a recycled row shows
			// only the current task's photos.
			PhotoGridAdapter adapter = new PhotoGridAdapter(
					owner.getActivity()
							.getApplicationContext(), images,
					null, position);
			holder.gridView.setAdapter(adapter);
			holder.gridView
					.setOnItemClickListener(new TaskImageClickListener(
							this, images));
		}
		holder.contentText.setText(AppUtils.formatContent(
				owner.getActivity().getApplicationContext(), task
						.getContent()));
		// A user with an empty nickname is shown by masked mobile number; if the mobile is also
		// null, the name view keeps the recycled row's text.
		if (task.getUser().getNickname().equals("")) {
			if (task.getUser().getMobile() != null) {
				holder.nameText.setText(AppUtils
						.maskMobile(task.getUser().getMobile()));
			}
		} else {
			holder.nameText.setText(task.getUser().getNickname());
		}
		String schoolName = "";
		if (schoolDb == null) {
			schoolDb = QuickDatabaseHelper
					.getInstance(owner.getActivity()
							.getApplicationContext());
		}
		int id = task.getUser().getSchoolId();
		// School ids of -1 and 0 mean no school and give an empty name; the cursor is closed
		// whether or not it found a row.
		if ((id != -1) && (id != 0)) {
			Cursor cursorSchool = schoolDb.querySchoolById(id);
			if ((cursorSchool != null) && (cursorSchool.moveToFirst())) {
				schoolName = cursorSchool
						.getString(cursorSchool
								.getColumnIndexOrThrow("name"));
			}
			if (cursorSchool != null) {
				cursorSchool.close();
			}
		} else {
			schoolName = "";
		}
		// The where line is the formatted timestamp, then " 来自" ("from"), then the school name,
		// which may be empty.
		String what = AppUtils.formatTime(((Task) owner.tasks
				.get(position)).getTimestamp().toString())
				+ " 来自" + schoolName;
		schoolDb.close();
		holder.whereText.setText(what);
		// A reward of zero or less shows the free label and hides the reward unit and icon.
		if (task.getReward() <= 0.0D) {
			holder.numberText.setText("免费");
			holder.renText.setVisibility(View.GONE);
			holder.rewardImage.setVisibility(View.GONE);
		} else {
			holder.numberText.setText(AppUtils.formatNumber(new StringBuilder(
					String.valueOf(task.getReward())).toString()));
			holder.renText.setVisibility(View.VISIBLE);
			holder.rewardImage.setVisibility(View.VISIBLE);
		}
		// Only sex 1 and 2 set an icon; any other value leaves the recycled row's icon in place.
		if (task.getUser().getSex() == 1) {
			holder.sexImage.setImageResource(R.drawable.icon_man);
		}
		if (task.getUser().getSex() == 2) {
			holder.sexImage.setImageResource(R.drawable.icon_woman);
		}
		if (task.getUser().getAuditStatus() == 2) {
			holder.vImage.setVisibility(View.VISIBLE);
		} else {
			holder.vImage.setVisibility(View.GONE);
		}
		holder.addressText.setText(task.getAddress().getStreet());
		// A distance of -1 means the distance is unknown, so only the street is shown.
		if (task.getDistance() == -1.0D) {
			holder.addressText.setText(task.getAddress().getStreet());
		} else {
			holder.addressText.setText(task.getAddress().getStreet() + " "
					+ AppUtils.formatDistance(task.getDistance()));
		}
		holder.timeText.setText(AppUtils.formatDeadline(task.getDeadline()));
		// A limit of 0 shows the "many partners needed" text instead of a number.
		if (task.getLimit() == 0) {
			holder.peopleText.setText("需要很多小伙伴");
		} else {
			holder.peopleText.setText("需要" + task.getLimit() + "位小伙伴");
		}
		holder.joinButton.setText(AppUtils.formatCount(task.getStatJoin()));
		holder.commentButton.setText(AppUtils
				.formatCount(task.getStatComment()));
		holder.zanButton.setText(AppUtils.formatCount(task.getStatPraise()));
		ImageLoader.getInstance().displayImage(
				"http://picture.example/uploadfiles/"
						+ task.getUser().getImagePath(),
				holder.headerImage, imageOptions);
		// Joined tasks show the stop icon and praised tasks the selected support icon, both judged
		// from the task id.
		if (AppUtils.isJoined(task.getId())) {
			holder.joinImage.setImageResource(R.drawable.index_btn_stop);
			holder.joinLayout.setClickable(false);
		} else {
			holder.joinImage.setImageResource(R.drawable.index_btn_apply);
			holder.joinLayout.setClickable(true);
		}
		if (AppUtils.isPraised(task.getId())) {
			holder.zanImage
					.setImageResource(R.drawable.index_btn_support_selected);
		} else {
			holder.zanImage
					.setImageResource(R.drawable.index_btn_support_normal);
		}
		// Status 1 or 2 shows the enrolling label, 3 a mode-specific in-progress label, 4 awaiting
		// evaluation and 5 closed. Any other status leaves the recycled row's label and
		// background.
		switch (task.getStatus()) {
		case 1:
			if (owner.mode == 1) {
				holder.typeText.setText("报名中");
			} else {
				holder.typeText.setText("报名中");
			}
			holder.typeText
					.setBackgroundResource(R.drawable.my_mission_img_wait);
			break;
		case 2:
			if (owner.mode == 1) {
				holder.typeText.setText("报名中");
			} else {
				holder.typeText.setText("报名中");
			}
			holder.typeText
					.setBackgroundResource(R.drawable.my_mission_img_wait);
			break;
		case 3:
			if (owner.mode == 1) {
				holder.typeText.setText("执行中");
			} else {
				holder.typeText.setText("进行中");
			}
			holder.typeText
					.setBackgroundResource(R.drawable.my_mission_img_perform);
			break;
		case 4:
			holder.typeText
					.setBackgroundResource(R.drawable.my_mission_img_evaluate);
			holder.typeText.setText("待评价");
			break;
		case 5:
			holder.typeText
					.setBackgroundResource(R.drawable.my_mission_img_close);
			holder.typeText.setText("已关闭");
		}
		holder.joinLayout.setOnClickListener(new TaskJoinClickListener(
				this, task));
		// Clickability is set again after the listener because setOnClickListener makes a view
		// clickable, which would undo the joined state set earlier.
		holder.joinLayout.setClickable(!AppUtils.isJoined(task.getId()));
		holder.commentLayout
				.setOnClickListener(new TaskCommentClickListener(this,
						task));
		ImageView zanImage = holder.zanImage;
		holder.zanLayout
				.setOnClickListener(new PraiseClickListener3(
						this, task, zanImage));
		holder.addressText
				.setOnClickListener(new TrackLocationClickListener(this,
						task));
		holder.headerImage
				.setOnClickListener(new UserHomeClickListener4(this,
						task));
		v.setOnClickListener(new EmptyClickListener(this));
		return v;
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the item id.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return owner.tasks.get(position);
	}

	@Override
	public int getCount() {
		return owner.tasks.size();
	}
}
