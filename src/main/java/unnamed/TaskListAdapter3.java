/*
 * Binds a list of Task records to complaint rows showing the poster name, time and school, reward,
 * people needed, address with distance, complaint description, type label, avatar and a grid of
 * the task's images. Each bind builds a fresh URL list and a new PhotoGridAdapter for the inner
 * GridView. It also attaches ImageGridItemClickListener to the grid and TaskLocationClickListener
 * to the address. School names come from QuickDatabaseHelper, which the constructor reopens and
 * each bind closes after its lookup.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Report;
import com.gartenix.aafoundation.model.Task;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TaskListAdapter3 extends BaseAdapter {
	
	/**
	 * Nominal column count used to derive columnWidth; the grid itself is set to 2 or 3 columns.
	 */
	private static final int IMAGE_COLUMNS = 4;

	public TaskListAdapter3(Context context, ArrayList<Task> taskList,	int position) {
		tasks = taskList;
		this.context = context;
		this.position = position;
		database = QuickDatabaseHelper.getInstance(context);
		database.reopenDatabase();
	}
	
    class TaskViewHolder {
		public ImageView avatar, joinIcon, likeIcon, sexIcon, verifiedIcon;
		public TextView nameLabel, typeLabel, placeLabel, rewardLabel, contentLabel, addressLabel, rewardBadge, timeLabel, peopleLabel, moreLabel;
		public GridView imageGrid;
		private TextView descriptionLabel;

		private TaskViewHolder() {}
    }
	
	Context context;
	ArrayList<Task> tasks;
	private int columnWidth;
	private QuickDatabaseHelper database;
	/**
	 * Set by the constructor; getView's own position parameter hides this field inside that
	 * method.
	 */
	int position = -1;
	Handler handler;
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		return tasks.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return tasks.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ArrayList<String> urls = new ArrayList<String>();
		TaskViewHolder holder = null;
		Task task = tasks.get(position);
		List<Image> images = task.getImages();
		// A task without images gets an empty URL list, which still reaches the grid below and
		// shows nothing.
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				String url = "http://picture.photos.example/uploadfiles/" + images.get(i).getPath();
				urls.add(url);
			}
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_complaint_list, null);
			holder = new TaskViewHolder();
			
			//图片九宫格
			holder.imageGrid = (GridView)convertView.findViewById(R.id.gridView);
			holder.avatar = (ImageView) convertView.findViewById(R.id.img_header);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.img_type);
			holder.nameLabel = (TextView)convertView.findViewById(R.id.tv_name);
			holder.placeLabel = (TextView) convertView.findViewById(R.id.tv_where);
			holder.rewardLabel = (TextView)convertView.findViewById(R.id.tv_number);
			holder.contentLabel = (TextView)convertView.findViewById(R.id.tv_content);
			holder.addressLabel = (TextView)convertView.findViewById(R.id.tv_address);
			holder.rewardBadge = (TextView)convertView.findViewById(R.id.tv_ren);
			holder.timeLabel = (TextView)convertView.findViewById(R.id.tv_time);
			holder.peopleLabel = (TextView)convertView.findViewById(R.id.tv_people);
			holder.moreLabel = (TextView)convertView.findViewById(R.id.more);
			holder.joinIcon = (ImageView)convertView.findViewById(R.id.img_join);
			holder.likeIcon = (ImageView)convertView.findViewById(R.id.img_zan);
			holder.sexIcon = (ImageView)convertView.findViewById(R.id.img_sex);
			holder.verifiedIcon = (ImageView)convertView.findViewById(R.id.img_v);
			convertView.setTag(holder);
			holder.descriptionLabel = (TextView)convertView.findViewById(R.id.tv_complaint_description);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		

	    // Computed once, on the first bind. The cast applies to offsetX before the integer
	    // division, so an offsetX of 1080 gives 270.
	    if (columnWidth <= 0) {
			columnWidth = (int) Constants.offsetX / IMAGE_COLUMNS;
		}
	    if (urls != null) {
	    	// The width of 100 is only a starting value; both branches below replace it.
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	// Exactly four images are laid out 2 by 2, and any other count 3 across. With
	    	// columnWidth 270, the width is 3*270+4=814 for one 4-pixel gap, or 3*270+8=818 for
	    	// two gaps.
	    	if (urls.size() == IMAGE_COLUMNS) {
				holder.imageGrid.setNumColumns(IMAGE_COLUMNS / 2);
				params.width = (columnWidth * 3) + 4;
			} else {
				holder.imageGrid.setNumColumns(3);
				params.width = (columnWidth * 3) + 8;
			}
	    	holder.imageGrid.setHorizontalSpacing(4);
	    	holder.imageGrid.setVerticalSpacing(4);
	    	holder.imageGrid.setLayoutParams(params);
	    	// A new adapter is made on every bind because the URL list belongs to this row's task;
	    	// the handler and row position are passed along.
	    	PhotoGridAdapter adapter = new PhotoGridAdapter(context, urls, handler, position);
	    	holder.imageGrid.setAdapter(adapter);

	    	holder.imageGrid.setOnItemClickListener(new ImageGridItemClickListener(this, urls));
	    }
	    
		int schoolId = -1;
		String content = task.getContent();
		holder.contentLabel.setText(AppUtils.formatContent(context.getApplicationContext(), content));
		// An empty nickname falls back to the masked mobile number, but only when a mobile exists;
		// if it is null the name label is not set.
		if (task.getUser().getNickname().equals("")) {
			if (task.getUser().getMobile() != null) {
				holder.nameLabel.setText(AppUtils.maskMobile(task.getUser().getMobile()));
			}
		} else {
			holder.nameLabel.setText(task.getUser().getNickname());
			
		}
		String message = "";
		// Fetches the helper again through the application context if the field is null.
		if (database == null) {
			database = QuickDatabaseHelper.getInstance(context.getApplicationContext());
		}
		schoolId = task.getUser().getSchoolId();
		// School ids -1 and 0 skip the lookup. The cursor is closed whether or not a row was
		// found, and the school name stays empty when none is found.
		if (schoolId != -1 && schoolId != 0) {
			Cursor cursor = database.querySchoolById(schoolId);
			if (cursor != null && cursor.moveToFirst()) {
				message = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		// The place line is the formatted timestamp, a space, the fixed label "来自" and the school
		// name, which may be empty.
		message = new StringBuilder(String.valueOf(AppUtils.formatTime(task.getTimestamp().toString()))).append(" ").append("来自").append(message).toString();
		database.close();
		holder.placeLabel.setText(message);
		
		// A reward of zero or less shows the free label and hides the badge; a positive reward is
		// formatted as a number and the badge is shown.
		if (task.getReward() <= 0) {
			holder.rewardLabel.setText("免费");
			holder.rewardBadge.setVisibility(View.GONE);
		} else {
			holder.rewardLabel.setText(AppUtils.formatNumber(task.getReward() + ""));
			holder.rewardBadge.setVisibility(View.VISIBLE);
		}
		// Only sex values 1 and 2 set an icon; any other value leaves the icon untouched.
		if (task.getUser().getSex() == 1) {
			holder.sexIcon.setImageResource(R.drawable.icon_man);
		}
		if (task.getUser().getSex() == 2) {
			holder.sexIcon.setImageResource(R.drawable.icon_woman);
		}
		// Audit status 2 shows the verified mark; any other status hides it.
		if (task.getUser().getAuditStatus() == 2) {
			holder.verifiedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.verifiedIcon.setVisibility(View.GONE);
		}
		
		
		holder.addressLabel.setText(task.getAddress().getStreet()); 
		
    	// A distance of -1 means none is known, so only the street is shown; otherwise the
    	// formatted distance follows the street after a space.
    	if (task.getDistance() == -1) {
    		holder.addressLabel.setText(task.getAddress().getStreet()); 
    	} else {
    		holder.addressLabel.setText(task.getAddress().getStreet() + " " + AppUtils.formatDistance(task.getDistance()));
    	}
    	
    	holder.timeLabel.setText(AppUtils.formatDeadline(task.getDeadline()));
    	// A limit of 0 shows the fixed "many people needed" text instead of a number.
    	if (task.getLimit() == 0) {
    		holder.peopleLabel.setText("需要很多位小伙伴");
    	} else {
    		holder.peopleLabel.setText("需要" + task.getLimit() + "位小伙伴");
    	}

    	Report rs = task.getReport();
    	holder.descriptionLabel.setText("投诉人描述：" + rs.getDescription());
    	
    	task.getType();
		// Type 1 is labelled as a task complaint and every other type as an activity complaint;
		// both use the same background.
		if (task.getType() == 1) {
			holder.typeLabel.setText("任务投诉");
			holder.typeLabel.setBackgroundResource(R.drawable.my_mission_img_close);
		} else {
			holder.typeLabel.setText("活动投诉");
			holder.typeLabel.setBackgroundResource(R.drawable.my_mission_img_close);
		}
		
		
		// The avatar URL is the upload base plus the user's image path, shown through the shared
		// loader with the default options.
		String avatarUrl = "http://picture.photos.example/uploadfiles/" + task.getUser().getImagePath();
		ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, Constants.defaultImageOptions);
		
		// A new listener is made on each bind so the tap captures this row's task.
		holder.addressLabel.setOnClickListener(new TaskLocationClickListener(this, task));
		return convertView;
	}
}
