/*
 * Collects a user's real name, ID number and two photos (student card as photo 1, ID card as photo
 * 2) for identity checking. Tapping a photo opens a gallery/camera dialog; the chosen picture goes
 * to the system crop action, is shown, and is uploaded on a worker thread. handleUploadResponse
 * then stores the server file id for the photo chosen by photoIndex. The confirm button checks the
 * fields and sends a user update with action 3. When that succeeds, user details are fetched
 * again, stored in Constants.currentUser, and the screen finishes with RESULT_OK.
 */
package com.gartenix.Quick.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.File;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UploadFilesRequest;
import com.gartenix.aafoundation.packet.UploadFilesResponse;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserUpdateRequest;
import com.gartenix.aafoundation.packet.UserUpdateResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.Constants;
import unnamed.ApproveUploadCallback;
import unnamed.ApproveCallback;
import unnamed.GalleryDialogListener;
import unnamed.ApproveCameraDialogListener;
import unnamed.UploadThread;

public class ApproveActivity extends BaseActivity {
	/**
	 * PHOTO_1 or PHOTO_2, set when a photo is tapped; the crop and upload results later use it to
	 * decide which view and which id field they fill.
	 */
	private int photoIndex;
	private final static int PHOTO_1 = 0x1;
	private final static int PHOTO_2 = PHOTO_1 << 1;
	/**
	 * Request codes passed to dispatchRequest with userCallback, so the callback can tell the
	 * details reply from the update reply.
	 */
	private static final int REQUEST_USER_DETAILS = 0x201;
	private static final int REQUEST_USER_UPDATE = 0x202;

	private EditText nameEdit;
	private EditText idNumberEdit;
	/** 拍照返回图片地址 */
	private final int REQUEST_CAMERA = 0x101;
	/** 相册返回图片 */
	private final int REQUEST_GALLERY = 0x102;
	/** 裁剪返回图片 */
	private final int REQUEST_CROP = 0x103;
	/**
	 * From the current user: 1 means verification is in progress and 2 means verified, and both
	 * lock the form; any other value leaves it editable.
	 */
	private int auditStatus;
	private ImageView photoView1,photoView2;
	/** 图片一Lable */
	private TextView photo1Label;
	/** 图片二Lable */
	private TextView photo2Label;
	/**
	 * Server file ids of the uploaded student card and ID card photos; 0 means nothing has been
	 * uploaded in this session.
	 */
	private long studentCardId, idCardId;
	/**
	 * File path the camera writes to; it is kept in saved state because the activity can be
	 * recreated while the camera is in front.
	 */
	private String cameraPath;

	/**
	 * Receives upload replies; the user callback below receives both the user details reply and
	 * the user update reply.
	 */
	RequestCallback uploadCallback = new ApproveUploadCallback(this, this);

	RequestCallback userCallback = new ApproveCallback(this, this);

	public static String getCameraPath(ApproveActivity context) {
		return context.cameraPath;
	}

	public static void setCameraPath(ApproveActivity context, String cameraPath) {
		context.cameraPath = cameraPath;
	}


