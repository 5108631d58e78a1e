/*
 * Shows a grid of images passed in the launching intent under EXTRA_IMAGE_LIST, with a done button
 * below it. onCreate initialises the ImageBucketManager singleton with the application context and
 * reads the list. It then builds the grid and wires the button. The adapter receives this
 * activity's ImageGridHandler. Selection-count changes, item clicks and the done button each go to
 * a separate listener that holds this activity.
 */
package com.gartenix.Quick.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;

import com.gartenix.Quick.R;

import java.util.List;

import unnamed.DoneClickListener;
import unnamed.ImageBucketManager;
import unnamed.ImageGridHandler;
import unnamed.ImageItemClickListener3;
import unnamed.ImageItem;
import unnamed.ImageGridAdapter3;
import unnamed.SelectedCountListener;

public class ImageGridActivity extends BaseActivity{
	public static final String EXTRA_IMAGE_LIST="imagelist";
	List<ImageItem> dataList;
	GridView gridView;
	public ImageGridAdapter3 adapter;
	ImageBucketManager imageManager;
	public Button bt;
	Handler handler=new ImageGridHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		imageManager=ImageBucketManager.getInstance();
		imageManager.init(getApplicationContext());
		// The cast is unchecked: the extra must hold a serialized List of ImageItem, and a missing
		// extra gives null to the adapter.
		dataList=(List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		initHttpClient();
		bt=(Button) findViewById(R.id.bt);
		bt.setOnClickListener(new DoneClickListener(this));
	}

	private void initHttpClient() {
		gridView=(GridView) findViewById(R.id.gridview);
		// The transparent selector removes the grid's default highlight on a pressed cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter=new ImageGridAdapter3(ImageGridActivity.this,dataList,handler);
		gridView.setAdapter(adapter);
		// The listener is attached after setAdapter, so it belongs to the adapter the grid
		// actually shows.
		adapter.setSelectionListener(new SelectedCountListener(this));
		gridView.setOnItemClickListener(new ImageItemClickListener3(this));
	}

}
