/*
 * Lists the device's image folders and reports the one the user picks. Once the activity is
 * created, a background task reads the MediaStore. It fills a thumbnail cache, then adds a
 * recent-photos folder, then one folder per image bucket, all into the shared folders list. When
 * the task finishes on the UI thread, that list is bound to the ListView. A row click goes through
 * FolderItemClickListener to the activity, which must implement FolderSelectListener.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gartenix.Quick.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoFolderFragment extends Fragment {
	private ListView folderList;
	private FolderAdapter folderAdapter;
	/**
	 * Shared by the load task, the adapter and the item-click listener. The recent-photos folder,
	 * if any, comes first, followed by the bucket folders in order of first appearance.
	 */
	List<ImageFolder> folders = new ArrayList<ImageFolder>();
	private ContentResolver resolver;
	private LinearLayout loadingView;
	/**
	 * Caps how many images the recent-photos folder holds.
	 */
	private int imageLimit = 100;
	
	FolderSelectListener listener;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A listener that was already assigned is kept. Otherwise the host activity is cast, which
		// throws ClassCastException if it does not implement FolderSelectListener.
		if(this.listener==null){
			this.listener = (FolderSelectListener) activity;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photofolder, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		folderList = (ListView) getView().findViewById(R.id.listView);
		loadingView = (LinearLayout) getView().findViewById(R.id.loadingLay);
		resolver = getActivity().getContentResolver();
		// The list is emptied before each load so that a re-created view does not duplicate
		// folders.
		folders.clear();
		FolderLoadTask task = new FolderLoadTask();
		task.execute();
		
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
	}

	class FolderLoadTask extends AsyncTask<Void, Void, Object> {

		private FolderLoadTask() {
		}

		@Override
		protected Object doInBackground(Void... params) {
			return this.loadFolders(params);
		}

		protected Object loadFolders(Void... params) {
			ThumbnailCache.clear();

			String[] thumbColumns = new String[] { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
			Cursor thumbCursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, null, null, null);
			if(thumbCursor!=null && thumbCursor.moveToFirst()){
				int image_id_index = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				int data_index = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
				do {
					int image_id = thumbCursor.getInt(image_id_index);
					String image_data = thumbCursor.getString(data_index);
					ThumbnailCache.put(image_id, "file://" + image_data);
				} while (thumbCursor.moveToNext());
			}
			
			// Runs before the bucket scan so that the recent folder lands at index 0 of folders.
			loadRecentPhotos(imageLimit);

			// The scan is sorted newest first, so each bucket's cover is its most recently
			// modified valid image.
			Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");  
			HashMap<String, ImageFolder> bucketFolder = new HashMap<String, ImageFolder>();
			if(cursor!=null && cursor.moveToFirst()){
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));

					// 过滤无效图片
					File file = new File(path);
					// Rows whose file is missing or empty are skipped. They create no folder and
					// no item.
					if(!file.exists() || file.length()<=0)
						continue;
					
					List<PhotoItem> images = new ArrayList<PhotoItem>();
					if(bucketFolder.containsKey(bucketName)){
						PhotoItem image = new PhotoItem();
						// The existing folder is looked up by indexOf and written back at that
						// position after the new image is appended. It is then re-put under the
						// same bucket name.
						ImageFolder f = bucketFolder.remove(bucketName);
						int index = 0;
						if (folders.contains(f)) {
							index = folders.indexOf(f);
						}
						image.setId(_id);
						image.setUri("file://" + path);
						image.setPath(path);
						f.getImages().add(image);
						
						folders.set(index, f);
						bucketFolder.put(bucketName, f);
						
					}else{
						// A bucket's first valid image becomes both its cover and the first entry
						// of a new image list.
						ImageFolder newFolder = new ImageFolder();
						images.clear();
						PhotoItem image = new PhotoItem();
						image.setId(_id);
						image.setUri("file://" + path);
						image.setPath(path);
						images.add(image);
						
						newFolder.setCoverId(_id);
						newFolder.setCoverUri("file://"+path);
						newFolder.setCoverPath(path);
						newFolder.setName(bucketName);
						newFolder.setImages(images);
						folders.add(newFolder);
						
						bucketFolder.put(bucketName, newFolder);
					}
				} while (cursor.moveToNext());
				
			}
			return null;
		}
		
		/**
		 * Walks all images newest first and collects valid ones into a single folder until the
		 * list reaches num. With num 100, the loop breaks right after the 100th item is added. The
		 * first valid image supplies the cover.
		 */
		private void loadRecentPhotos(int num){
			
			Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
			HashMap<String, ImageFolder> bucketFolder = new HashMap<String, ImageFolder>();
			ImageFolder newFolder = null;
			List<PhotoItem> images = new ArrayList<PhotoItem>();
			if(cursor!=null && cursor.moveToFirst()){
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

					// 过滤无效图片
					File file = new File(path);
					if(!file.exists() || file.length()<=0)
						continue;
					
					PhotoItem image = new PhotoItem();
					image.setId(_id);
					image.setUri("file://" + path);
					image.setPath(path);
					images.add(image);
					
					if(newFolder==null){
						newFolder = new ImageFolder();
						newFolder.setCoverId(_id);
						newFolder.setCoverUri("file://"+path);
						newFolder.setCoverPath(path);
					}
					if(images.size()>=num)
						break;
				} while (cursor.moveToNext());
				
			}
			// The folder is added only if at least one valid image was found. An empty or missing
			// cursor adds nothing.
			if(newFolder!=null){
				newFolder.setName("最新照片");
				newFolder.setImages(images);
				folders.add(newFolder);
			}
			
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The loading view is hidden even when the fragment has been detached. The adapter is
			// only bound while an activity is still attached.
			loadingView.setVisibility(View.GONE);
			if(getActivity()!=null){
				folderAdapter = new FolderAdapter(getActivity(), folders);
				folderList.setAdapter(folderAdapter);
			}
		}

	}
	
	public interface FolderSelectListener{
		public void onFolderSelected(String name, List<PhotoItem> images);
	}
}