	/** 初始视图 */
	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.et_user_name);
		idNumberEdit = (EditText) findViewById(R.id.et_user_identify);
		photoView1 = (ImageView) findViewById(R.id.iv_photo1);
		photo1Label = (TextView) findViewById(R.id.tv_photo1);
		photoView2 = (ImageView) findViewById(R.id.iv_photo2);
		photo2Label = (TextView) findViewById(R.id.tv_photo2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera path and selected photo so a camera or crop result that arrives
		// after recreation still goes to the right slot.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
			photoIndex = savedInstanceState.getInt("photoIndex");
		}
		setContentView(R.layout.activity_approve);
		setTitleAndRightButton(R.string.title_approve, R.string.confirm);
		initViews();
		// A null current user leaves the form empty and auditStatus at 0, so everything stays
		// editable.
		fillUser(Constants.currentUser);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
		outState.putInt("photoIndex", photoIndex);
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.iv_photo1:
			photoIndex = PHOTO_1;
			showPhotoDialog();
			break;
		case R.id.iv_photo2:
			photoIndex = PHOTO_2;
			showPhotoDialog();
			break;
		case R.id.btn_right:
			// In review or verified: confirm only closes the screen and sends nothing.
			if (auditStatus == 1 || auditStatus == 2) {
				finish();
				return;
			}
			
			if(StringUtils.isEmpty(nameEdit.getText().toString())) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_name_2);
				break;
			}else if(StringUtils.isEmpty(idNumberEdit.getText().toString())) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_id_number);
				break;
			}else {
				// checkIdNumber returns an error message for an invalid number; an empty result
				// means the number passed.
				String msg = StringUtils.checkIdNumber(idNumberEdit.getText().toString());
				if(!StringUtils.isEmpty(msg) ) {
					ToastUtil.show(getApplicationContext(), msg);
					break;
				}
			}
			// An id above 0 means the server has accepted that photo's upload in
			// handleUploadResponse; a photo the user already has needs none.
			if(studentCardId <= 0 && (Constants.currentUser == null
					|| StringUtils.isEmpty(Constants.currentUser.getStudentIdImagePath()))) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_img_studentcard);
				break;
			}
			if(idCardId <= 0 && (Constants.currentUser == null
					|| StringUtils.isEmpty(Constants.currentUser.getIdImagePath()))) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_img_idcard);
				break;
			}
			// Reached only when the name and ID number are valid and each photo has either an
			// upload id or an existing image path.
			submitUserInfo();
			break;
		}
	}

	/**
	 * Fills the form from user, locks it for audit status 1 or 2, and loads any existing photos at
	 * a square size of half of offsetX.
	 */
	private void fillUser(User user) {
		if (user != null) {
			auditStatus = user.getAuditStatus();
			if (!StringUtils.isEmpty(user.getIdName())) {
				nameEdit.setText(user.getIdName());
			}
			if (!StringUtils.isEmpty(user.getIdNumber())) {
				idNumberEdit.setText(user.getIdNumber());
			}
			// Fields are disabled so that a submitted or approved identity cannot be edited here.
			if (auditStatus == 1 || auditStatus == 2) {
				//认证中或已认证，不可编辑字段
				nameEdit.setEnabled(false);
				idNumberEdit.setEnabled(false);
				photoView1.setEnabled(false);
				photoView2.setEnabled(false);
			}
			
			// In review, both labels read 认证中 with no camera icon, whether or not an image exists.
			if (auditStatus == 1) {
				//认证中不显示相机图标
				photo1Label.setText("认证中");
				photo2Label.setText("认证中");
				photo1Label.setCompoundDrawables(null, null, null, null);
				photo2Label.setCompoundDrawables(null, null, null, null);
			}
			if (!StringUtils.isEmpty(user.getStudentIdImagePath())) {
				String url = StringUtils.getResizedImageUrl((int)Constants.offsetX / 2, (int)Constants.offsetX / 2, 1, user.getStudentIdImagePath());
				ImageLoader.getInstance().displayImage(url, photoView1, Constants.defaultImageOptions);
				if (auditStatus == 1) {
					//认证中不显示相机Label
					photo1Label.setText("认证中");
					photoView1.setEnabled(false);
				}
				// Once verified, the label is hidden altogether so that only the loaded photo
				// shows.
				if (auditStatus == 2) {
					//2认证成功不显示相机Label
					photo1Label.setVisibility(View.GONE);
					photoView1.setEnabled(false);
				}
			}
			if (!StringUtils.isEmpty(user.getIdImagePath())) {
				String url2 = StringUtils.getResizedImageUrl((int)Constants.offsetX / 2, (int)Constants.offsetX / 2, 1, user.getIdImagePath());
				ImageLoader.getInstance().displayImage(url2, photoView2, Constants.defaultImageOptions);
				if (auditStatus == 1) {
					//认证中不显示相机Label
					photo2Label.setText("认证中");
					photoView2.setEnabled(false);
				}
				if (auditStatus == 2) {
					//2认证成功不显示相机Label
					photo2Label.setVisibility(View.GONE);
					photoView2.setEnabled(false);
				}
			}
		}
	}

	/**
	 * The negative button opens the gallery and the positive button opens the camera; the
	 * listeners are told which screen to report back to.
	 */
	private void showPhotoDialog() {
		new AlertDialog.Builder(this).setTitle("设置头像...").setNegativeButton("相册", new GalleryDialogListener(this))
				.setPositiveButton("拍照", new ApproveCameraDialogListener(this)).show();
	}

	/**
	 * Static entry point for UploadThread, which hands the cropped bitmap back for upload.
	 */
	public static void onUploadBitmap(ApproveActivity context, Bitmap bitmap) {
		context.uploadBitmap(bitmap);
	}

	/**
	 * Sends the image bytes under "file" alongside the JSON request under "json", with request
	 * code 4; an error while building is only logged.
	 */
	private void uploadBitmap(Bitmap bitmap) {
		byte[] fileByte = AppUtils.bitmapToBytes(bitmap, true);
		UploadFilesRequest requestPacket = new UploadFilesRequest();

		try {
			String data = requestPacket.valueToDictionary(requestPacket);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", data);
			params.put("file", fileByte);// file为实际的文件数据，二进制格式
			httpClient.dispatchRequest(params, uploadCallback, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 图片上传返回处理 */
	public void handleUploadResponse(String response) {
		try {
			loadingDialog.dismiss();
			// A leading byte-order mark is removed first, since JSONTokener would not read it as
			// the start of a JSON object.
			if (response.startsWith("\uFEFF")) {
				response = response.substring(1);
			}
			JSONTokener jsonTokener = new JSONTokener(response);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			UploadFilesResponse packet = new UploadFilesResponse();
			packet = (UploadFilesResponse) packet.valueFromDictionary(jsonObject, packet);
			if (packet.getQuery().getStatus() == 0) {
				// Only the first returned file is used; its id is later sent in submitUserInfo for
				// the matching photo.
				File file = packet.getQuery().getFiles().get(0);
				if (photoIndex == PHOTO_1) {
					// 隐藏提示“学生证”
					photo1Label.setVisibility(View.GONE);
					studentCardId = file.getId();
				}else if (photoIndex == PHOTO_2) {
					// 隐藏提示“身份证”
					photo2Label.setVisibility(View.GONE);
					idCardId = file.getId();
				}
			}
		} catch (Exception e) {
			// Any parse error, including a response with no files, shows the upload-failed toast;
			// the loading dialog was already dismissed above.
			e.printStackTrace();
			Toast.makeText(this, R.string.Err_upload, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			// The camera result is used only when no data Intent comes back; the photo is then
			// read from cameraPath and sent to crop.
			if (resultCode == Activity.RESULT_OK && null == data) {
				cropImage(Uri.fromFile(new java.io.File(cameraPath)));
			}
			break;
		case REQUEST_GALLERY:
			// The gallery returns the picked image's Uri in the result Intent, and that Uri goes
			// to crop.
			if (resultCode == Activity.RESULT_OK && null != data) {
				cropImage(data.getData());
			}
			break;
		case REQUEST_CROP:
			// The crop result is handled whenever data exists, whatever the result code.
			if (null != data) {
				handleCrop(data);
			}
			break;
		}
	}

	public void cropImage(Uri uri) {
		// Asks the system crop activity for a 1:1 crop scaled to 320x320 pixels and returned as a
		// bitmap in the result extras under "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);// 输出X方向的像素
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/** 处理裁剪后Intent */
	private void handleCrop(Intent data) {
		// The bitmap is shown at once with its label hidden, then uploaded on a separate thread
		// while the loading dialog stays up until handleUploadResponse dismisses it.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			if (bitmap != null) {
				if(photoIndex == PHOTO_1) {
					photoView1.setImageBitmap(bitmap);
					photo1Label.setVisibility(View.GONE);
				}
				if(photoIndex == PHOTO_2) {
					photoView2.setImageBitmap(bitmap);
					photo2Label.setVisibility(View.GONE);
				}
				loadingDialog.setMessage("正在上传......");
				loadingDialog.show();
				new Thread(new UploadThread(this,bitmap)).start();
			}
		}
	}

	/**
	 * Reads the stream in 1024-byte chunks until read returns -1, then closes both streams and
	 * returns the collected bytes.
	 */
	public byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Requests the current user's details; parseUserDetails handles the reply.
	 */
	public void initHttpClient() {
		try {
			UserDetailsRequest packet = new UserDetailsRequest();
			String dataStr = packet.valueToDictionary(packet);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", dataStr);
			httpClient.dispatchRequest(params, userCallback, REQUEST_USER_DETAILS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 用户详情数据返回处理 */
	public static void handleUserDetails(ApproveActivity context, String jsonString) {
		context.parseUserDetails(jsonString);
	}

	/**
	 * On success this stores the refreshed user in Constants, returns RESULT_OK and closes the
	 * screen; otherwise the screen stays open.
	 */
	private void parseUserDetails(String jsonString) {
		try {
			JSONTokener jsonTokener = new JSONTokener(jsonString);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			UserDetailsResponse packet = new UserDetailsResponse();
			packet = (UserDetailsResponse) packet.valueFromDictionary(jsonObject, packet);
			if (packet.getQuery().getStatus() == 0) {
				Constants.currentUser = packet.getQuery().getUser();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void submitUserInfo() {
		try {
			UserUpdateRequest packet = new UserUpdateRequest();
			Query query = packet.getQuery();
			// Action 3 is the update type sent with the identity fields; image ids go in only when
			// an upload in this session gave one.
			query.setAction(3);
			User user = new User();
			user.setIdName(nameEdit.getText().toString());
			user.setIdNumber(idNumberEdit.getText().toString());
			if (idCardId > 0) {
				// The long file ids are narrowed to int, since the user model takes int image ids.
				user.setIdImage((int)idCardId);
			}
			if (studentCardId > 0) {
				user.setStudentIdImage((int)studentCardId );
			}
			query.setUser(user);
			packet.setQuery(query);

			String dataStr = packet.valueToDictionary(packet);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", dataStr);

			httpClient.dispatchRequest(params, userCallback, REQUEST_USER_UPDATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 用户提交数据返回处理 */
	public static void handleUserUpdate(ApproveActivity context, String jsonString) {
		context.parseUserUpdate(jsonString);
	}

	private void parseUserUpdate(String jsonString) {
		try {
			JSONTokener jsonTokener = new JSONTokener(jsonString);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			UserUpdateResponse packet = new UserUpdateResponse();
			packet = (UserUpdateResponse) packet.valueFromDictionary(jsonObject, packet);
			// A successful update is followed by a user details request, so the screen closes only
			// once the refreshed user has been stored.
			if (packet.getQuery().getStatus() == 0) {
				initHttpClient();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
