/*
 * Shows the text that ScanActivity decoded in an underlined TextView. It reads the text from the
 * "result" entry of the "INTENT_BUNDLE" extra and attaches a ResultClickListener. getResultText
 * exposes the text to outside classes, and initView must run before the text is set.
 */
package com.gartenix.Quick.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.gartenix.Quick.R;

import unnamed.ResultClickListener;

public class ScanResultActivity extends BaseActivity  {
	private TextView resultView;
	private String resultText;

	public static String getResultText(ScanResultActivity activity) {
		return activity.resultText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_result);
		setTitleText("扫描结果");
		initView(); 
		initHttpClient();
	}

	private void initHttpClient() {
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		// If the extra is absent, bundle is null and this call throws.
		resultText = bundle.getString("result");
		resultView.setText(resultText);
		resultView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		resultView.setOnClickListener(new ResultClickListener(this));
	}

	private void initView() {
		resultView = (TextView) findViewById(R.id.tv_qr_content);
	}

}
