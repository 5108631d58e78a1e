package com.gartenix.Quick.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Item;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.Response;
import com.gartenix.aafoundation.packet.UploadFilesRequest;
import com.gartenix.aafoundation.packet.UploadFilesResponse;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserPartnerLoginRequest;
import com.gartenix.aafoundation.packet.UserPartnerLoginResponse;
import com.gartenix.aafoundation.packet.UserUpdateRequest;
import com.gartenix.aafoundation.packet.UserUpdateResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppUtils;
import unnamed.CaptureImageClickListener;
import unnamed.Constants;
import unnamed.GenderFemaleClickListener;
import unnamed.GenderMaleClickListener;
import unnamed.PerfectInformationCallback;
import unnamed.PickImageClickListener;
import unnamed.RequestCallback;
import unnamed.SetBitmapRunnable;

/**
 * 完善资料：注册后（state "RegisterSubmit"）或第三方首次登录（state "UserPartnerLogin"）填写
 * 头像、昵称、性别和学校。头像先上传（代码3），资料提交为代码1，再取用户详情（代码2），
 * 成功后以结果码9返回。
 */
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Camera and gallery request codes, matched in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 257;
	private static final int REQUEST_PICK = 258;
	/**
	 * The school chooser reports success with result code 3, not RESULT_OK.
	 */
	private static final int REQUEST_SCHOOL = 3;

	public Dialog genderDialog;
	/**
	 * -1 means no gender chosen, and submit refuses it. Only 1 and 2 are ever set here.
	 */
	public int gender = -1;
	public TextView genderText;
	public String cameraImagePath;

	private String state;
	private int partner = -1;
	private String openId;
	/**
	 * Empty means no avatar yet. Otherwise it holds the stored path, or the full image address
	 * given on partner login.
	 */
	private String imagePath = "";
	/**
	 * -1 means no school chosen, and submit refuses it.
	 */
	private int schoolId = -1;
	private Bitmap avatarBitmap;
	private ImageView avatarImage;
	private EditText nicknameEdit;
	private TextView schoolText;

	RequestCallback callback = new PerfectInformationCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_information);
		setTitleText("完善资料");
		avatarImage = (ImageView) findViewById(R.id.iv_avatar);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		genderText = (TextView) findViewById(R.id.tv_gender);
		schoolText = (TextView) findViewById(R.id.tv_school);
		TextView rightButton = (TextView) findViewById(R.id.btn_right);
		rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		genderText.setOnClickListener(this);
		schoolText.setOnClickListener(this);

		// On partner login, nickname and picture come from the bundle. That picture is shown as
		// given, while a stored user path gets the upload base prefixed.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			state = bundle.getString("state");
			if ("UserPartnerLogin".equals(state)) {
				partner = bundle.getInt("partner", -1);
				openId = bundle.getString("openId");
				nicknameEdit.setText(bundle.getString("nickname"));
				imagePath = bundle.getString("imagePath");
				if (!TextUtils.isEmpty(imagePath)) {
					ImageLoader.getInstance().displayImage(imagePath, avatarImage);
				}
			}
		}
		// Skipped in the partner state, so the partner's nickname and picture are not overwritten.
		if (Constants.currentUser != null && !"UserPartnerLogin".equals(state)) {
			User user = Constants.currentUser;
			nicknameEdit.setText(user.getNickname());
			if (!TextUtils.isEmpty(user.getImagePath())) {
				imagePath = user.getImagePath();
				ImageLoader.getInstance().displayImage("http://picture.app.example/uploadfiles/" + imagePath, avatarImage);
			}
			// Any other sex value leaves gender at -1, so the user must pick one.
			if (user.getSex() == 1 || user.getSex() == 2) {
				gender = user.getSex();
				genderText.setText(gender == 1 ? "帅哥" : "美眉");
			}
			schoolId = user.getSchoolId();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			new AlertDialog.Builder(this).setTitle("设置头像...").setNegativeButton("相册", new PickImageClickListener(this))
					.setPositiveButton("拍照", new CaptureImageClickListener(this)).show();
			break;
		case R.id.tv_gender:
			genderDialog = new AlertDialog.Builder(this).setTitle("性别").setPositiveButton("帅哥", new GenderMaleClickListener(this))
					.setNegativeButton("美眉", new GenderFemaleClickListener(this)).create();
			genderDialog.show();
			break;
		case R.id.tv_school:
			Bundle bundle = new Bundle();
			bundle.putInt("state", 1);
			openActivityForResult(getApplicationContext(), SchoolChooseActivity.class, bundle, REQUEST_SCHOOL);
			break;
		case R.id.btn_right:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			// The camera result carries no data, so the file path set before the capture is read
			// instead. It must not be null here.
			loadAvatar(Uri.fromFile(new java.io.File(cameraImagePath)));
		} else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			loadAvatar(data.getData());
		} else if (requestCode == REQUEST_SCHOOL && resultCode == 3 && data != null) {
			Item item = (Item) data.getSerializableExtra("item");
			// The chooser's long id is narrowed to int.
			schoolId = (int) item.getId();
			schoolText.setText(item.getName());
		}
	}

	/** 在工作线程按屏宽缩小图片，再回到主线程显示 */
	private void loadAvatar(final Uri uri) {
		new Thread() {
			@Override
			public void run() {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Fixed factor, whatever the screen size: each side is cut to a quarter, e.g.
					// 3264x2448 decodes to 816x612.
					options.inSampleSize = 4;
					InputStream in = getContentResolver().openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					if (bitmap != null) {
						// The view may only be touched on the main thread.
						runOnUiThread(new SetBitmapRunnable(PerfectInformationActivity.this, bitmap));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void setAvatar(Bitmap bitmap) {
		avatarBitmap = bitmap;
		avatarImage.setImageBitmap(bitmap);
	}

	/**
	 * Checks run in this order, and the first failing one shows its message. A newly picked bitmap
	 * is always uploaded first, even when imagePath is already set.
	 */
	private void submit() {
		if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
			Toast.makeText(this, "请填写昵称", Toast.LENGTH_SHORT).show();
		} else if (gender == -1) {
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
		} else if (schoolId == -1) {
			Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
		} else if (avatarBitmap == null && TextUtils.isEmpty(imagePath)) {
			Toast.makeText(this, "请设置头像", Toast.LENGTH_SHORT).show();
		} else if (avatarBitmap != null) {
			uploadAvatar();
		} else {
			submitInformation();
		}
	}

	private void uploadAvatar() {
		try {
			loadingDialog.show("正在上传......");
			UploadFilesRequest request = new UploadFilesRequest();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", request.valueToDictionary(request));
			params.put("file", AppUtils.bitmapToBytes(avatarBitmap, false));
			httpClient.dispatchRequest(params, callback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleAvatarResponse(String json) {
		try {
			// Drops a leading byte order mark. With it, nextValue does not return a JSONObject and
			// the cast throws.
			if (json.startsWith("\uFEFF")) {
				json = json.substring(1);
			}
			UploadFilesResponse response = new UploadFilesResponse();
			response = (UploadFilesResponse) response.valueFromDictionary((JSONObject) new JSONTokener(json).nextValue(), response);
			if (response.getQuery().getStatus() == 0 && response.getQuery().getFiles() != null
					&& response.getQuery().getFiles().size() > 0) {
				com.gartenix.aafoundation.model.File file = response.getQuery().getFiles().get(0);
				// Joined with no separator, so the returned path must already end where the
				// filename begins.
				imagePath = file.getPath() + file.getFilename();
				// Cleared so a later submit reuses the uploaded path instead of uploading again.
				avatarBitmap = null;
				submitInformation();
			} else {
				// The loading dialog shown in uploadAvatar is dismissed on every failure path.
				loadingDialog.dismiss();
				Toast.makeText(this, R.string.Err_upload, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}

	/** 注册用户更新资料，第三方用户带openId和partner登录 */
	private void submitInformation() {
		try {
			loadingDialog.show("正在提交......");
			User user = new User();
			user.setNickname(nicknameEdit.getText().toString().trim());
			user.setSex(gender);
			user.setSchoolId(schoolId);
			user.setImagePath(imagePath);
			Query query = new Query();
			query.setUser(user);
			String json;
			if ("UserPartnerLogin".equals(state)) {
				user.setOpenId(openId);
				user.setPartner(partner);
				UserPartnerLoginRequest request = new UserPartnerLoginRequest();
				request.setQuery(query);
				json = request.valueToDictionary(request);
			} else {
				UserUpdateRequest request = new UserUpdateRequest();
				request.setQuery(query);
				json = request.valueToDictionary(request);
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, callback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 代码1：资料提交的返回；代码2：用户详情的返回 */
	public void handleInfoResponse(String json, int code) {
		try {
			JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
			// The reply type must match the request: code 2 is details, and code 1 follows the
			// same state test as submitInformation.
			Response response = code == 2 ? new UserDetailsResponse()
					: "UserPartnerLogin".equals(state) ? new UserPartnerLoginResponse() : new UserUpdateResponse();
			response = (Response) response.valueFromDictionary(object, response);
			if (response.getQuery().getStatus() != 0) {
				loadingDialog.dismiss();
				Toast.makeText(this, response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			} else if (code == 1) {
				UserDetailsRequest request = new UserDetailsRequest();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("json", request.valueToDictionary(request));
				httpClient.dispatchRequest(params, callback, 2);
			} else {
				loadingDialog.dismiss();
				// The current user is replaced with the fetched details before returning with
				// result code 9.
				Constants.currentUser = response.getQuery().getUser();
				setResult(9);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}

	/** 地区由本地数据库选择（CitySelect1Activity），这里不再请求省市列表 */
	public void handleProvinceResponse(String json) {
	}

	public void handleCityResponse(String json) {
	}
}
