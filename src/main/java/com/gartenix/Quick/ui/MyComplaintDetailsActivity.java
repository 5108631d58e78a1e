/*
 * Shows one complaint task and its report comments, driven by two server requests. onCreate
 * inflates the layout and calls initHttpClient, which reads the task and report ids from the
 * intent bundle, binds the views, attaches listAdapter to the comment list and sends the task
 * details request. Both requests go through one shared callback object with different request
 * codes. The static onTaskDetailsJson, onTaskIdLoaded and onReportListJson methods let code
 * holding the instance pass in response JSON or a task id. The parsers then fill the header views
 * through showTask, or fill the comments list that listAdapter renders.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Comment;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.packet.TaskDetailsRequest;
import com.gartenix.aafoundation.packet.TaskDetailsResponse;
import com.gartenix.aafoundation.packet.TaskReportListRequest;
import com.gartenix.aafoundation.packet.TaskReportListResponse;
import com.linearlistview.internal.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.MyComplaintDetailsAdapter;
import unnamed.MyComplaintDetailsImageClickListener;
import unnamed.MyComplaintDetailsUploadListener;
import unnamed.PhotoGridAdapter;
import unnamed.QuickDatabaseHelper;
import unnamed.RequestCallback;

public class MyComplaintDetailsActivity extends BaseActivity{
	/**
	 * The public view fields are bound once in initHttpClient and filled by showTask, so they stay
	 * null until onCreate has run.
	 */
	public ImageView headerImage;
	public TextView nameText;
	public TextView whereText;
	public TextView numberText;
	public TextView contentText;
	public TextView addressText;
	/**
	 * Shows the task deadline; the limit text goes to timeText, which is bound to tv_people.
	 */
	public TextView timeTextView;
	public TextView timeText;
	public TextView myStatusText;
	public TextView myCloseText;
	/**
	 * Visible only while the task reward is nonzero.
	 */
	public TextView renText;
	private DisplayImageOptions displayOptions;
	/**
	 * Holds the report comments that have a user, which are the rows listAdapter renders.
	 */
	private List<Comment> comments;
	private LinearListView verticalList;
	private GridView imageGrid;
	
	/**
	 * Built in showTask from the task's own timestamp and user, so it stands for the task post
	 * itself.
	 */
	private Comment taskComment;
	/**
	 * Set in parseReportList from a first-page comment that has no user; if several have none, the
	 * last one wins.
	 */
	private Comment publisherComment;
	
	/**
	 * Static accessors expose private state to code that holds the activity instance.
	 */
	public static long getReportId(MyComplaintDetailsActivity inst){
		return inst.reportId;
	}

	public static List<Comment> getComments(MyComplaintDetailsActivity inst){
		return inst.comments;
	}

	public static Comment getTaskComment(MyComplaintDetailsActivity inst){
		return inst.taskComment;
	}

	public static Comment getPublisherComment(MyComplaintDetailsActivity inst){
		return inst.publisherComment;
	}

	/**
	 * Grid cell size in pixels; it stays zero until the first showTask derives it.
	 */
	private int imageSize;

	/**
	 * Runs once from onCreate after setContentView, because every findViewById needs the inflated
	 * layout.
	 */
	private void initHttpClient() {	
		setTitleText("投诉情况");
		
		Bundle bundle =  getIntent().getBundleExtra("INTENT_BUNDLE");
		taskId = bundle.getLong("id");
		reportId = bundle.getLong("reportId");
		
		imageGrid = (GridView) findViewById(R.id.gridView);
		headerImage = (ImageView) findViewById(R.id.img_header);
		nameText = (TextView) findViewById(R.id.tv_name);
		whereText = (TextView) findViewById(R.id.tv_where);
		numberText = (TextView) findViewById(R.id.tv_number);
		contentText = (TextView) findViewById(R.id.tv_content);
		// 地址
		addressText = (TextView) findViewById(R.id.tv_address);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		timeText = (TextView) findViewById(R.id.tv_people);
		renText = (TextView) findViewById(R.id.tv_ren);
		myStatusText = (TextView) findViewById(R.id.tv_my_status);
		myCloseText = (TextView) findViewById(R.id.tv_my_close);
		
		verticalList = (LinearListView) findViewById(R.id.vertical_list);
		
		// The avatar uses the default head drawable while loading and for an empty or failed URI,
		// and it is cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head)
				.showImageForEmptyUri(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		
		// The list must exist before the adapter is attached and before any report response is
		// parsed into it.
		comments = new ArrayList();
		verticalList.setAdapter(listAdapter);
		
		// Only the task request starts here; the report list is requested through onTaskIdLoaded.
		loadTaskDetails(taskId); // load task from server
	}
	
	/**
	 * Fills the grid, text and avatar views from a parsed task; a null task leaves the screen
	 * unchanged.
	 */
	private void showTask(Task task) {		
		if(task != null) {
			ArrayList list = new ArrayList();
			List<Image> images = task.getImages();
			if(images != null) {
				for(int i = 0; i < images.size(); i++){
					// Each image path is appended to the same upload base URL that the avatar
					// uses.
					list.add("http://picture.app.example/uploadfiles/"+images.get(i).getPath());	
				}
			}
			
			// Computed only once; for example, an offsetX of 720 gives an imageSize of 180.
			if(imageSize <= 0) {
				imageSize = (int)Constants.offsetX / 4;
				
			}
			if(list != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);				
				// Four images use two columns, giving a 2x2 block; with imageSize 180 the width is
				// 544. Any other count uses three columns and a width of 548, where the extra 4
				// covers the second 4-pixel gap.
				if(list.size() == 4) {
					imageGrid.setNumColumns(2);
					params.width = imageSize * 3 + 4;
				} else {
					imageGrid.setNumColumns(3);
					params.width = imageSize * 3 + 8;
				}
				imageGrid.setHorizontalSpacing(4);
				imageGrid.setVerticalSpacing(4);
				imageGrid.setLayoutParams(params);
				PhotoGridAdapter adapter = new PhotoGridAdapter(getApplicationContext(), list, null, 0);		
				imageGrid.setAdapter(adapter);
				// The click listener gets the same URL list that the adapter shows.
				imageGrid.setOnItemClickListener(new MyComplaintDetailsImageClickListener(this, list));
			}
			contentText.setText(AppUtils.formatContent(getApplicationContext(), task.getContent()));
			// An empty nickname falls back to the masked mobile number, and the name is left unset
			// when the mobile is null too.
			if(task.getUser().getNickname().equals("")){
				if(task.getUser().getMobile() != null){
					nameText.setText(AppUtils.maskMobile(task.getUser().getMobile()));
				}
			}else{
				nameText.setText(task.getUser().getNickname());
			}
			int schoolId = task.getUser().getSchoolId();
			String name = "";
			dbHelper = QuickDatabaseHelper.getInstance(getApplicationContext());
			// School ids -1 and 0 mean there is no school, so the line then holds only the
			// formatted time and a trailing space.
			if (schoolId != -1 && schoolId != 0) {
				Cursor cursor = dbHelper.querySchoolById(schoolId);
				// The school name is read from the first row of the lookup.
				cursor.moveToFirst();
				name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				cursor.close();
			}
			name = AppUtils.formatTime(task.getTimestamp()
					.toString()) + " " + name;
			// The helper is closed right after the lookup and fetched again on each showTask call.
			dbHelper.close();
			whereText.setText(name);
			// A zero reward shows the free label and hides renText; any other value shows the
			// amount and makes renText visible.
			if (task.getReward() == 0) {
				numberText.setText(AppUtils.formatNumber("免费"));
				renText.setVisibility(View.GONE);
			} else {
				numberText.setText(AppUtils.formatNumber("" + task.getReward()));
				renText.setVisibility(View.VISIBLE);
			}
			addressText.setText(task.getAddress().getStreet());
			timeTextView.setText(task.getDeadline());
			// A limit of 0 shows the open-ended text instead of a count.
			if(task.getLimit() == 0) {
				timeText.setText("需要很多小伙伴");
			} else {
				timeText.setText("需要" + task.getLimit() + "位小伙伴");
			}
			ImageLoader.getInstance().displayImage("http://picture.app.example/uploadfiles/"+task.getUser().getImagePath(), headerImage, displayOptions);
			taskComment = new Comment();
			taskComment.setTimestamp(task.getTimestamp());
			taskComment.setUser(task.getUser());
			// Only complaint status 2 shows the resolved label; every other value shows the
			// in-progress label.
			if(task.getComplaintsStatus()==2){
				myStatusText.setText("已解决");
			}else{
				myStatusText.setText("维权中");
			}
			
			myCloseText.setText(task.getReason());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomplaintdetails);

		initHttpClient();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {

		}
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public class ViewHolder {
		public ImageView avatarImage;
		public TextView titleText;
		public TextView countText;
		public TextView timeText;
	}

	/**
	 * Report list page: a response for page 1 replaces the comments, and any other page appends to
	 * them.
	 */
	private int page = 1;
	private QuickDatabaseHelper dbHelper;


	/**
	 * Serializes a details query for taskId to JSON and sends it under the "json" key with request
	 * code 2; any exception is only printed.
	 */
	private void loadTaskDetails(long taskId) {
		try {
			TaskDetailsRequest request = new TaskDetailsRequest();
			request.getQuery().setId(taskId);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, taskDetailsCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One callback object, built with this activity in both arguments, serves the details request
	 * (code 2) and the report list request (code 3).
	 */
	RequestCallback taskDetailsCallback = new MyComplaintDetailsUploadListener(this, this);
	
	public static void onTaskDetailsJson(MyComplaintDetailsActivity inst, String json){
		inst.parseTaskDetails(json);
	}

	private void parseTaskDetails(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			TaskDetailsResponse response = new TaskDetailsResponse();
			response = (TaskDetailsResponse) response.valueFromDictionary(obj, response);
			// Status 0 means success; any other status shows the server description as a short
			// toast.
			if (response.getQuery().getStatus() == 0) {
				Task task = response.getQuery().getTask();
				showTask(task);
			} else {
				Toast.makeText(getApplicationContext(), response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private long taskId;
	/**
	 * Built at field initialization with this activity and attached to verticalList in
	 * initHttpClient.
	 */
	private BaseAdapter listAdapter = new MyComplaintDetailsAdapter(this);
	/**
	 * Read from the bundle and exposed through getReportId; neither request in this class sends
	 * it.
	 */
	private long reportId;

	public static void onTaskIdLoaded(MyComplaintDetailsActivity inst, long taskId){
		inst.loadReportList(taskId);
	}

	/**
	 * Requests the report comments for taskId at the current page, 10 per page, with request code
	 * 3 on the shared callback.
	 */
	private void loadReportList(long taskId) {
		try {
			TaskReportListRequest request = new TaskReportListRequest();
			Query query = new Query();
			query.setId(taskId);
			Table table = new Table();
			table.setPage(page);
			table.setLimit(10);
			query.setTable(table);
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, taskDetailsCallback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onReportListJson(MyComplaintDetailsActivity inst, String json){
		inst.parseReportList(json);
	}

	private void parseReportList(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			TaskReportListResponse response = new TaskReportListResponse();
			response = (TaskReportListResponse) response.valueFromDictionary(obj, response);
			if (response.getQuery().getStatus() == 0) {
				Query query = response.getQuery();
				List reportComments = query.getComments();
				// On page 1 the list is rebuilt and a comment without a user becomes
				// publisherComment instead of a row; later pages append every comment without that
				// split.
				if(page == 1){
					comments.clear();
					if(reportComments != null && reportComments.size() > 0) {
						for(Comment c:(List<Comment>)reportComments){
							if(c.getUser()==null){
								publisherComment = c;
							}else{
								comments.add(c);
							}
						}
						
					}
				}else{
					comments.addAll(query.getComments());
				}
				// The adapter is refreshed after either path, even when nothing was added.
				listAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
