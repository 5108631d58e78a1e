/*
 * Lets the signed-in user view and edit their profile. Creation registers a broadcast receiver and
 * requests the user's details. A successful details response replaces Constants.currentUser and
 * fills the form. Row taps either open picker activities, whose results onActivityResult writes
 * into the views and the regionId, schoolId and professionalId fields, or show in-place dialogs
 * for nickname, sex, grade and star sign. Saving validates the QQ field, then requestUpdate builds
 * a User from those views and fields and sends it; a success status finishes with RESULT_OK.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Address;
import com.gartenix.aafoundation.model.Item;
import com.gartenix.aafoundation.model.Label;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Region;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserUpdateRequest;
import com.gartenix.aafoundation.packet.UserUpdateResponse;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Constants;
import unnamed.QuickDatabaseHelper;
import unnamed.RequestCallback;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserInfoEditFirstChoiceListener;
import unnamed.UserInfoEditNameConfirmListener;
import unnamed.UserInfoEditSecondChoiceListener;
import unnamed.UserInfoEditShowDialogListener;
import unnamed.UserInfoEditUploadCallback;

public class UserInfoEditActivity extends BaseActivity {
	/**
	 * Values passed under the "state" key so SchoolChooseActivity knows whether to list schools or
	 * the departments of a given schoolId.
	 */
	public static final int STATE_SCHOOL = 1;
	public static final int STATE_ALUMNI = 2;
	public static final int STATE_DEPARTMENT = 3;
	/**
	 * Request codes matched in onActivityResult; each picker also answers with its own resultCode
	 * (3 for school and department, 8 for city, RESULT_OK otherwise).
	 */
	private static final int REQUEST_INTRODUCE = 260;
	private static final int REQUEST_SCHOOL = 261;
	private static final int REQUEST_TAG = 262;
	private static final int REQUEST_DEPARTMENT = 264;
	private static final int REQUEST_CITY = 265;
	/**
	 * Request ids handed to httpClient.dispatchRequest together with the shared requestCallback,
	 * one for the details fetch and one for the save.
	 */
	private static final int REQUEST_DETAILS = 0x0201;
	private static final int REQUEST_UPDATE = 0x0202;
	private TextView nickNameView;
	private TextView addressView;
	private TextView tagView;
	private TextView introduceView;
	private TextView schoolView;
	private TextView gradeView;
	private TextView departmentView;
	private EditText schoolOrgEdit;
	private Address address;
	/**
	 * Region chosen for the address; 0 and -1 both count as unset when opening the city picker,
	 * and only a value above 0 is sent on save.
	 */
	private int regionId;
	private int schoolId;
	private int professionalId;
	/**
	 * One-based index into starSigns, so value n shows starSigns[n - 1]; -1 means no sign has been
	 * chosen yet.
	 */
	private int starSign = -1;
	private boolean resultReturned;
	private SetMessReceiver messReceiver;
	RequestCallback requestCallback = new UserInfoEditUploadCallback(this, this);
	private int sex;
	private Dialog sexDialog;
	private TextView sexView;

	private String entrance;

	/**
	 * Order matters: the server value, the dialog's checked index plus one, and this array's index
	 * plus one must all line up.
	 */
	private String[] starSigns = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	private boolean skipFill = false;
	private EditText qqEdit;

	private TextView constellView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_info);

		setTitleAndRightButton(R.string.title_user_info, R.string.save);

		initViews();
		// Must run after initViews, because the details request it starts ends in fillUserInfo
		// writing into those views.
		registerMessReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registerReceiver call made from onCreate, so the receiver does not
		// outlive the activity.
		unregisterReceiver(messReceiver);
	}

	private void initViews() {
		nickNameView = (TextView) findViewById(R.id.et_user_nick_name);
		sexView = (TextView) findViewById(R.id.tv_user_sex);
		addressView = (TextView) findViewById(R.id.et_user_address);
		tagView = (TextView) findViewById(R.id.tv_user_tag);
		introduceView = (TextView) findViewById(R.id.tv_user_introduce);
		schoolView = (TextView) findViewById(R.id.tv_user_school);
		gradeView = (TextView) findViewById(R.id.et_user_school_grade);
		departmentView = (TextView) findViewById(R.id.et_user_school_department);
		schoolOrgEdit = (EditText) findViewById(R.id.et_school_org);
		qqEdit = (EditText) findViewById(R.id.et_user_qq);

		constellView = (TextView) findViewById(R.id.et_user_constell);
	}

	/**
	 * 注册更新广播并请求用户信息
	 */
	private void registerMessReceiver() {
		messReceiver = new SetMessReceiver();
		// Only broadcasts with the action "SMR" reach the receiver; registering also triggers the
		// first details request.
		this.registerReceiver(messReceiver, new IntentFilter("SMR"));
		initHttpClient();
	}

	public class SetMessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without the extra, or with it set to false, are ignored.
			boolean b = intent.getBooleanExtra("update", false);
			if (b) {// 如果需要更新信息的话，请求刷新
				initHttpClient();
			}
		}

	}

	/**
	 * 填充用户信息（姓名、性别、所在地、学校、院系、年级、社团）
	 */
	private void fillUserInfo(User user) {
		// A null user leaves every view and field unchanged.
		if (user == null) {
			return;
		}
		nickNameView.setText(user.getNickname());
		sex = user.getSex();

		schoolId = user.getSchoolId();
		address = user.getAddress();
		if (address != null) {
			// The address text is every region name followed by the street, with no separators;
			// for example regions "A" and "B" with street "C" give "ABC".
			StringBuilder builder = new StringBuilder();
			for (Region r : address.getRegionInfo()) {
				builder.append(r.getName());
			}
			builder.append(address.getStreet());
			if (builder.length() > 0) {
				addressView.setText(builder);
			}

			if (address.getRegionId()!=null) {
				// The region id arrives as a string; a non-numeric value throws, and the catch in
				// parseDetailsResponse skips the rest of the form.
				regionId = Integer.parseInt(address.getRegionId());
			}
		}

		sexView.setText(sexName(sex));

		if (!StringUtils.isEmpty(user.getDescription())) {
			introduceView.setText(user.getDescription());
		}

		QuickDatabaseHelper helper = QuickDatabaseHelper
				.getInstance(getApplicationContext());

		schoolId = user.getSchoolId();
		Cursor schoolData = helper.querySchoolById(schoolId);
		// An empty cursor, meaning no local row for this id, leaves the previous school text in
		// place.
		if (schoolData.moveToFirst()) {
			String schoolOption = schoolData.getString(schoolData
					.getColumnIndexOrThrow("name"));
			schoolView.setText(schoolOption);
		}

		professionalId = user.getProfessionalId();
		Cursor professionalData = helper.queryProfessionalById(professionalId);
		if (professionalData.moveToFirst()) {
			String professionalname = professionalData
					.getString(professionalData
							.getColumnIndexOrThrow("name"));
			departmentView.setText(professionalname);
		}

		schoolOrgEdit.setText(user.getAssociation().toString());

		// An entrance of "0" counts as no year, so the grade view stays blank and entrance stays
		// null.
		if (!StringUtils.isEmpty(user.getEntrance())
				&& !"0".equals(user.getEntrance())) {
			gradeView.setText(user.getEntrance());
			entrance = user.getEntrance();
		}

		List<Label> labels = user.getLabels();
		// Names are joined with four spaces and the trailing four are cut off: labels "a" and "b"
		// give "a    b    " (length 10), trimmed to "a    b".
		StringBuffer b = new StringBuffer();
		for (Label label2 : labels) {
			b.append(label2.getName() + "    ");
		}
		if (b.length() > 0) {
			tagView.setText(b.substring(0, b.length() - 4));
		}

		// A negative QQ number is treated as absent and leaves the field empty.
		if (user.getQq() >= 0) {// 填充QQ数据
			qqEdit.setText(user.getQq() + "");
		}

		starSign = user.getStarSign();
		// Only 1 to 12 map to a sign; 0, -1 or larger values clear the view.
		if (starSign > 0 && starSign <= starSigns.length) {
			constellView.setText(starSigns[starSign - 1]);
		} else {
			constellView.setText("");
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick_Event(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_right:// 保存信息

			// The save request is sent only when the QQ field is empty or all digits.
			if (checkQq()) {
				requestUpdate();
			}

			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.row_user_nick_name:
			// The nickname edit is done in a dialog; the positive button's listener receives this
			// EditText to read the new text from.
			final EditText mEditText = new EditText(getApplicationContext());
			mEditText.setBackgroundResource(R.drawable.clearedittext);
			mEditText.setPadding(32, 20, 8, 20);
			mEditText.setSingleLine(true);
			mEditText.setTextColor(R.color.black);
			mEditText.setText(nickNameView.getText().toString());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("昵称修改");
			builder.setView(mEditText);
			builder.setPositiveButton("确定",
					new UserInfoEditNameConfirmListener(this, mEditText));
			builder.setNegativeButton("取消", new UserInfoEditShowDialogListener(
					this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		case R.id.row_user_sex:// 性别
			// Audit status 2 blocks changing sex; any other status opens the dialog.
			if(Constants.currentUser.getAuditStatus()!=2)//当用户已经认证时不能再修改性别
			showSexDialog();
			break;
		case R.id.row_user_address:// 所在地
			if (Constants.currentUser.getAddress() != null) {
				Constants.currentUser.getAddress().getRegionId();
			}
			// With no region chosen yet, the picker opens on Constants.DEFAULT_CITY_CODE if that
			// is set; otherwise it receives 0 or -1.
			if ((regionId == 0 || regionId == -1)
					&& !TextUtils.isEmpty(Constants.DEFAULT_CITY_CODE)) {
				regionId = Integer.parseInt(Constants.DEFAULT_CITY_CODE);
			}
			bundle.putInt("regionId", regionId);
			openActivityForResult(getApplicationContext(),
					CitySelect1Activity.class, bundle, REQUEST_CITY);
			break;
		case R.id.row_user_tag:// 标签
			openActivityForResult(getApplicationContext(),
					UserTagEditActivity.class, bundle, REQUEST_TAG);
			break;
		case R.id.row_user_introduce:// 个人简介
			bundle.putString("description", introduceView.getText().toString());
			openActivityForResult(getApplicationContext(),
					UserIntroduceEditActivity.class, bundle, REQUEST_INTRODUCE);
			break;
		case R.id.row_user_qq:
			qqEdit.performClick();
			break;
		case R.id.row_user_constell:// 星座
			showStarSignDialog();
			break;
		case R.id.row_user_school:// 学校
			// As with sex, audit status 2 blocks changing the school.
			if(Constants.currentUser.getAuditStatus()!=2){//当用户已经认证通过时，不允许修改他所在的院校
				bundle.putInt("state", STATE_SCHOOL);
				openActivityForResult(getApplicationContext(),
						SchoolChooseActivity.class, bundle, REQUEST_SCHOOL);
			}
			break;
		case R.id.row_user_school_grade: // 年级
			showGradeDialog();
			break;
		case R.id.row_user_school_department:// 院系
			// Departments are listed per school, so a school must be picked first; otherwise a
			// toast asks for one.
			if (schoolId <= 0) {
				ToastUtil.show(getApplicationContext(),
						R.string.fillin_school);
			} else {
				bundle.putInt("state", STATE_DEPARTMENT);
				bundle.putInt("schoolId", schoolId);
				openActivityForResult(getApplicationContext(),
						SchoolChooseActivity.class, bundle, REQUEST_DEPARTMENT);
			}
			break;
		case R.id.row_school_org:
			schoolOrgEdit.performClick();
			break;
		default:
			break;
		}

	}

	/**
	 * 判断char是不是中文
	 */
	private boolean isChineseChar(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		// Returns true for CJK ideographs and also for general and CJK punctuation and half-width
		// or full-width forms, so it is wider than letters alone.
		return (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
	}

	/**
	 * 请求用户信息
	 */
	public void initHttpClient() {
		try {
			// 请求用户明细
			UserDetailsRequest detailsRequest = new UserDetailsRequest();
			// The request is serialized to a JSON string and sent as the single "json" parameter;
			// any exception is only printed, so no request goes out.
			String string = detailsRequest.valueToDictionary(detailsRequest);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", string);
			httpClient.dispatchRequest(params, requestCallback, REQUEST_DETAILS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析用户明细，填充相关信息
	 */
	public static void onDetailsResponse(
			UserInfoEditActivity user_edit_activity, String response) {
		user_edit_activity.parseDetailsResponse(response);
	}

	private void parseDetailsResponse(String response) {
		try {
			JSONTokener jsonTokener = new JSONTokener(response);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			UserDetailsResponse user_detailResponse = new UserDetailsResponse();
			UserDetailsResponse userDetailsResponse = (UserDetailsResponse) user_detailResponse
					.valueFromDictionary(jsonObject, user_detailResponse);
			// A non-zero status is ignored without a message, leaving the form as it was.
			if (userDetailsResponse.getQuery().getStatus() == 0) {
				// The global user is replaced even when skipFill stops the form from being
				// refilled.
				Constants.currentUser = userDetailsResponse.getQuery()
						.getUser();
				if (!skipFill) {
					fillUserInfo(Constants.currentUser);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求用户修改
	 */
	public void requestUpdate() {
		try {
			UserUpdateRequest request = new UserUpdateRequest();
			Query query = request.getQuery();
			query.setAction(4);
			User user = new User();
			user.setNickname(nickNameView.getText().toString());
			user.setSex(sex);
			user.setSchoolId(schoolId);
			user.setProfessionalId(professionalId);
			user.setEntrance(gradeView.getText().toString());
			user.setAssociation(schoolOrgEdit.getText().toString());
			user.setStarSign(starSign);
			String qqContent = qqEdit.getText().toString();
			// An empty or non-digit field leaves QQ unset on the outgoing User; a digit string
			// beyond the long range throws, and the catch below stops the update from being sent.
			if (!StringUtils.isEmpty(qqContent) && StringUtils.isNumeric(qqContent)) {// 将qq存储到用户之中
				user.setQq(Long.parseLong(qqContent));
			}
			user.setDescription(introduceView.getText().toString());
			// No Address is attached when no region was chosen, so the request carries no address.
			if (regionId > 0) {
				Address address = new Address();
				address.setRegionId(regionId+"");
				user.setAddress(address);
			}
			query.setUser(user);
			request.setQuery(query);
			String string = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", string);
			httpClient.dispatchRequest(params, requestCallback, REQUEST_UPDATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onUpdateResponse(
			UserInfoEditActivity user_edit_activity, String response) {
		user_edit_activity.parseUpdateResponse(response);
	}

	private void parseUpdateResponse(String response) {
		try {
			JSONTokener jsonTokener = new JSONTokener(response);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			UserUpdateResponse ur = new UserUpdateResponse();
			UserUpdateResponse dResponse = (UserUpdateResponse) ur
					.valueFromDictionary(jsonObject, ur);
			// Status 0 finishes with RESULT_OK for the caller; any other status keeps the user on
			// the screen and shows the server's description.
			if (dResponse.getQuery().getStatus() == 0) {
				setResult(RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.show(getApplicationContext(), dResponse.getQuery()
						.getDescription());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.resultReturned = true;
		if (requestCode == REQUEST_INTRODUCE && resultCode == RESULT_OK) {
			String description = data.getStringExtra("description");
			introduceView.setText(description);
		}
		// School and department pickers report a choice with resultCode 3, and the chosen Item's
		// long id is narrowed to int.
		if (requestCode == REQUEST_SCHOOL && resultCode == 3) {
			Item item = (Item) data.getSerializableExtra("item");
			schoolId = (int) item.getId();
			schoolView.setText(item.getName());
		}
		if (requestCode == REQUEST_TAG && resultCode == RESULT_OK) {
			// 因为labels存放的是全局变量中，所以可以将用户所有的标签罗列出来
			List<Label> labels = Constants.currentUser.getLabels();
			StringBuilder stringBuilder = new StringBuilder();
			for (Label label : labels) {
				stringBuilder.append(label.getName() + "    ");
			}
			// An empty label list leaves the builder empty, so the guard sets blank text instead
			// of taking a negative substring.
			if (stringBuilder.length() >= 4) {
				tagView.setText(stringBuilder.subSequence(0,
						stringBuilder.length() - 4));
			} else {
				tagView.setText("");
			}
		}
		if (requestCode == REQUEST_DEPARTMENT && resultCode == 3) {
			Item item = (Item) data.getSerializableExtra("item");
			professionalId = (int) item.getId();
			departmentView.setText(item.getName());
		}
		// The city picker reports a choice with resultCode 8; the displayed text is province, city
		// and district joined with no separators.
		if (requestCode == REQUEST_CITY && resultCode == 8) {
			City city = data.getParcelableExtra("city");
			regionId = city.getRegionId();
			addressView.setText(city.getProvinceName() + city.getCityName()
					+ city.getDistrictName());
		}
	}

	/**
	 * Static bridges that take the activity instance and forward to private members or fields,
	 * giving code outside this class access to them.
	 */
	public static String getSexName(UserInfoEditActivity user_edit_activity,
			int sex) {
		return user_edit_activity.sexName(sex);
	}

	/**
	 * Values 1 and 2 get their own labels; 0 and any other value fall back to the default label.
	 */
	private String sexName(int sex) {
		String sexName = "未知";
		switch (sex) {
		case 0:
			sexName = "未知";
			break;
		case 1:
			sexName = "帅哥";
			break;
		case 2:
			sexName = "美女";
			break;
		default:
			break;
		}
		return sexName;
	}

	private String authStatusName(int authStatus) {
		String authStatusName = "认证中";
		switch (authStatus) {
		case 1:
			authStatusName = "认证中";
			break;
		case 2:
			authStatusName = "已认证";
			break;
		case 3:
			authStatusName = "未通过";
			break;
		default:
			break;
		}
		return authStatusName;
	}

	public static TextView getNickNameView(
			UserInfoEditActivity user_edit_activity) {
		return user_edit_activity.nickNameView;
	}

	public static TextView getSexView(UserInfoEditActivity user_edit_activity) {
		return user_edit_activity.sexView;
	}

	public static void setSex(UserInfoEditActivity user_edit_activity, int sex) {
		user_edit_activity.sex = sex;
	}

	public static Dialog getSexDialog(UserInfoEditActivity user_edit_activity) {
		return user_edit_activity.sexDialog;
	}

	public static boolean isChineseChar(UserInfoEditActivity user_edit_activity,
			char c) {
		return user_edit_activity.isChineseChar(c);
	}

    private void showGradeDialog() {
        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int defualtSelect = 0;
        for(int i = 0; i <= 3; i++){
            // The four entries are the current year and the three before it, oldest first; with
            // current year Y, index 0 is Y-3 and index 3 is Y, each followed by "级".
            gradeArr[i]= String.valueOf(year-(gradeArr.length-1-i))+"级";
            // The stored entrance must equal an entry including its suffix to be preselected;
            // otherwise index 0 stays checked.
            if(!StringUtils.isEmpty(entrance)&&entrance.equals(gradeArr[i])){
                defualtSelect = i;
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle("选择年级")
                .setSingleChoiceItems(
                        gradeArr,
                        defualtSelect,
                        gradeListener);
        dialog.create().show();
    }

	class GradeListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the view changes; requestUpdate later reads the grade back from this text.
			gradeView.setText(gradeArr[which]);
			dialog.dismiss();
		}
	}

	private String[] gradeArr=new String[4];
	private GradeListener gradeListener = new GradeListener();
	/**
	 * 显示星座选择对话框
	 */
	private void showStarSignDialog() {
		new AlertDialog.Builder(this).setTitle("选择星座")
				.setSingleChoiceItems(starSigns, starSign < 0 ? 0 : starSign - 1, starSignListener)
				.create().show();

	}

	private StarSignListener starSignListener = new StarSignListener();
	/**
	 * 星座选择监听器
	 */
	class StarSignListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Converts the zero-based dialog index back to the one-based value stored and sent on
			// save.
			starSign = which + 1;
			constellView.setText(starSigns[which]);
			dialog.dismiss();
		}

	}

	private void showSexDialog() {
		// The dialog is kept in sexDialog so getSexDialog can hand it to the button listeners.
		sexDialog = new AlertDialog.Builder(this).setMessage("选择性别")
				.setTitle("").setPositiveButton("帅哥", new UserInfoEditFirstChoiceListener(this))
				.setNegativeButton("美女", new UserInfoEditSecondChoiceListener(this)).create();
		sexDialog.show();
	}

	private boolean checkQq() {
		boolean isRight = true;
		// An empty field passes: StringUtils.isNumeric accepts the empty string, and no QQ is sent.
		if(!StringUtils.isNumeric(qqEdit.getText().toString())){
			// A non-digit entry shows a toast and returns false, so onClick_Event does not send
			// the update.
			isRight = false;
			ToastUtil.show(getApplicationContext(), R.string.cant_qq);
		}
		return isRight;
	}

}
