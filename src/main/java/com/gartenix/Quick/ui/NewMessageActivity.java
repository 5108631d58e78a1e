/*
 * Shows a paged list of news items, each pairing a user with a weibo, with pull-to-refresh and
 * load-more. onCreate wires the views and requests the current page; the reply comes back through
 * the static handleResponse into parseResponse, which replaces (page 1) or extends the adapter's
 * items and then ends the list's refreshing or loading state. The shared page and total fields
 * decide what is fetched next: LoadMoreTask moves to the next page only while total exceeds
 * page*10. Tapping a row opens MessageDetailsActivity with that item's weibo id and user id, and
 * static getters let the external listener and callback classes reach the views.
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
import com.gartenix.aafoundation.model.New;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Weibo;
import com.gartenix.aafoundation.packet.WeiboNewListRequest;
import com.gartenix.aafoundation.packet.WeiboNewListResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import unnamed.AppUtils;
import unnamed.PullRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.NewMessageRefreshListener;
import unnamed.NewMessageLoadMoreListener;
import unnamed.NewMessageHandler;
import unnamed.NewMessageCallback;
import unnamed.NewMessageRetryClickListener;
import unnamed.UserClickListener2;

/**
 * 新消息列表页
 */
public class NewMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	public TextView noNetText;
	public TextView noDataText;
	public LinearLayout emptyLayout;
	private NewsAdapter adapter;
	public PullRefreshAndLoadMoreListView listView;
	private TextView titleText;

	/**
	 * One-based page number, read by initHttpClient to build the request and by parseResponse,
	 * where 1 means the list is replaced rather than extended.
	 */
	private int page = 1;
	/**
	 * Item count reported by the last successful reply, compared with page*10 in LoadMoreTask to
	 * decide whether another page exists.
	 */
	private int total;

    /**
     * Both listeners are built with this activity during construction and attached to the list in
     * onCreate.
     */
    private PullRefreshListView.RefreshListener refreshListener = new NewMessageRefreshListener(this);

    private PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener loadMoreListener = new NewMessageLoadMoreListener(this);
	
	/**
	 * Receives message 1 from LoadMoreTask when no further page is left to request.
	 */
	@SuppressLint("HandlerLeak")
    Handler handler = new NewMessageHandler(this);

	/**
	 * Passed to every dispatchRequest call from initHttpClient; its reply text is expected to
	 * reach handleResponse.
	 */
	RequestCallback responseCallback = new NewMessageCallback(this, this);
	
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the appraise layout; only the title text and the hidden title point differ here.
        setContentView(R.layout.activity_appraise);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("新消息");
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_appraise_list);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        noNetText = (TextView) findViewById(R.id.tv_no_net);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        findViewById(R.id.iv_title_point).setVisibility(View.GONE);
        
        // The adapter must exist before the first reply arrives, because parseResponse clears and
        // fills it.
        adapter = new NewsAdapter(this);
        initHttpClient();
        listView.setAdapter(adapter);
        
        // A tap on the empty layout is handed to the retry listener, which is given this activity.
        emptyLayout.setOnClickListener(new NewMessageRetryClickListener(this));
		listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadMoreListener(loadMoreListener);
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
    public void onClick_Event(View view) {
        super.onClick_Event(view);
        view.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is the list position minus one, so list position 1 opens the first
        // adapter item.
        Intent intent = new Intent(getApplicationContext(), MessageDetailsActivity.class);
		intent.putExtra("id", adapter.getItem(position-1).getWeibo().getId());
        intent.putExtra("userId", adapter.getItem(position-1).getUser().getId());
		startActivity(intent);
    }

    @SuppressLint("SimpleDateFormat")
    public void initHttpClient() {
        try {
            WeiboNewListRequest request = new WeiboNewListRequest();
            request.getQuery().getTable().setPage(page);
            
            String json = request.valueToDictionary(request);
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("json", json);
            httpClient.dispatchRequest(map, responseCallback, 1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Static entry point so code outside the class can hand the reply text to the private parser.
	 */
	public static void handleResponse(NewMessageActivity act, String string) {
	    act.parseResponse(string);
	}

	/**
	 * On status 0 it stores total, shows the no-data text when total is 0, clears the adapter only
	 * when page is 1, appends every returned item, notifies the list and asks FoundFragment, if it
	 * exists, to refresh its badge. Example: total 25 on page 1 shows items 1 to 10; after
	 * load-more on page 2 the adapter holds 20.
	 */
	private void parseResponse(String string) {
	    try {
	        JSONObject json = (JSONObject) new JSONTokener(string).nextValue();
	        WeiboNewListResponse response = new WeiboNewListResponse();
	        response = (WeiboNewListResponse) response.valueFromDictionary(json, response);
	        if (response.getQuery().getStatus() == 0) {
	            total = response.getQuery().getTotal();
	            if (total==0) {
	                noDataText.setVisibility(View.VISIBLE);
	                noNetText.setVisibility(View.GONE);
	                listView.setEmptyView(emptyLayout);
	            }
	            ArrayList<New> data = response.getQuery().getNews();
	            if (page == 1) {
	                adapter.clear();
	            }
	            for (int i = 0; i < data.size(); i++) {
	                adapter.add(data.get(i));
	            }
	            adapter.refresh();
	            if(FoundFragment.getInstance()!=null){
	            	FoundFragment.getInstance().refreshBadge();
	            }
	        }
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	    // Runs whether parsing succeeded, failed, or returned a non-zero status, so the list never
	    // stays in its refreshing or loading state after a reply.
	    if (page==1) {
            listView.finishRefreshing();
        }
        else {
            listView.finishLoading();
        }
	}

	/**
	 * Decides in doInBackground whether to request another page; cancelling it ends the list's
	 * loading state.
	 */
	public class LoadMoreTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return loadNextPage(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoad(result);
        }

        protected Void loadNextPage(Void... unused) {
            if (!isCancelled()){
                // 10 items per page
                if(total > page*10){
                    page++;
                    initHttpClient();
                }
                else {
                    handler.sendEmptyMessage(1);
                }
            }
            return null;
        }

        /**
         * Only calls AsyncTask's default onPostExecute; the next page's rows arrive later through
         * parseResponse.
         */
        protected void finishLoad(Void unused) {
            super.onPostExecute(unused);
        }

        @Override
        protected void onCancelled() {
            getListView(NewMessageActivity.this).finishLoading();
        }
    }

	/**
	 * Item resource 0 is passed to ArrayAdapter, so the overridden getView does all inflation and
	 * binding.
	 */
	public class NewsAdapter extends ArrayAdapter<New> {
	    private Context context;

        private DisplayImageOptions imageOptions;

	    public static Context getContext(NewsAdapter adapter) {
            return adapter.context;
        }

        public NewsAdapter(Context context) {
            super(context, 0);
            this.context = context;
            // One placeholder head image covers loading, empty and failed loads; images are cached
            // in memory and on disk and decoded as RGB_565, using two bytes per pixel instead of
            // four.
            this.imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_head)
                    .showImageForEmptyUri(R.drawable.img_head)
                    .showImageOnFail(R.drawable.img_head)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        NewsViewHolder viewHolder;
	        // Views are looked up once per inflated row and kept in a tag holder, so recycled rows
	        // skip findViewById.
	        if (convertView == null) {
	            viewHolder = new NewsViewHolder();
	            convertView = getLayoutInflater().inflate(R.layout.item_newmessage, null);
	            viewHolder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
	            viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.img_v);
	            viewHolder.sexImage = (ImageView) convertView.findViewById(R.id.iv_new_message_sex);
	            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_new_message_name);
	            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_new_message_time);
	            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_new_message_content);
	            viewHolder.contentImage = (ImageView) convertView.findViewById(R.id.iv_new_message_content);
	            viewHolder.zanText = (TextView) convertView.findViewById(R.id.tv_new_message_zan);
	            convertView.setTag(viewHolder);
	        }
	        else {
	            viewHolder = (NewsViewHolder) convertView.getTag();
	        }
	        User user = (User) getItem(position).getUser();
	        Weibo weibo = (Weibo) getItem(position).getWeibo();
	        
	        // Sex 1 shows the man icon; every other value, including 0, shows the woman icon.
	        if(user.getSex()==1){
	            viewHolder.sexImage.setImageResource(R.drawable.icon_man);
	        }else{
	            viewHolder.sexImage.setImageResource(R.drawable.icon_woman);
	        }
	        
	        // Only audit status 2 shows the badge; the else branch hides it again on recycled
	        // rows.
	        if(user.getAuditStatus()==2){
	            viewHolder.vipImage.setVisibility(View.VISIBLE);
	        }else{
	            viewHolder.vipImage.setVisibility(View.GONE);
	        }
	        
	        // The avatar is loaded only when the user has a non-empty image path, prefixed with
	        // the upload folder address.
	        if(!TextUtils.isEmpty(user.getImagePath())){
                String url = "http://picture.app.example/uploadfiles/" + user.getImagePath();
                ImageLoader.getInstance().displayImage(url, viewHolder.headerImage, imageOptions);
	        }
	        // A weibo with an image shows the image and hides the text; without one it shows the
	        // weibo's text instead.
	        if(!TextUtils.isEmpty(weibo.getImagePath())){
                String url = "http://picture.app.example/uploadfiles/" + weibo.getImagePath();
                ImageLoader.getInstance().displayImage(url, viewHolder.contentImage, imageOptions);
	            viewHolder.contentImage.setVisibility(View.VISIBLE);
	            viewHolder.contentText.setVisibility(View.GONE);
	        }else{
	            viewHolder.contentImage.setVisibility(View.GONE);
	            viewHolder.contentText.setVisibility(View.VISIBLE);
	            viewHolder.contentText.setText(weibo.getContent());
	        }
	        // Type 1 shows the item's own content, type 2 a fixed praise text, and any other type
	        // hides the view. Types 1 and 2 make the view visible again for recycled rows.
	        if(getItem(position).getType()==1){
	            viewHolder.zanText.setVisibility(View.VISIBLE);
	            viewHolder.zanText.setText(getItem(position).getContent());
	        }else if(getItem(position).getType()==2){
	            viewHolder.zanText.setVisibility(View.VISIBLE);
	            viewHolder.zanText.setText("为您点赞");
	        }else{
	            viewHolder.zanText.setVisibility(View.GONE);
	        }
	        
	        // Timestamp text comes from AppUtils.formatTime on the item's timestamp.
	        viewHolder.timeText.setText(AppUtils.formatTime(getItem(position).getTimestamp()));
	        viewHolder.nameText.setText(user.getNickname());
            // A new listener is attached on every bind so a recycled row's avatar always refers to
            // the user now shown.
            viewHolder.headerImage.setOnClickListener(new UserClickListener2(this, user));
	        return convertView;
	    }
	    /**
	     * Called by parseResponse once all items of a reply have been added.
	     */
	    public void refresh() {
            notifyDataSetChanged();
        }
	    
	    class NewsViewHolder {
	        ImageView headerImage;
	        ImageView vipImage;
	        ImageView sexImage;
	        TextView nameText;
	        TextView timeText;
	        TextView contentText;
	        ImageView contentImage;
	        TextView zanText;
	    }
	}
	
	/**
	 * Static accessors let the separate listener, handler and callback classes reach this
	 * activity's views.
	 */
	public static PullRefreshAndLoadMoreListView getListView(NewMessageActivity act) {
	    return act.listView;
    }

	public static TextView getNoDataText(NewMessageActivity act) {
	    return act.noDataText;
    }

	public static TextView getNoNetText(NewMessageActivity act) {
	    return act.noNetText;
    }

	public static LinearLayout getEmptyLayout(NewMessageActivity act) {
	    return act.emptyLayout;
    }
}
