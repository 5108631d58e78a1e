/*
 * Builds the album picker list: a first "latest images" entry made from the count and first path
 * passed in the launching intent, then one entry per folder that holds images in the media store.
 * Folders are found by walking the store's jpg, jpeg and png rows from most to least recently
 * modified, keeping each parent directory the first time it appears, so folders come out ordered
 * by their newest image. Each folder's image count and cover path are then read from the file
 * system, not from the store. The adapter and the click listener share one list, so a clicked
 * position maps to the entry shown there.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.Quick.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.AlbumInfo;
import unnamed.AlbumItemClickListener;
import unnamed.AlbumListAdapter;
import unnamed.MediaUtils;

/**
 * 相册选择界面
 */
public class PhotoAlbumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album);
        // When the SD card check fails, only a toast is shown and the list stays empty.
        if (!MediaUtils.isSdCardAvailable()) {
            MediaUtils.showToast(this, R.string.Err_SD3);
        } else {
            Intent intent = getIntent();
            TextView title= (TextView) findViewById(R.id.tv_title);
            title.setText(R.string.select_album);
            findViewById(R.id.btn_right).setVisibility(View.GONE);
            ListView listView = (ListView) findViewById(R.id.select_img_listView);
            // The latest entry is added first; when the caller sent no extras, its count is -1 and
            // its cover path is null.
            ArrayList<AlbumInfo> albuminfos = new ArrayList<AlbumInfo>();
            /**
             * 最新照片，参数为一些有关最新照片的信息
             */
            albuminfos.add(new AlbumInfo(getResources().getString(R.string.latest_image), intent.getIntExtra("latest_count", -1),
                    intent.getStringExtra("latest_first_img")));
            /**
             * 其他相册目录
             */
            ArrayList<AlbumInfo> folders = initHttpClient();
            // initHttpClient returns null when the query yields no cursor or no rows, and then
            // only the latest entry is listed.
            if (folders != null) {
                albuminfos.addAll(folders);
            }
            AlbumListAdapter adapter =new AlbumListAdapter(this, albuminfos);
            listView.setAdapter(adapter);
            /**
             * 相册点击监听器
             */
            listView.setOnItemClickListener(new AlbumItemClickListener(
                    this, albuminfos));
        }
    }

    /**
     * 目录下的图片数目
     */
    private int countImages(File file) {
        // Counts only names that MediaUtils.isImageFile accepts, so subfolders and other files are
        // skipped and the total can differ from the store's row count for the folder.
        int count = 0;
        // listFiles returns null for an unreadable or missing directory, which counts as no
        // images.
        File[] files = file.listFiles();
        if (files == null) {
            return count;
        }
        for (File imgFile : files) {
            if (MediaUtils.isImageFile(imgFile.getName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 目录下最新图片的路径
     */
    private String findLatestImage(File file) {
        File[] files = file.listFiles();
        String photoPath = null;
        if (files == null) {
            return photoPath;
        }
        // Walks the listing from its end and returns the first image name found, that is, the last
        // image in listing order. File.listFiles promises no order, so this is not tied to
        // modification time. A folder with no image names yields null.
        for (int i = files.length - 1; i >= 0; i--) {
            File imgFile = files[i];
            if (MediaUtils.isImageFile(imgFile.getName())) {
                /**
                 * 获取文件路径
                 */
                photoPath = imgFile.getAbsolutePath();
                break;
            }
        }
        return photoPath;
    }

    /**
     * 查找包含图片的相册目录
     * @return 相册目录 AlbumInfo，没有图片时为null
     */
    private ArrayList<AlbumInfo> initHttpClient() {
        // Stays null unless the cursor has at least one row, which the caller reads as "no
        // folders".
        ArrayList<AlbumInfo> infos=null;
        // 外部存储器中图片地址
        Uri imgUri = Media.EXTERNAL_CONTENT_URI;
        // 查询mimeType为jpg、jpeg或png的图片，并按修改时间排序
        Cursor cursor = getContentResolver().query(imgUri,
                new String[] { Media.DATA },
                Media.MIME_TYPE + "=? or "
                        + Media.MIME_TYPE + "=? or "
                        + Media.MIME_TYPE + "=?",
                new String[] { "image/jpg", "image/jpeg", "image/png" },
                Media.DATE_MODIFIED);
        if (cursor!=null){
            // Rows are sorted ascending by DATE_MODIFIED, so starting at the last row and stepping
            // back visits the newest image first. For example, rows a/1.jpg (oldest), b/2.png and
            // a/3.jpg (newest) give folders in the order a, b.
            if(cursor.moveToLast()){
                // 避免重复添加文件夹,储存文件夹数据的set
                HashSet<String> fileSet = new HashSet<String>();
                // 遍历图片
                infos = new ArrayList<AlbumInfo>();
                do {
                    // 图片的path路径
                    String path = cursor.getString(0);
                    // 找到图片的父目录
                    File parentFile = new File(path).getParentFile();
                    // 存储父目录相片
                    if (!fileSet.contains(parentFile.getAbsolutePath())) {
                        /**
                         * 相册目录
                         */
                        infos.add(new AlbumInfo(parentFile.getAbsolutePath(),
                                countImages(parentFile),
                                findLatestImage(parentFile)));
                        fileSet.add(parentFile.getAbsolutePath());
                    }
                } while (cursor.moveToPrevious());
            }
            // The cursor is closed whether or not it had rows.
            cursor.close();
        }
        return infos;
    }
}
