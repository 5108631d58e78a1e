/*
 * Lets the user write a text post with photos, tags and @mentions, and publishes it. Photos from
 * the gallery picker or the camera go into selectedImages, which the inner grid adapter shares and
 * displays. Long-pressing a photo stores its index in selectedPosition so that its delete button
 * shows. Publishing with photos runs an upload chain one photo at a time: uploadNext loads the
 * file at uploadIndex, and handleUploadResponse stores the returned server id in that photo and
 * advances the index. After the last photo, unless uploadCancelled is set, it calls submitWeibo,
 * which sends the content and the collected ids. Static getters, setters and forward methods give
 * code outside the class access to the private state and handlers.
 */
package com.gartenix.Quick.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import unnamed.ExpandedGridView;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Label;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Weibo;
import com.gartenix.aafoundation.packet.UploadFilesRequest;
import com.gartenix.aafoundation.packet.UploadFilesResponse;
import com.gartenix.aafoundation.packet.WeiboSubmitRequest;
import com.gartenix.aafoundation.packet.WeiboSubmitResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.PhotoItem;
import unnamed.PhotoList;
import unnamed.BitmapPicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.Constants;
import unnamed.PublishSchoolCircleRequestCallback;
import unnamed.PublishSchoolCircleLoginCallback;
import unnamed.PublishSchoolCircleCancelListener;
import unnamed.SelectPhotoClickListener;
import unnamed.CapturePhotoClickListener;
import unnamed.PublishSchoolCircleConfirmClickListener;
import unnamed.PublishSchoolCircleClearClickListener;
import unnamed.PublishSchoolCircleDismissClickListener;
import unnamed.PublishSchoolImageCallback;
import unnamed.RemoveSchoolImageClickListener;

/**
 * 发布微博页面 Activity
 */
