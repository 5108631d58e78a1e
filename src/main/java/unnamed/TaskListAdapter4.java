/*
 * Binds Task objects to list rows, inflating item_my_event only when no recycled row is given and
 * caching its children in a ViewHolder tag. getView turns each task's status, ownership, reward,
 * counters and images into labels, visibility and a per-row image grid. It also looks up the
 * poster's school in the local database and loads the avatar through ImageLoader. Row click
 * listeners get this adapter and the row position. sendSwitchRequest sends a switch operation with
 * request code 3, and SwitchCallback hands the reply back to handleSwitchResponse.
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
import com.gartenix.aafoundation.packet.TaskOperateSwitchRequest;
import com.gartenix.aafoundation.packet.TaskOperateSwitchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TaskListAdapter4 extends BaseAdapter{

	/**
	 * The caller's list is stored by reference and read on every getCount, getItem and getView
	 * call, so outside changes show up after notifyDataSetChanged.
	 */
	ArrayList<Task> tasks;
	/**
	 * Used to inflate rows, load drawables and show toasts here; SwitchCallback and
	 * ImageClickListener also read it directly to start activities.
	 */
	Context context;
	/**
	 * 数据请求
	 */
	private RequestSender requestSender;
	// Image count that is laid out as a two-column grid
	private static final int IMAGE_GRID_LIMIT = 4;
	/**
	 * Replaced on every getView call, so it only refers to the grid adapter of the most recently
	 * bound row.
	 */
	private ImageGridAdapter4 imageAdapter;
	/** 图片宽度 */
	private int columnWidth;



	/**
	 * Shared by all avatar loads: img_head is shown while loading, for an empty URI and on
	 * failure, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Singleton helper; the constructor calls reopenDatabase once, while getView calls close after
	 * binding each row.
	 */
	private QuickDatabaseHelper database;

	/**
	 * Kept as a field, so after each getView it points to the holder of the row just bound.
	 */
	ViewHolder holder = null;
	/**
	 * Passed with every switch request, so replies with code 3 reach handleSwitchResponse.
	 */
	RequestCallback requestCallback;

	private Handler eventHandler;
	public TaskListAdapter4(Context contex,RequestSender requestSender, ArrayList<Task> tasks, Handler eventHandler) {
		this.tasks = tasks;
		this.context = contex;
		requestCallback = new SwitchCallback(this, contex);
		this.requestSender = requestSender;
		database = QuickDatabaseHelper.getInstance(context);
		database.reopenDatabase();
		displayOptions = new DisplayImageOptions.Builder()//
		.showImageOnLoading(R.drawable.img_head)//
		.showImageForEmptyUri(R.drawable.img_head)//
		.showImageOnFail(R.drawable.img_head)//
		.cacheInMemory(true)//
		.cacheOnDisk(true)//
		.considerExifParams(true).build();
		// A quarter of Constants.offsetX, e.g. 720 gives 180; getView recomputes it while it is
		// zero or below.
		columnWidth = (int)(Constants.offsetX/4);
		this.eventHandler = eventHandler;		
	}

	/**
	 * The cast requires an ArrayList; any other List implementation throws ClassCastException
	 * before notifyDataSetChanged runs.
	 */
	public void setTasks(List<Task> tasks){
		this.tasks = (ArrayList<Task>) tasks;
		notifyDataSetChanged();
	}

	/**
	 * This handler, not the constructor's eventHandler, is what getView passes to each
	 * ImageGridAdapter4; it stays null until this is called.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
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
		// Ids are just row positions, so they change whenever the list is reordered or items are
		// inserted.
		return position;
	}

	/**
	 * Each call fully rebinds the row, whether freshly inflated or recycled, except for the
	 * status, evaluate and sex cases that leave some views untouched.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// URLs are built by prefixing each image path with the upload base; a null image list
		// gives an empty list, which takes the three-column branch below.
		List<String> list = new ArrayList<String>();
		List<Image> images = tasks.get(position).getImages();
		if (images!=null) {
			for (int i = 0; i < images.size(); i++) {
				list.add("http://picture.example/uploadfiles/"+tasks.get(position).getImages().get(i).getPath());
			}
		}
		// 加载视图
		if (convertView == null) {
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_event, null);
			holder = new ViewHolder();
			holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
			holder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);//用户头像
			holder.joinImage = (ImageView) convertView.findViewById(R.id.img_join);
			holder.praiseImage = (ImageView) convertView.findViewById(R.id.img_zan);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.verifiedImage = (ImageView) convertView.findViewById(R.id.img_v);
			holder.rewardImage = (ImageView) convertView.findViewById(R.id.img_reward);
			holder.typeText = (TextView) convertView.findViewById(R.id.img_type);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.whereText = (TextView) convertView.findViewById(R.id.tv_where);
			holder.rewardText = (TextView) convertView.findViewById(R.id.tv_number);
			holder.rewardUnitText = (TextView) convertView.findViewById(R.id.tv_ren);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.peopleText = (TextView) convertView.findViewById(R.id.tv_people);
			holder.manageHintText = (TextView) convertView.findViewById(R.id.tv_get_manager);
			holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.linear_join);
			holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.linear_zan);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.linear_comment);
			holder.taskManageLayout =  (LinearLayout) convertView.findViewById(R.id.linear_taskmanage);
			holder.moreText =  (TextView) convertView.findViewById(R.id.more);
			holder.closeLayout = (LinearLayout) convertView.findViewById(R.id.linear_close);
			holder.daidoLayout = (LinearLayout) convertView.findViewById(R.id.linear_daido);
			holder.joinCountText = (TextView) convertView.findViewById(R.id.btn_join);
			holder.commentCountText = (TextView) convertView.findViewById(R.id.btn_comment);
			holder.praiseCountText = (TextView) convertView.findViewById(R.id.btn_zan);
			
			// The holder is stored as the tag so recycled rows skip every findViewById lookup.
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//状态统一处理
		switch (tasks.get(position).getStatus()) {
		case 1:
			//如果是自己
			if (tasks.get(position).getUser().getId()==Constants.currentUser.getId()) {
				holder.typeText.setBackgroundResource(R.drawable.my_mission_img_wait);
				holder.typeText.setText("报名中");
				holder.daidoLayout.setVisibility(View.GONE);
				holder.closeLayout.setVisibility(View.GONE);
				holder.taskManageLayout.setVisibility(View.VISIBLE);
				if (tasks.get(position).getReward() == 0) {
					holder.manageHintText.setText("(签到报名用户)");
				}else {
					holder.manageHintText.setText("(选定报名用户)");
				}
			}else {
				holder.typeText.setBackgroundResource(R.drawable.my_mission_img_wait);
				holder.typeText.setText("报名中");
				holder.daidoLayout.setVisibility(View.VISIBLE);
				holder.closeLayout.setVisibility(View.GONE);
				holder.taskManageLayout.setVisibility(View.GONE);
			}
			break;
		case 2:
			//如果是自己
			if (tasks.get(position).getUser().getId()==Constants.currentUser.getId()) {			
				holder.typeText.setBackgroundResource(R.drawable.my_mission_img_wait);
				holder.typeText.setText("报名中");
				holder.daidoLayout.setVisibility(View.GONE);
				holder.closeLayout.setVisibility(View.GONE);
				holder.taskManageLayout.setVisibility(View.VISIBLE);
				if (tasks.get(position).getReward() == 0) {
					holder.manageHintText.setText("(签到报名用户)");
				}else {
					holder.manageHintText.setText("(选定报名用户)");
				}
			}else {
				holder.typeText.setBackgroundResource(R.drawable.my_mission_img_wait);
				holder.typeText.setText("报名中");
				holder.daidoLayout.setVisibility(View.VISIBLE);
				holder.closeLayout.setVisibility(View.GONE);
				holder.taskManageLayout.setVisibility(View.GONE);
			}
			break;
		case 3:
			//如果是自己
			if (tasks.get(position).getUser().getId()==Constants.currentUser.getId()) {
				holder.typeText.setBackgroundResource(R.drawable.my_mission_img_perform);
				holder.typeText.setText("进行中");
				holder.daidoLayout.setVisibility(View.GONE);
				holder.taskManageLayout.setVisibility(View.VISIBLE);
				holder.closeLayout.setVisibility(View.GONE);
				if (tasks.get(position).getReward() == 0) {
					holder.manageHintText.setText("(签到报名用户)");
				}else {
					holder.manageHintText.setText("(选定报名用户)");
				}
			}else {
				holder.typeText.setBackgroundResource(R.drawable.my_mission_img_perform);
				holder.typeText.setText("进行中");
				holder.daidoLayout.setVisibility(View.VISIBLE);
				holder.closeLayout.setVisibility(View.GONE);
				holder.taskManageLayout.setVisibility(View.GONE);
			}
			break;
		case 4:
			// This label is overwritten further down by the formatted comment count.
			holder.commentCountText.setText("评论");
			//如果是自己
			if (tasks.get(position).getUser().getId()==Constants.currentUser.getId()) {
				// Only evaluate statuses 0 and 1 set the label; other values keep what the
				// recycled row last showed.
				if (tasks.get(position).getEvaluateStatus()==0) {
					holder.typeText.setBackgroundResource(R.drawable.my_mission_img_evaluate);
					holder.typeText.setText("待评价");
					holder.manageHintText.setText("(评价参与用户)");
				}		
				if(tasks.get(position).getEvaluateStatus()==1){
					holder.typeText.setBackgroundResource(R.drawable.my_mission_img_complete);
					holder.typeText.setText("已完成");
					holder.manageHintText.setText("");
				}
				holder.daidoLayout.setVisibility(View.VISIBLE);
				holder.closeLayout.setVisibility(View.GONE);
				holder.taskManageLayout.setVisibility(View.GONE);
			}else {
				if (tasks.get(position).getEvaluateStatus()==0) {
					holder.typeText.setBackgroundResource(R.drawable.my_mission_img_evaluate);
					holder.typeText.setText("待评价");
				}		
				if(tasks.get(position).getEvaluateStatus()==1){
					holder.typeText.setBackgroundResource(R.drawable.my_mission_img_complete);
					holder.typeText.setText("已完成");
				}
				holder.daidoLayout.setVisibility(View.VISIBLE);
				holder.closeLayout.setVisibility(View.GONE);
				holder.taskManageLayout.setVisibility(View.GONE);
			}			
			break;
		case 5:
			holder.typeText.setBackgroundResource(R.drawable.my_mission_img_close);
			holder.typeText.setText("已关闭");
			holder.daidoLayout.setVisibility(View.VISIBLE);
			holder.closeLayout.setVisibility(View.GONE);
			holder.taskManageLayout.setVisibility(View.GONE);
			break;
		case 10:
			holder.typeText.setBackgroundResource(R.drawable.my_mission_img_close);
			holder.typeText.setText("已关闭");
			holder.daidoLayout.setVisibility(View.VISIBLE);
			holder.closeLayout.setVisibility(View.GONE);
			holder.taskManageLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		//text
		holder.contentText.setText(AppUtils.formatContent(context,tasks.get(position).getContent()));
		// An empty nickname falls back to the masked mobile number.
		if (tasks.get(position).getUser().getNickname().equals("")) {
			holder.nameText.setText(AppUtils.maskMobile(tasks.get(position).getUser().getMobile()));
		}else {
			holder.nameText.setText(tasks.get(position).getUser().getNickname());
		}
		
		//时间学校
		String schoolName = "", timeDesc = "";
		// School ids -1 and 0 skip the lookup, so the line reads only the time followed by " 来自".
		int schoolId = tasks.get(position).getUser().getSchoolId();
		if (schoolId != -1 && schoolId !=0) {
			Cursor cursor = database.querySchoolById(schoolId);
			// On an empty result moveToFirst leaves the cursor after the last row, so the
			// isAfterLast check covers an unknown school id.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()){
				schoolName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			}
			cursor.close();
		}
		timeDesc =AppUtils.formatTime(tasks.get(position).getTimestamp().toString());
		
		// Called for every row whether or not a lookup ran; the only reopen in this class is the
		// constructor's reopenDatabase call.
		database.close();
		holder.whereText.setText(timeDesc + " 来自" + schoolName);
		//金额
		if (tasks.get(position).getReward()<=0) {
			holder.rewardText.setText("免费");
			holder.rewardUnitText.setVisibility(View.GONE);
			holder.rewardImage.setVisibility(View.GONE);
		}else{
			holder.rewardText.setText(AppUtils.formatNumber(tasks.get(position).getReward()+""));
			holder.rewardUnitText.setVisibility(View.VISIBLE);
			holder.rewardImage.setVisibility(View.VISIBLE);
		}
		//任务起始位置
		if (tasks.get(position).getDistance() == -1) {
			holder.addressText.setText(tasks.get(position).getAddress().getStreet());
		}else {
			holder.addressText.setText(tasks.get(position).getAddress().getStreet()+" "+AppUtils.formatDistance(tasks.get(position).getDistance()));
		}
		//截止时间
		holder.timeText.setText(AppUtils.formatDeadline(tasks.get(position).getDeadline()));
		//人数
		if (tasks.get(position).getLimit()==0) {
			holder.peopleText.setText("需要很多位小伙伴");
		}else {
			holder.peopleText.setText("需要"+tasks.get(position).getLimit()+"位小伙伴");
		}
		//参与状态
		if (AppUtils.isJoined(tasks.get(position).getId())) {
			holder.joinImage.setImageDrawable(context.getResources().getDrawable(R.drawable.index_btn_stop));
			holder.joinLayout.setClickable(false);
			
		}else {
			holder.joinImage.setImageDrawable(context.getResources().getDrawable(R.drawable.index_btn_apply));
			holder.joinLayout.setClickable(true);
		}
		//赞
		if (AppUtils.isPraised(tasks.get(position).getId())) {
			holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.index_btn_support_selected));
		}else {
			holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.index_btn_support_normal));
		}
		//性别
		if (tasks.get(position).getUser().getSex()==1) {
			holder.sexImage.setImageResource(R.drawable.icon_man);
		}
		if (tasks.get(position).getUser().getSex()==2) {
			holder.sexImage.setImageResource(R.drawable.icon_woman);
		}
		//认证标识
		if (tasks.get(position).getUser().getAuditStatus()==2) {
			holder.verifiedImage.setVisibility(View.VISIBLE);
		}else {
			holder.verifiedImage.setVisibility(View.GONE);
		}
		//提示数量
		holder.joinCountText.setText(AppUtils.formatCount(tasks.get(position).getStatJoin()));
		holder.commentCountText.setText(AppUtils.formatCount(tasks.get(position).getStatComment()));
		holder.praiseCountText.setText(AppUtils.formatCount(tasks.get(position).getStatPraise()));

		// The avatar URL is the same upload base plus the user's image path, loaded asynchronously
		// into the recycled ImageView.
		ImageLoader.getInstance().displayImage("http://picture.example/uploadfiles/" + tasks.get(position).getUser().getImagePath(), holder.headerImage, displayOptions);
		ArrayList<String> imageUrls = (ArrayList<String>) list;
		//长度变换
		if (columnWidth <= 0) {
			columnWidth = (int) Constants.offsetX/4;
		}
		//设置adapter和网格布局格式
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (imageUrls.size()==IMAGE_GRID_LIMIT) {
			holder.gridView.setNumColumns(2);  
			int width = (3 * columnWidth) + (2 * 2);
			params.width = width;
		}else {
			holder.gridView.setNumColumns(3);  
			int width = (3 * columnWidth) + (4 * 2);
			params.width = width;
		}	
		holder.gridView.setHorizontalSpacing(4);
		holder.gridView.setVerticalSpacing(4);
		holder.gridView.setLayoutParams(params);
		
		// A new grid adapter is built on every bind, carrying the row position and a back
		// reference through setOwner. The listeners set below are also rebuilt each time, so they
		// capture this row's current position.
		imageAdapter = new ImageGridAdapter4(context, imageUrls,handler,position);
		imageAdapter.setOwner(this);
		holder.gridView.setAdapter(imageAdapter);
		//图片点击
		holder.gridView.setOnItemClickListener(new ImageClickListener(this, imageUrls));
		//参与
		holder.joinLayout.setOnClickListener(new JoinEventClickListener(this, position));
		// Repeated after attaching the listener, because setOnClickListener makes the view
		// clickable again.
		holder.joinLayout.setClickable(!AppUtils.isJoined(tasks.get(position).getId()));
		//评论
		holder.commentLayout.setOnClickListener(new CommentClickListener2(this, position));
		//任务管理
		holder.taskManageLayout.setOnClickListener(new JoinListClickListener(this,position));
		//赞
		holder.praiseLayout.setOnClickListener(new PraiseClickListener2(this, position));
		//跟随
		holder.addressText.setOnClickListener(new TrackingClickListener(this,position));
		//活动详情
		convertView.setOnClickListener(new JoinDetailsClickListener(this,position));
		return convertView;
	}




	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	class ViewHolder{
		public GridView gridView;
		public TextView moreText;
		public TextView typeText;
		public TextView extraText;
		public TextView joinCountText;
		public TextView commentCountText;
		public TextView praiseCountText;
		public TextView manageHintText;
		public TextView nameText;
		public TextView whereText;
		public TextView rewardText;
		public TextView contentText;
		public TextView addressText;
		public TextView timeText;
		public TextView peopleText;
		public TextView rewardUnitText;
		public LinearLayout joinLayout;
		public LinearLayout commentLayout;
		public LinearLayout praiseLayout;
		public LinearLayout taskManageLayout;
		public LinearLayout daidoLayout;
		public LinearLayout closeLayout;

		public ImageView headerImage;
		public ImageView joinImage;
		public ImageView praiseImage;
		public ImageView sexImage;
		public ImageView verifiedImage;
		public ImageView rewardImage;

		private ViewHolder() {}
	}

	/**
	 * Null until setHandler is called.
	 */
	Handler handler;

	/**
	 * Builds a TaskOperateSwitchRequest for the task id with the given action and open values and
	 * serialises it. It sends the result as the single "json" parameter with request code 3, which
	 * SwitchCallback routes to handleSwitchResponse. Any exception is printed and not rethrown.
	 */
	final void sendSwitchRequest(long id,int action,int open){
		try {	
			TaskOperateSwitchRequest request=new TaskOperateSwitchRequest();
			request.getQuery().setId(id);
			request.getQuery().setAction(action);
			request.getQuery().setOpen(open);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			this.requestSender.dispatchRequest(params, this.requestCallback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the reply into a TaskOperateSwitchResponse; a status other than 0 shows the returned
	 * description as a short toast, while 0 shows nothing. Parse errors are printed and otherwise
	 * ignored.
	 */
	void handleSwitchResponse(String json){
		try {			
			JSONObject jObject = new JSONObject(json);
			TaskOperateSwitchResponse response=new TaskOperateSwitchResponse();
			response=(TaskOperateSwitchResponse) response.valueFromDictionary(jObject, response);
			if (response.getQuery().getStatus()!=0) {
				Toast.makeText(context, response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
