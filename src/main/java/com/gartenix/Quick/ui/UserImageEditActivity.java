/*
 * Lets the user review, delete and add profile photos for the current user, then saves the result
 * to the server. onCreate fills imagePaths and a grid adapter from Constants.currentUser. Edit,
 * delete, done and add clicks change imagePaths in place. The confirm click walks imagePaths in
 * order through uploadImageAt. Photos that were already on the profile reuse their Image, and new
 * ones are loaded as bitmaps and uploaded one at a time, each response re-entering the chain
 * through handleUploadResponse. Once every path has an Image, updateUserImages sends the whole
 * list, and a zero-status reply finishes the activity with RESULT_OK.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.File;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UploadFilesRequest;
import com.gartenix.aafoundation.packet.UploadFilesResponse;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserUpdateRequest;
import com.gartenix.aafoundation.packet.UserUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Constants;
import unnamed.ImageGridAdapter;
import unnamed.BitmapPicker;
import unnamed.PhotoItem;
import unnamed.PhotoList;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.UserImageEditBitmapListener;
import unnamed.UserImageEditCancelListener;
import unnamed.UserImageEditProgressCallback;
import unnamed.UserImageEditUploadCallback;

public class UserImageEditActivity extends BaseActivity {
    /**
     * These request codes work out to upload 514, update 513, photo picker 257 and user details
     * 516. Each tags its call to dispatchRequest or openActivityForResult, so replies can be
     * matched to the request that caused them.
     */
    private static final int REQUEST_UPLOAD_FILES = 512 + 2;
    private static final int REQUEST_USER_UPDATE = 512 + 1;
    private static final int REQUEST_SELECT_PHOTO = 256 + 1;
    private static final int REQUEST_USER_DETAILS = 512 + 4;
    private static final int REQUEST_OTHER = 512 + 3;

    /**
     * True from the first edit click until done is pressed. While it is true, the edit button
     * deletes and the add button finishes instead of opening the picker.
     */
    private boolean editing = false;
    private ImageGridAdapter imageAdapter;
    /**
     * Rebuilt on each confirm, in the same order as imagePaths, and sent as the user's full image
     * list in the update request.
     */
    private ArrayList<Image> uploadedImages;
    private ArrayList<String> imagePaths;
    /**
     * Snapshot of the paths at load time. Index i matches images.get(i) because loadImages adds
     * exactly one path per image in order, so a path found here marks a photo that needs no
     * upload.
     */
    ArrayList<String> originalPaths = new ArrayList<String>();
    GridView gridView;
    private Button editButton;
    private Button addButton;
    /**
     * Position in imagePaths of the next photo to handle. It advances directly when an existing
     * image is reused, and in handleUploadResponse when an upload succeeds.
     */
    private int uploadIndex;
    List<Image> images;
    private int selectedCount;
    /**
     * Checked at the start of each uploadImageAt step, so setting it stops the chain before the
     * next photo is handled.
     */
    private boolean cancelled;
    BitmapPicker imageLoader;
    /**
     * Both callbacks are built with this activity, so replies to the upload and details or update
     * requests reach this instance.
     */
    RequestCallback uploadCallback = new UserImageEditProgressCallback(this, this);
    RequestCallback detailsCallback = new UserImageEditUploadCallback(this, this);

    /**
     * Static accessor that lets other classes, such as the cancel listener given this activity,
     * write the private cancelled flag.
     */
    public static void setCancelled(UserImageEditActivity uiea, boolean b) {
        uiea.cancelled = b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_main);
        setTitle(R.string.title_user_image);
        bindViews();
        loadImages();
    }

    /**
     * 绑定布局中的控件
     */
    private void bindViews() {
        gridView = (GridView) findViewById(R.id.main_gridView);
        editButton = (Button) findViewById(R.id.btn_edit);
        addButton = (Button) findViewById(R.id.btn_add);
    }

    /**
     * loadImages:加载用户已有的图片.
     */
    private void loadImages() {
        imagePaths = new ArrayList<String>();
        // The user may have no images (null or empty), in which case imagePaths and originalPaths
        // both stay empty.
        images = Constants.currentUser.getImages();
        if (images != null && images.size() > 0) {
            for (Image image : images) {
                imagePaths.add(image.getPath());
            }
        }
        originalPaths.addAll(imagePaths);
        imageAdapter = new ImageGridAdapter(UserImageEditActivity.this, imagePaths, false);
        gridView.setAdapter(imageAdapter);
        uploadedImages = new ArrayList<Image>();
    }

    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_edit:
                // The confirm button is hidden for the whole edit session, so an upload cannot
                // start while selections are pending.
                findViewById(R.id.btn_right).setVisibility(View.GONE);
                if (editing) {// 删除按钮被点击
                    SparseBooleanArray sparseBooleanArray = imageAdapter.getSelection();
                    if (sparseBooleanArray.size() > 0) {
                        // Collects selected paths by position before removing them. For example,
                        // with paths [a,b,c] and position 1 selected, b is removed. removeAll also
                        // drops any other entry equal to a selected path.
                        int filesLen = imagePaths.size();
                        List<String> deletePaths = new ArrayList<String>();
                        for (int i = 0; i < filesLen; i++) {
                            if (sparseBooleanArray.get(i)) {
                                deletePaths.add((String) imagePaths.get(i));
                            }
                        }
                        imagePaths.removeAll(deletePaths);
                    }
                    // editing stays true here, so the user can select and delete again without
                    // leaving edit mode.
                    imageAdapter.applyDeletion(true);
                } else {// 将编辑按钮置为删除状态
                    editing = true;
                    imageAdapter.setEditMode(true);
                    editButton.setText("删除");
                    addButton.setText("完成");
                }
                break;

            case R.id.btn_add:
                if (editing) {// 完成按钮被点击
                    // Done applies any remaining selection the same way delete does, then leaves
                    // edit mode and restores the confirm button and labels.
                    findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
                    editing = false;
                    SparseBooleanArray sparseBooleanArray = imageAdapter.getSelection();
                    if (sparseBooleanArray.size() > 0) {
                        int filesLen = imagePaths.size();
                        List<String> deletePaths = new ArrayList<String>();
                        for (int i = 0; i < filesLen; i++) {
                            if (sparseBooleanArray.get(i)) {
                                deletePaths.add((String) imagePaths.get(i));
                            }
                        }
                        imagePaths.removeAll(deletePaths);
                    }
                    imageAdapter.applyDeletion(false);
                    editButton.setText("编辑");
                    addButton.setText("添加");
                } else {// 添加按钮被点击
                    // With 8 or more photos already present, the picker is not opened and a toast
                    // is shown instead.
                    if (imagePaths.size() >= 8) {
                        ToastUtil.show(this, R.string.pic_close);
                        return;
                    }
                    // The picker receives the current count and a total of 9, so it can limit how
                    // many more photos may be chosen.
                    bundle.putInt("count", imagePaths.size());// 已经存在的图片个数
                    bundle.putInt("total", 9);// 最多可选的图片个数
                    openActivityForResult(getApplicationContext(), SelectPhotoActivity.class, bundle,
                            REQUEST_SELECT_PHOTO);
                }
                break;

            case R.id.btn_right:// 确定按钮，执行上传和提交
                loadingDialog.setCanceledOnTouchOutside(false);
                UserImageEditActivity.setCancelled(this, false);
                loadingDialog.setOnCancelListener(new UserImageEditCancelListener(this));
                // Every confirm restarts at index 0 with uploadedImages cleared, so a second
                // attempt after a failure or cancel starts from an empty list.
                uploadedImages.clear();
                uploadIndex = 0;
                uploadImageAt(uploadIndex);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the photo picker that carries code 100 is handled;
        // everything else is ignored.
        if (requestCode != REQUEST_SELECT_PHOTO || resultCode != RESULT_OK
                || data.getIntExtra("code", -1) != 100) {
            return;
        }
        Bundle bundle = data.getBundleExtra("INTENT_BUNDLE");
        PhotoList photoList = (PhotoList) bundle.getSerializable("paths");
        List<PhotoItem> list = photoList.getPhotos();
        boolean b = false;
        // New paths are appended in order, skipping duplicates and stopping at 8. For example,
        // with 7 present and picks x and y, x is added, and y hits the limit, shows the toast and
        // ends the loop.
        for (PhotoItem photoItem : list) {
            if (imagePaths.contains(photoItem.getPath())) {
                // 该图片已经存在
                continue;
            }
            if (imagePaths.size() == 8) {
                ToastUtil.show(this, R.string.pic_close);
                break;
            }
            imagePaths.add(photoItem.getPath());
            b = true;
        }
        // The adapter is refreshed only if at least one path was added, and it receives the full
        // picked list.
        if (b) {
            imageAdapter.addPhotos(list);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传图片
     *
     * @param scaledBitmap
     */
    public static void uploadBitmapFrom(UserImageEditActivity uiea, Bitmap scaledBitmap) {
        uiea.uploadBitmap(scaledBitmap);
    }
    /**
     * Sends one bitmap as a request carrying a "json" descriptor and the image bytes under "file".
     * The reply goes to uploadCallback, and synchronized keeps this from overlapping
     * handleUploadResponse on the same activity.
     */
    private synchronized void uploadBitmap(Bitmap scaledBitmap) {
        UploadFilesRequest uploadRequest = new UploadFilesRequest();
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String key = "json";
            map.put(key, uploadRequest.valueToDictionary(uploadRequest));
            map.put("file", AppUtils.bitmapToBytes(scaledBitmap, true));
            httpClient.dispatchRequest(map, uploadCallback, REQUEST_UPLOAD_FILES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void handleUploadResponse(String object) {
        try {
            // Strips a leading byte-order mark. Without this, JSONTokener would read the text as a
            // bare string and the cast to JSONObject would fail.
            if (object.startsWith("\ufeff")) {
                object = object.substring(1);
            }
            JSONObject jsonObject = (JSONObject) new JSONTokener(object).nextValue();
            UploadFilesResponse uploadResponse = new UploadFilesResponse();
            uploadResponse = (UploadFilesResponse) uploadResponse.valueFromDictionary(jsonObject, uploadResponse);
            int status = uploadResponse.getQuery().getStatus();

            // On a non-zero status, uploadIndex is not advanced; the loading dialog is closed and
            // an error is shown.
            if (status == 0) {
                // Each file the server returns becomes an Image holding only its id, appended
                // after the images gathered so far.
                ArrayList<File> filesTemp = uploadResponse.getQuery().getFiles();
                for (int i = 0; i < filesTemp.size(); i++) {
                    File file = filesTemp.get(i);
                    Image image = new Image();
                    image.setId(file.getId());
                    uploadedImages.add(image);
                }
                uploadIndex++;
                // For example, with 2 paths, a success at index 1 raises uploadIndex to 2, which
                // is past the last index 1, so the loop stops and the full list is submitted.
                if (uploadIndex > (imagePaths.size() - 1)) {
                    loadingDialog.dismiss();
                    updateUserImages(uploadedImages);
                }else{
                uploadImageAt(uploadIndex);
                }

            } else {
                loadingDialog.dismiss();
                Toast.makeText(this,R.string.Err_upload,Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,R.string.Err_upload,Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests the current user's details, with the reply routed through detailsCallback.
     */
    public void initHttpClient() {
        try {
            UserDetailsRequest request = new UserDetailsRequest();
            String requestStr = request.valueToDictionary(request);
            HashMap<String, Object> map = new HashMap<String, Object>();
            String key = "json";
            map.put(key, requestStr);
            httpClient.dispatchRequest(map, detailsCallback, REQUEST_USER_DETAILS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleDetailsResponse(UserImageEditActivity ia, String object) {
        ia.parseDetailsResponse(object);
    }

    /**
     * On status 0, this replaces the global Constants.currentUser with the server copy, then
     * closes with RESULT_OK. Any other status, or a parse failure, leaves the activity open with
     * no message.
     */
    private void parseDetailsResponse(String object) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(object).nextValue();
            UserDetailsResponse response = new UserDetailsResponse();
            response = (UserDetailsResponse) response.valueFromDictionary(jsonObject, response);
            int status = response.getQuery().getStatus();
            if (status == 0) {
                Constants.currentUser = response.getQuery().getUser();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends action 6 with a fresh User that carries only the image list, so the request describes
     * the user's complete new set of images, not just the changes.
     */
    public void updateUserImages(ArrayList<Image> imagesTemp) {
        try {
            UserUpdateRequest userUpdateRequest = new UserUpdateRequest();
            Query query = userUpdateRequest.getQuery();
            query.setAction(6);
            User user = new User();
            user.setImages(imagesTemp);
            query.setUser(user);
            userUpdateRequest.setQuery(query);
            String requestStr = userUpdateRequest.valueToDictionary(userUpdateRequest);
            HashMap<String, Object> map = new HashMap<String, Object>();
            String key = "json";
            map.put(key, requestStr);
            httpClient.dispatchRequest(map, detailsCallback, REQUEST_USER_UPDATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleUpdateResponse(UserImageEditActivity ia, String object) {
        ia.parseUpdateResponse(object);
    }

    /**
     * Finishes with RESULT_OK only on status 0. Otherwise the activity stays open and nothing is
     * shown to the user.
     */
    private void parseUpdateResponse(String object){
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(object).nextValue();
            UserUpdateResponse response = new UserUpdateResponse();
            response = (UserUpdateResponse) response.valueFromDictionary(jsonObject, response);
            int status = response.getQuery().getStatus();
            if (status == 0) {
                setResult(RESULT_OK, new Intent());
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 依次处理第 index 张图片：已有的图片直接复用，新的图片先加载再上传；
     * 全部处理完后提交用户图片更新.
     *
     * @param index
     */
    private void uploadImageAt(int index) {
        if (cancelled) {
            return;
        }
        // Reaching past the end submits the collected list. An empty imagePaths therefore sends an
        // update with no images on the first step.
        if (index > (imagePaths.size() - 1)) {
            updateUserImages(uploadedImages);
        } else {
            loadingDialog.setMessage("正在上传(" + (index + 1) + "/" + imagePaths.size() + ")......");
            loadingDialog.show();
            String localPath = imagePaths.get(index);
            // A kept photo reuses the Image loaded at start, found by its position in
            // originalPaths, and no network call is made for it.
            if (originalPaths.contains(localPath)) {
                int i = originalPaths.indexOf(localPath);
                Image image = images.get(i);
                uploadedImages.add(image);
                uploadIndex++;
                // Moves straight on to the next photo by recursion, so a run of kept photos is
                // handled in one call chain.
                uploadImageAt(uploadIndex);
            } else {
                // The loader is created on first use with Constants.offsetX and offsetY cast to
                // int, then reused for later photos.
                if (imageLoader == null) {
                    imageLoader = new BitmapPicker((int)Constants.offsetX,(int)Constants.offsetY);
                }
                // uploadIndex is not advanced here. It moves forward only when an upload reply
                // reaches handleUploadResponse.
                imageLoader.loadBitmap(3, localPath, new UserImageEditBitmapListener(this));
            }
        }
    }
}