public class PublishSchoolCrcleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

	/*.........................静态量..................................*/
	private static final int GALLERY_REQUEST_CODE = 0x101;
	/**
	 * Request code for the camera; onActivityResult then adds the file at picturePath if that file
	 * exists.
	 */
	private static final int CAMERA_REQUEST_CODE = 0x102;
	/**
	 * Tag sent with each single-photo upload from uploadPhotoFile, alongside uploadCallback.
	 */
	private static final int UPLOAD_FILE_REQUEST_CODE = 0x202;
	/**
	 * Request code for the multi-photo picker, whose paths arrive in the INTENT_BUNDLE extra.
	 */
	private static final int PICKER_REQUEST_CODE = 0x901;
	/*.........................选择图片..................................*/
	private ImageView choosePicView;
	private TextView chooseLabelView;
	private TextView chooseAtView;
	/*.........................内容..................................*/
	private EditText contentEdit;
	/*.........................类变量..................................*/
	private boolean uploadCancelled;
	/**
	 * Index in selectedImages of the photo being uploaded; uploadImages resets it to 0, and only a
	 * status-0 reply in handleUploadResponse advances it.
	 */
	private int uploadIndex;
	/**
	 * Set only from the reply for the first photo, when uploadIndex is 0.
	 */
	private String uploadedImageUrl;
	/**
	 * Read and written only through the static getPendingPath and setPendingPath pair.
	 */
	private String pendingPath;

	/*.........................类对象..................................*/
	private ArrayList<Label> selectedLabels;
	/**
	 * File the camera writes to; onSaveInstanceState stores it and onCreate restores it, so the
	 * result can still be checked after the activity is recreated.
	 */
	private String picturePath;

	@SuppressWarnings("rawtypes")
	private List<SelectedImage> selectedImages;

	private ExpandedGridView photoGridView;
	private ImageGridAdapter imageAdapter;

	/**
	 * Grid position whose delete button is showing, or -1 for none; getView compares each position
	 * with it, so every change needs a notifyDataSetChanged.
	 */
	private int selectedPosition = -1;

	/**
	 * Created on the first uploadNext call and reused for later photos.
	 */
	BitmapPicker imageUploader;
	public ProgressDialog progressDialog;

	/**
	 * 初始化Views
	 */
	private void initViews() {
		// Must run after setContentView, because findViewById searches the inflated layout.
		progressDialog = new ProgressDialog(this);
		contentEdit = (EditText) findViewById(R.id.et_publish_content);
		chooseAtView = (TextView) findViewById(R.id.img_choose_at);
		choosePicView = (ImageView) findViewById(R.id.img_choose_pic);
		chooseLabelView = (TextView) findViewById(R.id.img_choose_label);
		photoGridView = (ExpandedGridView) findViewById(R.id.publish_gridview);
	}

	/**
	 * Creates selectedImages and gives this same list to the adapter, so later additions appear
	 * after a refresh; depends on the views found by initViews.
	 */
	private void setUpViews() {
		/**
		 * 已选图片
		 */
		selectedImages = new ArrayList<SelectedImage>();
		choosePicView.setOnClickListener(this);
		chooseLabelView.setOnClickListener(this);
		chooseAtView.setOnClickListener(this);
		imageAdapter = new ImageGridAdapter(getApplicationContext(), selectedImages);
		photoGridView.setAdapter(imageAdapter);
		photoGridView.setOnItemLongClickListener(this);
		// A cached district text, if present, starts the content, with the cursor placed after it.
		if(!TextUtils.isEmpty(Constants.cachedDistrict)){
			contentEdit.setText(Constants.cachedDistrict);
			contentEdit.setSelection(Constants.cachedDistrict.length());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_schoolcircle);
		setTitleTextAndRightButton("", R.string.publish);
		initViews();
		setUpViews();
		// Without this, a camera result after recreation would have no path to check.
		if (savedInstanceState != null) {
			picturePath = savedInstanceState.getString("picturePath");
		}
		// Reset on every onCreate; labels are not kept across recreation.
		selectedLabels = new ArrayList<Label>();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picturePath", picturePath);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_choose_pic: // 选取图片
			// At nine or more photos the pick dialog is not offered; a single pick may still add
			// several photos.
			if (selectedImages.size() >= 9) {
				Toast.makeText(getApplicationContext(), R.string.pic_close2, Toast.LENGTH_SHORT).show();
			} else {
				showPickDialog();
			}
			break;
		case R.id.img_choose_label: // 选择标签
			Bundle bundle = new Bundle();
			// The label search starts from an empty list; onActivityResult treats result code 2 as
			// the returned label list.
			bundle.putSerializable("labels", new ArrayList<Label>());
			bundle.putString("type", "校园圈");
			openActivityForResult(getApplicationContext(), SearchLabelActivity.class, bundle, 1);
			break;
		case R.id.img_choose_at: // 选择@成员
			Bundle bundle1 = new Bundle();
			bundle1.putString("from", "PublishSchoolCrcleActivity");
			// onActivityResult treats result code 20 as a chosen contact and reads the nickname
			// extra.
			bundle1.putInt("action", 2);
			openActivityForResult(getApplicationContext(), ContactsActivity.class, bundle1, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		// The title bar's right button, labelled publish in onCreate, starts the publish flow.
		case R.id.btn_right:
			initHttpClient();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交发布请求
	 */
	public void initHttpClient() {
		// A showing progress dialog means an upload or submit is in flight, so further taps are
		// ignored; the empty check is on untrimmed text, so whitespace alone passes.
		if (!progressDialog.isShowing()) {
			if (contentEdit.getText().toString().equals("")) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_comment);
			} else {
				// 如果有选择图片先上传，否则直接提交微博
				if (selectedImages.size() > 0) {
					uploadImages();
				} else {
					submitWeibo();
				}
			}
		}
	}

	/**
	 * 请求回调
	 */
	RequestCallback submitCallback = new PublishSchoolCircleRequestCallback(this, this);

	/**
	 * 提交微博
	 */
	private void submitWeibo() {
		// Sends a query with action 1 holding the trimmed content and, when photos exist, one
		// Image per photo carrying only its id; a photo whose upload set no id keeps the default
		// 0.
		try {
			progressDialog.setMessage("发布中......");
			progressDialog.show();
			WeiboSubmitRequest request = new WeiboSubmitRequest();
			Query query = new Query();
			query.setAction(1);
			Weibo weibo = new Weibo();
			weibo.setContent(contentEdit.getText().toString().trim());
			if (selectedImages.size() > 0) {
				List<Image> images = new ArrayList<Image>();
				for (int i = 0; i < selectedImages.size(); i++) {
					Image image = new Image();
					image.setId(selectedImages.get(i).getId());
					images.add(image);
				}
				weibo.setImages((ArrayList<Image>) images);
			}
			query.setWeibo(weibo);
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// Tag 1 marks the submit; its reply is routed to handleSubmitResponse through
			// forwardSubmitResponse.
			httpClient.dispatchRequest(params, submitCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("PublishSchoolCircle", e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		// Empty text leaves at once; any text opens the save, clear or cancel dialog instead.
		if (contentEdit.getText().toString().equals("")) {
			finish();
		} else {
			showConfirmDialog(getResources().getString(R.string.hint_back), null, "确定", "取消");
		}
	}

	/**
	 * 转发 提交微博的响应
	 * 
	 * @param json
	 */
	public static void forwardSubmitResponse(PublishSchoolCrcleActivity activity, String json) {
		// Static entry that hands a submit reply to the private handler.
		activity.handleSubmitResponse(json);
	}

	private void handleSubmitResponse(String json) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
			WeiboSubmitResponse response = new WeiboSubmitResponse();
			response = (WeiboSubmitResponse) response.valueFromDictionary(jsonObject, response);
			// Status 0 closes the page with RESULT_OK; any other status shows the server's
			// description and keeps the page open.
			if (response.getQuery().getStatus() == 0) {
				setResult(RESULT_OK, new Intent());
				finish();
			} else {
				Toast.makeText(getApplicationContext(), response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		switch (requestCode) {
		case CAMERA_REQUEST_CODE: // 照相
			// A null intent is treated as a finished capture, and the file check decides; when
			// nothing was written at picturePath, no photo is added.
			if (returnedIntent == null) {
				if (new File(picturePath).exists()) {
					SelectedImage selectedImage = new SelectedImage();
					selectedImage.setPath(picturePath);
					selectedImages.add(selectedImage);
					imageAdapter.updateImages(selectedImages);
				}
			}
			break;
		case PICKER_REQUEST_CODE: // 相册
			if (resultCode == RESULT_OK) {
				// Only code 100 carries the photo list; RESULT_OK with any other code returns
				// before the label and mention checks.
				int count = returnedIntent.getIntExtra("code", -1);
				if (count == 100) {
					Bundle bundle = returnedIntent.getBundleExtra("INTENT_BUNDLE");
					PhotoList photoPaths = (PhotoList) bundle.getSerializable("paths");
					for (PhotoItem photoInfo : photoPaths.getPhotos()) {
						SelectedImage selectedImage = new SelectedImage();
						selectedImage.setPath(photoInfo.getPath());
						selectedImages.add(selectedImage);
					}
					imageAdapter.updateImages(selectedImages);
					break;
				}
				return;
			}
		}
		// Runs after the switch for every request code except a picker RESULT_OK without code 100,
		// and branches on resultCode alone. For example, content "hi" with labels A and B becomes
		// "hi#A# #B# ".
		if (2 == resultCode) {
			selectedLabels = (ArrayList<Label>) returnedIntent.getSerializableExtra("labels");
			if (selectedLabels != null) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(contentEdit.getText().toString());
				for (int i = 0; i < selectedLabels.size(); i++) {
					buffer.append("#").append(selectedLabels.get(i).getName()).append(((i == selectedLabels.size() - 1) ? "# " : "# "));
				}
				contentEdit.setText(buffer.toString());
			}
			// The cursor is moved to the end even when no label list came back.
			contentEdit.setSelection(contentEdit.getText().toString().length());
		} else if (20 == resultCode) {
			String name = returnedIntent.getStringExtra("nickname");
			// Example: content "hi" and nickname Tom give "hi @Tom ", with the cursor at the end.
			contentEdit.setText(contentEdit.getText().toString() + " @" + name + " ");
			contentEdit.setSelection(contentEdit.getText().toString().length());
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImages() {
		// Shows 0/N progress, blocks dismissal by touching outside, clears the cancel flag and
		// starts the chain at index 0.
		progressDialog.setMessage("正在上传(0/" + selectedImages.size() + ")......");
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		uploadCancelled = false;
		progressDialog.setOnCancelListener(new PublishSchoolCircleCancelListener(this));
		uploadIndex = 0;
		uploadNext(uploadIndex);
	}

	/**
	 * 解码图片
	 * 
	 * @param path
	 * @return 解码后的bitmap
	 */
	private Bitmap decodeBitmap(String path) {
		Bitmap bmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inSampleSize = 1;
		options.inInputShareable = true;
		options.inTempStorage = new byte[12 * 1024];
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		File file = new File(path);
		FileInputStream fs = null;
		try {
			try {
				fs = new FileInputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fs != null) {
				bmp = BitmapFactory.decodeStream(fs, null, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	/**
	 * 调用相册或照相机
	 * */
	private void showPickDialog() {
		// The negative button opens the gallery and the positive button opens the camera, each
		// through its own listener class.
		new AlertDialog.Builder(this).setTitle("上传图片").setNegativeButton("相册", new SelectPhotoClickListener(this))
				.setPositiveButton("拍照", new CapturePhotoClickListener(this)).show();
	}

	/**
	 * 上传图片
	 * 
	 * @param selectBitmap
	 */
	private void uploadPhoto(Bitmap selectBitmap) {
		try {
			UploadFilesRequest request = new UploadFilesRequest();
			byte[] fileBuf = AppUtils.bitmapToBytes(selectBitmap, true);
			request.getQuery().setAction(1);
			String json = request.valueToDictionary(request);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			params.put("aFile", fileBuf);
			httpClient.dispatchRequest((HashMap) params, submitCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转发 上传图片的响应
	 * 
	 * @param json
	 */
	public static void forwardUploadStatus(PublishSchoolCrcleActivity activity, String json) {
		activity.handleUploadStatus(json);
	}

	private void handleUploadStatus(String json) {
		try {
			UploadFilesResponse response = new UploadFilesResponse();
			JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
			response = (UploadFilesResponse) response.valueFromDictionary(jsonObject, response);
			// Only status 0 dismisses the dialog; other statuses and parse errors are just
			// printed.
			int status = response.getQuery().getStatus();
			if (status == 0) {
				progressDialog.dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press hides an open delete button; a later press is handled by
			// onBackPressed.
			if (selectedPosition != -1) {
				selectedPosition = -1;
				imageAdapter.notifyDataSetChanged();
			} else {
				onBackPressed();
			}
			// Back is always consumed here, so the default key handling never finishes the
			// activity directly.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The static accessors that follow expose private fields and the adapter to code outside this
	 * class.
	 */
	public static EditText getContentEdit(PublishSchoolCrcleActivity activity) {
		return activity.contentEdit;
	}

	public static void setPicturePath(PublishSchoolCrcleActivity activity, String picturePath) {
		activity.picturePath = picturePath;
	}

	public static List getSelectedImages(PublishSchoolCrcleActivity activity) {
		return activity.selectedImages;
	}

	public static void setSelectedPosition(PublishSchoolCrcleActivity activity, int selectedPosition) {
		activity.selectedPosition = selectedPosition;
	}

	public static ImageGridAdapter getImageAdapter(PublishSchoolCrcleActivity activity) {
		return activity.imageAdapter;
	}

	/**
	 * One chosen photo: its local path, used for display and upload, and the server id that
	 * handleUploadResponse fills in.
	 */
	public class SelectedImage {
		private String path;
		private int id;

		SelectedImage() {
		}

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

	public static void setPendingPath(PublishSchoolCrcleActivity activity, String path) {
		activity.pendingPath = path;
	}

	public static String getPendingPath(PublishSchoolCrcleActivity activity) {
		return activity.pendingPath;
	}

	/**
	 * Returning true consumes the long press, so no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		imageAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Shows each selected photo through ImageLoader; it holds the activity's own list, so
	 * updateImages mostly needs only the refresh.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		@SuppressWarnings("rawtypes")
		private List<SelectedImage> images;
		private DisplayImageOptions displayOptions;

		public static PublishSchoolCrcleActivity getActivity(ImageGridAdapter adapter) {
			return adapter.getOuterActivity();
		}

		@SuppressWarnings("rawtypes")
		public ImageGridAdapter(Context context, List<SelectedImage> images) {
			inflater = LayoutInflater.from(context);
			this.images = images;
			// The same placeholder appears while loading, for an empty URI and on failure; images
			// are downscaled by an integer factor, cached in memory and on disk, and turned by
			// their EXIF orientation.
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.send_btn_photo_normal)// 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.send_btn_photo_normal)// 设置图片Uri为空或是错误的时候显示的图片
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call; convertView is not reused.
			convertView = inflater.inflate(R.layout.item_girdview_style, null);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.girdciew_pic);
			ImageView deleteView = (ImageView) convertView.findViewById(R.id.girdciew_delete);
			ImageLoader.getInstance().displayImage("file:///" + images.get(position).getPath(), imageView, displayOptions);
			// Only the long-pressed position shows its delete button and gets a listener holding
			// this adapter and the position.
			if (position == selectedPosition) {
				deleteView.setVisibility(View.VISIBLE);
				deleteView.setOnClickListener(new RemoveSchoolImageClickListener(this, position, deleteView));
			}
			return convertView;
		}

		@SuppressWarnings("rawtypes")
		public void updateImages(List<SelectedImage> images) {
			this.images = images;
			notifyDataSetChanged();
		}

		private PublishSchoolCrcleActivity getOuterActivity() {
			return PublishSchoolCrcleActivity.this;
		}
	}

	/**
	 * The dialog is shown first so that its window exists, then its content is replaced by the
	 * custom layout; each of the three options gets a listener holding the dialog.
	 */
	private void showConfirmDialog(String title, String contentString, String okButtonString, String cancleButtonString) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_publish, null);
		Dialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		alertDialog.setCanceledOnTouchOutside(true);
		TextView saveView = (TextView) view.findViewById(R.id.tv_dialog_save);
		TextView unsaveView = (TextView) view.findViewById(R.id.tv_dialog_unsave);
		TextView cancelView = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		saveView.setOnClickListener(new PublishSchoolCircleConfirmClickListener(this, alertDialog));
		unsaveView.setOnClickListener(new PublishSchoolCircleClearClickListener(this, alertDialog));
		cancelView.setOnClickListener(new PublishSchoolCircleDismissClickListener(this, alertDialog));
	}

	/**
	 * Static entry that starts the upload of one decoded bitmap.
	 */
	public static void forwardUploadPhoto(final PublishSchoolCrcleActivity activity, final Bitmap bitmap) {
		activity.uploadPhotoFile(bitmap);
	}

	/**
	 * Sends the bitmap bytes under "file" and the request JSON under "json", tagged with
	 * UPLOAD_FILE_REQUEST_CODE; synchronized, like handleUploadResponse, on the activity.
	 */
	synchronized private void uploadPhotoFile(Bitmap selectBitmap) {
		UploadFilesRequest request = new UploadFilesRequest();
		try {
			byte[] bys = AppUtils.bitmapToBytes(selectBitmap, true);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", request.valueToDictionary(request));
			params.put("file", bys);
			httpClient.dispatchRequest(params, uploadCallback, UPLOAD_FILE_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	RequestCallback uploadCallback = new PublishSchoolCircleLoginCallback(this,this);

	synchronized public void handleUploadResponse(String json) {
		try {
			// Drops a leading byte-order mark so the tokenizer sees the JSON object itself.
			if (json.startsWith("\uFEFF")) {
				json = json.substring(1);
			}
			JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
			UploadFilesResponse response = new UploadFilesResponse();
			response = (UploadFilesResponse) response.valueFromDictionary(jsonObject, response);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				ArrayList<com.gartenix.aafoundation.model.File> files = response.getQuery().getFiles();
				// Only the first photo's URL is kept, joined from the fixed prefix, the returned
				// path and the filename.
				if (uploadIndex == 0) {
					uploadedImageUrl = "http://picture.example/uploadfiles/" + files.get(0).getPath() + files.get(0).getFilename();
				}
				// The returned first file's id goes to the photo at uploadIndex, but only while
				// that index is inside the list.
				if (selectedImages.size() > uploadIndex) {
					selectedImages.get(uploadIndex).setId((int) files.get(0).getId());
				}
				// Example with three photos: the replies at index 0 and 1 lead to uploadNext(1)
				// and uploadNext(2); the reply at index 2 makes uploadIndex 3, which is past
				// size-1, so the run ends.
				uploadIndex++;
				// After the last image the dialog closes and, unless cancelled, the post is submitted
				// with the collected ids; otherwise the next image starts. A non-zero status ends the
				// chain with an upload error.
				if (uploadIndex > selectedImages.size() - 1) {
					progressDialog.dismiss();
					imageAdapter.updateImages(selectedImages);
					imageAdapter.notifyDataSetChanged();
					if (!uploadCancelled) {
						submitWeibo();
					}
				} else {
					uploadNext(uploadIndex);
				}
			} else {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), R.string.Err_upload, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a reply with no file entries, shows the same upload error
			// toast.
			Toast.makeText(getApplicationContext(), R.string.Err_upload, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing once cancelled. Past the end, it closes the dialog and refreshes the grid
	 * without submitting. Otherwise it shows progress, e.g. "1/3" for index 0 of three, and loads
	 * the file through BitmapPicker, sized by Constants.offsetX and offsetY, into a
	 * PublishSchoolImageCallback.
	 */
	private void uploadNext(final int index) {
		if (!uploadCancelled) {
			if (index > selectedImages.size() - 1) {
				progressDialog.dismiss();
				imageAdapter.updateImages(selectedImages);
				imageAdapter.notifyDataSetChanged();
			} else {
				progressDialog.setMessage("正在上传(" + (index + 1) + "/" + selectedImages.size() + ")......");
				String filePath = selectedImages.get(index).getPath();
				if (imageUploader == null) {
					imageUploader = new BitmapPicker((int) Constants.offsetX, (int) Constants.offsetY);
				}
				imageUploader.loadBitmap(3, filePath, new PublishSchoolImageCallback((this)));
			}
		}
	}

	/**
	 * The flag is checked before each photo starts and before the final submit; a request already
	 * dispatched is not stopped.
	 */
	public static void setUploadCancelled(PublishSchoolCrcleActivity activity, boolean uploadCancelled) {
		activity.uploadCancelled = uploadCancelled;
	}
}
