/*
 * Hosts a two-step photo picker in the body container: a folder list fragment first, then a photo
 * grid fragment for the chosen folder. count and total come from the INTENT_BUNDLE extra, or,
 * without it, count alone from a plain "count" extra, and both are passed to the grid as
 * arguments. stackDepth records which step is shown, 0 for folders and 1 for photos, and drives
 * the back key. selectedPhotos is refilled by onImagesSelected and, like the other state, is
 * exposed to the back and done listeners through static accessors.
 */
package com.gartenix.Quick.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.gartenix.Quick.R;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import unnamed.PhotoFolderFragment;
import unnamed.PhotoItem;
import unnamed.PhotoList;
import unnamed.PhotoSelectFragment;
import unnamed.SelectPhotoBackClickListener;
import unnamed.SelectPhotoDoneClickListener;

public class SelectPhotoActivity extends FragmentActivity implements PhotoFolderFragment.FolderSelectListener, PhotoSelectFragment.PhotoSelectListener {

	private PhotoFolderFragment folderFragment;// 文件夹帧
	private int stackDepth = 0;// 栈深度
	private TextView titleText;// 标题
	private Button rightButton, backButton;// 右侧按钮/左侧按钮
	private List<PhotoItem> selectedPhotos;// 选中的照片集合
	/**
	 * total stays 0 when no bundle is given, and only a positive total is forwarded to the grid.
	 */
	private int count, total;// 调用时传入的数量
	private FragmentManager fragmentManager;// fragment管理器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_selectphoto);

		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");

		if (bundle != null) {

			count = bundle.getInt("count");

			total = bundle.getInt("total");

		} else {

			count = getIntent().getIntExtra("count", 0);

		}

		fragmentManager = getSupportFragmentManager();
		selectedPhotos = new ArrayList<PhotoItem>();
		backButton = (Button) findViewById(R.id.btn_back);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton.setOnClickListener(new SelectPhotoBackClickListener(this));
		rightButton.setOnClickListener(new SelectPhotoDoneClickListener(this));
		titleText.setText("请选择相册");
		// After a restart the folder fragment is found again by its tag and stackDepth is rebuilt
		// from the back stack: one entry gives depth 0, two give 1. Otherwise a new folder
		// fragment is added and put on the back stack.
		folderFragment = savedInstanceState == null ? null : (PhotoFolderFragment) fragmentManager.findFragmentByTag("folder");
		if (folderFragment != null) {
			stackDepth = fragmentManager.getBackStackEntryCount() - 1;
		} else {
			folderFragment = new PhotoFolderFragment();
			FragmentTransaction txn = fragmentManager.beginTransaction();
			txn.add(R.id.body, folderFragment, "folder");
			txn.addToBackStack((String) null);
			txn.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onFolderSelected(String folderName, List<PhotoItem> photoItems) {
		titleText.setText(folderName);
		FragmentTransaction txn = fragmentManager.beginTransaction();
		PhotoSelectFragment selectFragment = new PhotoSelectFragment();
		Bundle args = new Bundle();
		PhotoList photoObjlist = new PhotoList();
		for (PhotoItem item : photoItems)
			item.setSelected(false);
		photoObjlist.setPhotos(photoItems);
		args.putInt("count", count);
		if (total > 0)
			args.putInt("total", total);
		args.putSerializable("list", photoObjlist);
		selectFragment.setArguments(args);
		fragmentManager.beginTransaction().hide(folderFragment).commit();
		txn = fragmentManager.beginTransaction();
		txn.add(R.id.body, selectFragment);
		txn.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		txn.addToBackStack((String) null);
		txn.commit();
		// Kept in step with the grid transaction just pushed onto the back stack.
		stackDepth++;

	}

	@Override
	public void onImagesSelected(List<PhotoItem> photoItems) {
		selectedPhotos.clear();
		for (PhotoItem item : photoItems)
			if (item.isSelected())
				selectedPhotos.add(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && stackDepth == 0) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && stackDepth == 1) {
			stackDepth--;
			selectedPhotos.clear();
			titleText.setText("请选择相册");
			fragmentManager.beginTransaction().show(folderFragment).commit();
			fragmentManager.popBackStack(0, 0);
		}
		return false;
	}

	/**
	 * Static accessors give the back and done listeners in another package the fragments, title,
	 * selection and stack depth.
	 */
	public static PhotoFolderFragment getFolderFragment(SelectPhotoActivity outerActivity) {
		return outerActivity.folderFragment;
	}

	public static TextView getTitleText(SelectPhotoActivity outerActivity) {
		return outerActivity.titleText;
	}

	public static List getSelectedPhotos(SelectPhotoActivity outerActivity) {
		return outerActivity.selectedPhotos;
	}

	public static FragmentManager getFragmentManager(SelectPhotoActivity outerActivity) {
		return outerActivity.fragmentManager;
	}

	public static int getStackDepth(SelectPhotoActivity outerActivity) {
		return outerActivity.stackDepth;
	}

	public static void setStackDepth(SelectPhotoActivity outerActivity, int stackDepth2) {
		outerActivity.stackDepth = stackDepth2;
	}
}
