/*
 * Lists the selected participants of one task, ten per page, and lets the user send one status
 * update covering every loaded participant. onCreate reads TaskID and IS_TASK from the intent,
 * wires the pull-to-refresh list and loads page 1. Both requests go to responseListener, code 1
 * for the participant list and code 2 for the status update; handleJoinResponse and
 * handleStatusResponse are the entry points for their replies. The page field is shared with the
 * refresh and load-more listeners, which reach it and loadJoinsFrom through static accessors, and
 * parseJoinResponse uses it to decide whether to clear the list and which spinner to stop. A
 * successful status update closes the screen with result code 9.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import unnamed.CallUserClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import unnamed.RequestCallback;
import unnamed.SelectFinishCallback;
import unnamed.SelectFinishLoadMoreListener;
import unnamed.SelectFinishRefreshListener;
import unnamed.UserHomeClickListener5;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SelectFinishActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullRefreshAndLoadMoreListView listView;// 列表
	private List<Join> joins;// 接口返回的数据集合
	RequestCallback responseListener = new SelectFinishCallback(this, this);
	private SelectFinishActivity.JoinAdapter joinAdapter;// 参与者列表适配器
	private DisplayImageOptions displayOptions;
	private long taskId;// 跳转到当前界面，传入的任务ID
	/**
	 * Read from the IS_TASK extra (default true); it decides whether MessageSubmitActivity gets
	 * state 2 or state 3.
	 */
	private boolean isTaskMode = true;
	private EmptyHandler handler;
	/**
	 * Total row count from the last list reply; LoadMoreTask compares it with page * 10 to tell
	 * whether another page exists.
	 */
	private int totalCount;
	/**
	 * Page most recently requested; starts at 1 and is changed from outside through setPage.
	 */
	private int page = 1;

	public static int getPage(SelectFinishActivity outerActivity) {
		return outerActivity.page;
	}

	public static void setPage(SelectFinishActivity outerActivity, int page2) {
		outerActivity.page = page2;
	}

	/**
	 * Must run after setContentView. joins is the same list handed to joinAdapter, so
	 * parseJoinResponse can fill it in place.
	 */
	private void initHttpClient() {
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.img_head)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_head)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(10))// 设置图片是否被当成圆角矩形显示
				.build();// 构建完成
		joins = new ArrayList<Join>();
		// A missing TaskID extra yields -1, which is then sent unchanged as the query id.
		taskId = getIntent().getLongExtra("TaskID", -1);
		isTaskMode = getIntent().getBooleanExtra("IS_TASK", true);
		listView = (PullRefreshAndLoadMoreListView) this.findViewById(R.id.listview_selectfinish);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		joinAdapter = new SelectFinishActivity.JoinAdapter(this, joins);
		listView.setAdapter(joinAdapter);
		// Pauses image loading while the list scrolls or flings, so fast scrolling does not start
		// downloads for rows that pass by.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new SelectFinishRefreshListener(this));
		listView.setOnLoadMoreListener(new SelectFinishLoadMoreListener(this));
	}

	@Override
	public void setTitleText(String titleText) {
		super.setTitleText(titleText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectfinish);
		// The handler is created on this thread before any load-more task can post message 1 to
		// it.
		handler = new EmptyHandler();
		initHttpClient();
		setTitleText("支付悬赏金");
		((TextView) findViewById(R.id.btn_right)).setText("关闭");
		// page is 1 here, so the reply clears the list before adding rows.
		loadJoins(taskId, page);
	};

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.text_check:
			// Taps are ignored while the loading dialog is visible, so a second tap during a
			// request sends nothing.
			if (!loadingDialog.isShowing()) {
				sendStatusUpdate();
			}
			break;
		case R.id.btn_right:
			Intent intent = new Intent(this, MessageSubmitActivity.class);
			intent.putExtra("TaskID", taskId);
			if (isTaskMode) {
				intent.putExtra("state", 2);
			} else {
				intent.putExtra("state", 3);
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	public static void loadJoinsFrom(SelectFinishActivity outerActivity, long taskID, int page2) {
		outerActivity.loadJoins(taskID, page2);
	}

	/**
	 * Requests page page2 of the task's participants with selected set to 1 and ten rows per page,
	 * under the key "json" with request code 1. While the loading dialog is showing it does
	 * nothing, so a refresh or load-more started during a request is dropped.
	 */
	private void loadJoins(long taskID, int page2) {
		if (!loadingDialog.isShowing()) {

			try {
				TaskJoinListRequest request = new TaskJoinListRequest();
				Query query = new Query();
				query.setId(taskID);
				Table table = new Table();
				table.setPage(page2);
				table.setLimit(10);// 设置每页数目
				Where where = new Where();
				where.setSelected(1);
				table.setWhere(where);
				query.setTable(table);
				request.setQuery(query);
				// 3、将请求对象格式化成json数据
				String json = request.valueToDictionary(request);
				// 4、调用服务器接口得到接口请求响应数据
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("json", json);
				httpClient.dispatchRequest(params, this.responseListener, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void handleJoinResponse(SelectFinishActivity outerActivity, String json) {
		outerActivity.parseJoinResponse(json);
	}

	/**
	 * totalCount is taken before the status check, so a reply with a non-zero status still changes
	 * it.
	 */
	private void parseJoinResponse(String json) {
		try {
			// 将json串转为json对象
			JSONObject jsonObject = new JSONObject(json);
			// 再由json对象得到响应接口对象
			TaskJoinListResponse resp = new TaskJoinListResponse();
			resp = (TaskJoinListResponse) resp.valueFromDictionary(jsonObject, resp);
			int status = resp.getQuery().getStatus();
			totalCount = resp.getQuery().getTotal();
			if (status == 0) {// 如果响应对象中的查询状态值为0，表达返回的数据是正常的，可以继续处理
				ArrayList<Join> jionPage = resp.getQuery().getJoins();
				// Page 1 means a first load or a refresh, so earlier rows are dropped; later pages
				// append. For example, page 2 with ten new rows grows joins from 10 to 20.
				if (page == 1) {
					joins.clear();
				}
				joins.addAll(jionPage);
				joinAdapter.setJoins(joins);
				// 调用相应BaseAdapter对象的notifyDataSetChanged()方法，更新数据集合
				joinAdapter.notifyDataSetChanged();
			}
			// The spinner is stopped whatever the status, and again in the catch block, so a bad
			// status or unparsable JSON still ends the refresh or load-more state.
			if (page == 1) {
				listView.finishRefreshing();
			} else {
				listView.finishLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (page == 1) {
				listView.finishRefreshing();
			} else {
				listView.finishLoading();
			}
		}
	}

	// 加载更多后台任务
	public class LoadMoreTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on the background thread through doInBackground. If the total exceeds what the
		 * loaded pages cover, it advances page and requests the next one; with totalCount 25, page
		 * 2 gives 25 > 20 and fetches page 3, while page 3 gives 25 > 30, false, and posts message
		 * 1 to signal the end.
		 */
		protected Void loadMore(Void... params) {
			// 检查该线程是否没有被取消
			if (!isCancelled()) {
				if (totalCount > getPage(SelectFinishActivity.this) * 10) {
					setPage(SelectFinishActivity.this, getPage(SelectFinishActivity.this) + 1);
					loadJoinsFrom(SelectFinishActivity.this, getTaskId(SelectFinishActivity.this), getPage(SelectFinishActivity.this));
				} else {
					handler.sendEmptyMessage(1);
				}
			}
			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadMore(params);
		}

		@Override
		protected void onCancelled() {
			// A cancelled task still ends the load-more spinner.
			listView.finishLoading();
		}

		@Override
		protected void onPostExecute(Void result) {
			finishLoad(result);

		}

		/**
		 * A requested page ends loading when it arrives; with no page left, loadMore has sent
		 * message 1.
		 */
		protected void finishLoad(Void result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Tapping a row does nothing; the header and call icons in each row carry their own listeners.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 此适配器继承BaseAdapter，列表的每一项是一个参与者条目
	 */
	public class JoinAdapter extends BaseAdapter {

		private List<Join> joins;
		private LayoutInflater inflater;

		public JoinAdapter(Context context, List<Join> joins) {
			this.joins = joins;
			// 在当前activity中加载布局资源文件
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Static accessor for the click listeners in another package.
		 */
		public static SelectFinishActivity getOuterActivity(JoinAdapter adapter) {
			return adapter.outer();
		}

		private SelectFinishActivity outer() {
			return SelectFinishActivity.this;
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

		/**
		 * 重点:重写该方法，是显示自定义的条目布局
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;// ViewHolder优化ListView

			// A row view is inflated only when none is recycled; its children are looked up once
			// and kept in a ViewHolder on the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_selectfinish, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_finish_select);
				holder.statusText = (TextView) convertView.findViewById(R.id.tv_finish_status);
				holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_finish_call);
				holder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			User user = joins.get(position).getUser();
			holder.nameText.setText(user.getNickname());// 姓名
			// 获取头像
			if (!TextUtils.isEmpty(user.getImagePath())) {
				// The stored image path is appended to a fixed base address; displayOptions supply
				// the placeholder images and the rounded corners.
				String imageUrl = "http://picture.app.example/uploadfiles/110X110X1/" + user.getImagePath(); // 图片路径
				ImageLoader.getInstance().displayImage(imageUrl, holder.headerImage, SelectFinishActivity.this.displayOptions);
			}
			// Every row is drawn as selected, in line with the selected filter set in loadJoins.
			holder.statusText.setVisibility(View.VISIBLE);
			holder.selectIcon.setImageResource(R.drawable.manage_btn_choose_selected);

			// Listeners are recreated on every bind, so on a recycled row they hold the user at
			// the current position.
			holder.headerImage.setOnClickListener(new UserHomeClickListener5(this, user));
			holder.callIcon.setOnClickListener(new CallUserClickListener(this, user));
			return convertView;
		}

		/** 条目视图缓存 **/
		class ViewHolder {
			ImageView callIcon, selectIcon, headerImage;
			TextView nameText, statusText;
		}

		/**
		 * Notifies as well, so parseJoinResponse's own notifyDataSetChanged call causes a second
		 * refresh.
		 */
		public void setJoins(List<Join> joins) {
			this.joins = joins;
			notifyDataSetChanged();
		}
	}

	/**
	 * Created in onCreate, so it handles messages on that thread; that lets message 1 posted from
	 * the background task touch the list view and show a toast.
	 */
	@SuppressLint("HandlerLeak")
	class EmptyHandler extends Handler {

		private EmptyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Ends load-more, marks the list as at its bottom and tells the user there is no
				// more data.
				listView.finishLoading();
				listView.setBottom(true);
				Toast.makeText(getApplicationContext(), R.string.noData, 0).show();
				break;
			default:
				break;
			}
		}
	}

	public static long getTaskId(SelectFinishActivity outerActivity) {
		return outerActivity.taskId;
	}

	/**
	 * Sends action 4 for taskId with the ids of all participants in joins, under the key "json"
	 * with request code 2. Only loaded rows are included, so participants on pages not yet fetched
	 * are left out.
	 */
	private void sendStatusUpdate() {
		// 1、创建请求对象
		try {
			if (!loadingDialog.isShowing()) {
				TaskStatusUpdateRequest request = new TaskStatusUpdateRequest();
				// 2、填充请求接口信息
				request.getQuery().setId(taskId);
				request.getQuery().setAction(4);
				ArrayList<User> users = new ArrayList<User>();
				for (int i = 0; i < joins.size(); i++) {
					// Only the id is set on each fresh User added to the request.
					User user = new User();
					user.setId(joins.get(i).getUser().getId());
					users.add(user);
				}
				request.getQuery().setUsers(users);
				// 3、将请求对象格式化成json数据
				String json = request.valueToDictionary(request);
				// 4、调用服务器接口得到接口请求响应数据
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("json", json);
				httpClient.dispatchRequest(params, responseListener, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleStatusResponse(SelectFinishActivity outerActivity, String json) {
		outerActivity.parseStatusResponse(json);
	}

	private void parseStatusResponse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			TaskStatusUpdateResponse resp = new TaskStatusUpdateResponse();
			resp = (TaskStatusUpdateResponse) resp.valueFromDictionary(jsonObject, resp);
			int status = resp.getQuery().getStatus();
			// Result code 9 tells the caller the update succeeded; any other status leaves the
			// screen open with no message shown.
			if (status == 0) {
				setResult(9);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
