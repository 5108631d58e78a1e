/*
 * Shows the users who joined a task, loads them from the server ten at a time, and lets the
 * organizer choose up to taskLimit of them, then submits that choice. Server pages are appended to
 * joins, and reversedJoins is rebuilt as its reverse after each page. The time and auto buttons
 * reorder or swap the shown list, set a mode flag and fill chosenUsers. JoinListAdapter.getView
 * reads those mode flags on every draw and rewrites each row's selected flag and chosenUsers.
 * initHttpClient must run before the first request because it sets taskId and creates the lists
 * the response handler fills.
 */
package com.gartenix.Quick.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Join;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskJoinListRequest;
import com.gartenix.aafoundation.packet.TaskJoinListResponse;
import com.gartenix.aafoundation.packet.TaskStatusUpdateRequest;
import com.gartenix.aafoundation.packet.TaskStatusUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.TaskManageNetworkCallback;
import unnamed.TaskManageSyncListener;
import unnamed.TaskManageRefreshListener;
import unnamed.JoinSelectClickListener;
import unnamed.JoinCheckToggleListener;
import unnamed.JoinUserHomeClickListener;
import unnamed.RequestCallback;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 标题：报名管理界面
 */
public class TaskManageActivity extends BaseActivity{
	
	private PullRefreshAndLoadMoreListView listView;
	private TaskManageActivity.JoinListAdapter adapter;
	private TextView peopleCountView;
	private TextView totalView;   //奖励额
	private Button confirmButton;
	private DisplayImageOptions displayOptions;
	
    /**
     * Every join loaded so far, in server order and across all pages; random selection reorders it
     * in place.
     */
    private List<Join> joins;
    /**
     * The reverse of joins, rebuilt after each page; the time view shows this list.
     */
    private List<Join> reversedJoins;
    /**
     * Users picked for submission, each holding only an id; the adapter and selection methods add
     * and remove entries by id.
     */
    private List<User> chosenUsers;
    /**
     * Total join count reported by the last list response; LoadMoreTask compares it with page *
     * 10.
     */
    private int total;
    /**
     * Last requested page, starting at 1; a response clears the lists only while this is 1.
     */
    private int page = 1;
    private int[] selectedIndexes;
    private boolean signUpMode = true;
    
	/**
	 * Only one of the four mode flags is meant to drive getView at a time; each button and each
	 * successful load resets the others.
	 */
	private boolean timeMode = false;
	private boolean sortMode = false;
	private boolean randomMode = false;
	private boolean defaultMode = true;
	/**
	 * Read from the launching intent; -1 marks a missing extra.
	 */
	private long taskId;
	private double taskReward;
    private int taskLimit;
    
    /**
     * Created on the main thread, so messages posted from LoadMoreTask's background thread are
     * handled on the UI thread.
     */
    private UiHandler handler;
	/**
	 * 回调
	 */
	RequestCallback responseCallback = new TaskManageNetworkCallback(this, this);
	
	/**
	 * 初始化控件
	 */
	private void initHttpClient() {
		// Views, lists and intent extras are all set here; onCreate's first request depends on
		// taskId and the list objects already existing.
		handler = new UiHandler();
		chosenUsers = new ArrayList<User>();
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_head)
		.showImageForEmptyUri(R.drawable.img_head)
		.showImageOnFail(R.drawable.img_head)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();	
		
		taskId = getIntent().getLongExtra("TaskID", -1);
		taskLimit = getIntent().getIntExtra("TaskLimit", -1);
		// The reward is shown only as text; formatNumber receives it converted to a string.
		taskReward = getIntent().getDoubleExtra("TaskReward", -0.0);
		peopleCountView = (TextView) findViewById(R.id.tv_people);
		totalView = (TextView) findViewById(R.id.tv_number);
		
		joins = new ArrayList<Join>();
		reversedJoins  = new ArrayList<Join>();
		
