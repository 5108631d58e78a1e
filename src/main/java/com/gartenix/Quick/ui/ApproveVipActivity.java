/*
 * Collects a user's name, ID number, school and two photos and submits them as a user update, then
 * reloads the user. onCreate restores the photo-flow fields from the saved bundle, then binds
 * Constants.currentUser, or requests user details first when it is null. Tapping a photo records
 * photoIndex and opens a gallery/camera dialog; the picked image goes to the system crop activity,
 * and the cropped file is decoded into bitmap before a CropUploadTask thread starts.
 * handleUploadResponse stores the returned file id for the slot named by photoIndex. The save
 * button validates the form before submitUpdate; a successful update reloads details with
 * CODE_UPDATED, and handleUserDetails then returns RESULT_OK and finishes.
 */
package com.gartenix.Quick.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Item;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UploadFilesRequest;
import com.gartenix.aafoundation.packet.UploadFilesResponse;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserUpdateRequest;
import com.gartenix.aafoundation.packet.UserUpdateResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.CropUploadTask;
import unnamed.ApproveVipCallback;
import unnamed.ApproveVipCameraDialogListener;
import unnamed.ApproveVipGalleryDialogListener;
import unnamed.ApproveVipUploadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.NameLookup;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.RequestCallback;

public class ApproveVipActivity extends BaseActivity {
	private ImageView photo1View, photo2View;
	private TextView photo1Label, photo2Label;
	/**
	 * Path of the camera capture; REQUEST_CAMERA with no returned data turns it into a file Uri to
	 * crop. It is set from helpers through setImagePath and saved in onSaveInstanceState.
	 */
	private String imagePath;
	/**
	 * Photo slot, PHOTO_ONE or PHOTO_TWO, that the current pick, crop and upload belong to.
	 * handleUploadResponse reads it to pick the view and id field, so it has to outlive the trip
	 * to the camera or gallery.
	 */
	private int photoIndex;
	private EditText nameEdit, idNumberEdit;
	private TextView schoolText;
	/**
	 * Stays 0 until it is bound from the user or chosen in SchoolChooseActivity; save refuses any
	 * value <= 0.
	 */
	private int schoolId;
	/**
	 * Values 1 and 2 make the form read-only and make save just finish; 2 also hides the save
	 * button.
	 */
	private int auditStatus;
	/**
	 * Server id of the slot-two photo uploaded in this session; 0 means none, and submitUpdate
	 * then leaves the image field unset.
	 */
	private long idImageId;
	/**
	 * Server id of the slot-one photo uploaded in this session, with the same 0 rule as idImageId.
	 */
	private long studentIdImageId;

	public static final int REQUEST_CODE = 1;
	private static final int PHOTO_ONE = 1;
	private static final int PHOTO_TWO = 2;
	/**
	 * Request codes handed to httpClient with userCallback and passed back to handleUserDetails,
	 * where CODE_UPDATED finishes the screen and any other code rebinds the form.
	 */
	private static final int CODE_UPDATED = 0x201;
	private static final int CODE_UPDATE_REQUEST = 0x202;
	private static final int CODE_DETAILS_REQUEST = 0x203;
	private static final int REQUEST_SCHOOL = 0x105;
	/**
	 * Bitmap waiting to be uploaded. Each new one recycles the previous one first, and a
	 * successful upload recycles it; helpers reach it through getBitmap and setBitmap.
	 */
	private Bitmap bitmap;
	/**
	 * Output Uri of the crop, set by createPhotoUri and read when REQUEST_CROP returns, so it is
	 * saved across recreation.
	 */
	Uri photoUri;
	private final int REQUEST_CAMERA = 0x101;
	private final int REQUEST_GALLERY = 0x102;
	private final int REQUEST_CROP = 0x103;

