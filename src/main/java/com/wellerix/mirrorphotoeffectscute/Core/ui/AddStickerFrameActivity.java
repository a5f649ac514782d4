/*
 * Receives from FrameDetailActivity a downloaded frame's local path, the category's frame names
 * and their URL prefixes, and shows the frame over a photo in a screen-wide square. The photo
 * comes from GalleryActivity for result, on start and on each tap of the square. Picking another
 * frame in the grid downloads it through DownloadTask and swaps it into frameView. Saving captures
 * the square on the main thread and writes it as a PNG.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.Core.network.DownloadTask;
import com.wellerix.mirrorphotoeffectscute.View.Object.ScreenHelper;

import adapters.FrameAdapter;
import app.ads.AdCallbacks;
import app.media.CryptoUtil;
import app.media.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Lays the downloaded frame ("path") over a photo picked in GalleryActivity, offers the category's
 * other frames below, and saves the square for sharing.
 */
public class AddStickerFrameActivity extends BaseActivity {
	/**
	 * Distinct from the codes 192, 194 and 195 used by AddStickerActivity, and checked in
	 * onActivityResult.
	 */
	static final int PICK_PHOTO = 196;
	FrameLayout mainLayout;
	ImageView photoView;
	ImageView frameView;
	GridView gridView;
	ArrayList<String> frameNames;
	String filePrefix;
	/**
	 * Kept as a field so the interstitial callback, which runs later, can pass it to
	 * ShareActivity.
	 */
	String savedName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_frame);
		mainLayout = findViewById(R.id.mainLayout);
		// Width and height both use the same size, so the captured image is square.
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenHelper.getInstance().getSize(), ScreenHelper.getInstance().getSize()));
		photoView = findViewById(R.id.imageSrc);
		frameView = findViewById(R.id.imgFrame);
		gridView = findViewById(R.id.gridView);

		// FrameDetailActivity sends the list under "data", and each name is appended to "preFix"
		// to form a download URL.
		frameNames = getIntent().getStringArrayListExtra("data");
		filePrefix = getIntent().getStringExtra("preFix");
		frameView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));

		setupTopBar();
		setupFrames();
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		});
		// The gallery opens as soon as the screen is created, before any photo is shown under the
		// frame.
		pickPhoto();
	}

	private void pickPhoto() {
		// Without "fromMain" the gallery returns the picked path in "idRes".
		startActivityForResult(new Intent(this, GalleryActivity.class), PICK_PHOTO);
	}

	private void setupTopBar() {
		backButton = findViewById(R.id.btnLeft);
		titleText = findViewById(R.id.titleText);
		titleText.setText(R.string.photo_frame_title);
		titleText.setVisibility(View.VISIBLE);

		rightButton = findViewById(R.id.btnRight);
		rightButton.setBackgroundResource(R.drawable.btn_finish);
		rightButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void setupFrames() {
		FrameAdapter adapter = new FrameAdapter(this, frameNames, getIntent().getStringExtra("preFixThum"));
		// Same adapter mode as in FrameDetailActivity.
		adapter.setMode(2);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Downloaded under the md5 of its URL, as FrameDetailActivity does.
				final String url = filePrefix + frameNames.get(position);
				new DownloadTask(AddStickerFrameActivity.this, new DownloadTask.DownloadListener() {
					@Override
					public void onDownloadFailed() {
						Toast.makeText(AddStickerFrameActivity.this, R.string.download_fail, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onDownloadCompleted() {
						// The path must match the name given to DownloadTask below; if it does
						// not, decodeFile returns null and the frame view goes blank.
						frameView.setImageBitmap(BitmapFactory.decodeFile(ImageUtils.emoDir + File.separator + CryptoUtil.md5(url)));
					}
				}, CryptoUtil.md5(url)).execute(url);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			// When decoding fails, the null check keeps the previous photo in place.
			Bitmap bitmap = ImageUtils.loadOrientedBitmap(data.getStringExtra("idRes"));
			if (bitmap != null)
				photoView.setImageBitmap(ImageUtils.centerCropSquare(bitmap, 1, 1));
		}
	}

	/**
	 * Writes the editing area as a timestamped file in the photo folder and, after the
	 * interstitial, opens ShareActivity with its name.
	 */
	private void save() {
		// Capture, compression and the file write all run on the main thread here, without a
		// background task.
		Bitmap bitmap = ImageUtils.captureView(mainLayout);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		savedName = System.currentTimeMillis() + ".png";
		// On failure it returns before the interstitial, although savedName has already been
		// replaced.
		if (!ImageUtils.saveToImageDir(this, bos.toByteArray(), savedName)) {
			Toast.makeText(this, R.string.create_file_error, Toast.LENGTH_SHORT).show();
			return;
		}
		adCallbacks.showInterstitial(new AdCallbacks.AdListener2() {
			@Override
			public void onFinished(boolean isLoaded) {
				startActivity(new Intent(AddStickerFrameActivity.this, ShareActivity.class).putExtra("saveName", savedName));
			}
		});
	}
}
