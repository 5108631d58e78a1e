/*
 * Lists people for the tab named by the "arg" argument: phone contacts, weibo friends or
 * recommendations, each sent to the server as a numeric action. loadUsers dispatches a
 * UserListRequest with request id 1. FoundPeopleRequestCallback routes the reply through
 * onUserListResult to parseUserList, which fills the users list shared with UserAdapter. On the
 * contacts tab, phone and SIM numbers become the query filter, and unmatched contacts are appended
 * after the server rows, starting at contactCount. Pull-down resets page to 1, pull-up advances
 * it, and a successful follow (request id 2) reloads.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.Quick.widgets.PullToRefreshView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.UserListRequest;
import com.gartenix.aafoundation.packet.UserListResponse;
import com.gartenix.aafoundation.packet.UserOperateSwitchRequest;
import com.gartenix.aafoundation.packet.UserOperateSwitchResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FoundPeopleFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Empty-state views: FoundPeopleRequestCallback shows the no-network text on failure, and
	 * parseUserList restores the no-data text when total is 0.
	 */
	TextView tvNoData, tvNoNet;
	LinearLayout llEmpty;
	/** 手机通讯录联系人 **/
	private final static String[] CONTACT_PROJECTION = {
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
	};
	PullToRefreshView refreshView;
	ListView listView;
	private UserAdapter adapter;
	private List<User> users;
	/**
	 * Server query action for this tab: 5 for contacts, 2 for weibo, 6 for recommended. It stays
	 * -1 for any other argument, and then no action is set on the query.
	 */
	private int action = -1;
	/**
	 * total comes from the last successful response. FoundPeopleLoadMoreListener compares it with
	 * page*pageSize, and loadUsers overwrites pageSize on each request.
	 */
	int total = 0, page = 1, pageSize = 20;
	private RequestCallback callback = new FoundPeopleRequestCallback(this,
			getActivity());
	/**
	 * Number of server rows at the head of users. Local-only contacts begin at this index, which
	 * getView uses for the header row and onItemClick for the clickable range.
	 */
	private int contactCount = 0;
	/**
	 * Device and SIM contacts, read in initViews and reused for the mobile filter and the merge in
	 * parseUserList.
	 */
	private ArrayList<User> contacts = new ArrayList<User>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_foundpeople, null);
		// Each matching tab label overrides action; it must be set before initViews and loadUsers
		// run, because the first request reads it.
		String arg = getArguments().getString("arg");
		if(arg.equals("通讯录")){
			action = 5;
		}
		if(arg.equals("微博")){
			action = 2;  //人脉好友
		}
		if(arg.equals("推荐")){
			action = 6;  //推荐好友
		}
		initViews(view);
		initData();
		loadUsers();   //请求的Http
		return view;
	}

	private void initViews(View v) {
		// 查询不到数据的View
		this.tvNoData = (TextView) v.findViewById(R.id.tv_no_data);
		this.tvNoNet = (TextView) v.findViewById(R.id.tv_no_net);
		this.llEmpty = (LinearLayout) v.findViewById(R.id.ll_empty);
		// 列表
		this.refreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		this.listView = (ListView) v.findViewById(R.id.listview_foundpeople);
		// 设置控件
		this.tvNoData.setVisibility(View.VISIBLE);
		this.tvNoNet.setVisibility(View.GONE);
		this.listView.setEmptyView(this.llEmpty);
		this.users = new ArrayList<User>(); //显示列表
		this.adapter = new UserAdapter(getActivity(), this.users);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
		this.refreshView.setOnHeaderRefreshListener(new FoundPeopleRefreshListener(this));  //刷新
		this.refreshView.setOnFooterRefreshListener(new FoundPeopleLoadMoreListener(this));  //加载更多
		// Contacts are read once at view creation; a refresh does not reread this field.
		this.contacts = loadContacts();
	}
	
	private void initData(){
	}

	final void startRefresh() {
		new FoundPeopleReloadTask(this).execute();  //刷新列表时请求
	}

	/**
	 * Builds and sends the user-list query for the current page. The result arrives later through
	 * the callback, not as a return value.
	 */
	public void loadUsers() {
		try {
			loadingDialog.show("正在加载......");
			UserListRequest request = new UserListRequest();
			Query query = request.getQuery();
			Table table = query.getTable();
			// On the contacts tab with no contacts, both pull indicators close and no request is
			// sent. The mobile filter is built from the contacts field.
			if (action==5) {  //通讯录联系人
				ArrayList<User> contacts = loadContacts();
				if(contacts.size()<=0){
					refreshView.onFooterRefreshComplete();
					refreshView.onHeaderRefreshComplete();
					return;
				}
				Where where = new Where();
				where.setMobiles(extractMobiles(this.contacts)); //让手机号加入到查询条件中
				table.setWhere(where);
			}
			if(action!=-1){
				query.setAction(action);
			}
			// Weibo and recommended tabs page by 20; the contacts tab and an unset action use 100.
			if(action==6||action==2){
				pageSize = 20;
			}else{
				pageSize = 100;
			}
			table.setLimit(pageSize);
			table.setPage(page);
			request.setQuery(query);
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("json", request.valueToDictionary(request)); ///网络请求开始
			// Request id 1 makes the callback route the reply to onUserListResult.
			api.dispatchRequest(params, this.callback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 供请求回调调用
	static void onUserListResult(FoundPeopleFragment fragment, String result) {
		fragment.parseUserList(result);
	}

	/**
	 * Parses a UserListResponse. Status 0 means success; any other status shows the server's
	 * description in a toast and leaves the list as it was.
	 */
	private void parseUserList(String result) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
			UserListResponse response = new UserListResponse();
			response = (UserListResponse) response.valueFromDictionary(
					jsonObject, response);
			if (response.getQuery().getStatus() == 0) {
				this.total = response.getQuery().getTotal();  //得到查询的信息条数
				// A zero total restores the no-data text, in case an earlier failure left the
				// no-network text showing.
				if(total==0){
					tvNoData.setVisibility(View.VISIBLE);
					tvNoNet.setVisibility(View.GONE);
					listView.setEmptyView(llEmpty);
				}
				// Page 1 replaces the whole list. On later contacts pages, last time's local-only
				// contacts are cut off at contactCount, so new server rows follow the earlier
				// ones. Example: 30 server rows plus 12 contacts gives size 42; rows 30 to 41 are
				// removed before page 2 is appended.
				if (this.page==1) {
					this.users.clear();
				} else if (this.action==5) {
					this.users.subList(this.contactCount, this.users.size()).clear();
				}
				ArrayList<User> users = response.getQuery().getUsers();
				for (int i = 0; i < users.size(); i++) {
					User user = users.get(i);
					// The signed-in user is never listed, which requires Constants.currentUser to
					// be set.
					if(user.getId()==Constants.currentUser.getId()){  //排除自己
						continue;
					}
					// score carries the tab action into each row, and getView uses it to pick the
					// layout.
					user.setScore(this.action);
					this.users.add(user);
				}
				if (this.action==5) {  //通讯录
					// Counts the server rows before any contacts are added; for example, 30 server
					// rows makes contactCount 30.
					this.contactCount = this.users.size();   //此时size就是users的个数
					// Each local contact is compared by mobile number with every server row. A
					// contact that matches, or whose id equals the current user's, is skipped, so
					// nobody appears twice. The cost is contacts × server rows comparisons.
					for (int i = 0; i < this.contacts.size(); i++) {
						User contact = this.contacts.get(i); //在手机通讯录中遍历
						boolean isFound = false;
						// All server results loaded so far are checked.
						for (int j = 0; j < this.contactCount; j++) {
							//在服务器搜到的通讯录中遍历
							if(this.users.get(j).getMobile().equals(contact.getMobile()) || contact.getId()==Constants.currentUser.getId()){
								isFound = true;
								break;
							}
						}
						if(!isFound){
							contact.setScore(this.action);
							// statPoint 1 marks a local contact with no server row. getView then
							// shows the phone-book photo and the message button and hides the sex
							// icon.
							contact.setStatPoint(1);
							this.users.add(contact);
						}
					}
				}
				adapter.setUsers(this.users);
			} else {  //若后台有错误信息则提示
				Toast.makeText(getActivity(), response.getQuery().getDescription(), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both indicators close after every parse, including malformed JSON caught above, so the
		// pull spinner does not stay open.
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();		
	}

	/**
	 * Sends a request with action 2, open 1 and the given user id; request id 2 routes the reply
	 * to parseFollowResult.
	 */
	public void followUser(long id) {
		try {
			loadingDialog.show("正在加载......");
			UserOperateSwitchRequest request = new UserOperateSwitchRequest();
			Query query = request.getQuery();
			query.setAction(2);
			query.setOpen(1);
			query.setId(id);
			request.setQuery(query);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", request.valueToDictionary(request));
			api.dispatchRequest(params, this.callback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parse errors are only logged, which leaves the list unchanged.
	 */
	final void parseFollowResult(String result) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
			UserOperateSwitchResponse response = new UserOperateSwitchResponse();
			response = (UserOperateSwitchResponse) response.valueFromDictionary(jsonObject, response);
			if (response.getQuery().getStatus() == 0) {
				// After a follow succeeds, the list is reloaded from page 1 so the follow state is
				// current.
				page = 1;
				loadUsers();
			} else {
				Toast.makeText(getActivity(), response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects every phone-book entry that has a number and, when SIM info is non-empty, every SIM
	 * entry too. Entries keep cursor order, and duplicates between the two sources are kept.
	 */
	private ArrayList<User> loadContacts(){
		ArrayList<User> users = new ArrayList<User>();
		ContentResolver cr = getActivity().getContentResolver();
		//手机中通讯录操作部分
		Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION,
				null, null, null);
		while (phone.moveToNext()) {
			User user = new User();
			String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
			// Rows without a number are skipped before the other columns are read.
			if (TextUtils.isEmpty(phoneNumber)){
				continue;
			}
			String contactName = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			/* 去掉符号 */
			String Regex = "[\\s|-]";
			Pattern p = Pattern.compile(Regex); ///得到正则表达式
			Matcher m =  p.matcher(phoneNumber);
			phoneNumber = m.replaceAll("");
			Long contactid = phone.getLong(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			Long photoid = phone.getLong(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
			
			user.setMobile(phoneNumber);
			user.setNickname(contactName);
			// The contact id goes into description and the photo id into department, both as
			// strings; getView parses them back to load the photo.
			user.setDescription(contactid+""); // 联系人id
			user.setDepartment(photoid+""); // 头像id
			users.add(user); //加到Contact中，作为返回解析值
		}
		phone.close();
		//得到SIM卡信息部分
		String simInfo = AppUtils.getSimInfo(getActivity());
		Log.w("appdebug", "sim卡信息："+simInfo);
		// The SIM contact URI is queried only when SIM info is non-empty, and its cursor is
		// checked for null.
		if(!simInfo.equals("")){
			Cursor sim_cursor = cr.query(Uri.parse("content://icc/adn"), CONTACT_PROJECTION,
					null, null, null);
			if(sim_cursor!=null){
				while(sim_cursor.moveToNext()){
					User user = new User();
					String phoneNumber = sim_cursor.getString(sim_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
					if (TextUtils.isEmpty(phoneNumber)){
						continue;
					}
					/* 去掉符号 */
					String Regex = "[\\s|-]";
					Pattern p = Pattern.compile(Regex); ///得到正则表达式
					Matcher m =  p.matcher(phoneNumber);
					phoneNumber = m.replaceAll("");
					String contactName = sim_cursor.getString(sim_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					Long contactid = sim_cursor.getLong(sim_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					Long photoid = sim_cursor.getLong(sim_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
					user.setMobile(phoneNumber);
					user.setNickname(contactName);
					user.setDescription(contactid+""); // 联系人id
					user.setDepartment(photoid+""); // 头像id
					users.add(user); //加到Contact中，作为返回解析值
				}
				sim_cursor.close();
			}
		}
		return users;
	}

	private ArrayList<String> extractMobiles(ArrayList<User> users) {
		ArrayList<String> mobiles = new ArrayList<String>();
		for (int i = 0; i < users.size(); i++) {
			mobiles.add(users.get(i).getMobile());
		}
		return mobiles;
	}

	// =========================================== 内部类 ===========================================

	/** 用户列表Adapter
	 * 每一个条目都是一个人员 */
	class UserAdapter extends BaseAdapter {
		final FoundPeopleFragment fragment = FoundPeopleFragment.this;
		private List<User> users;
		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private ContentResolver resolver;

		public UserAdapter(Context context, List<User> users) {
			super();
			this.context = context;
			this.users = users;
			this.inflater = LayoutInflater.from(context);
			// Missing, loading and failed avatars all show img_head. RGB_565 decoding uses 2 bytes
			// per pixel instead of ARGB_8888's 4.
			this.options = new DisplayImageOptions.Builder() //设置显示的加载图片
			.showImageOnLoading(R.drawable.img_head)
			.showImageOnFail(R.drawable.img_head)
			.showImageForEmptyUri(R.drawable.img_head)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)  //设置图片解码格式
			.build();
			this.resolver = getActivity().getContentResolver();  //通讯录相关
		}

		@Override
		public int getCount() {
			return users.size();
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
			final User user = users.get(position);
			int viewId = 0;
			int score = user.getScore();
			// The tab action stored in score picks the row layout: 5 and 2 use item_found_people,
			// and 6 uses item_found_people2.
			switch (score) {
			case 5:   //通讯录联系人
				viewId = R.layout.item_found_people;
				break;
			case 6:   //推荐
				viewId = R.layout.item_found_people2;  //查找推荐
				break;
			case 2:
				viewId = R.layout.item_found_people;  //查找好友
				break;
			default:
				break;
			}
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(viewId, parent, false);
				holder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
				holder.vImage = (ImageView) convertView.findViewById(R.id.img_v);
				holder.buttonImage = (ImageView) convertView.findViewById(R.id.img_button);
				holder.sexImage = (ImageView) convertView.findViewById(R.id.img_sex);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.friendsLayout = (LinearLayout) convertView.findViewById(R.id.linear_friends);
				holder.schoolText = (TextView) convertView.findViewById(R.id.tv_school);
				holder.whyText = (TextView) convertView.findViewById(R.id.tv_why);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Avatar priority: the server image path first, then a local contact's phone-book
			// photo, then the default head.
			if (!TextUtils.isEmpty(user.getImagePath())) {
				// 显示图片的配置
				ImageLoader.getInstance().displayImage("http://pictures.campusapp.example/uploadfiles/"+user.getImagePath(), holder.headerImage, options); 
			}  else if(user.getStatPoint()==1){  //通讯录中的
				// Cancelling any pending load stops a recycled row's earlier server image from
				// overwriting the local photo.
				ImageLoader.getInstance().cancelDisplayTask(holder.headerImage);
				long photoId = -1;
				long contactId = -1;
				try {
					// If parsing fails, photoId stays -1 and the default head is decoded instead.
					photoId = Long.parseLong(user.getDepartment());
					contactId = Long.parseLong(user.getDescription());
				} catch (Exception e) {}
				Bitmap bitmap = null;
				// The photo stream is opened by contact id; the photo id only decides whether to
				// try. A null stream or a failed decode falls back to img_head below.
				if (photoId > 0) {
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
					bitmap = BitmapFactory.decodeStream(input);
				} else {
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_head);
				}
				if(bitmap!=null){
					holder.headerImage.setImageBitmap(bitmap);
				} else {
					holder.headerImage.setImageResource(R.drawable.img_head);
				}
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.headerImage);
				holder.headerImage.setImageResource(R.drawable.img_head);
			}
			// auditStatus 2 shows the v badge; any other value hides it, so recycled rows don't
			// keep a stale badge.
			if(user.getAuditStatus()==2){
				holder.vImage.setVisibility(View.VISIBLE);
			} else {
				holder.vImage.setVisibility(View.GONE);
			}
			holder.nameText.setText(user.getNickname());
			if(users.get(position).getSex()==1){
				holder.sexImage.setImageResource(R.drawable.icon_man);
			} else {
				holder.sexImage.setImageResource(R.drawable.icon_woman);
			}
			// On the contacts tab, the friends header shows only at row contactCount, the first
			// local-only contact; for example, with 30 server rows it shows at row 30.
			if(score==5){
				if(position==contactCount){  //此效果是出现通讯录好友
					holder.friendsLayout.setVisibility(View.VISIBLE);
				}else{
					holder.friendsLayout.setVisibility(View.GONE);  //只显示上面的一条"通讯录好友"
				}
			}else if(score==6){  //如果是推荐
				holder.whyText.setText(user.getDescription());   //个人推荐理由
				int schoolId = user.getSchoolId();
				// Each bind of a recommended row queries the local database for the school name,
				// then closes the cursor and the helper.
				QuickDatabaseHelper helper = QuickDatabaseHelper.getInstance(context);  //获得数据库的帮助类
				Cursor userCursor = helper.querySchoolById(schoolId); //查询学校数据
				userCursor.moveToFirst();
				// isBeforeFirst is true for an empty cursor, so the name is set only when a school
				// row exists.
				if(userCursor.isBeforeFirst() == false){
					String name = userCursor.getString(userCursor.getColumnIndexOrThrow("name"));
					holder.schoolText.setText(name);
				}
				userCursor.close();
				helper.close();
			}else{
				holder.friendsLayout.setVisibility(View.GONE);
			}
			// Server rows: attention 0 or 2 shows the add button, 1 shows already-followed, and 3
			// shows mutual. Local contacts always show the message button.
			int attention = user.getAttention();   //得到是 关注，已过关注
			if(user.getStatPoint()!=1){
				//非手机联系人
				if(attention==0){  //没有关注
					holder.buttonImage.setImageResource(R.drawable.find_btn_add_lit);
				} else if(attention==1){  //已过关注
					holder.buttonImage.setImageResource(R.drawable.find_btn_already_lit);
				} else if(attention==2){  //粉丝
					holder.buttonImage.setImageResource(R.drawable.find_btn_add_lit);
				} else if(attention==3){   //相互关注
					holder.buttonImage.setImageResource(R.drawable.find_btn_mutually_lit);
				}
				holder.sexImage.setVisibility(View.VISIBLE);
			}else{  //是手机联系人
				holder.sexImage.setVisibility(View.GONE);
				holder.buttonImage.setImageResource(R.drawable.find_btn_message_lit);
			}
			holder.buttonImage.setOnClickListener(new UserActionClickListener(this, user, attention));
			return convertView;
		}
		public void setUsers(List<User> users) {
			this.users = users;
			notifyDataSetChanged(); ///在调用此方法后，会自动显示listview
		}
	}
	
	// 节省资源
	class ViewHolder {
		public ImageView headerImage;  //圆形头像
		public ImageView vImage;   //头像右上角v图标
		public ImageView buttonImage;  //加号按钮
		public ImageView sexImage;  //男女性别
		public TextView nameText;  //用户姓名
		public LinearLayout friendsLayout;  //人脉好友
		public TextView schoolText;  //学校名字
		public TextView whyText;  //推荐理由
	}
	
	// 加载更多
	class LoadMoreTask extends AsyncTask<Void, Void, Void> {
		/**
		 * When cancelled, the task only closes the footer, and no request is sent.
		 */
		@Override
		protected void onCancelled() {
			refreshView.onFooterRefreshComplete();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()){
				page++;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadUsers();
			// The footer closes right after the request is sent, before the reply arrives;
			// parseUserList closes it again later.
			refreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * Opens the tapped user's home page, putting the id under "id" in a bundle stored as the
	 * INTENT_BUNDLE extra. Rows without a positive id do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user=null;
		user=users.get(position);
		System.out.println("user:"+user);
		// On the contacts tab, only positions up to contactCount can open a profile.
		if (action==5){  //通讯录列表
			if(position<=contactCount){
				if (user != null && user.getId() > 0) {
					long userId = user.getId();
					Bundle bundle = new Bundle();  //带一个传递参数
					bundle.putLong("id", userId);
					Intent it = new Intent(getActivity(),UserHomePageActivity.class);
					it.putExtra("INTENT_BUNDLE", bundle);
					getActivity().startActivity(it);
				}
			}
		}else{
			if (user != null && user.getId() > 0) {
				long userId = user.getId();
				Bundle bundle = new Bundle();  //带一个传递参数
				bundle.putLong("id", userId);
				Intent it = new Intent(getActivity(),UserHomePageActivity.class);
				it.putExtra("INTENT_BUNDLE", bundle);
				getActivity().startActivity(it);
			}
		}
	}
}