		//判断是报名，还是活动管理
		signUpMode = getIntent().getBooleanExtra("IS_TASK", true);
		
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listview_taskmanage);

		// The adapter holds a reference to this same joins list, so later appends show after a
		// notify without rebinding.
		adapter = new JoinListAdapter(getApplicationContext(), joins);
		listView.setAdapter(adapter);
		//滚动时暂停加载图片
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		
		confirmButton = (Button) findViewById(R.id.btn_right);
		confirmButton.setText("确认");
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		if(signUpMode){
			titleTextView.setText("报名管理");
		}else{
			titleTextView.setText("活动管理");
		}
		totalView.setText(AppUtils.formatNumber(taskReward+""));
		peopleCountView.setText(taskLimit+"");
		
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		listView.setOnRefreshListener(new TaskManageSyncListener(this));
		listView.setOnLoadMoreListener(new TaskManageRefreshListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskmanage);
		initHttpClient();
		// page is still 1 here, so the first response replaces any list contents.
		requestJoinList(taskId,page);
	}
	
	class UiHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by LoadMoreTask when total is already covered by the loaded pages; marking the
			// bottom stops further load-more.
			case 1:
				listView.finishLoading();
				listView.setBottom(true);
				Toast.makeText(getApplicationContext(), R.string.noData, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	@Override
	public void onClick_Event(View view){
		super.onClick_Event(view);
		switch (view.getId()) {
		//按时间选择
		case R.id.btn_time:
			// The time view shows reversedJoins, which is the whole loaded list in reverse order.
			// The first taskLimit users of the new order are chosen at once.
			chosenUsers.clear();
			timeMode = true;
			// setJoins already notifies; the later notify redraws again after the selection flags
			// have been set.
			adapter.setJoins(reversedJoins);
			selectFirstJoins(reversedJoins);
			adapter.notifyDataSetChanged();
			sortMode = false;
			randomMode = false;
			defaultMode = false;
			break;
		//自动选择
		case R.id.btn_auto:
			// The auto choice works on joins in server order, not on the reversed view.
			adapter.setJoins(joins);
			adapter.notifyDataSetChanged();
			chosenUsers.clear();
			// Order matters: the random swap first moves the picked joins to the front, then
			// selectFirstJoins marks the first taskLimit of them and refills chosenUsers.
			selectRandomJoins();
			selectFirstJoins(joins);
			timeMode = false;
			sortMode = false;
			defaultMode = false;
			break;
		//确认 
		case R.id.btn_right:
			// Three checks run in order: at least one join, at least one chosen user, and no more
			// chosen users than taskLimit. Only then is the status sent.
			if(joins.size() <= 0){
				Toast.makeText(getApplicationContext(), R.string.onjoin_people, Toast.LENGTH_SHORT).show();
				break;
			}
			if(chosenUsers.size() <= 0){
				Toast.makeText(getApplicationContext(), R.string.choose_people, Toast.LENGTH_SHORT).show();
				break;
			}
			if(chosenUsers.size() > taskLimit){
				Toast.makeText(getApplicationContext(), R.string.cant_choose_people, Toast.LENGTH_SHORT).show();
				break;
			}
			submitTaskStatus(taskId);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code, not the request code; 5 and 9 are passed up to the caller
		// and this screen closes with the same slide animation.
		switch (resultCode) {
		case 5:
			setResult(resultCode);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case 9:
			setResult(resultCode);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
	/**********************************************************************************
	 *******************************上上下下请求数据 ************************************
	 **********************************************************************************/
	
	//分页获取数据
	public class LoadMoreTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			if(!isCancelled()){
				// With 10 items per page, a total of 25 on page 2 gives 25 > 20, so page 3 is
				// requested. A total of 20 on page 2 instead sends message 1, which ends loading
				// and shows no data; a requested page ends loading when it arrives.
				if(total >getPage(TaskManageActivity.this) * 10){
					// The page moves forward only when more joins remain; requestJoinList builds
					// and sends the request for the new page.
					page = getPage(TaskManageActivity.this);
					page++;
					setPage(TaskManageActivity.this, page);
					loadJoinList(TaskManageActivity.this,TaskManageActivity.this.getTaskId(TaskManageActivity.this),page);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			// A cancelled load still closes the loading indicator.
			listView.finishLoading();
		}
	}
	
	/**
	 * Static accessors give code holding a reference to this activity access to its private
	 * paging, limit, id and selection state.
	 */
	public static void setPage(TaskManageActivity activity,int page){
		activity.page = page;
	}
	public static int getPage(TaskManageActivity activity){
		return activity.page;
	}
	public static int getTaskLimit(TaskManageActivity activity){
		return activity.taskLimit;
	}
	public static long getTaskId(TaskManageActivity activity){
		return activity.taskId;
	}
	public static List getChosenUsers(TaskManageActivity activity){
		return activity.chosenUsers;
	}
	
	/**********************************************************************************
	 ************************  请求活动报名情况（悬赏活动）**************************
	 **********************************************************************************/
	public static void loadJoinList(TaskManageActivity activity,long taskId,int page){
		activity.requestJoinList(taskId,page);
	}
	/**
	 * Builds a page request for this task with ten rows per page and a where filter with selected
	 * 0. Each call sends one request.
	 */
	private void requestJoinList(long taskId,int page) {
		try {
			TaskJoinListRequest request = new TaskJoinListRequest();
			Query query  = new Query();
			query.setId(taskId);
			Table table = new Table();
			table.setPage(page);
			table.setLimit(10);
			Where where = new Where();
			where.setSelected(0);
			table.setWhere(where);
			query.setTable(table);
			request.setQuery(query);
			// The request is serialized to a JSON string and sent under the single key "json" with
			// request code 1; any exception is only printed.
			String json = request.valueToDictionary(request);
			HashMap<String, Object> request_Address_params = new HashMap<String, Object>();
			request_Address_params.put("json", json); 
			httpClient.dispatchRequest(request_Address_params, responseCallback, 1); 	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 处理查询报名情况结果
	 */
	public static void handleJoinListResponse(TaskManageActivity activity, String content){
		activity.parseJoinList(content);
	}
	/**
	 * Parses a join list response, records total, and on status 0 appends the page and rebuilds
	 * the reversed copy.
	 */
	private void parseJoinList(String content) {
		try {
			JSONObject jBase = new JSONObject(content);
			TaskJoinListResponse response = new TaskJoinListResponse();
			response = (TaskJoinListResponse) response.valueFromDictionary(jBase, response);
			int status = response.getQuery().getStatus();
			// total is stored before the status check, so LoadMoreTask uses it even when the
			// status is not 0.
			total = response.getQuery().getTotal();
			if (status == 0) {				
				// A successful load returns to default mode, so the next draw of each row clears
				// its selection.
				defaultMode = true;
				sortMode = false;
				randomMode = false;
				signUpMode = false;
				List<Join> tempJoins = response.getQuery().getJoins();
				// Only page 1 clears joins. Later pages are appended, and reversedJoins is
				// rebuilt over the whole list.
				if(page == 1){
					joins.clear();
					reversedJoins.clear();
					listView.setBottom(false);
				}
				joins.addAll(tempJoins);
				reversedJoins.clear();
				for(int i =joins.size() -1;i >= 0;i--){
					reversedJoins.add(joins.get(i));	
				}
				adapter.setJoins(joins);
			    adapter.notifyDataSetChanged();
			}
			// Loading and refresh indicators are closed here for every page.
			listView.finishLoading();
			listView.finishRefreshing();
		} catch (Exception e) {
			e.printStackTrace();
			// Indicators are closed on a parse failure too, so the list never stays in a loading
			// state.
			listView.finishLoading();
			listView.finishRefreshing();
		}
	}
	
	/**********************************************************************************
	 **************************  报名列表适配器 **********************************
	 **********************************************************************************/
	public class JoinListAdapter extends BaseAdapter{
		/**
		 * Points at either joins or reversedJoins of the activity; both belong to the activity,
		 * and setJoins swaps between them.
		 */
		private List<Join> joins;
		private LayoutInflater inflater;
		@SuppressWarnings("unused")
		private Context context;
		
		public JoinListAdapter(Context context, List<Join> joins) {
			this.context = context;
			this.joins = joins;
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return joins.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row's
			// check state comes only from its join's selected flag.
			View view = inflater.inflate(R.layout.item_taskmanage, null);
    		// A user holding only the id; this is the form kept in chosenUsers and passed to the
    		// click listeners.
    		User user = new User();
    		user.setId(joins.get(position).getUser().getId());
    		TextView nameView = (TextView) view.findViewById(R.id.tv_name);
    		TextView timeView = (TextView) view.findViewById(R.id.tv_time);
    		ImageView headImageView = (ImageView) view.findViewById(R.id.img_header);
    		ImageView sexImageView = (ImageView) view.findViewById(R.id.img_sex);
    		ImageView vImageView = (ImageView) view.findViewById(R.id.img_v);
    		CheckBox checkBox = (CheckBox) view.findViewById(R.id.ck_choose);
    		/*动态设置性别显示*/
    		if(joins.get(position).getUser().getSex() == 1){
    			sexImageView.setImageResource(R.drawable.icon_man);
    		}if(joins.get(position).getUser().getSex() == 2){
    			sexImageView.setImageResource(R.drawable.icon_woman);
    		}
    		// Audit status 2 shows the badge; any other value hides it.
    		if(joins.get(position).getUser().getAuditStatus() == 2){
    			vImageView.setVisibility(View.VISIBLE);
    		}else{
    			vImageView.setVisibility(View.GONE);
    		}
    		/*动态设置是否选中*/
    		if(timeMode){
    			if(position < taskLimit){
    				joins.get(position).setSelected(1);
    				// Removing by id before adding keeps a single entry per user when a row is
    				// redrawn. Drawing row 0 twice removes and re-adds its user, leaving one
    				// entry.
    				deselectUser(TaskManageActivity.this,joins.get(position).getUser().getId());	
    				chosenUsers.add(user);
    				// The row is drawn from its selected flag without asking the list to redraw.
    			}else{
    				joins.get(position).setSelected(0);
    				deselectUser(TaskManageActivity.this,joins.get(position).getUser().getId());
    			}
    		}
    		if(sortMode){
    			if(position < taskLimit){
    				joins.get(position).setSelected(1);
    				deselectUser(TaskManageActivity.this,joins.get(position).getUser().getId());	
    				chosenUsers.add(user);
    			}else{
    				joins.get(position).setSelected(0);
    				deselectUser(TaskManageActivity.this,joins.get(position).getUser().getId());
    			}
    		}
    		if(randomMode){
    			if(position < taskLimit){
    				joins.get(position).setSelected(1);
    				deselectUser(TaskManageActivity.this,joins.get(position).getUser().getId());
    				chosenUsers.add(user);
    			}else{
    				joins.get(position).setSelected(0);
    				deselectUser(TaskManageActivity.this,joins.get(position).getUser().getId());
    			}
    		}
    		// In default mode each drawn row is unselected and its user removed from chosenUsers.
    		if(defaultMode){
    			deselectUser(TaskManageActivity.this,joins.get(position).getUser().getId());
    			joins.get(position).setSelected(0);
    		}
    		if(joins.get(position).getSelected() == 0){
    			checkBox.setChecked(false);
    		}
    		if(joins.get(position).getSelected() == 1){
    			checkBox.setChecked(true);
    		}
    		checkBox.setOnClickListener(new JoinSelectClickListener(this,position, user, checkBox));
			// An empty nickname shows the masked mobile number instead.
			if(joins.get(position).getUser().getNickname().equals("")){
    			nameView.setText(AppUtils.maskMobile(joins.get(position).getUser().getMobile()));
			}else{
			    nameView.setText(joins.get(position).getUser().getNickname());
			}
    		timeView.setText(AppUtils.formatTime(joins.get(position).getTimestamp()));
			// The avatar address is a fixed upload prefix plus the user's image path. The display
			// options show the head placeholder while loading, for an empty address and on
			// failure.
			String imagePath = "http://picture.media-host.example/uploadfiles/" + joins.get(position).getUser().getImagePath();
    		ImageLoader.getInstance().displayImage(imagePath, headImageView,displayOptions);
    		view.setOnClickListener(new JoinCheckToggleListener(this,checkBox, position, user));
    		headImageView.setOnClickListener(new JoinUserHomeClickListener(this, position));
			return view;
		}

		/**
		 * Switching lists redraws at once; callers that also change selected flags notify again
		 * afterwards.
		 */
		public void setJoins(List<Join> joins) {
			this.joins = joins;
			this.notifyDataSetChanged();
		}
		//供外部监听器读取当前列表
		public List<Join> getJoins(){
			return joins;
		}
		//供外部监听器获取所属的Activity
		public TaskManageActivity getOuterActivity(){
			return TaskManageActivity.this;
		}
	}
	
	/**********************************************************************************
	 **************************  提交悬赏活动报名信息（确认报名）   **************************
	 **********************************************************************************/
	private void submitTaskStatus(long taskId) {
		// Nothing is sent while the loading dialog is showing.
		if (!loadingDialog.isShowing()){
			try {
			TaskStatusUpdateRequest request = new TaskStatusUpdateRequest();
			request.getQuery().setId(taskId);
			// Action 3 is sent with the chosen users' ids.
			request.getQuery().setAction(3);//set action = 3
			// The cast holds because chosenUsers is created as an ArrayList in initHttpClient.
			request.getQuery().setUsers((ArrayList<User>) chosenUsers);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> request_Address_params = new HashMap<String, Object>();
			request_Address_params.put("json", json);
			// Sent with request code 4.
			httpClient.dispatchRequest(request_Address_params, responseCallback, 4);
			} catch (Exception e) {
			    e.printStackTrace();}
		}
	}

	public static void handleStatusUpdate(TaskManageActivity activity, String content){
		activity.parseStatusUpdate(content);
	}
	private void parseStatusUpdate(String content) {
		try {
			JSONObject jBase = new JSONObject(content);
			TaskStatusUpdateResponse response = new TaskStatusUpdateResponse();
			response = (TaskStatusUpdateResponse) response.valueFromDictionary(jBase, response);
			int status = response.getQuery().getStatus();
			// Status 0 returns result 9, the same code onActivityResult passes up; otherwise the
			// server's description is shown.
			if (status == 0) {
				setResult(9);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void deselectUser(TaskManageActivity activity, long userID){
		activity.removeChosenUser(userID);
	}
	/**
	 * Removes chosenUsers entries whose id matches userID.
	 */
	private void removeChosenUser(long userID){
		for(int i=0;i < chosenUsers.size();i++){
			if(chosenUsers.get(i).getId() == userID){
				chosenUsers.remove(i);
			}
		}
	}
	
	/**
	 * Clears chosenUsers, then marks and adds the first min(list.size(), taskLimit) joins. With
	 * taskLimit 3 and 5 joins, indices 0 to 2 are marked and three users are added.
	 */
	private void selectFirstJoins(List<Join> list){
		chosenUsers.clear();
		for(int i = 0;i < list.size() && i < taskLimit;i++){
			list.get(i).setSelected(1);
			User user = new User();
			user.setId(list.get(i).getUser().getId());
			chosenUsers.add(user);
		}
	}
	
	/*用于排序的判断*/
	private boolean isGreater(int index1, int index2){
		// Strict comparison, so equal values count as not greater.
		return index1 > index2;
	}
	/**
	 * Exchange sort by statActivity, highest first. For values [2,5,5]: i=0 swaps with j=1 giving
	 * [5,2,5], then swaps the equal 5s; i=1 swaps giving [5,5,2]. Equal values are swapped, so
	 * their relative order can change.
	 */
	private void sortJoinsByStatus(){	
	    	for (int i = 0; i < joins.size(); i++) {  
	    		 for (int j = i + 1; j < joins.size(); j++) { 
	    		     if(!isGreater(joins.get(i).getUser().getStatActivity(), joins.get(j).getUser().getStatActivity())){
		    				 Join temp = joins.get(i);  
		    				 joins.set(i, joins.get(j));  
		    				 joins.set(j, temp);   
	    		     }  
	    		 }
	    	}
	    adapter.setJoins(joins);
		adapter.notifyDataSetChanged();
		sortMode = true;
	}
	
	/**
	 * Returns n distinct ints in [member, size-1] when the guard allows them, otherwise null. With
	 * member 0, size 5, n 3 a possible result is [3,0,4].
	 */
	public static int[] pickDistinctRandom(int member, int size, int n){  
	        int[] iArr;
	        boolean flag = true;
	        // Both parts of the guard must hold: size must be at least member, and n must not
	        // exceed size - member + 1.
	        if(n <= size - member +1 &&size >= member){
	                iArr = new int[n];
	                int group_i = 0, group_j = 0;// 下标i和j  
	                // 生成一个随机数，至少是member;至多是[size-1]  
	                while (group_i < n) {  
	                        // 随机生成一个整数value  
	                        int rand_value = (int) (Math.random() * (size - member))+ member;  
	                        flag = true;  
	                        group_j = 0;
	                        // 只与已选出的数比较
	                        while (group_j < group_i) {  
		                         if (rand_value == iArr[group_j]) {  
		                             flag = false;  
		                             break;  
		                         }  
		                         group_j++;  
	                        }  
                        if (flag) {  
                                // A value is kept only when no earlier slot holds it; repeats are
                                // drawn again, so the loop runs until n distinct values are found.
                                iArr[group_i] = rand_value;
                                group_i++;  
                        }  
                    }  
	        }else{
	        	iArr = null;
	        }
	        return iArr;  
	}
	
	/**
	 * Picks the indexes to move to the front: all of them when there are no more joins than
	 * taskLimit, otherwise taskLimit distinct random ones.
	 */
	private void selectRandomJoins(){
		if(joins.size() <= taskLimit){
			selectedIndexes = new int[joins.size()];
			for(int i = 0;i < joins.size();i++){
				selectedIndexes[i] = i;
			}
		}else{
		selectedIndexes = pickDistinctRandom(0, joins.size(),taskLimit);
		}   
	    	// Swaps each slot i with its picked index. For joins A B C D E and picks [3,4]: i=0
	    	// gives D B C A E, and i=1 gives D E C A B, so D and E lead.
	    	for(int i  = 0;i < selectedIndexes.length;i ++){
	    		Join temp = joins.get(i);
	    		joins.set(i, joins.get(selectedIndexes[i]));  
	    		joins.set(selectedIndexes[i],temp); 
	    	}
	    // Marking random mode makes getView keep the first taskLimit rows selected on each draw.
	    randomMode = true;
		adapter.notifyDataSetChanged();
	}
	
}
