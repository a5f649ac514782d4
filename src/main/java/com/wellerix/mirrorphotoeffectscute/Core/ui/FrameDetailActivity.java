/*
 * Shows a frame category's thumbnails in a grid, built from the names and prefixes passed in the
 * starting intent. Tapping one downloads the full frame file from filePrefix plus its name,
 * storing it in emoDir under the md5 of that URL. When the download completes, it opens
 * AddStickerFrameActivity with the local path and with the same list and prefixes, so that screen
 * can offer the other frames.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.Core.network.DownloadTask;

import adapters.FrameAdapter;
import app.media.CryptoUtil;
import app.media.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class FrameDetailActivity extends BaseActivity {
	GridView gridView;
	ArrayList<String> frameNames;
	String thumbPrefix;
	String filePrefix;
	int frameType;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); setContentView(R.layout.activity_frame_list);
		gridView = findViewById(R.id.gridView);

		// The list arrives as "framedata" but is passed on as "data".
		frameNames = getIntent().getStringArrayListExtra("framedata");
		thumbPrefix = getIntent().getStringExtra("preFixThum");
		filePrefix = getIntent().getStringExtra("preFix");
		title = getIntent().getStringExtra("name");
		// Defaults to 1 and is only forwarded to the next screen.
		frameType = getIntent().getIntExtra("type", 1);

		setupTopBar();
		setupGrid();

	}

	private void setupGrid() {

		FrameAdapter adapter = new FrameAdapter(this, frameNames, thumbPrefix);
		adapter.setMode(2);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String url = filePrefix + frameNames.get(position);
				new DownloadTask(FrameDetailActivity.this, new DownloadTask.DownloadListener() {
					@Override
					public void onDownloadFailed() {
						Toast.makeText(FrameDetailActivity.this, "Download fail...", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onDownloadCompleted() {
						// Built from the same md5 name given to DownloadTask, so it points at the
						// downloaded file.
						String path = ImageUtils.emoDir + File.separator + CryptoUtil.md5(url);
						Intent intent = new Intent(FrameDetailActivity.this, AddStickerFrameActivity.class);
						intent.putExtra("path", path);
						intent.putExtra("type",frameType);
						intent.putExtra("data",frameNames);
						intent.putExtra("preFix",filePrefix);
						intent.putExtra("preFixThum",thumbPrefix);
						startActivity(intent);
					}
				}, CryptoUtil.md5(url)).execute(url);
			}
		});
	}

	private void setupTopBar() {
		backButton = findViewById(R.id.btnLeft);
		titleText = findViewById(R.id.titleText);
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
