/*
 * Publish screen that gathers content text, images, a per-person reward and head count, a
 * deadline, a location and labels, then submits them as one task. On submit, images without a
 * server id are uploaded one at a time: uploadImage loads a bitmap through BitmapPicker,
 * PublishBitmapListener hands it to uploadBitmap, and the reply comes back through
 * UploadResponseCallback to handleFileUploadResponse. That method stores the id, advances
 * uploadIndex and either uploads the next image or calls submitTask, whose reply reaches
 * handleSubmitResponse through PublishResponseCallback. Results from the child screens return
 * through onActivityResult and are told apart mainly by resultCode. Helper classes share
 * progressDialog, images, uploadCancelled, deadline, timeText and selectedPosition with this
 * fragment.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.ContactsActivity;
import com.gartenix.Quick.ui.PoiKeywordSearchActivity;
import com.gartenix.Quick.ui.PublishSetActivity;
import com.gartenix.Quick.ui.PublishStatusActivity;
import com.gartenix.Quick.ui.SearchLabelActivity;
import com.gartenix.aafoundation.model.Address;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Label;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.packet.TaskSubmitRequest;
import com.gartenix.aafoundation.packet.TaskSubmitResponse;
import com.gartenix.aafoundation.packet.UploadFilesRequest;
import com.gartenix.aafoundation.packet.UploadFilesResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PublishFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener{

	private static final int REQUEST_MAP = 0x201;
	private static final int REQUEST_CAMERA = 0x102;
	/**
	 * Same value AlbumClickListener passes, so album results land in the REQUEST_ALBUM case.
	 */
	private static final int REQUEST_ALBUM = 0x901;
	/**
	 * 0x202 is 514 decimal, the flag UploadResponseCallback routes to handleFileUploadResponse.
	 */
	private static final int REQUEST_UPLOAD = 0x202;
	ImageGridAdapter imageAdapter;

	private String type,shareImageUrl,regionId,street;
	public ProgressDialog progressDialog;
	private TextView atText,moneyText;
	TextView timeText;
	EditText contentEdit;
	private ImageView picButton;
	private ExpandedGridView gridView;
	/**
	 * Per-person reward; the total shown and charged is money * people, e.g. 2.5 * 4 = 10.
	 */
	double money;
	private double latitude, longitude;
	/**
	 * The same list object is handed to imageAdapter, so adding here and calling setImages
	 * refreshes the grid; each entry's id stays -1 until its upload succeeds.
	 */
	List<PublishImage> images;
	private TextView labelButton,publishTimeLabel;
	private LinearLayout dataLayout;
	private TextView mapText;
	@SuppressLint("HandlerLeak")
	Handler timeHandler = new TimeHandler(this);
	private ArrayList<Label> labels;
	/**
	 * selectedPosition is the grid position whose delete icon is shown; -1 means none.
	 */
	int people,selectedPosition = -1;
	/**
	 * Index into images of the image currently being uploaded.
	 */
	private int uploadIndex;
	RequestCallback submitCallback = new PublishResponseCallback(this, getActivity());
	RequestCallback uploadCallback = new UploadResponseCallback(this, getActivity());
	/**
	 * Set by UploadCancelListener and checked before each next upload step.
	 */
	boolean uploadCancelled;
	BitmapPicker imageLoader;
	/**
	 * deadline holds "yyyy-MM-dd HH:mm:ss" and is sent with the task; cameraPath is kept across
	 * recreation by onSaveInstanceState.
	 */
	String unusedText,deadline,cameraPath;

	/**
	 * 
	* @Title: initViews 
	* @Description: 初始化控件
	* @return void 
	 */
	private void initViews(View view) {
		progressDialog = new ProgressDialog(getActivity());
		mapText = (TextView) view.findViewById(R.id.tv_choose_map);
		moneyText = (TextView) view.findViewById(R.id.tv_choose_money);
		atText = (TextView) view.findViewById(R.id.img_choose_at);
		contentEdit = (EditText) view.findViewById(R.id.et_publish_content);
		timeText = (TextView)view.findViewById(R.id.tv_time);
		dataLayout = (LinearLayout)view.findViewById(R.id.linear_data);
		picButton = (ImageView) view.findViewById(R.id.img_choose_pic);
		labelButton = (TextView) view.findViewById(R.id.img_choose_label);
		publishTimeLabel = (TextView) view.findViewById(R.id.tv_publish_time_label);
		gridView = (ExpandedGridView) view.findViewById(R.id.publish_gridview);
	}
	
	/**
	 * 初始化数据
	* 方法名: initData
	* @return 返回类型 void
	 */
	private void initData() {
		// Must run after initViews, since every listener and the adapter need the found views;
		// images is created before the adapter that wraps it.
		images = new ArrayList<PublishImage>();
		picButton.setOnClickListener(this);
		labelButton.setOnClickListener(this);
		mapText.setOnClickListener(this);
		moneyText.setOnClickListener(this);
		atText.setOnClickListener(this);
		dataLayout.setOnClickListener(this);
		imageAdapter = new ImageGridAdapter(getActivity(),images);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemLongClickListener(this);
		// A cached city, when present, prefills the content box.
		if(!TextUtils.isEmpty(Constants.cachedCity)){
			contentEdit.setText(Constants.cachedCity);
		}
		
		// The last reward is restored only when both stored values are positive, e.g. 2.0 and 3
		// give the text from formatNumber("6.0") for 3 people.
		if(Constants.lastAccuracy > 0 && Constants.lastStatus > 0){
			money = Constants.lastAccuracy;
			people = Constants.lastStatus;
			String temp = AppUtils.formatNumber(money*people+"");
			moneyText.setText(people+"人共"+temp+"应币");
		}else{
			moneyText.setText("0人共0应币");
		}
		
		// getDefaultTime also sets deadline as a side effect, so the shown text and the sent
		// deadline start out one hour ahead.
		String time = getDefaultTime(1);
		timeText.setText(time);
		// type is non-null here because onCreateView defaults it; other values keep the layout's
		// own hint and label.
		if(type.equals("任务")){
			publishTimeLabel.setText("截止时间：");
			contentEdit.setHint(R.string.hint_publish_task);
		}else if(type.equals("活动")){
			contentEdit.setHint(R.string.hint_publish_event);
			publishTimeLabel.setText("开始时间：");
		}
	}
	
	public String getType() {
		return type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path so a camera result after the fragment is recreated can
		// still find the file.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The fragment must be created with arguments; type is read before initData, which depends
		// on it.
		this.type = getArguments().getString("arg");
		if(type == null){
			type = "任务";
		}
		View view = inflater.inflate(R.layout.fragment_publish, null);
		initViews(view);
		initData();
		labels = new ArrayList<Label>();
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

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.img_choose_pic:
			// Nine images at most; the chooser is not shown beyond that.
			if(images.size() >= 9){
				Toast.makeText(getActivity(), R.string.pic_close2, Toast.LENGTH_SHORT).show();
			}else{
				showPicChooser();
			}
			break;

		case R.id.img_choose_label:
			bundle = new Bundle();
			ArrayList<Label> labels = new ArrayList<Label>();
			bundle.putSerializable("labels", (ArrayList<Label>)labels);
			bundle.putString("type", type);
			// Label, contacts and settings screens all use request code 1; their results are told
			// apart by resultCode.
			openActivityForResult(SearchLabelActivity.class,bundle, 1);
			break;

		case R.id.img_choose_at:
			bundle = new Bundle();
			bundle.putString("from", "PublishFragment");
			bundle.putInt("action", 2);
			openActivityForResult(ContactsActivity.class,bundle, 1);
			break;
		
		case R.id.linear_data:
			//选择日期、时间
			DateTimePickerDialog dialog = new DateTimePickerDialog(getActivity(), deadline, true);
			dialog.show2(null, timeHandler);
			break;

		case R.id.tv_choose_map:
			Intent intent = new Intent(getActivity().getApplicationContext(),PoiKeywordSearchActivity.class);
			String chosenAddress = mapText.getText().toString();
			// Coordinates are passed only when both are positive and an address is shown;
			// otherwise the search screen gets none.
			if(latitude>0 && longitude>0 && !StringUtils.isEmpty(chosenAddress)){
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
			}
			startActivityForResult(intent, REQUEST_MAP);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;

		case R.id.tv_choose_money:
			bundle = new Bundle();
			bundle.putDouble("money", money);
			bundle.putInt("people", people);
			bundle.putString("type", type);
			openActivityForResult(PublishSetActivity.class,bundle, 1);
			break;
		}
	}
	
	/**
	 * Ignored while the progress dialog is showing, so a running upload or submit is not started
	 * twice; empty content is rejected before anything is sent.
	 */
	public void submit(){
		if(!progressDialog.isShowing()){
			if(contentEdit.getText().toString().equals("")){
				ToastUtil.show(getActivity(), R.string.fillin_comment);
				return;
			}else if(images.size()>0){
				startUpload();
			}else{
				submitTask();
			}
		}
	}
	
	/**
	 * 发表任务
	 * 方法名: submitTask
	 * @return 返回类型 void
	 */
	private void submitTask(){
		try {
			progressDialog.setMessage("发布中......");
			TaskSubmitRequest request = new TaskSubmitRequest();
			Query query = new Query();
			Task task = new Task();
			
			// 设置类型
			if(type.equals("任务")){
				task.setType(1);
			}else if(type.equals("活动")){
				task.setType(2);
			}
			task.setLimit(people);
			task.setReward(money);
			task.setContent(contentEdit.getText().toString().trim());
			
			// Only server ids are sent, so images must have been uploaded first;
			// handleFileUploadResponse fills these ids.
			if(images.size()>0){
				List<Image> imgs = new ArrayList<Image>();
				for(int i=0;i<images.size();i++){
					Image img = new Image();
					img.setId(images.get(i).getId());
					imgs.add(img);
				}
				task.setImages((ArrayList<Image>) imgs);
			}
			
			Address address = new Address();
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			address.setStreet(street);
			address.setRegionId(regionId);
			task.setAddress(address);
			task.setDeadline(deadline);
			query.setTask(task);
			request.setQuery(query);
			
			// Serialized request goes out under key "json" with flag 1, which
			// PublishResponseCallback routes to handleSubmitResponse; any exception is printed and
			// nothing is sent.
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			api.dispatchRequest(params, submitCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void handleBack(){
		// With empty content the screen closes at once; otherwise the user is asked to confirm.
		if(contentEdit.getText().toString().equals("")){
			getActivity().finish();
		}else{
			showConfirmDialog(getResources().getString(R.string.hint_back), null, "确定", "取消");
		}
	}

	/**
	 * On status 0 the stored balance is reduced by the whole reward, money × people, as the server
	 * holds it.
	 */
	void handleSubmitResponse(String result){
		try {
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			TaskSubmitResponse response = new TaskSubmitResponse();
			response = (TaskSubmitResponse) response.valueFromDictionary(json, response);
			if(response.getQuery().getStatus()==0){
				Constants.currentUser.setStatMoney(Constants.currentUser.getStatMoney()-money*people);
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				System.out.println("taskId==:"+response.getQuery().getId());
				// The status screen gets the new task id, the content and, if the first upload
				// produced one, the share image URL.
				bundle.putLong("taskId", response.getQuery().getId());
				bundle.putString("taskContent", contentEdit.getText().toString());
				if(!TextUtils.isEmpty(shareImageUrl)){
					bundle.putString("shareImageUrl", shareImageUrl);
				}
				openActivityForResult(PublishStatusActivity.class, bundle, 1);
			}else{
				Toast.makeText(getActivity(), response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			// The photo is taken from cameraPath only when no result data comes back and that file
			// exists.
			if(data == null){
				File file = new File(cameraPath);
				if(file.exists()){
					PublishImage image = new PublishImage();
					image.setPath(cameraPath);
					images.add(image);
					imageAdapter.setImages(images);
				}
			}
			break;
		case REQUEST_ALBUM:
			// Only RESULT_OK with extra "code" equal to 100 adds the picked paths; any other code
			// returns early and skips the resultCode branches below.
			if(resultCode == getActivity().RESULT_OK){
				if(data.getIntExtra("code", -1) == 100){
					Bundle bundle = data.getBundleExtra("INTENT_BUNDLE");
					PhotoList photoList = (PhotoList) bundle.getSerializable("paths");
					List<PhotoItem> items = photoList.getPhotos();
					for(PhotoItem item : items){
						PublishImage image = new PublishImage();
						image.setPath(item.getPath());
						images.add(image);
					}
					imageAdapter.setImages(images);
				}else{
					return;
				}
			}
			break;
		}
		// These branches run for every request code after the switch, keyed on resultCode alone.
		if(17 == resultCode){//money
			money = data.getDoubleExtra("money",-1);
			people = data.getIntExtra("people", -1);
			
			// The money text is updated only when both extras were present.
			if(money != -1 && people != -1){
				String temp = AppUtils.formatNumber(money*people+"");
				moneyText.setText(people+"人共"+temp+"应币");
			}
		}else if(2 == resultCode){//label
			// Each label is appended to the content as "#name# ", e.g. "hi" with labels A and B
			// becomes "hi#A# #B# ", then the cursor moves to the end.
			labels = (ArrayList<Label>) data.getSerializableExtra("labels");
			if(labels != null){
				StringBuffer buffer = new StringBuffer();
				buffer.append(contentEdit.getText().toString());
				for(int i=0;i<labels.size();i++){
					buffer.append("#").append(labels.get(i).getName()).append("# ");
				}
				contentEdit.setText(buffer.toString());
			}
			contentEdit.setSelection(contentEdit.getText().toString().length());
		}else if(21 == resultCode){//map
			// Coordinates default to 0 when missing; mapText changes only when the street text is
			// non-empty.
			street = data.getStringExtra("address");
			longitude = data.getDoubleExtra("longitude", 0);
			latitude = data.getDoubleExtra("latitude", 0);
			regionId = data.getStringExtra("regionid");
			if(!TextUtils.isEmpty(street)){
				mapText.setText(street);
			}
		}else if(9 == resultCode){//result
			// Passes result code 9 on to the hosting activity and closes it.
			getActivity().setResult(resultCode);
			getActivity().finish();
		}else if(20 == resultCode){//@
			String nickname = data.getStringExtra("nickname");
			// Appends " @nickname " to the content and moves the cursor to the end.
			contentEdit.setText(contentEdit.getText().toString()+ " @" + nickname + " ");
			contentEdit.setSelection(contentEdit.getText().toString().length());
		}
	}
	
	private void startUpload(){
		// Progress starts at "(0/n)"; touching outside does not cancel, while a cancel goes to
		// UploadCancelListener.
		progressDialog.setMessage("正在上传(0/" + images.size() + ")......");
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		uploadCancelled = false;
		progressDialog.setOnCancelListener(new UploadCancelListener(this));
		// Cancel flag and index are reset before the chain starts at index 0.
		uploadIndex = 0;
		uploadImage(uploadIndex);
	}
	
	/**
	 * 
	* 方法名: showPicChooser
	* @return 返回类型 void
	 */
	private void showPicChooser(){
		new AlertDialog.Builder(getActivity()).setTitle("上传图片")
				.setNegativeButton("相册", new AlbumClickListener(this))
				.setPositiveButton("拍照", new TakePhotoClickListener(this)).show();
	}
	
	final void handleUploadResult(String data){
		try {
			UploadFilesResponse response = new UploadFilesResponse();
			response = (UploadFilesResponse) response.valueFromDictionary((JSONObject)new JSONTokener(data).nextValue(), response);
			// Reached through flag 2 of PublishResponseCallback; only a status of 0 dismisses the
			// dialog.
			if(response.getQuery().getStatus() == 0){
				progressDialog.dismiss();
			}
		}catch(JSONException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	* 方法名: getDefaultTime
	* @param delay 延迟的时间
	* @return 返回类型 String
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDefaultTime(int delay){
		// Both strings come from one Calendar with minutes dropped, e.g. at 14:35 with delay 1 the
		// display ends "15:00" and deadline ends "15:00:00"; adding hours rolls over into the next
		// day when needed.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, delay);
		String str = sdf.format(cal.getTime()) + ":00";
		deadline = sdf2.format(cal.getTime()) + ":00:00";
		return str;
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back first clears a pending delete selection; only with nothing selected does it
			// close the screen, and the key is consumed in both cases.
			if(selectedPosition == -1){
				getActivity().finish();
			}else{
				selectedPosition = -1;
				imageAdapter.notifyDataSetChanged();
			}
			return true;
		}
		// Keys other than back are forwarded to the activity.
		return getActivity().onKeyDown(keyCode, event);
	}
	
	/**
	 * 
	* 方法名: showConfirmDialog
	* @param title 标题
	* @param hint 输入框提示语
	* @param confirmBtnString 确定按钮文字
	* @param clearBtnString 清空按钮文字
	*/ 
	private void showConfirmDialog(String title,String hint,String confirmBtnString,String clearBtnString){
		LinearLayout diaLogView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_publish, null);
		Dialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		// The custom layout is set after show(), when the AlertDialog window already exists, so it
		// replaces the dialog's own content.
		dialog.getWindow().setContentView(diaLogView);
		dialog.setCanceledOnTouchOutside(true);
		TextView save = (TextView) diaLogView.findViewById(R.id.tv_dialog_save);
		TextView unsave = (TextView) diaLogView.findViewById(R.id.tv_dialog_unsave);
		TextView cancel = (TextView) diaLogView.findViewById(R.id.tv_dialog_cancel);
		save.setOnClickListener(new ConfirmInputClickListener(this,dialog));
		unsave.setOnClickListener(new ClearInputClickListener(this,dialog));
		cancel.setOnClickListener(new DismissInputClickListener(this,dialog));
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> gridView, View view, int position,long id) {
		// A long press marks the item for deletion; the refresh makes getView show its delete
		// icon.
		selectedPosition = position;
		imageAdapter.notifyDataSetChanged();
		return true;
	}
	
	/**
	 * A local image path plus the server id, which stays -1 until the upload of that image
	 * succeeds.
	 */
	class PublishImage{
		
		private String path;
		private int id = -1;
		
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
	}

	class ImageGridAdapter extends BaseAdapter{
		
		private List<PublishImage> images;
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		
		
		
		public ImageGridAdapter(Context con, List<PublishImage> images) {
			super();
			this.inflater = LayoutInflater.from(con);
			this.images = images;
			// The same placeholder is shown while loading, for an empty path and on failure;
			// results are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.send_btn_photo_normal)
				.showImageForEmptyUri(R.drawable.send_btn_photo_normal)
				.showImageOnFail(R.drawable.send_btn_photo_normal)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A fresh view is inflated for each call, so a delete icon shown for one position
			// never carries over to another.
			view = inflater.inflate(R.layout.item_girdview_style, null);
			
			ImageView img = (ImageView) view.findViewById(R.id.girdciew_pic);
			ImageView img_delete = (ImageView) view.findViewById(R.id.girdciew_delete);
			
			// Local paths are turned into file URIs for the image loader.
			ImageLoader.getInstance().displayImage("file:///" + images.get(position).getPath(), img, options);
			if(position == selectedPosition){
				img_delete.setVisibility(View.VISIBLE);
				img_delete.setOnClickListener(new RemoveImageClickListener(PublishFragment.this,position,img_delete));
			}
			
			return view;
		}
		
		public void setImages(List<PublishImage> images) {
			this.images = images;
			notifyDataSetChanged();
		}
		
	}
	
	
	/**
	* 方法名: uploadBitmap
	* @param bitmap
	* @return 返回类型 void
	*/
	synchronized void uploadBitmap(Bitmap bitmap) {
		UploadFilesRequest request = new UploadFilesRequest();
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", request.valueToDictionary(request));
			params.put("file", AppUtils.bitmapToBytes(bitmap, true));
			api.dispatchRequest(params, uploadCallback, REQUEST_UPLOAD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void handleFileUploadResponse(String data) {
		try {
			String data2 = data;
			// A leading byte order mark is stripped, since JSONTokener would not parse it.
			if (data.startsWith("\ufeff")) { // BOM
				data2 = data.substring(1);
			}
			JSONObject json = (JSONObject) new JSONTokener(data2).nextValue();
			UploadFilesResponse response = new UploadFilesResponse();
			response = (UploadFilesResponse) response.valueFromDictionary(json, response);
			if(response.getQuery().getStatus() == 0){
				ArrayList<com.gartenix.aafoundation.model.File> uploadedFiles = (ArrayList<com.gartenix.aafoundation.model.File>) response.getQuery().getFiles();
				// 设置分享图片
				if(uploadIndex == 0){
					shareImageUrl = "http://images.app.example/uploadfiles/" + uploadedFiles.get(0).getPath() + uploadedFiles.get(0).getFilename();
				}
				// The index is checked against the current list size before storing the first
				// returned file's id.
				if(images.size() > uploadIndex){
					images.get(uploadIndex).setId((int) uploadedFiles.get(0).getId());
				}
				uploadIndex++;
				// After the last image the chain ends and the task is submitted, e.g. with 3
				// images index 2 finishes, uploadIndex becomes 3 and 3 > 2 triggers submitTask.
				if(uploadIndex > images.size() - 1){
					progressDialog.dismiss();
					imageAdapter.setImages(images);
					imageAdapter.notifyDataSetChanged();
					submitTask();
				}else{
					uploadImage(uploadIndex);
				}
			}else{
				// A failed upload stops the chain without submitting; the user sees an error
				// toast.
				progressDialog.dismiss();
				Toast.makeText(getActivity().getApplicationContext(), R.string.Err_upload, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity().getApplicationContext(), R.string.Err_upload, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void uploadImage(int uploadIndex){
		// After a cancel, the task is submitted with whatever image ids exist so far.
		if(uploadCancelled){
			submitTask();
		}else{
			if(uploadIndex > images.size()-1){
				progressDialog.dismiss();
				imageAdapter.setImages(images);
				imageAdapter.notifyDataSetChanged();
				submitTask();
			}else{
				// An image that already has an id is skipped and the image after it is uploaded.
				if(images.get(uploadIndex).getId() == -1){
					// The progress text is 1-based, e.g. index 0 of 3 images shows "(1/3)".
					progressDialog.setMessage("正在上传(" + (uploadIndex+1) + "/" + images.size() + ")......");
					String path = images.get(uploadIndex).getPath();
					// One BitmapPicker is created on first use and reused for the rest of the
					// chain.
					if(imageLoader == null){
						imageLoader = new BitmapPicker((int) Constants.offsetX,(int)Constants.offsetY);
					}
					imageLoader.loadBitmap(3,path,new PublishBitmapListener(this));
				}else{
					// Already uploaded images are skipped by advancing the field and recursing.
					this.uploadIndex = uploadIndex + 1;
					uploadImage(this.uploadIndex);
				}
			}
		}
	}
	
	public void setLocation(double latitude , double longitude , String regionId , String street){
		// Called by GeocodeAddressListener for each fragment; it overwrites any location chosen
		// earlier and shows the street.
		this.latitude = latitude;
		this.longitude = longitude;
		this.regionId = regionId;
		this.street = street;
		mapText.setText(this.street);
	}
}