	RequestCallback uploadCallback = new ApproveVipUploadCallback(this, this);
	/**
	 * Shared by the details and update requests, which pass different codes.
	 */
	RequestCallback userCallback = new ApproveVipCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera, gallery or crop screen is in front, and
		// these three fields are needed when its result comes back.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
			photoIndex = savedInstanceState.getInt("photoIndex");
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.activity_approve_vip);
		setTitleAndRightButton(R.string.title_approve_vip, R.string.save);
		bindViews();
		// With no cached user the form stays empty until handleUserDetails binds the reply.
		if (Constants.currentUser == null) {
			loadUserDetails(CODE_DETAILS_REQUEST);
		} else {
			bindUser(Constants.currentUser);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
		outState.putInt("photoIndex", photoIndex);
		outState.putParcelable("photoUri", photoUri);
	}

	private void bindViews() {
		nameEdit = (EditText) findViewById(R.id.et_user_name);
		idNumberEdit = (EditText) findViewById(R.id.et_user_identify);
		schoolText = (TextView) findViewById(R.id.et_user_school);

		photo1View = (ImageView) findViewById(R.id.iv_photo1);
		photo1Label = (TextView) findViewById(R.id.tv_photo1);
		photo2View = (ImageView) findViewById(R.id.iv_photo2);
		photo2Label = (TextView) findViewById(R.id.tv_photo2);
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.iv_photo1:
			photoIndex = PHOTO_ONE;
			showPhotoDialog();
			break;
		case R.id.iv_photo2:
			photoIndex = PHOTO_TWO;
			showPhotoDialog();
			break;
		case R.id.et_user_school:
			Bundle bundle = new Bundle();
			bundle.putInt("state", 1);
			openActivityForResult(getApplicationContext(), SchoolChooseActivity.class, bundle, REQUEST_SCHOOL);
			break;

		case R.id.btn_right:
			// Once auditStatus is 1 or 2 nothing can be edited, so the right button only closes
			// the screen.
			if (auditStatus == 2 || auditStatus == 1) {
				finish();
				return;
			}
			if (StringUtils.isEmpty(nameEdit.getText().toString())) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_name_2);
				return;
			}
			if (StringUtils.isEmpty(idNumberEdit.getText().toString())) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_id_number);
				return;
			}
			// checkIdNumber returns an error message, empty when the number passes.
			String errorMsg = StringUtils.checkIdNumber(idNumberEdit.getText().toString());
			if (!StringUtils.isEmpty(errorMsg)) {
				ToastUtil.show(getApplicationContext(), errorMsg);
				return;
			}
			// Every check returns early and shows a message, so submitUpdate runs only when all
			// fields are set and each photo is either newly uploaded or already stored.
			if (schoolId <= 0) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_school_msg);
				return;
			}
			// A photo passes if it was uploaded now (id > 0) or is already stored as a path on the
			// current user; for example, studentIdImageId 0 with a non-empty stored student ID
			// path still passes.
			if (studentIdImageId <= 0 && (Constants.currentUser == null
					|| StringUtils.isEmpty(Constants.currentUser.getStudentIdImagePath()))) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_img_studentcard);
				return;
			}
			if (idImageId <= 0 && (Constants.currentUser == null
					|| StringUtils.isEmpty(Constants.currentUser.getIdImagePath()))) {
				ToastUtil.show(getApplicationContext(), R.string.fillin_img_idcard);
				return;
			}
			submitUpdate();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the user into the fields and applies the lock rules for auditStatus; a null user
	 * changes nothing. Status 1 disables every input and gives both photo labels the same fixed
	 * text with no drawables. Status 2 disables the inputs, hides save and hides the labels of
	 * photos already stored.
	 */
	private void bindUser(User currentUser) {
		if (null != currentUser) {
			schoolId = currentUser.getSchoolId();
			auditStatus = currentUser.getAuditStatus();
			if (!StringUtils.isEmpty(currentUser.getIdName())) {
				nameEdit.setText(currentUser.getIdName());
			}
			if (!StringUtils.isEmpty(currentUser.getIdNumber())) {
				idNumberEdit.setText(currentUser.getIdNumber());
			}
			schoolText.setText(NameLookup.getName(getApplicationContext(), currentUser.getSchoolId()));
			if (auditStatus == 2) {
				findViewById(R.id.btn_right).setVisibility(View.GONE);
			}
			if (auditStatus == 1 || auditStatus == 2) {
				nameEdit.setEnabled(false);
				idNumberEdit.setEnabled(false);
				schoolText.setEnabled(false);
				photo1View.setEnabled(false);
				photo2View.setEnabled(false);
			}
			if (auditStatus == 1) {
				photo1Label.setText("认证中");
				photo2Label.setText("认证中");
				photo1Label.setCompoundDrawables(null, null, null, null);
				photo2Label.setCompoundDrawables(null, null, null, null);
			}
		}
		if (null != currentUser && !StringUtils.isEmpty(currentUser.getStudentIdImagePath())) {
			// Stored slot-one image is requested as a square of (int) Constants.offsetX / 2
			// pixels; for example, offsetX 720 asks for 360 x 360.
			String url = StringUtils.getResizedImageUrl((int) Constants.offsetX / 2, (int) Constants.offsetX / 2, 1,
					currentUser.getStudentIdImagePath());
			ImageLoader.getInstance().displayImage(url, photo1View, Constants.defaultImageOptions);
			if (auditStatus == 1) {
				photo1Label.setText("认证中");
				photo1View.setEnabled(false);
			}
			if (auditStatus == 2) {
				photo1Label.setVisibility(View.GONE);
				photo1View.setEnabled(false);
			}
		}

		if (null != currentUser && !StringUtils.isEmpty(currentUser.getIdImagePath())) {
			String url = StringUtils.getResizedImageUrl((int) Constants.offsetX / 2, (int) Constants.offsetX / 2, 1,
					currentUser.getIdImagePath());
			ImageLoader.getInstance().displayImage(url, photo2View, Constants.defaultImageOptions);
			if (auditStatus == 1) {
				photo2Label.setText("认证中");
				photo2View.setEnabled(false);
			}
			if (auditStatus == 2) {
				photo2Label.setVisibility(View.GONE);
				photo2View.setEnabled(false);
			}
		}
	}

	private void showPhotoDialog() {
		// The negative button gets the gallery listener and the positive button gets the camera
		// listener; each runs with this activity.
		new AlertDialog.Builder(this).setTitle("设置头像...")
				.setNegativeButton("相册", new ApproveVipGalleryDialogListener(this))
				.setPositiveButton("拍照", new ApproveVipCameraDialogListener(this)).show();
	}

	/**
	 * Keeps the Uri in photoUri as well as returning it, because the REQUEST_CROP result reads
	 * that field back.
	 */
	private Uri createPhotoUri() {
		File photoFile = createTempFile();
		photoUri = Uri.fromFile(photoFile);
		return photoUri;
	}

	/**
	 * Uses one fixed temp.jpg at the external storage root, so each crop overwrites the previous
	 * one. Returns null when storage is not mounted; an IOException from createNewFile is dropped
	 * and the File is still returned.
	 */
	private File createTempFile() {
		File sdcardFile = null;
		if (isSdCardMounted()) {
			sdcardFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			try {
				sdcardFile.createNewFile();
			} catch (IOException e) {
			}
		}
		return sdcardFile;
	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Static entry point that lets helper classes reach the private uploadImage.
	 */
	public static void uploadBitmap(ApproveVipActivity activity, Bitmap bitmap2) {
		activity.uploadImage(bitmap2);
	}

	/**
	 * Sends the bytes from AppUtils.bitmapToBytes as the "file" part beside the serialized request
	 * under "json", with request code 4; exceptions are only logged.
	 */
	private void uploadImage(Bitmap bitmap2) {
		byte[] b = AppUtils.bitmapToBytes(bitmap2, true);
		UploadFilesRequest request = new UploadFilesRequest();
		try {

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", request.valueToDictionary(request));
			params.put("file", b);

			httpClient.dispatchRequest(params, uploadCallback, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the loading dialog and parses the reply. On status 0 it uses only the first
	 * returned file, showing it in the slot that photoIndex names and storing its id. Any other
	 * status changes nothing more, and any exception, an empty file list included, shows the
	 * upload error toast.
	 */
	public void handleUploadResponse(String result) {

		try {
			loadingDialog.dismiss();
			// Strip a leading byte-order mark
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			UploadFilesResponse response = new UploadFilesResponse();
			response = (UploadFilesResponse) response.valueFromDictionary(json, response);
			if (response.getQuery().getStatus() == 0) {

				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
					bitmap = null;
				}

				// Image address is the fixed upload base followed by the file's path and file name
				// joined with no separator.
				com.gartenix.aafoundation.model.File file = (com.gartenix.aafoundation.model.File) response.getQuery()
						.getFiles().get(0);
				// PHOTO_ONE fills the student ID slot and PHOTO_TWO the ID slot, the same pairing
				// bindUser uses for stored images.
				if (photoIndex == PHOTO_ONE) {
					ImageLoader.getInstance().displayImage(
							"http://picture.app.example/uploadfiles/" + file.getPath() + file.getFilename(),
							photo1View, Constants.defaultImageOptions);
					photo1Label.setVisibility(View.GONE);
					studentIdImageId = file.getId();
				}
				if (photoIndex == PHOTO_TWO) {
					ImageLoader.getInstance().displayImage(
							"http://picture.app.example/uploadfiles/" + file.getPath() + file.getFilename(),
							photo2View, Constants.defaultImageOptions);
					photo2Label.setVisibility(View.GONE);
					idImageId = file.getId();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.Err_upload, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SchoolChooseActivity reports a pick with result code 3 and an Item under "item", whose
		// id becomes schoolId; the switch below has no case for REQUEST_SCHOOL.
		if (requestCode == REQUEST_SCHOOL && resultCode == 3) {
			Item item = (Item) data.getSerializableExtra("item");
			schoolId = (int) item.getId();
			schoolText.setText(item.getName());
		}

		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				// Only the no-data result is handled: the capture is read from imagePath and sent
				// to crop.
				if (data == null) {
					Uri uri = Uri.fromFile(new File(imagePath));
					cropImage(uri);
				}

			}
			break;
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				cropImage(uri);
			}
			break;
		case REQUEST_CROP:
			// The crop wrote its JPEG to photoUri because return-data is false, so the image is
			// decoded from that file.
			if (resultCode == RESULT_OK) {
				uploadFromUri(photoUri);
			}
			break;

		}
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 320 x 320, saved as a JPEG to a new
	 * temp Uri instead of being returned in the intent.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", createPhotoUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, REQUEST_CROP);
	}

	public static Bitmap getBitmap(ApproveVipActivity ava) {
		return ava.bitmap;
	}

	public static void setBitmap(ApproveVipActivity ava, Bitmap bitmap) {
		ava.bitmap = bitmap;
	}

	/**
	 * Takes the bitmap from the intent's "data" extra, recycles any previous one, and runs the
	 * same upload start as uploadFromUri; no extras or no bitmap means no dialog and no thread.
	 */
	private void handleCropResult(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
			}
			bitmap = extras.getParcelable("data");
			if (null != bitmap) {
				loadingDialog.setMessage("正在上传......");
				loadingDialog.show();
				new Thread(new CropUploadTask(this)).start();
			}
		}
	}

	public static String getImagePath(ApproveVipActivity activity) {
		return activity.imagePath;
	}

	public static void setImagePath(ApproveVipActivity activity, String imagePath) {
		activity.imagePath = imagePath;
	}

	/**
	 * Frees the old bitmap before replacing it, then decodes the Uri; a null decode shows no
	 * dialog and starts no thread.
	 */
	private void uploadFromUri(Uri originalUri) {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
		bitmap = decodeUri(getApplicationContext(), originalUri);
		if (null != bitmap) {
			loadingDialog.setMessage("正在上传......");
			loadingDialog.show();
			new Thread(new CropUploadTask(this)).start();
		}
	}

	/**
	 * Returns null when context or uri is null or the file cannot be opened; otherwise decodes at
	 * full size.
	 */
	public Bitmap decodeUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		try {
			if (context != null && uri != null) {
				bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; read
	 * errors propagate to the caller.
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
	 * The code passed in comes back to handleUserDetails and picks between rebinding and
	 * finishing.
	 */
	public void loadUserDetails(int code) {
		try {
			UserDetailsRequest userDetailsRequest = new UserDetailsRequest();
			String json = userDetailsRequest.valueToDictionary(userDetailsRequest);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, userCallback, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchUserDetails(ApproveVipActivity activity, int code, String result) {
		activity.handleUserDetails(code, result);
	}

	/**
	 * On status 0 replaces the shared Constants.currentUser before acting on code; a non-zero
	 * status or a parse failure leaves everything as it was.
	 */
	private void handleUserDetails(int code, String result) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			UserDetailsResponse response = new UserDetailsResponse();
			response = (UserDetailsResponse) response.valueFromDictionary(json, response);
			if (response.getQuery().getStatus() == 0) {
				Constants.currentUser = response.getQuery().getUser();
				if (code == CODE_UPDATED) {
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					bindUser(Constants.currentUser);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	public void submitUpdate() {
		try {
			UserUpdateRequest userRequest = new UserUpdateRequest();
			Query query = userRequest.getQuery();
			query.setAction(3);
			User param = new User();
			param.setIdName(nameEdit.getText().toString());
			param.setIdNumber(idNumberEdit.getText().toString());
			param.setSchoolId(schoolId);
			if (idImageId > 0) {
				param.setIdImage((int) idImageId);
			}
			if (studentIdImageId > 0) {
				param.setStudentIdImage((int) studentIdImageId);
			}
			query.setUser(param);
			userRequest.setQuery(query);
			String json = userRequest.valueToDictionary(userRequest);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, userCallback, CODE_UPDATE_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchUpdate(ApproveVipActivity activity, String result) {
		activity.handleUpdateResponse(result);
	}

	/**
	 * A successful update reloads the user before finishing, so Constants.currentUser holds the
	 * submitted data when the caller gets RESULT_OK.
	 */
	private void handleUpdateResponse(String result) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			UserUpdateResponse response = new UserUpdateResponse();
			response = (UserUpdateResponse) response.valueFromDictionary(json, response);
			if (response.getQuery().getStatus() == 0) {
				loadUserDetails(CODE_UPDATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
