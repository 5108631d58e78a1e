/*
 * Shows a task's comments in a LinearListView, fetched 20 per page and appended page by page, with
 * an empty view when the server total is zero. The host must call setTaskId before the view is
 * created and may supply a Handler. The fragment sends that Handler message 2 before loading more,
 * message 1 when paging ends or a normal load finishes, and message 4 after a refresh. Requests go
 * through resultCallback with code 1 for the list and code 2 for the switch. onSwitchResponse
 * reads checked and selectedPosition, which must describe the target row before requestSwitch is
 * called.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Comment;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskCommentListRequest;
import com.gartenix.aafoundation.packet.TaskCommentListResponse;
import com.gartenix.aafoundation.packet.TaskOperateSwitchRequest;
import com.gartenix.aafoundation.packet.TaskOperateSwitchResponse;
import com.linearlistview.internal.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TaskCommentFragment2 extends BaseFragment{
   
	private LinearListView listView = null;
	DisplayImageOptions imageOptions;
	LayoutInflater inflater;
	List<Comment> comments;
	/**
	 * Used by onCreateView right away, so it must be set before the view is created.
	 */
	long taskId;
	/**
	 * Last requested page, starting at 1. onCommentsResponse clears the list only when this is 1.
	 */
	private int page = 1;
	private LinearLayout emptyView;
	/**
	 * Total reported by the last list response. loadNextPage compares it with page * 20.
	 */
	private int totalCount ;
	private Handler handler;
	boolean checked = false;
	/**
	 * Index into comments that onSwitchResponse uses. It must point at a loaded row when a switch
	 * reply arrives.
	 */
	int selectedPosition = -1;
	/**
	 * Chooses whether a list response sends message 4 (true) or message 1 (false) to the handler.
	 */
	private boolean refreshing = false;
	/**
	 * Restarts from page 1. The stored flag decides which message the next parsed response sends.
	 */
	public void refresh(boolean refreshing) {
		page = 1;
		requestComments(taskId,page);
		this.refreshing = refreshing; 
	}
	private void initViews(View view) {
		listView = (LinearListView) view.findViewById(R.id.listview_taskcomment);
		emptyView =  (LinearLayout) view.findViewById(R.id.linear_nodata);
	}
	/**
	 * isRefresh sets page to 0 so the increment below requests page 1 again. Example: total 45 on
	 * page 2 gives 45 > 40, so page 3 is requested. On page 3, 45 > 60 fails, so a toast and
	 * message 1 follow.
	 */
	public void loadNextPage(boolean isRefresh) {
		if (isRefresh) {
			page = 0;
		}
		if (totalCount > page * 20) 
		{
			// Message 2 tells the host a further page is being fetched.
			if (handler != null) {
    	    	  Message msg = new Message();
    	    	  msg.what = 2;
    	    	  handler.sendMessage(msg);
			}
			
			page++;
			requestComments(taskId,page);
	    }else{
	    	Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
	    	if (handler != null) {
	    		 Message msg = new Message();
	    		 msg.what = 1;
	    		 handler.sendMessage(msg);
			}
	    }
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	private void initList() 
	{
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_head)
		.showImageForEmptyUri(R.drawable.img_head)
		.showImageOnFail(R.drawable.img_head).cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).build();
		comments = new ArrayList<Comment>();
		
		listView.setDividerDrawable(new ColorDrawable(Color.CYAN));
		// Dividers are drawn before the first row and between rows, but not after the last.
		listView.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE);
		listView.setDividerThickness(getResources().getDimensionPixelSize(R.dimen.padding_small));
		// commentAdapter is a field initializer, so it already exists when this runs.
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(new CommentItemClickListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId; 
	}
	
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{

		View view = inflater.inflate(R.layout.fragment_taskcomment, null);
		this.inflater = inflater;
		initViews(view);
		initList();
		// Every new view starts from page 1. initList has just created an empty comments list.
		page = 1;
		requestComments(taskId,page);
		return view;
	}
	 
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void requestComments(long id,int page)
	{
		 try {
				TaskCommentListRequest packet = new TaskCommentListRequest();
				Query query = new Query();
				query.setId(id);
				Table table = new Table();
				table.setPage(page);
				// Must match the 20 used in loadNextPage's more-pages check.
				table.setLimit(20);
				Where where  = new Where();
				where.setSelected(0);
				table.setWhere(where);
				query.setTable(table);
				packet.setQuery(query);
				String json = packet.valueToDictionary(packet);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("json", json);
				api.dispatchRequest(param, resultCallback, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	final void onCommentsResponse(String json)
	{
		try {
			JSONObject jsonObject = new JSONObject(json);
			TaskCommentListResponse response = new TaskCommentListResponse();
			response = (TaskCommentListResponse) response.valueFromDictionary(jsonObject, response);
			int status = response.getQuery().getStatus();
			totalCount = response.getQuery().getTotal();
			// Visibility follows the reported total even when status is non-zero.
			if (totalCount == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			if (status == 0) {
				 ArrayList<Comment> resComments = response.getQuery().getComments();
				 
				 // Page 1 replaces the list, and later pages are appended, so rows stay in page
				 // order.
				 if (page == 1)
				 {
					 comments.clear();
				 }
				 
				 comments.addAll(resComments);
				 commentAdapter.notifyDataSetChanged(); 
			} 
			 
			// A message is sent after every parsed response, successful or not. A parse exception
			// skips it.
			if (handler != null ) {
				if (!refreshing) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the switch for one comment id with action 2. open is passed through unchanged, and the
	 * reply comes back under code 2.
	 */
	final void requestSwitch(long id,int open)
	{
		 try {
			 	TaskOperateSwitchRequest packet = new TaskOperateSwitchRequest();
			 	packet.getQuery().setId(id);
			 	packet.getQuery().setAction(2);
			 	packet.getQuery().setOpen(open);
				String json = packet.valueToDictionary(packet);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("json", json);
				api.dispatchRequest(param, resultCallback, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	void onSwitchResponse(String json)
	{
		try {
			JSONObject jsonObject = new JSONObject(json);
			TaskOperateSwitchResponse response = new TaskOperateSwitchResponse();
			response = (TaskOperateSwitchResponse) response.valueFromDictionary(jsonObject, response);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				// On success, checked decides whether the selected comment's id is added to
				// Constants.pathList as a string or removed through AppUtils.removePath.
				if (checked) {
					Constants.pathList.add(""+comments.get(selectedPosition).getId());
				}else {
					AppUtils.removePath(comments.get(selectedPosition).getId());
				}
				commentAdapter.notifyDataSetChanged();
			}else {
				Toast.makeText(getActivity(), response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Created as field initializers, so both exist before onCreateView uses them.
	 */
	RequestCallback resultCallback = new CommentResponseCallback(this, getActivity());
	BaseAdapter commentAdapter = new CommentAdapter(this);
	/**
	 * Holds references to one comment row's child views.
	 */
	class CommentViewHolder {
		public ImageView praiseIcon;
		public ImageView replyIcon;
		public TextView nameView;
		public TextView countView;
		public TextView contentView;
		public TextView timeView;
		public ImageView avatarView;
		public CheckBox selectBox;
	}
}
