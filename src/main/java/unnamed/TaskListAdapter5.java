/*
 * Binds a list of Task objects to list rows and sends task requests to the server. getView reuses
 * row views through ViewHolder and fills text, badges, icons and a picture grid from the Task at
 * that position. It then attaches new listener objects that capture the adapter and the position.
 * Those listeners read the shared fields tasks, context and holder, and call back into the update
 * methods. Each update method sends through taskRequest with the shared callback and request id 2,
 * 3 or 4, and TaskCallback2 uses that id to route the reply to the matching handle method.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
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
import com.gartenix.aafoundation.packet.TaskStatusUpdateRequest;
import com.gartenix.aafoundation.packet.TaskStatusUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TaskListAdapter5 extends BaseAdapter {

	
	
	/**
	 * Passed to each ImageGridAdapter5 built in getView. It stays null until setHandler is called,
	 * so setHandler has to come before rows are bound for the grids to get it.
	 */
	Handler updateHandler;
	
	/**
	 * A row with exactly this many pictures is laid out in two grid columns instead of three.
	 */
	private static final int TWO_COLUMN_IMAGE_COUNT = 4;

	
	
	/**
	 * Replaced on every getView call, so it only refers to the grid adapter of the row bound last.
	 */
	private ImageGridAdapter5 gridAdapter;

	/**
	 * Status of the task in the row last bound by getView; each call overwrites it.
	 */
	int currentStatus = -1;

	/**
	 * The listener classes read this list directly by their captured position, so they index into
	 * whichever list is current at click time.
	 */
	ArrayList<Task> tasks;
	
	Context context;
	
	private QuickDatabaseHelper dbHelper;
	
	private DisplayImageOptions imageOptions;
	
	private int imageWidth;

	private RequestSender taskRequest;
	
	/**
	 * View holder of the row most recently bound in getView; JoinClickListener2 changes the join
	 * icon through this field.
	 */
	ViewHolder holder = null;
	
	/**
	 * Receives a message whose what is 1 when a status update reply has status 0.
	 */
	private Handler resultHandler;
	
	/**
	 * One callback is shared by all three update methods; the request id passed with each dispatch
	 * decides which handler TaskCallback2 calls.
	 */
	RequestCallback callback = new TaskCallback2(this, context);
	
	/**
	 * Reopens the shared database helper so getView can look up school names. Avatar images fall
	 * back to the img_head drawable while loading, for an empty URI and on failure, and are cached
	 * in memory and on disk.
	 */
	public TaskListAdapter5(Context context, ArrayList<Task> tasks, RequestSender taskRequest, Handler resultHandler){
		this.tasks = tasks;
		this.context = context;
		this.dbHelper = QuickDatabaseHelper.getInstance(context);
		this.dbHelper.reopenDatabase();
		this.imageOptions = new DisplayImageOptions.Builder()//
		.showImageOnLoading(R.drawable.img_head)//
		.showImageForEmptyUri(R.drawable.img_head)//
		.showImageOnFail(R.drawable.img_head)//
		.cacheInMemory(true)//
		.cacheOnDisk(true)//
		.considerExifParams(true)//
		.build();
		// A quarter of Constants.offsetX, used as the base unit for the picture grid width;
		// getView recomputes it if it is not positive.
		this.imageWidth = (int) (Constants.offsetX/4);
		this.taskRequest = taskRequest;
		this.resultHandler = resultHandler;
	}
	
	public void setHandler(Handler h){
		updateHandler = h;
	}
	
	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The argument must be an ArrayList, otherwise the cast throws ClassCastException.
	 * notifyDataSetChanged then redraws the rows from the new list.
	 */
	public void setTasks(List<Task> tasks){
		this.tasks = (ArrayList<Task>) tasks;
		notifyDataSetChanged();
	}
	
	/**
	 * Shows a confirm dialog for the task. Confirm sends a status update through
	 * JoinDialogConfirmListener; cancel only dismisses.
	 */
	private void showFinishDialog(String title,String content,String confrim,final Task task){
		LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_finish, null);
		Dialog exitDialog = new AlertDialog.Builder(context).create();
		// AlertDialog builds its window content in show, so setContentView comes after it to
		// replace that content with the custom layout.
		exitDialog.show();
		exitDialog.getWindow().setContentView(dialogLayout);
		exitDialog.setCanceledOnTouchOutside(true);
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) dialogLayout.findViewById(R.id.tv_content);
		TextView tvSure = (TextView) dialogLayout.findViewById(R.id.tv_sure);
		TextView tvCancel = (TextView) dialogLayout.findViewById(R.id.tv_cancel);
		tvTitle.setText(title);
		// A null content hides the body text instead of showing it blank.
		if(content != null){
			tvContent.setText(content);
			tvContent.setVisibility(View.VISIBLE);
		}else{
			tvContent.setVisibility(View.GONE);
		}
		tvSure.setText(confrim);
		tvSure.setOnClickListener(new JoinDialogConfirmListener(this, task, exitDialog));
		tvCancel.setOnClickListener(new CancelDialogListener(this, exitDialog));

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds absolute picture URLs by prefixing each image path with the upload directory. A
		// task with null images gives an empty list.
		ArrayList<String> pics = new ArrayList<String>();
		if(tasks.get(position).getImages() != null){
			for(int i = 0; i < tasks.get(position).getImages().size(); i++){
				pics.add("http://picture.quicktask.example/uploadfiles/" + ((Image) tasks.get(position).getImages().get(i)).getPath());
			}
		}
		
		// A new row is inflated and its child views are looked up once, then cached in the tag;
		// recycled rows take that holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_task, null);
			holder = new ViewHolder();
			holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
			holder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
			holder.joinImage = (ImageView) convertView.findViewById(R.id.img_join);
			holder.zanImage = (ImageView) convertView.findViewById(R.id.img_zan);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.vImage = (ImageView) convertView.findViewById(R.id.img_v);
			holder.rewardIcon = (ImageView) convertView.findViewById(R.id.img_reward);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.img_type);
			holder.nameLabel = (TextView) convertView.findViewById(R.id.tv_name);
			holder.whereLabel = (TextView) convertView.findViewById(R.id.tv_where);
			holder.numberLabel = (TextView) convertView.findViewById(R.id.tv_number);
			holder.renLabel = (TextView) convertView.findViewById(R.id.tv_ren);
			holder.contentLabel = (TextView) convertView.findViewById(R.id.tv_content);
			holder.addressLabel = (TextView) convertView.findViewById(R.id.tv_address);
			holder.timeLabel = (TextView) convertView.findViewById(R.id.tv_time);
			holder.peopleLabel = (TextView) convertView.findViewById(R.id.tv_people);
			holder.getManagerLabel = (TextView) convertView.findViewById(R.id.tv_get_manager);
			holder.getTypeLabel = (TextView) convertView.findViewById(R.id.tv_get_type);
			holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.linear_join);
			holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.linear_zan);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.linear_comment);
			holder.moreButton = (TextView) convertView.findViewById(R.id.more);
			holder.pendingLayout = (LinearLayout) convertView.findViewById(R.id.linear_daido);
			holder.managerLayout = (LinearLayout) convertView.findViewById(R.id.linear_manager);
			holder.joinButton = (TextView) convertView.findViewById(R.id.btn_join);
			holder.commentButton = (TextView) convertView.findViewById(R.id.btn_comment);
			holder.zanButton = (TextView) convertView.findViewById(R.id.btn_zan);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Sets the status badge and chooses between two areas: the manager area is shown to the
		// task's poster and the pending area to other users. Statuses other than the listed cases
		// change neither.
		currentStatus = tasks.get(position).getStatus();
		switch(currentStatus){
			case 1:
				holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_wait);
				holder.typeLabel.setText("报名中");
				// The poster check compares user ids. The poster sees the manager area with a
				// prompt to select participants.
				if(Constants.currentUser.getId() == tasks.get(position).getUser().getId()){
					holder.managerLayout.setVisibility(View.VISIBLE);
					holder.pendingLayout.setVisibility(View.GONE);
					holder.getManagerLabel.setText("(选定参与用户)");
					holder.getTypeLabel.setText("任务管理");
				}else{
					holder.managerLayout.setVisibility(View.GONE);
					holder.pendingLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_wait);
				holder.typeLabel.setText("报名中");
				holder.pendingLayout.setVisibility(View.VISIBLE);
				if(Constants.currentUser.getId() == tasks.get(position).getUser().getId()){
					holder.managerLayout.setVisibility(View.VISIBLE);
					holder.pendingLayout.setVisibility(View.GONE);
					holder.getManagerLabel.setText("(选定参与用户)");
					holder.getTypeLabel.setText("任务管理");
				}else{
					holder.managerLayout.setVisibility(View.GONE);
					holder.pendingLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				
				holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_perform);
				holder.typeLabel.setText("进行中");
				
				// The pending area is hidden first and shown again only for users other than the
				// poster.
				holder.pendingLayout.setVisibility(View.GONE);
				if(tasks.get(position).getUser().getId() == Constants.currentUser.getId()){
					holder.managerLayout.setVisibility(View.VISIBLE);
					holder.getManagerLabel.setText("(支付悬赏金)");
					holder.getTypeLabel.setText("任务管理");
				}else{
					holder.managerLayout.setVisibility(View.GONE);
					holder.pendingLayout.setVisibility(View.VISIBLE);
					tasks.get(position).getMarkStatus();
				}
				break;
			case 4:
				// evaluateStatus 0 gives the to-evaluate badge and 1 gives the completed badge.
				if(tasks.get(position).getEvaluateStatus() == 0){
					holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_evaluate);
					holder.typeLabel.setText("待评价");
				}
				if(tasks.get(position).getEvaluateStatus() == 1){
					holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_complete);
					holder.typeLabel.setText("已完成");
				}
				
				holder.pendingLayout.setVisibility(View.GONE);
				if(tasks.get(position).getUser().getId()== Constants.currentUser.getId()){
					holder.managerLayout.setVisibility(View.VISIBLE);
					// For the poster, evaluateStatus 0 shows a prompt to evaluate applicants, and
					// 1 clears the manager label.
					if(tasks.get(position).getEvaluateStatus() == 0){
						holder.getTypeLabel.setText("任务管理");
						holder.getManagerLabel.setText("(评价报名者)");
					}
					if(tasks.get(position).getEvaluateStatus() == 1){
						holder.getManagerLabel.setText("");
					}
				}else{
					holder.managerLayout.setVisibility(View.GONE);
					holder.pendingLayout.setVisibility(View.VISIBLE);
					// For users other than the poster, selectedStatus 0 sets the completed badge
					// directly. selectedStatus 1 sets the badge from evaluateStatus, overriding
					// the badge chosen above.
					if(tasks.get(position).getSelectedStatus() == 0){
						holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_complete);
						holder.typeLabel.setText("已完成");
					}
					if(tasks.get(position).getSelectedStatus() == 1){
						if(tasks.get(position).getEvaluateStatus() == 0){
							holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_evaluate);
							holder.typeLabel.setText("待评价");
						}
						if(tasks.get(position).getEvaluateStatus() == 1){
							holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_complete);
							holder.typeLabel.setText("已完成");
						}
						
					}
				}
				break;
			case 5:
				holder.pendingLayout.setVisibility(View.VISIBLE);
				holder.managerLayout.setVisibility(View.GONE);
				holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_close);
				holder.typeLabel.setText("已关闭");
				break;
			// Status 10 shows the same closed badge and layout as status 5.
			case 10:
				holder.pendingLayout.setVisibility(View.VISIBLE);
				holder.managerLayout.setVisibility(View.GONE);
				holder.typeLabel.setBackgroundResource( R.drawable.my_mission_img_close);
				holder.typeLabel.setText("已关闭");
				break;
			default:
				break;
				
		}
		
		// New listeners are created on every bind because a recycled view may now show a different
		// position, and each listener must act on the position it captured.
		holder.joinLayout.setOnClickListener(new JoinClickListener2(this, position));
		holder.commentLayout.setOnClickListener(new TaskDetailsClickListener2(this, position));
		holder.zanLayout.setOnClickListener(new SupportClickListener(this, position));
		holder.managerLayout.setOnClickListener(new TaskStatusClickListener(this, position));
		holder.contentLabel.setText(AppUtils.formatContent(context, tasks.get(position).getContent()));
		// An empty nickname falls back to the masked mobile number when one exists.
		if(tasks.get(position).getUser().getNickname().equals("")){
			if(tasks.get(position).getUser().getMobile() != null){
				holder.nameLabel.setText(AppUtils.maskMobile(tasks.get(position).getUser().getMobile()));
			}
		}else{
			holder.nameLabel.setText(tasks.get(position).getUser().getNickname());
		}
		
		
		String schoolName = "";
		int schoolId = tasks.get(position).getUser().getSchoolId();
		// School ids -1 and 0 skip the database lookup, so the school name stays empty.
		if(schoolId != -1 && schoolId != 0){
			Cursor dbCursor = dbHelper.queryDepartmentById(schoolId);
			// Only the first row's name column is read, and an empty cursor leaves the name empty.
			// The cursor is closed in both cases.
			dbCursor.moveToFirst();
			if(!dbCursor.isAfterLast()){
				  schoolName = dbCursor.getString(dbCursor.getColumnIndexOrThrow("name"));
			}else{
				schoolName = "";
			}

			dbCursor.close();
			
		}else{
			schoolName = "";
		}
		String branch = AppUtils.formatTime(tasks.get(position).getTimestamp().toString()) + " 来自" + schoolName;
		dbHelper.close();
		
		holder.whereLabel.setText(branch);
		// A zero or negative reward shows the free label and hides the unit text and the reward
		// icon.
		if(tasks.get(position).getReward() <= 0.0){
			holder.numberLabel.setText("免费");
			holder.renLabel.setVisibility(View.GONE);
			holder.rewardIcon.setVisibility(View.GONE);
		}else{
			holder.numberLabel.setText(AppUtils.formatNumber(tasks.get(position).getReward() + ""));
			holder.renLabel.setVisibility(View.VISIBLE);
			holder.rewardIcon.setVisibility(View.VISIBLE);
		}
		
		// A distance of -1 shows only the street, with no formatted distance after it.
		if(tasks.get(position).getDistance() == -1){
			holder.addressLabel.setText(tasks.get(position).getAddress().getStreet());
		}else{
			holder.addressLabel.setText(tasks.get(position).getAddress().getStreet() + " " + AppUtils.formatDistance(tasks.get(position).getDistance()));
		}
		holder.timeLabel.setText(AppUtils.formatDeadline(tasks.get(position).getDeadline()));
		// A limit of 0 shows an open-ended headcount text instead of a number.
		if(tasks.get(position).getLimit() == 0){
			holder.peopleLabel.setText("需要很多位小伙伴");
		}else{
			holder.peopleLabel.setText("需要" + tasks.get(position).getLimit() + "位小伙伴");
		}
		
		if(tasks.get(position).getUser().getSex() == 1)
			holder.sexImage.setImageResource(R.drawable.icon_man);
		if(tasks.get(position).getUser().getSex() == 2)
			holder.sexImage.setImageResource(R.drawable.icon_woman);
		// The badge image is shown only for audit status 2 and hidden otherwise, which resets
		// recycled rows.
		if(tasks.get(position).getUser().getAuditStatus() == 2)
			holder.vImage.setVisibility(View.VISIBLE);
		else
			holder.vImage.setVisibility(View.GONE);
		holder.joinButton.setText(AppUtils.formatCount(tasks.get(position).getStatJoin()));
		holder.commentButton.setText(AppUtils.formatCount(tasks.get(position).getStatComment()));
		holder.zanButton.setText(AppUtils.formatCount(tasks.get(position).getStatPraise()));
		ImageLoader.getInstance().displayImage(
				"http://picture.quicktask.example/uploadfiles/" + tasks.get(position).getUser().getImagePath(), holder.headerImage,
				imageOptions);
	
		// A joined task gets the stop icon and an unclickable join area; otherwise it gets the
		// apply icon and a clickable area.
		if(AppUtils.isJoined(tasks.get(position).getId())){
			Drawable rightDrawable = context.getResources().getDrawable(R.drawable.index_btn_stop);
			holder.joinImage.setImageDrawable(rightDrawable);
			holder.joinLayout.setClickable(false);
		}else{
			Drawable rightDrawable = context.getResources().getDrawable(R.drawable.index_btn_apply);
			holder.joinImage.setImageDrawable(rightDrawable);
			holder.joinLayout.setClickable(true);
		}
		
		if(AppUtils.isPraised(tasks.get(position).getId())){
			Drawable rightDrawable = context.getResources().getDrawable(R.drawable.index_btn_support_selected);
			holder.zanImage.setImageDrawable(rightDrawable);
		}else{
			Drawable rightDrawable = context.getResources().getDrawable(R.drawable.index_btn_support_normal);
			holder.zanImage.setImageDrawable(rightDrawable);
		}		
		
		// Recomputes the base width in case offsetX was not yet positive when the adapter was
		// built.
		if(imageWidth <= 0) {imageWidth = (int) Constants.offsetX / 4;}
		LinearLayout.LayoutParams params =
			new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(pics != null) {  
			// Exactly four pictures use two columns with width imageWidth*3+4; any other count
			// uses three columns with imageWidth*3+8, which adds 4 pixels for each gap between
			// columns. With imageWidth 180 the widths are 544 and 548.
			if (pics.size() == TWO_COLUMN_IMAGE_COUNT) {
				holder.gridView.setNumColumns(2);
				params.width = imageWidth * 3 + 4;
			} else {
				holder.gridView.setNumColumns(3);
				params.width = imageWidth * 3 + 8;
			}

			holder.gridView.setHorizontalSpacing(4);
			holder.gridView.setVerticalSpacing(4);
			holder.gridView.setLayoutParams(params);
			
			// Each row gets its own grid adapter holding that row's picture list and position,
			// linked back to this adapter.
			gridAdapter = new ImageGridAdapter5(context, pics, updateHandler, position);
			gridAdapter.setTaskAdapter(this);
			holder.gridView.setAdapter(gridAdapter);
			holder.gridView.setOnItemClickListener(new ImageGridItemClickListener2(this, pics));
		}
		holder.addressLabel.setOnClickListener(new TrackingClickListener2(this, position));
		holder.headerImage.setOnClickListener(new UserAvatarClickListener(this, position));
		convertView.setOnClickListener(new TaskClickListener(this, position));
		
		
		return convertView;
	}

	/**
	 * Serializes the request to a JSON string sent under the key json. Request id 4 makes
	 * TaskCallback2 route the reply to handleStatusUpdateResponse. Any exception is printed and
	 * the request is dropped.
	 */
	final void updateTaskStatus(long taskId, int action){
		try {
			TaskStatusUpdateRequest request = new TaskStatusUpdateRequest();
			request.getQuery().setId(taskId);
			request.getQuery().setAction(action);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			taskRequest.dispatchRequest(params, callback, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Parses the reply into a TaskStatusUpdateResponse. Only status 0 notifies resultHandler;
	 * other statuses give no notice, and parse errors only print a stack trace.
	 */
	void handleStatusUpdateResponse(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
            TaskStatusUpdateResponse emptyPacket = new TaskStatusUpdateResponse();
            TaskStatusUpdateResponse packet = (TaskStatusUpdateResponse) emptyPacket.valueFromDictionary(jsonObject, emptyPacket);
            
            if(packet.getQuery().getStatus() == 0){
            	Message msg = new Message();
            	msg.what = 1;
            	resultHandler.sendMessage(msg);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent with request id 2, so the reply reaches handleJoinSwitchResponse; JoinClickListener2
	 * calls it with open 1.
	 */
	final void updateJoinSwitch(long taskId, int open){
		try {
			TaskJoinSwitchRequest request = new TaskJoinSwitchRequest();
			request.getQuery().setId(taskId);
			request.getQuery().setOpen(open);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			taskRequest.dispatchRequest(params, callback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	final void handleJoinSwitchResponse(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
            TaskJoinSwitchResponse emptyPacket = new TaskJoinSwitchResponse();
            TaskJoinSwitchResponse packet = (TaskJoinSwitchResponse) emptyPacket.valueFromDictionary(jsonObject, emptyPacket);
            
            // Status 1000 shows the cannot-join-own-task string. Every other status, success
            // included, shows the server's description text.
            if(packet.getQuery().getStatus() == 1000){
            	Toast.makeText(context, R.string.can_not_join_mine_t, Toast.LENGTH_SHORT).show();
            }else{
            	Toast.makeText(context, packet.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The action is fixed at 1 and only open varies. Request id 3 routes the reply to
	 * handleOperateSwitchResponse.
	 */
	final void updateOperateSwitch(long taskId, int open){
		try {
			TaskOperateSwitchRequest request = new TaskOperateSwitchRequest();
			request.getQuery().setId(taskId);
			request.getQuery().setAction(1);
			request.getQuery().setOpen(open);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			taskRequest.dispatchRequest(params, callback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	final void handleOperateSwitchResponse(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
            TaskOperateSwitchResponse emptyPacket = new TaskOperateSwitchResponse();
            TaskOperateSwitchResponse packet = (TaskOperateSwitchResponse) emptyPacket.valueFromDictionary(jsonObject, emptyPacket);
            
            // Status 0 shows nothing; any other status shows the server's description.
            if(packet.getQuery().getStatus() != 0){
            	Toast.makeText(context, packet.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Caches a row's child views in the view tag, so getView looks them up only when the row is
	 * first inflated.
	 */
	class ViewHolder{
		public LinearLayout pendingLayout;
		public LinearLayout managerLayout;
		public TextView typeLabel;
		public ImageView headerImage;
		public ImageView joinImage;
		public ImageView zanImage;
		public ImageView sexImage;
		public ImageView vImage;
		public TextView nameLabel;
		public TextView whereLabel;
		public TextView renLabel;
		public ImageView rewardIcon;
		public TextView numberLabel;
		public TextView contentLabel;
		public TextView addressLabel;
		public TextView timeLabel;
		public TextView peopleLabel;
		public LinearLayout joinLayout;
		public LinearLayout zanLayout;
		public LinearLayout commentLayout;	
		public TextView joinButton;
		public TextView zanButton;
		public TextView commentButton;
		public TextView getManagerLabel;
		public TextView getTypeLabel;
		public TextView moreButton;

		
		public GridView gridView;

		private ViewHolder() {
		}
	}
	
}
