/*
 * Shows the user's private letters as a paged list with pull-to-refresh and load-more. onCreate
 * wires the list, its adapter and listeners, then requests the page held in page. Each reply goes
 * to handleRemindList, which replaces the rows on page 1 and appends them otherwise, records
 * total, and ends the matching refresh or load animation. Classes outside this one drive paging
 * through the static accessors for listView, page and total, and through reloadData. Tapping a row
 * opens a conversation with that letter's user.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Remind;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.RemindListRequest;
import com.gartenix.aafoundation.packet.RemindListResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.PullRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PrivateLetterActionCallback;
import unnamed.PrivateLetterHandler;
import unnamed.PrivateLetterLoadMoreListener;
import unnamed.PrivateLetterLoadTask;
import unnamed.PrivateLetterRefreshClickListener;
import unnamed.PrivateLetterResultHandler;
import unnamed.PrivateLetterScrollListener;
import unnamed.PrivateLetterUserClickListener;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

public class PrivateLetterListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullRefreshAndLoadMoreListView listView;
	private RemindAdapter adapter;
	private TextView titleText;
	private TextView emptyText;
	private TextView noNetText;
	private LinearLayout emptyLayout;
	/**
	 * The 1-based page sent with each list request; page 1 means a fresh load that clears the
	 * existing rows.
	 */
	private int page = 1;
	/**
	 * Total letter count from the last successful reply; LoadPageTask compares it with page times
	 * 10.
	 */
	private int total;
	private PullRefreshListView.RefreshListener refreshListener = new PrivateLetterActionCallback(this);
	private PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener loadMoreListener = new PrivateLetterLoadMoreListener(this);
	@SuppressLint("HandlerLeak")
	Handler handler = new PrivateLetterHandler(this);
	RequestCallback callback = new PrivateLetterResultHandler(this,this);

	/**
	 * These static accessors let listener and task classes outside this one read the list and read
	 * or change the paging state.
	 */
	public static PullRefreshAndLoadMoreListView getListView(PrivateLetterListActivity activity) {
		 return activity.listView;
	}

	public static void setPage(PrivateLetterListActivity activity,int page) {
		activity.page = page;
	}

	public static int getPage(PrivateLetterListActivity activity) {
		return activity.page;
	}

	public static int getTotal(PrivateLetterListActivity activity) {
		return activity.total;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the appraise list layout, with a new title and the title point icon hidden.
		setContentView(R.layout.activity_appraise);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("私信");
		findViewById(R.id.iv_title_point).setVisibility(View.GONE);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_appraise_list);
		emptyText = (TextView) findViewById(R.id.tv_no_data);
		noNetText = (TextView) findViewById(R.id.tv_no_net);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		adapter = new RemindAdapter(this);
		listView.setAdapter(adapter);
		emptyLayout.setOnClickListener(new PrivateLetterRefreshClickListener(this));
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadMoreListener(loadMoreListener);
		listView.setOnScrollListener(new PrivateLetterScrollListener(this));
		initHttpClient();
	}

	/**
	 * Starts a PrivateLetterLoadTask, so classes outside this one can trigger a reload.
	 */
	public static  void reloadData(PrivateLetterListActivity activity) {
		activity. startLoadTask();
	}

	private void startLoadTask() {
		new PrivateLetterLoadTask(this).execute();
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
		v.getId();
	}

	/**
	 * Row positions are shifted by one before lookup, so list row 1 maps to adapter item 0. The
	 * letter's user is passed as a serializable extra to TalkActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", adapter.getItem(position - 1).getUser());
		openActivityWithBundle(this, TalkActivity.class, bundle);
	}

	/**
	 * Despite its name, this sends the list request: action 6 with the current page, dispatched
	 * under request code 2. It reads page when it is called, so callers must set page first.
	 */
	public void initHttpClient() {
		try {
			RemindListRequest request = new RemindListRequest();
			Query query = request.getQuery();
			query.getTable().setPage(page);
			query.setAction(6);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params,callback,2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 私信列表请求的结果回调
	 * @param json  json数据
	 */
	public static void onRemindListResult(PrivateLetterListActivity activity,String json) {
		activity. handleRemindList(json);
	}

	/**
	 * Status 0 with total 0 sets the empty layout as the list's empty view. Rows are cleared only
	 * for page 1; then the page's letters are appended and the adapter is notified. A nonzero
	 * status shows the server's description in a toast, and the list keeps its rows. In both cases
	 * page 1 ends the pull-to-refresh and broadcasts CHECHTAB with index 8, while other pages end
	 * the load-more footer. A parse error skips both steps.
	 */
	private void handleRemindList(String json) {
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			RemindListResponse response = new RemindListResponse();
			response = (RemindListResponse) response.valueFromDictionary(jsonObject, response);
			if (response.getQuery().getStatus() == 0) {
				total = response.getQuery().getTotal();
				if (total == 0) {
					emptyText.setVisibility(View.VISIBLE);
					noNetText.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
				}
				ArrayList<Remind> reminds = response.getQuery().getReminds();

				if (page == 1) {
					adapter.clear();
				}

				for (int i = 0; i < reminds.size(); i++) {
					adapter.add(reminds.get(i));
				}
				adapter.refreshList();
			} else {
				ToastUtil.show(getApplicationContext(), response.getQuery().getDescription());
			}
			if (page == 1) {
				listView.finishRefreshing();
				Intent broadcast = new Intent("CHECHTAB");
				broadcast.putExtra("index", 8);
				sendBroadcast(broadcast);
			} else {
				listView.finishLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds letters to rows of item_private_lettler, reusing each row's views through a ViewHolder
	 * stored as the row's tag.
	 */
	public class RemindAdapter extends ArrayAdapter<Remind> {
		private Context context;
		private DisplayImageOptions imageOptions;


		public static Context getOwnerContext(RemindAdapter adapter) {
			return adapter.context;
		}

		public RemindAdapter(Context context) {
			// Resource id 0 is passed because getView inflates its own rows.
			super(context, 0);
			this.context = context;
			// The loading, empty and failed states all show the default head image; RGB_565 uses
			// half the memory per pixel of ARGB_8888.
			imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head)
					.showImageOnFail(R.drawable.img_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_private_lettler, null);
				holder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
				holder.vipIcon = (ImageView) convertView.findViewById(R.id.img_v);
				holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_item_private_sex);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_private_name);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_private_time);
				holder.contentText = (TextView) convertView.findViewById(R.id.tv_item_private_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			User user = getItem(position).getUser();

			// Sex 1 shows the male icon; every other value shows the female icon.
			if (user.getSex() == 1) {
				holder.sexIcon.setImageResource(R.drawable.icon_man);
			} else {
				holder.sexIcon.setImageResource(R.drawable.icon_woman);
			}

			// The badge shows only for audit status 2 and is hidden otherwise, which matters
			// because rows are recycled.
			if (user.getAuditStatus() == 2) {
				holder.vipIcon.setVisibility(View.VISIBLE);
			} else {
				holder.vipIcon.setVisibility(View.GONE);
			}

			// With no image path the options' empty-URI image, the default head, is shown.
			if (!TextUtils.isEmpty(user.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://picture.app.example/uploadfiles/" + user.getImagePath(), holder.headerImage, imageOptions);
			} else {
				ImageLoader.getInstance().displayImage(null, holder.headerImage, imageOptions);
			}
			// Drops the first five and last three characters of the timestamp, so a timestamp
			// shorter than eight characters throws here.
			String time = getItem(position).getTimestamp().substring(5,
					getItem(position).getTimestamp().length() - 3);
			holder.timeText.setText(time);
			holder.nameText.setText(user.getNickname());
			holder.contentText.setText(getItem(position).getContent());
			// A new listener is set on every bind, so a recycled row opens the user it now shows.
			holder.headerImage.setOnClickListener(new PrivateLetterUserClickListener(this,user));
			return convertView;
		}

		public void refreshList() {
			notifyDataSetChanged();
		}

		class ViewHolder {
			ImageView headerImage;
			ImageView vipIcon;
			ImageView sexIcon;
			TextView nameText;
			TextView timeText;
			TextView contentText;
		}
	}

	/**
	 * Moves to the next page while the pages fetched so far have not covered total, counting 10
	 * letters per page.
	 */
	public class LoadPageTask extends AsyncTask<Void, Void, Void> {
		public LoadPageTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			/** 未取消时，还有更多数据则请求下一页，否则通知处理器 */
			if (!isCancelled()) {
				// With total 25, page 2 gives 25 > 20, so page 3 is requested; on page 3, 25 > 30
				// fails and message 1 is sent instead.
				if (total > page * 10) {
					page++;
					initHttpClient();
				} else {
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
			// A cancelled run still hides the load-more footer.
			listView.finishLoading();
		}
	}

}
