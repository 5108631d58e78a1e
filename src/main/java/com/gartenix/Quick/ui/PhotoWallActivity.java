/*
 * Shows a selectable grid of image paths. It starts with the 100 most recently modified jpg, jpeg
 * and png files from the media store and can switch to the image files of one folder. Switching
 * goes through PhotoAlbumActivity, which the back key or openAlbumFor starts for a result. The
 * result's "code" extra is 100 for a folder, sent with "folderPath", or 200 for the latest list.
 * onActivityResult checks that choice against showLatest and folderPath and calls reloadPhotos
 * only when the view would change. imgPathList is the list the adapter holds, so it is edited in
 * place, and selections are read back by matching checked positions against it.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.gartenix.Quick.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.MediaUtils;
import unnamed.PhotoWallAdapter;
import unnamed.PhotoWallButtonListener;
import unnamed.PhotoWallConfirmListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 相册列表点击后所展示的图片墙界面
 */
public class PhotoWallActivity extends BaseActivity {
	/**
	 * Path of the folder on display; null until a folder is first chosen and meaningful only while
	 * showLatest is false.
	 */
	private String folderPath = null;
	/**
	 * True while the grid shows the latest list; it is flipped only after a reload has been
	 * issued.
	 */
	private boolean showLatest;
	/**
	 * Must stay the same instance that was handed to the adapter, so reloadPhotos clears and
	 * refills it instead of replacing it.
	 */
	private ArrayList<String> imgPathList;
	private PhotoWallAdapter adapter;
	private GridView gridView;
	private boolean finish=true;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall);
		setTitle(R.string.latest_image);
		Button back = (Button) findViewById(R.id.btn_back);
		back.setText(R.string.photo_album);
        back.setTextColor(getResources().getColor(R.color.text_gray1));
		back.setVisibility(View.VISIBLE);
		/**
		 * 确认按钮
		 */
		Button confirm = (Button) findViewById(R.id.btn_right);
		confirm.setText(R.string.main_confirm);
		confirm.setVisibility(View.VISIBLE);
		gridView = (GridView) findViewById(R.id.photo_wall_grid);
		showLatest = true;
		// Caps the first view at the 100 newest images; a null result here becomes an empty
		// list.
		imgPathList = loadRecentPhotos(100);
		if (imgPathList == null) {
			imgPathList = new ArrayList<String>();
		}
		adapter = new PhotoWallAdapter(PhotoWallActivity.this,
				imgPathList);
		gridView.setAdapter(adapter);
		// With both flags true, ImageLoader pauses loading while the grid scrolls or flings.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		confirm.setOnClickListener(new PhotoWallConfirmListener(this));
		back.setOnClickListener(new PhotoWallButtonListener(this));
	}

	/**
	 * Static wrapper so code outside this class can open the album picker.
	 */
	public static void openAlbumFor(PhotoWallActivity activity) {
		activity.initHttpClient();
	}

	private void initHttpClient() {
		Intent intent = new Intent(this, PhotoAlbumActivity.class);
		// Extras are sent only for a non-empty list, so otherwise the album screen gets its
		// defaults. The first element is the newest path in latest mode, or the last listed file
		// name of the folder in folder mode.
		if (imgPathList != null && imgPathList.size() > 0) {
			intent.putExtra("latest_count", imgPathList.size());
			intent.putExtra("latest_first_img", imgPathList.get(0));
		}
		// onActivityResult does not check this request code; it checks only resultCode and the
		// "code" extra.
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the album picker instead of closing the screen, and returning true
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			initHttpClient();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick_Event(View v) {
	}

	/**
	 * A files value of 100 loads the folder at path, 200 reloads the latest list, and any other
	 * value leaves the grid empty. The selection is cleared first so checked positions from the
	 * old list do not carry over to new items.
	 */
	private void reloadPhotos(int files, String path) {
		imgPathList.clear();
		adapter.clearSelection();
		adapter.notifyDataSetChanged();
		if (files == 100) {
			// Takes the text after the last separator, so "/storage/DCIM/Camera" gives the title
			// "Camera".
			String folderName = path.substring(path.lastIndexOf(File.separator) + 1);
			setTitleText(folderName);
			// listFolderPhotos returns null for an empty or unreadable folder.
			ArrayList<String> folderPhotos = listFolderPhotos(path);
			if (folderPhotos != null) {
				imgPathList.addAll(folderPhotos);
			}
		}
		else if (files == 200) {
			setTitle(R.string.latest_image);
			ArrayList<String> recentPhotos = loadRecentPhotos(100);
			if (recentPhotos != null) {
				imgPathList.addAll(recentPhotos);
			}
		}
		adapter.notifyDataSetChanged();
		// Scrolls back to the top only when there is something to show.
		if (imgPathList.size() > 0) {
			gridView.smoothScrollToPosition(0);
		}
	}

	/**
	 * Walks the names from File.list in reverse and keeps those MediaUtils.isImageFile accepts,
	 * joining each to folderPath. Returns null for an unreadable or empty folder, and an empty
	 * list for a folder that has files but no images.
	 */
	private ArrayList<String> listFolderPhotos(String folderPath) {
		ArrayList<String> folderPhotos = null;
		String[] fileLists = new File(folderPath).list();
		if (fileLists != null && fileLists.length != 0) {
			folderPhotos = new ArrayList<String>();
			for (int i = fileLists.length - 1; i >= 0; i--) {
				if (MediaUtils.isImageFile(fileLists[i])) {
					folderPhotos.add(folderPath + File.separator + fileLists[i]);
				}
			}
		}
		return folderPhotos;
	}

	private ArrayList<String> loadRecentPhotos(int count) {
		ArrayList<String> latestPhotos = null;
		// 外部存储器中图片地址
		Uri imgUri = Media.EXTERNAL_CONTENT_URI;
		// 查询外部储存器图片
		Cursor cursor = getContentResolver().query(imgUri,
				new String[] { Media.DATA },
				Media.MIME_TYPE + "=? or "
						+ Media.MIME_TYPE + "=? or "
						+ Media.MIME_TYPE + "=?",
				new String[] { "image/jpg", "image/jpeg", "image/png" },
				Media.DATE_MODIFIED);
		if (cursor!=null){
			// moveToLast and moveToPrevious give descending modification order. Because the size
			// is checked before moving, the loop stops after count rows; with 250 rows and a count
			// of 100, the 100 newest are returned.
			if(cursor.moveToLast()){
				latestPhotos = new ArrayList<String>();
				do {
					String path = cursor.getString(0);
					latestPhotos.add(path);
				} while (latestPhotos.size() < count && cursor.moveToPrevious());
			}
			cursor.close();
		}
		return latestPhotos;
	}

	/**
	 * Returns a raw ArrayList that is null when no checked states exist.
	 */
	public static ArrayList getSelectedPhotos(PhotoWallActivity activity) {
		return activity.collectSelectedPhotos();
	}

	private ArrayList<String> collectSelectedPhotos() {
		ArrayList<String> selectedPhotos = null;
		SparseBooleanArray checkedItems = adapter.getCheckedStates();
		// SparseBooleanArray.size counts stored keys, including ones set to false. So the result
		// can be an empty list rather than null when every entry was unchecked.
		if (checkedItems.size() != 0) {
			selectedPhotos = new ArrayList<String>();
			// Only positions inside the current list are read, so entries beyond its end are
			// ignored.
			for (int pos = 0; pos < imgPathList.size(); pos++) {
				if (checkedItems.get(pos)) {
					selectedPhotos.add(imgPathList.get(pos));
				}
			}
		}
		return selectedPhotos;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String newFolder;
			// A missing extra gives -1, which matches neither branch.
			int selectWhere = data.getIntExtra("code", -1);
			if (selectWhere == 100) {
				newFolder = data.getStringExtra("folderPath");
				// && binds tighter than ||. While the latest list is shown, any folder result
				// reloads. Otherwise only a non-null folder different from the current one does.
				if (showLatest || newFolder != null && !newFolder.equals(folderPath)) {
					folderPath = newFolder;
					reloadPhotos(100, folderPath);
					showLatest = false;
				}
			}
			else if (selectWhere == 200) {
				// A latest choice is ignored when the latest list is already on screen.
				if (!showLatest) {
					reloadPhotos(200, null);
					showLatest = true;
				}
			}
		}
	}
}
