/*
 * Lists the image folders supplied by ImageBucketManager in a grid, with clicks handled by
 * PicListItemClickListener. onCreate initializes the manager with the application context, loads
 * the buckets and a placeholder bitmap, then builds the grid from those buckets.
 */
package com.gartenix.Quick.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.gartenix.Quick.R;

import java.util.List;

import unnamed.ImageBucket;
import unnamed.ImageBucketAdapter;
import unnamed.ImageBucketManager;
import unnamed.PicListItemClickListener;

public class PicListActivity extends BaseActivity {
    /**
     * Static, so it is decoded again and replaced on every onCreate while other code can read it
     * without an instance.
     */
    public static Bitmap placeholderBitmap;
    ImageBucketManager bucketManager;
    ImageBucketAdapter bucketAdapter;
    public List<ImageBucket> buckets; // 图片目录列表
    GridView gridView;
    public static final String IMAGE_LIST_KEY = "imagelist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);
        bucketManager = ImageBucketManager.getInstance();
        bucketManager.init(getApplicationContext());
        // Must run before setupGrid, because the adapter is built from buckets.
        initHttpClient();
        setupGrid();
    }

    private void initHttpClient() {
        buckets = bucketManager.getBuckets(false);
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
    }

    private void setupGrid() {
        gridView = (GridView) findViewById(R.id.gridview);
        bucketAdapter = new ImageBucketAdapter(this, buckets);
        gridView.setAdapter(bucketAdapter);
        /*
         * 点击图片目录
         */
        gridView.setOnItemClickListener(new PicListItemClickListener(this));
    }

}
