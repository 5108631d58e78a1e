/*
 * Shows a grid of users who gave praise, in one of two modes taken from the intent bundle: user
 * mode (the default) requests the praise list 50 per page, and weibo mode requests up to 1000
 * operates with action 1 for one weibo id. Both requests go to userPraiseCallback, with tag 1 for
 * the user list and 2 for the weibo list, and replies return through handleUserResponse or
 * handleWeiboResponse. The entities list is shared with PraiseGridAdapter and holds User objects
 * in user mode and Operate objects in weibo mode, so getView and onItemClick read state before
 * casting. Static accessors, including setPage, let the pull listener and callback read and change
 * this state.
 */
package com.gartenix.Quick.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Entity;
import com.gartenix.aafoundation.model.Operate;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserPraiseListRequest;
import com.gartenix.aafoundation.packet.UserPraiseListResponse;
import com.gartenix.aafoundation.packet.WeiboOperateListRequest;
import com.gartenix.aafoundation.packet.WeiboOperateListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.PersonZanCallback;
import unnamed.PersonZanPullListener;

/**
 * 赞过的人列表页
 */
public class PersonZanActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView noNetText;
    private TextView noDataText;
    private int page;
    private int total;
    private PullToRefreshGridView pullRefreshGrid;
    private GridView gridView;
    private LinearLayout emptyLayout;
    private PraiseGridAdapter adapter;
    /**
     * Same list instance the adapter reads; it must be changed in place, not replaced, for
     * notifyDataSetChanged to show new items.
     */
    private List<Entity> entities;
    public static final int STATE_BY_USER = 1;
    public static final int STATE_BY_WEIBO = 2;
    /**
     * Stays user mode when the intent carries no bundle.
     */
    private int state = STATE_BY_USER;
    /**
     * Used only in weibo mode; stays 0 when no bundle is given.
     */
    private long weiboId;

    RequestCallback userPraiseCallback = new PersonZanCallback(this, this);

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_zan);
        setTitleText("赞过的人");
        pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.gridview);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        noNetText = (TextView) findViewById(R.id.tv_no_net);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        
        gridView = pullRefreshGrid.getRefreshableView();
        entities = new ArrayList<Entity>();
        // The adapter keeps this same entities list, so later clear and add calls on entities are
        // what the grid shows.
        adapter = new PraiseGridAdapter(getApplicationContext(), entities);
        gridView.setAdapter(adapter);
        pullRefreshGrid.setEmptyView(emptyLayout);
        page = 1;
        
        // Bundle.getInt returns 0 for a missing "state" key, which matches neither mode, so no
        // request is sent.
        Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
        if(bundle!=null){
        	this.weiboId = bundle.getLong("weiboId");
        	this.state = bundle.getInt("state");
        }
        
        if (state == STATE_BY_USER) {
            requestUserPraise(page);
        }
        else if(state == STATE_BY_WEIBO){
        	requestWeiboPraise(weiboId);
        }
        gridView.setOnItemClickListener(this);
        pullRefreshGrid.setOnRefreshListener(new PersonZanPullListener(this));
    }
    
    /**
     * Static entry point for the pull listener to request a given page in user mode.
     */
    public static void loadUserPage(PersonZanActivity act, int currentPage) {
    	act.requestUserPraise(currentPage); 
    }

    /**
     * Sends the given page with a limit of 50 users and tag 1; a building exception is printed and
     * nothing is sent.
     */
    private void requestUserPraise(int currentPage) {
        try {
            UserPraiseListRequest request = new UserPraiseListRequest();
            Query query = new Query();
            Table table = new Table();
            table.setPage(currentPage);
            table.setLimit(50);
            query.setTable(table);
            request.setQuery(query);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            httpClient.dispatchRequest(params, userPraiseCallback, 1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleUserResponse(PersonZanActivity act, String string) {
        act.parseUserPraise(string);
    }

    /**
     * total is stored before the status check, so a failed reply also overwrites it. The list is
     * cleared only when the page field is 1, so callers must set page with setPage before
     * requesting another page; the refresh indicator is completed on both the success and the
     * exception path.
     */
    private void parseUserPraise(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            UserPraiseListResponse response = new UserPraiseListResponse();
            response = (UserPraiseListResponse) response.valueFromDictionary(jsonObject, response);
            int status = response.getQuery().getStatus();
            total = response.getQuery().getTotal();
            if (status == 0) {
                if (total <= 0) {
                    noDataText.setVisibility(View.VISIBLE);
                    noNetText.setVisibility(View.GONE);
                }
                ArrayList<User> userList = (ArrayList<User>) response.getQuery().getUsers();
                if (page == 1) {
                    entities.clear();
                }
                entities.addAll(userList);
                adapter.notifyDataSetChanged();
            }
            pullRefreshGrid.onRefreshComplete();
        }
        catch (Exception e) {
            e.printStackTrace();
            pullRefreshGrid.onRefreshComplete();
        }
    }
    
    /**
     * Always asks for page 1 with a limit of 1000 and action 1, sent with tag 2, so a single reply
     * is meant to hold all praising users of the weibo.
     */
    public void requestWeiboPraise(long weiboId) {
        try {
            WeiboOperateListRequest request = new WeiboOperateListRequest();
            request.getQuery().setId(weiboId);
            request.getQuery().setAction(1);
            Table table = request.getQuery().getTable();
            table.setPage(1);
            table.setLimit(1000);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            httpClient.dispatchRequest(params, userPraiseCallback, 2);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleWeiboResponse(PersonZanActivity act, String string) {
        act.parseWeiboPraise(string);
    }

    /**
     * Clears entities only while the page field is 1, then appends each operate; onRefreshComplete
     * runs after the try block whatever the outcome.
     */
    private void parseWeiboPraise(String string) {
        try {
            JSONObject json = (JSONObject) new JSONTokener(string).nextValue();
            WeiboOperateListResponse response = new WeiboOperateListResponse();
            response = (WeiboOperateListResponse) response.valueFromDictionary(json, response);
            if (response.getQuery().getStatus() == 0) {
                ArrayList<Operate> data = (ArrayList<Operate>) response.getQuery().getOperates();
                total = response.getQuery().getTotal();
                if (total==0) {
                    noDataText.setVisibility(View.VISIBLE);
                    noNetText.setVisibility(View.GONE);
                    pullRefreshGrid.setEmptyView(emptyLayout);
                }
                if (page == 1) {
                    entities.clear();
                }
                for (int i = 0; i < data.size(); i++) {
                    entities.add(data.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        pullRefreshGrid.onRefreshComplete();
    }
    
    /**
     * The grid position is used directly as the entities index, with no header offset.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        long userId = 0;
        User user = null;
        if (state == STATE_BY_USER) {
            user = (User) entities.get(position);
        }else if (state == STATE_BY_WEIBO) {
            Operate operate = (Operate) entities.get(position);
            user = operate.getUser();
        }
        System.out.println("userId:" + user.getId());
        // Only a user with a positive id opens the home page, passed under the key "id".
        if (user != null && user.getId() > 0) {
            userId = user.getId();
            Bundle bundle = new Bundle();
            bundle.putLong("id", userId);
            openActivityWithBundle(getApplicationContext(), UserHomePageActivity.class, bundle);
        }
    }
    
    
    public static PullToRefreshGridView getPullRefreshGrid(PersonZanActivity act) {
        return act.pullRefreshGrid;
    }
    /**
     * Returns the live shared list, so changes made through it reach the adapter.
     */
    public static List getEntities(PersonZanActivity act) {
        return act.entities;
    }
    public static PraiseGridAdapter getAdapter(PersonZanActivity act) {
        return act.adapter;
    }
    public static TextView getNoDataText(PersonZanActivity act) {
        return act.noDataText;
    }
    public static TextView getNoNetText(PersonZanActivity act) {
        return act.noNetText;
    }

    /**
     * Lets the pull listener reset or advance the page that parseUserPraise uses to decide whether
     * to clear.
     */
    public static void setPage(PersonZanActivity act, int i) {
        act.page = i;
    }

    public static int getPage(PersonZanActivity act) {
        return act.page;
    }
    public static int getTotal(PersonZanActivity act) {
        return act.total;
    }
    public static int getState(PersonZanActivity act) {
        return act.state;
    }
    public static long getWeiboId(PersonZanActivity act) {
        return act.weiboId;
    }

    /**
     * Inner class that reads the outer activity's state on every bind to decide how to cast each
     * item.
     */
    public class PraiseGridAdapter extends BaseAdapter {
        private Context context;
        private List<Entity> items = null;

        public PraiseGridAdapter(Context context, List<Entity> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Count follows the shared list, so it changes as soon as the activity alters
            // entities.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is the position, since entries have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.main_gridview_item2, null);
                holder = new GridViewHolder();
                holder.photoImage = (ImageView) convertView.findViewById(R.id.main_gridView_item_photo);
                holder.vipImage = (ImageView) convertView.findViewById(R.id.img_vip);
                convertView.setTag(holder);
            }
            else {
                holder = (GridViewHolder) convertView.getTag();
            }
            User user = null;
            if (PersonZanActivity.getState(PersonZanActivity.this) == PersonZanActivity.STATE_BY_USER) {
                user = (User) items.get(position);
            }
            else if (PersonZanActivity.getState(PersonZanActivity.this) == PersonZanActivity.STATE_BY_WEIBO) {
                Operate operate = (Operate) items.get(position);
                user = operate.getUser();
            }
            // The avatar address is built from the image path even when it is empty; the image
            // options then supply the placeholder.
            String url = "http://picture.app.example/uploadfiles/" + user.getImagePath();
            ImageLoader.getInstance().displayImage(url,holder.photoImage,imageOptions);
            // Only audit status 2 shows the badge; the else branch hides it again on recycled
            // cells.
            if (user.getAuditStatus() == 2) {
                holder.vipImage.setVisibility(View.VISIBLE);
            }else{
                holder.vipImage.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * IN_SAMPLE_INT decodes with an integer subsampling factor, reducing memory for grid
         * thumbnails; empty_photo stands in while loading, for empty addresses and on failure.
         */
        public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.empty_photo)
            .showImageForEmptyUri(R.drawable.empty_photo)
            .showImageOnFail(R.drawable.empty_photo)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .considerExifParams(true)
            .build();

        class GridViewHolder {
            ImageView photoImage;
            ImageView vipImage;

        }
    }
}
