/*
 * Shows the server's comment, like, reminder or notice list, chosen by the "action" intent extra,
 * in a pull-to-refresh, load-more list. onCreate reads the action and sets the title, category and
 * filter popup. It then sends the first page request through initHttpClient, and the response
 * comes back through the static handleResponse into parseList. Refreshing and loading more both
 * work by changing page, and sometimes type, then calling initHttpClient again. The static
 * accessors let the separately defined listener, handler and callback objects read and change this
 * activity's private state.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.ScrollDisabledListView;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Remind;
import com.gartenix.aafoundation.packet.RemindListRequest;
import com.gartenix.aafoundation.packet.RemindListResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.PullRefreshListView;
import unnamed.Constants;
import unnamed.ListResponseCallback;
import unnamed.LoadMoreListenerImpl;
import unnamed.RefreshListenerImpl;
import unnamed.ActivityHandler;
import unnamed.MessageHandler;
import unnamed.EmptyViewClickListener;
import unnamed.AppraiseListItemClickListener;
import unnamed.AppraiseListDismissListener;
import unnamed.PopupTextAdapter;
import unnamed.RemindAdapter;
import unnamed.RequestCallback;

/** 评论、赞、提醒 */
public class AppraiseListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private TextView titleView;
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * total is the item count from the last response with status 0; page is the 1-based page that
	 * the next initHttpClient call asks for.
	 */
	private int total, page = 1;
	private RemindAdapter adapter;
	private TextView emptyView, noNetView;
	
	private LinearLayout emptyLayout;
	/**Arrow icon beside the title*/
	private ImageView titlePoint;
	/**
	 * These values are also sent as the query action; ACTION_PRAISE works out to 2 (1 << 1), which
	 * matches the 1/2/3 checks in onItemClick.
	 */
	protected static final int ACTION_COMMENT = 1;
	protected static final int ACTION_PRAISE = ACTION_COMMENT << 1;
	protected static final int ACTION_REMIND = 3;
	protected static final int ACTION_NOTICE = 5;
	/**Indicate the action id of current activity*/
	private int action = ACTION_COMMENT;
	/**
	 * -1:全部
	 * 1:任务
	 * 2:活动
	 * 3:校园圈
	 * */
	private int type = -1;
	/**
	 * Set in onCreate from action (comment 1, praise 3, remind 5, notice 7) and passed to
	 * RemindAdapter when it is built; setCategory can change it later.
	 */
	private int category;
	/**This is the filtration popup window in title  Layout*/
	private PopupWindow filterPopup;
	/**
	 * Holds the filter labels shown in filterPopup; stays null for the notice action because
	 * initPopup builds nothing then.
	 */
	private PopupTextAdapter popAdapter;
	/**
	 * Runs the load-more step off the UI thread; it either asks for the next page or, when nothing
	 * remains, sends message 1 to handler.
	 */
	public class LoadMoreTask extends AsyncTask<Void, Integer, Void>{

		private LoadMoreTask() {
		}

		@Override
		protected void onCancelled() {
			// A cancelled task still has to end the list's loading state, or the load-more footer
			// would keep spinning.
			listView.finishLoading();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			if(!isCancelled()) {
				Log.w("applog", "total:"+total+"     page:"+page);
				// Pages hold 10 items: with total 25 and page 2, 25 > 20, so page becomes 3 and is
				// requested; with page 3, 25 > 30 fails and message 1 goes to handler instead.
				if(total > page * 10) {
					page++;
					initHttpClient();
				}else {
					handler.sendEmptyMessage(1);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		
	}
	/**
	 * Each of these helper objects gets a reference to this activity and reaches its state through
	 * the static accessors below.
	 */
	private PullRefreshListView.RefreshListener refreshListener = new RefreshListenerImpl(this);

	private PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener loadMoreListener = new LoadMoreListenerImpl(this);

	/**
	 * ActivityHandler receives message 1 from LoadMoreTask when no page is left to load.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ActivityHandler(this);
	
	
	/**
	 * Receives the list response for request code 2 and is passed to dispatchRequest in
	 * initHttpClient.
	 */
	RequestCallback responseCallback = new ListResponseCallback(this, this);

	@SuppressLint("HandlerLeak")
	private Handler msgHandler = new MessageHandler(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		titleView = (TextView) findViewById(R.id.tv_title);
		titlePoint = (ImageView) findViewById(R.id.iv_title_point);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_appraise_list);
		emptyView = (TextView) findViewById(R.id.tv_no_data);
		noNetView = (TextView) findViewById(R.id.tv_no_net);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		// A missing extra gives -1, which keeps the default ACTION_COMMENT; any other value not
		// matched below leaves category at 0 and the title unset.
		int action = getIntent().getIntExtra("action", -1);
		if (action != -1) {
			this.action = action;
		}
		if (ACTION_COMMENT == this.action) {
			category = 1;
			titleView.setText("评论");
		} else if (ACTION_PRAISE == this.action) {
			category = 3;
			titleView.setText("赞");
		} else if (ACTION_REMIND == this.action) {
			category = 5;
			titleView.setText("提醒");
		} else if(ACTION_NOTICE == this.action){
			// Notices have no filter, so the title arrow is hidden and initPopup skips building
			// the popup.
			titleView.setText("公告");
			category = 7;
			findViewById(R.id.iv_title_point).setVisibility(View.GONE);
		}
		//初始化popupwindow
		initPopup();
		
		// Built after category is chosen, because the adapter takes category in its constructor.
		adapter = new RemindAdapter(this, category);
		listView.setAdapter(adapter);
		emptyLayout.setOnClickListener(new EmptyViewClickListener(this));
		listView.setOnItemClickListener(this);
		// Pull-to-refresh and load-more are handled by the listener objects, which call back into
		// this activity through refresh and loadMore paths.
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadMoreListener(loadMoreListener);
		// 开始加载数据列表
		initHttpClient();
	}
	/**
	 * A new task is needed for each load because an AsyncTask instance can run only once.
	 */
	private void startLoadMoreTask() {
		new LoadMoreTask().execute(new Void[0]);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch(v.getId()) {
		case R.id.tv_title:
			if (ACTION_NOTICE != this.action) {
				// The popup opens below the title row, shifted right by a quarter of offsetX; with
				// its width of half of offsetX it sits centred when offsetX is the screen width.
				filterPopup.showAsDropDown(findViewById(R.id.ll_title), (int) Constants.offsetX >> 2, 0);
				titlePoint.setImageResource(R.drawable.icon_up);
			}
			break;
		}
	}
	
	/**
	 * 初始化popupwindow
	 * */
	private void initPopup() {
		// filterPopup and popListView stay null for notices, which is why onClick_Event checks the
		// action before showing the popup.
		if (ACTION_NOTICE != this.action) {
			View popView = getLayoutInflater().inflate(R.layout.pop_appraise, null);
			popListView = (ScrollDisabledListView) popView.findViewById(R.id.lv_pop);
			popAdapter = new PopupTextAdapter(this);
			String[] value = null;
			// The reminder filter leaves out 校园圈, so it lists three choices instead of four.
			if (ACTION_REMIND == this.action) {
					value = new String[]{"全部", "任务", "活动"};
			}else{
				value = new String[]{"全部", "任务", "活动", "校园圈"};
			}
			for (int i = 0; i < value.length; i++) {
				popAdapter.add(value[i]);
			}
			popListView.setAdapter(popAdapter);
			popListView.setOnItemClickListener(new AppraiseListItemClickListener(this));
			int height;
			if (ACTION_REMIND == this.action) {
				height = (int) Constants.offsetY / 4;
			}else {
				height = (int) Constants.offsetY / 25 * 7;
			}
			// Width is half of offsetX, and the height wraps the list content.
			filterPopup = new PopupWindow(popView, (int) Constants.offsetX >> 1, LayoutParams.WRAP_CONTENT);
			filterPopup.setFocusable(true);
			filterPopup.setAnimationStyle(R.style.PopupAnimationAppraise);
			// A background drawable, transparent here, is set so that the focusable popup can be
			// dismissed by a touch outside it or by the back key.
			PaintDrawable cd = new PaintDrawable(0);
			filterPopup.setBackgroundDrawable(cd);
			filterPopup.setOnDismissListener(new AppraiseListDismissListener(this));
		}
	}
	
	private ScrollDisabledListView popListView;

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// The clicked position is lowered by one before the adapter lookup, so list position 1
		// maps to adapter item 0.
		Remind remind = adapter.getItem(position - 1);
		int transType = remind.getTask().getType();
		Intent intent = new Intent();
		// Type 3 (campus circle) opens message details and also passes the poster's user id; types
		// 2 and 1 open event and task details.
		if (transType == 3) {
			intent.setClass(AppraiseListActivity.this, MessageDetailsActivity.class);
			intent.putExtra("userId", remind.getTask().getUser().getId());
		}else if (transType == 2) {
			//是活动
			intent.setClass(AppraiseListActivity.this, EventDetailsActivity.class);
		}else if (transType == 1){
			//是任务
			intent.setClass(AppraiseListActivity.this, TaskDetailsActivity.class);
		}
		// The task id is sent under both "TaskID" and "id", so either key can be read by the
		// detail screen.
		intent.putExtra("is_evaluate", false);
		intent.putExtra("TaskID", remind.getTask().getId());
		intent.putExtra("id", remind.getTask().getId());
		intent.putExtra("IS_MY", false);
		// The three flags tell the detail screen which step to continue: comment for action 1,
		// praise for 2, join for 3; other actions start nothing.
		if (action == 1) {
			// 进入到评论界面
			//设置标志位，继续执行评论操作
			intent.putExtra("is_comment", true);
			intent.putExtra("is_zan", false);
			intent.putExtra("is_join", false);
			// 进入评论界面(task，event)
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
		} else if (action == 2) {
			//赞
			intent.putExtra("is_join", false);
			intent.putExtra("is_comment", false);
			intent.putExtra("is_zan", true);
			// 点赞(task, event)
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
		} else if (action == 3) {
			//加入任务
			//设置标志位
			intent.putExtra("is_comment", false);
			intent.putExtra("is_join", true);
			intent.putExtra("is_zan", false);
			//加入任务(task, event)
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
		}
	}

	/**
	 * Builds the list request from the current page, action and type, serialises it to JSON under
	 * "json", and sends it with request code 2; a failure while building is only logged.
	 */
	public void initHttpClient() {
		// 数据参数处理
		try {
			RemindListRequest requestPacket = new RemindListRequest();
			Query query = requestPacket.getQuery();
			query.getTable().setPage(page);
			query.setAction(action);// 动作 1:评论 2:赞 3:加入任务
			query.setType(type);// 类型 -1:全部 1:任务 2:活动 3:校园圈
			String data = requestPacket.valueToDictionary(requestPacket);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", data);
			httpClient.dispatchRequest(params, responseCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 消息列表数据返回处理 */
	public static void handleResponse(AppraiseListActivity context, String jsonString) {
		context.parseList(jsonString);
	}

	private void parseList(String jsonString) {
		try {
			JSONTokener jsonTokener = new JSONTokener(jsonString);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			RemindListResponse packet = new RemindListResponse();
			packet = (RemindListResponse) packet.valueFromDictionary(jsonObject, packet);
			// On a non-zero status total and the adapter stay unchanged, but the refresh or
			// loading state below is still ended.
			if (packet.getQuery().getStatus() == 0) {
				total = packet.getQuery().getTotal();
				// With zero results the "no data" text is shown, the "no network" text is hidden,
				// and the empty layout becomes the list's empty view.
				if (total == 0) {
					emptyView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
				}
				ArrayList<Remind> remindsInfo_List = packet.getQuery().getReminds();
				// Page 1 means a fresh load, so the old rows are cleared before the new ones go
				// in; later pages are appended.
				if (page == 1) {
					adapter.clear();
				}
				for (int i = 0; i < remindsInfo_List.size(); i++) {
					adapter.add(remindsInfo_List.get(i));
				}
				adapter.refresh();
			}
			// After a first page, a "CHECHTAB" broadcast with index 8 is sent and the pull-refresh
			// header is closed; after any later page only the load-more footer is closed.
			if (page == 1) {
				Intent intent = new Intent("CHECHTAB");
				intent.putExtra("index", 8);
				sendBroadcast(intent);
				listView.finishRefreshing();
			} else {
				listView.finishLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * These static accessors give the listener and handler objects access to private fields; each
	 * only reads or writes one field.
	 */
	public static PopupTextAdapter getPopAdapter(AppraiseListActivity context) {
		return context.popAdapter;
	}

	public static PopupWindow getPopupWindow(AppraiseListActivity context) {
		return context.filterPopup;
	}

	public static PullRefreshAndLoadMoreListView getListView(AppraiseListActivity context) {
		return context.listView;
	}

	public static RemindAdapter getAdapter(AppraiseListActivity context) {
		return context.adapter;
	}
	/**
	 * Setting page to 1 makes the next parseList clear the adapter and close the refresh header
	 * instead of the loading footer.
	 */
	public static void setPage2(AppraiseListActivity context, int page) {
		context.page = page;
	}

	public static TextView getEmptyView(AppraiseListActivity context) {
		return context.emptyView;
	}

	public static TextView getNoNetView(AppraiseListActivity context) {
		return context.noNetView;
	}

	public static LinearLayout getEmptyLayout(AppraiseListActivity context) {
		return context.emptyLayout;
	}

	public static ImageView getTitlePoint(AppraiseListActivity context) {
		return context.titlePoint;
	}

	public static int getAction(AppraiseListActivity context) {
		return context.action;
	}

	public static void setType(AppraiseListActivity context, int type) {
		context.type = type;
	}
	public static int getType2(AppraiseListActivity context) {
		return context.type;
	}

	public static void setCategory(AppraiseListActivity context, int category) {
		context.category = category;
	}
	public static int getCategory(AppraiseListActivity context) {
		return context.category;
	}
	/**
	 * Starts a fresh LoadMoreTask, which checks total against page before asking for anything.
	 */
	public static void loadMore(AppraiseListActivity context) {
		context.startLoadMoreTask();
	}
	public static Handler getMsgHandler(AppraiseListActivity context) {
		return context.msgHandler;
	}
}
