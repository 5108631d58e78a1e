/*
 * Binds a list of tasks to rows of an item layout, filling in name, school, reward, address,
 * deadline, counts and icons. Each row's areas are wired to the small click listeners in this
 * package. Row views are reused through a ViewHolder kept as the view's tag, and the last bound
 * holder is also held in a field that the praise listener writes to. Join and operate toggles go
 * out through the RequestSender with request codes 2, 3 and 4. TaskCallbackHandler passes each
 * reply back to handleJoinResponse or handleOperateResponse, which show a toast only on a non-zero
 * status.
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
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.packet.TaskJoinSwitchRequest;
import com.gartenix.aafoundation.packet.TaskJoinSwitchResponse;
import com.gartenix.aafoundation.packet.TaskOperateSwitchRequest;
import com.gartenix.aafoundation.packet.TaskOperateSwitchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TaskListAdapter2 extends BaseAdapter {
	/**
	 * With exactly this many images the grid uses two columns, giving a two-by-two block; any
	 * other count uses three.
	 */
	private static final int TWO_COLUMN_IMAGE_LIMIT = 4;
	ArrayList<Task> tasks;
	Context context;
	
	/**
	 * Reassigned on every getView call, so it holds the holder of whichever row was bound last.
	 */
	ViewHolder holder = null;
	/**
	 * Shared by every request this adapter sends. Its onSuccess dispatches on the request code.
	 */
	RequestCallback callback;
	private QuickDatabaseHelper dbHelper;
	/**
	 * Cell width unit for the image grid: one quarter of Constants.offsetX, truncated to an int.
	 * For example, 1080 gives 270.
	 */
	private int gridWidth;
	private DisplayImageOptions displayOptions;
	private RequestSender requestSender;
	Handler handler;

	public TaskListAdapter2(Context context, ArrayList<Task> tasks, RequestSender requestSender) {
		callback = new TaskCallbackHandler(this, context);
		this.tasks = tasks;
		this.context = context;
		gridWidth = (int) (Constants.offsetX / 4.0F);
		dbHelper = QuickDatabaseHelper.getInstance(context);
		// Opens the helper used for the school-name lookups in getView.
		dbHelper.reopenDatabase();
		// The same placeholder image is shown while loading, for an empty URI and on failure.
		// Memory and disk caching are on, and EXIF orientation is honoured.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		this.requestSender = requestSender;
	}
	/**
	 * Keeps the caller's list itself as the backing list, then redraws.
	 */
	public void setTasks(ArrayList<Task> tasks){
		this.tasks = tasks;
		this.notifyDataSetChanged();
	}
	/**
	 * Only image grids built after this call receive the handler, because getView passes it into
	 * each new PhotoGridAdapter.
	 */
	public void setHandler(Handler mhandler){
		handler = mhandler;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	/**
	 * Binds in a fixed order: URL list, holder lookup, image grid, text fields, icons and finally
	 * listeners. Each listener captures this position and reads tasks.get(position) when it is
	 * tapped.
	 */
	public View getView(final int position, View view, ViewGroup viewGroup) {
		
		List<String> list = new ArrayList<String>();
		final List<Image> images = tasks.get(position).getImages();
		//--构建了一个图片列表list
		if (images != null) {
			for(int i = 0; i < images.size(); i++) {
				String imageUrl = "http://picture.images.example/uploadfiles/" + ((Image) tasks.get(position).getImages().get(i)).getPath();
				list.add(imageUrl);
			}
		}
		// Inflates and looks up every child only when no recycled view is supplied. A recycled
		// view carries its holder in its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_task_list, null);
			// set ViewHolder
			holder = new ViewHolder();
			// main
			holder.imageGrid = (GridView) view.findViewById(R.id.gridView);
			holder.avatarView = (ImageView) view.findViewById(R.id.img_header);
			holder.nameView = (TextView) view
					.findViewById(R.id.tv_name);
			holder.joinerCountLabel = (TextView) view
					.findViewById(R.id.tv_ren);
			holder.typeLabel = (TextView) view
					.findViewById(R.id.img_type);
			holder.sourceLabel = (TextView) view
					.findViewById(R.id.tv_where);
			holder.rewardView = (TextView) view
					.findViewById(R.id.tv_number);
			holder.contentView = (TextView) view
					.findViewById(R.id.tv_content);
			holder.addressView = (TextView) view
					.findViewById(R.id.tv_address);
			holder.deadlineView = (TextView) view
					.findViewById(R.id.tv_time);
			holder.limitView = (TextView) view
					.findViewById(R.id.tv_people);
			holder.joinLayout = (LinearLayout) view
					.findViewById(R.id.linear_join);
			holder.praiseLayout = (LinearLayout) view
					.findViewById(R.id.linear_zan);
			holder.commentLayout = (LinearLayout) view
					.findViewById(R.id.linear_comment);
			holder.moreButton = (TextView) view
					.findViewById(R.id.more);
			holder.joinButton = (TextView) view
					.findViewById(R.id.btn_join);
			holder.commentButton = (TextView) view
					.findViewById(R.id.btn_comment);
			holder.praiseButton = (TextView) view
					.findViewById(R.id.btn_zan);
			holder.joinIcon = (ImageView) view.findViewById(R.id.img_join);
			holder.praiseIcon = (ImageView) view.findViewById(R.id.img_zan);
			holder.sexIcon = (ImageView) view.findViewById(R.id.img_sex);
			holder.verifiedIcon = (ImageView) view.findViewById(R.id.img_v);
			holder.rewardIcon = (ImageView) view.findViewById(R.id.img_reward);//--红包图标

			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}
		// Hidden on every bind, whether the row is new or recycled.
		holder.rewardIcon.setVisibility(View.GONE);//--不显示红包图标

		// The cast holds because list was built as an ArrayList, and it is never null, so the
		// check below always passes.
		ArrayList<String> images2 = (ArrayList<String>) list;
		// Recomputes the unit if the constructor produced zero or less. For example, an offsetX of
		// 1080 gives 270.
		if (gridWidth <= 0) {
			gridWidth = (int) Constants.offsetX / 4;
		}
		//--装图片的gridview
		if(images2 != null ) {
			LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Four images give two columns and a width of three units plus 4, which is 814 for a
			// unit of 270. Any other count gives three columns and three units plus 8, which is
			// 818. The 100 passed to the constructor is always replaced.
			if (images2.size() == TWO_COLUMN_IMAGE_LIMIT) {
				holder.imageGrid.setNumColumns(2);
				parames.width = 3 * gridWidth + 4;
			} else {
				holder.imageGrid.setNumColumns(3);
				parames.width = 3 * gridWidth + 8;
			}
			holder.imageGrid.setHorizontalSpacing(4);
			holder.imageGrid.setVerticalSpacing(4);
			holder.imageGrid.setLayoutParams(parames);

			// A new grid adapter and item listener are created on every bind, carrying this row's
			// URL list.
			PhotoGridAdapter adapter = new PhotoGridAdapter(context, images2, handler);
			holder.imageGrid.setAdapter(adapter);
			holder.imageGrid.setOnItemClickListener(new ImageItemClickListener2(this, images2));
		}

		if (tasks.get(position).getContent() != null) {
			holder.contentView.setText(AppUtils.formatContent(context, tasks.get(position).getContent()));
		}

		// An empty nickname falls back to the masked mobile number. If the mobile number is null
		// as well, the name view keeps its previous text.
		if (tasks.get(position).getUser().getNickname().equals("")) {
			if (tasks.get(position).getUser().getMobile() != null) {
				holder.nameView.setText(AppUtils.maskMobile(tasks.get(position).getUser().getMobile()));
			}
		} else {
			holder.nameView.setText(tasks.get(position).getUser().getNickname());
		}
		Cursor cursor = null;
		String university = "";
		int universityId = tasks.get(position).getUser().getSchoolId();
		// Both -1 and 0 skip the lookup and leave the school part empty.
		if (universityId != -1 && universityId != 0) {
			cursor = dbHelper.querySchoolById(universityId);
			// Only the first row is read before the break. With no rows, isAfterLast is true at
			// once and the name stays empty.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				university = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				break;
			}
			cursor.close();
		}
		// Source text is the formatted timestamp, a space, a fixed label and the school name.
		final String source = new StringBuilder(
				String.valueOf(AppUtils.formatTime(tasks.get(position).getTimestamp()
						.toString()))).append(" ").append("来自")
				.append(university).toString();
		dbHelper.close();
		holder.sourceLabel.setText(source);
		// A reward of zero or less shows a fixed free label and hides the joiner count. A positive
		// reward is formatted by AppUtils.formatNumber and shows the count.
		if (tasks.get(position).getReward() <= 0) {
			holder.rewardView.setText("免费");
			holder.joinerCountLabel.setVisibility (View.GONE);
		} else {
			holder.rewardView.setText(AppUtils.formatNumber(
					new StringBuilder().append(tasks.get(position).getReward())
							.toString()));
			holder.joinerCountLabel.setVisibility (View.VISIBLE);
		}
		// A distance of -1 shows only the street. Any other value appends a space and the
		// formatted distance.
		if (tasks.get(position).getDistance() == -1) {
			holder.addressView.setText(tasks.get(position).getAddress()
					.getStreet());
		} else {
			holder.addressView.setText(new StringBuilder(String.valueOf(tasks.get(position).getAddress().getStreet())).append(" ").append(AppUtils.formatDistance(tasks.get(position).getDistance())).toString());
		}

		holder.deadlineView.setText(AppUtils.formatDeadline(tasks
				.get(position).getDeadline()));
		// A limit of 0 shows an open-ended text; any other limit is placed between two fixed
		// words.
		if (tasks.get(position).getLimit() == 0) {
			holder.limitView.setText("需要很多小伙伴");
		} else {
			holder.limitView.setText(new StringBuilder().append("需要")
					.append(tasks.get(position).getLimit()).append("位小伙伴")
					.toString());
		}

		// Only sex values 1 and 2 set an icon; any other value leaves the image the view already
		// had.
		if (tasks.get(position).getUser().getSex() == 1) {
			holder.sexIcon.setImageResource(R.drawable.icon_man);
		}
		if (tasks.get(position).getUser().getSex() == 2) {
			holder.sexIcon.setImageResource(R.drawable.icon_woman);
		}
		// Only audit status 2 shows the verified badge.
		if (tasks.get(position).getUser().getAuditStatus() == 2) {
			holder.verifiedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.verifiedIcon.setVisibility(View.GONE);
		}

		// join: 报名加入
		holder.joinButton.setText(AppUtils.formatCount(tasks.get(position).getStatJoin()));
		// comment: 评论
		holder.commentButton.setText(AppUtils.formatCount(tasks.get(position).getStatComment()));
		// praise: 点赞
		holder.praiseButton.setText(AppUtils.formatCount(tasks.get(position).getStatPraise()));
		// image
		ImageLoader.getInstance().displayImage("http://picture.images.example/uploadfiles/"+ tasks.get(position).getUser().getImagePath(), holder.avatarView, displayOptions);
		// join or back out
		if (AppUtils.isJoined(tasks.get(position).getId())) {
			// A joined task gets the stop icon; an unjoined one gets the apply icon.
			holder.joinIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.index_btn_stop));
			holder.joinLayout.setClickable(false);
		} else {
			holder.joinIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.index_btn_apply));
			holder.joinLayout.setClickable(true);
		}
		// praise or cancel praise
		if (AppUtils.isPraised(tasks.get(position).getId())) {
			holder.praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.index_btn_support_selected));
		} else {
			holder.praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.index_btn_support_normal));
		}
		//--显示任务图标
		holder.typeLabel.setBackgroundResource(R.drawable.my_mission_img_close);
		// Every row gets the same background, but text is set only for types 1 and 2. Other types
		// keep the previous text.
		if (tasks.get(position).getType() == 1) { // 任务投诉
			holder.typeLabel.setText("任务投诉");
		}
		if (tasks.get(position).getType() == 2) {// 活动投诉
			holder.typeLabel.setText("活动投诉");
		}

		// set listener
		holder.joinLayout.setOnClickListener(new JoinClickListener(this, position));
		// setOnClickListener makes a view clickable, so the clickable state is set again from
		// AppUtils.isJoined afterwards.
		holder.joinLayout.setClickable(!AppUtils.isJoined(tasks.get(position).getId()));
		holder.commentLayout.setOnClickListener(new ComplaintClickListener(this, position));
		holder.praiseLayout.setOnClickListener(new AdapterPraiseClickListener(this, position));
		holder.addressView.setOnClickListener(new AddressMapClickListener(this, position));
		holder.avatarView.setOnClickListener(new UserProfileClickListener(this, position));
		holder.avatarView.setOnClickListener(new GridTaskClickListener(this, position));
		// A tap anywhere else on the row goes to TaskDetailsClickListener.
		view.setOnClickListener(new TaskDetailsClickListener(this, position));
		
		return view;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById. One is built per inflated
	 * view and stored as that view's tag.
	 */
	class ViewHolder {
		public GridView imageGrid;
		public ImageView avatarView;
		public TextView nameView;
		public TextView joinerCountLabel;
		public TextView typeLabel;
		public TextView sourceLabel;
		public TextView rewardView;
		public TextView contentView;
		public TextView addressView;
		public TextView deadlineView;
		public TextView limitView;
		public LinearLayout joinLayout;
		public LinearLayout commentLayout;
		public LinearLayout praiseLayout;
		public TextView moreButton;
		public TextView joinButton;
		public TextView commentButton;
		public TextView praiseButton;
		public ImageView joinIcon;
		public ImageView praiseIcon;
		public ImageView sexIcon;
		public ImageView verifiedIcon;
		public ImageView rewardIcon;

		private ViewHolder() {}
	}

	/**
	 * Serialises a join-switch query holding the task id and open value into a "json" parameter,
	 * then dispatches it with request code 2. Any exception is printed and the request is dropped.
	 */
	private void sendJoinSwitch(int id, int open) {
		try {
			TaskJoinSwitchRequest request = new TaskJoinSwitchRequest();
			request.getQuery().setId(id);
			request.getQuery().setOpen(open);
			String jsonData = request.valueToDictionary(request);
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("json", jsonData);
			requestSender.dispatchRequest(param, callback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 0 shows nothing. Status 1000 shows a fixed string resource, and any other status
	 * shows the server's description. Parse failures are only printed.
	 */
	void handleJoinResponse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			TaskJoinSwitchResponse response = new TaskJoinSwitchResponse();
			response = (TaskJoinSwitchResponse) response.valueFromDictionary(jsonObject, response);
			int status = response.getQuery().getStatus();
			if (status == 0){
				// success: nothing to show
			}else if (status == 1000){
				Toast.makeText(context, R.string.can_not_join_mine_t, Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(context, response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an operate query with action 1 and the given open value. The request code is what plus
	 * 3, so the praise listener's 0 and 1 become 3 and 4, and both reach handleOperateResponse.
	 */
	final void sendOperateSwitch(long id, int open, int what) {
		try {
			TaskOperateSwitchRequest request = new TaskOperateSwitchRequest();
			request.getQuery().setId(id);
			request.getQuery().setAction(1);
			request.getQuery().setOpen(open);
			String jsonData = request.valueToDictionary(request);
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("json", jsonData);
			requestSender.dispatchRequest(param, callback, what + 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 0 is silent; any other status toasts the description from the response. Parse
	 * failures are only printed.
	 */
	void handleOperateResponse(String json, int what) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			TaskOperateSwitchResponse response = new TaskOperateSwitchResponse();
			response = (TaskOperateSwitchResponse) response.valueFromDictionary(jsonObject, response);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				// success: nothing to show
			} else {
				Toast.makeText(context, response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
