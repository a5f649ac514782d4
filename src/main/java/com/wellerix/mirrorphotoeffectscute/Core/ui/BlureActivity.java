/*
 * Shows main.png, written by AddStickerActivity, as two layers: a blurred copy filling background
 * and the sharp image as a StickerView item inside photoWrapper. Buttons change the blur radius,
 * the border mode and the border colour, and a seek bar sets corner size. SaveBlurTask captures
 * background's square parent on the main thread, writes it as PNG over main.png off the main
 * thread, and finishes with RESULT_OK so the caller reloads that file.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.ScreenHelper;
import com.wellerix.mirrorphotoeffectscute.View.customView.StickerView;

import app.media.ImageUtils;
import graphics.blur.effect.core.Blur;
import graphics.blur.effect.core.BlurBuilder;
import net.margaritov.preference.colorpicker.ColorPickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BlureActivity extends BaseActivity {
	private StickerView photoView;
	ImageView background;
	String mainPath;
	FrameLayout photoWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_border);

		background = findViewById(R.id.background);
		// The parent of background becomes a square one screen width on each side; this container
		// is what SaveBlurTask captures.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenHelper.getInstance().getScreenWidth(), ScreenHelper.getInstance().getScreenWidth());
		((View) background.getParent()).setLayoutParams(params);
		setupTopBar();
		// Must run before setupPhotoView, because it sets mainPath, which setupPhotoView loads.
		applyBlur(10, 2);
		setupPhotoView();
		// Must come after setupPhotoView, because it writes to photoView.
		setupBorderSeekBar();
	}

	private void setupTopBar() {
		backButton = findViewById(R.id.btnLeft);
		titleText = findViewById(R.id.titleText);
		titleText.setText("Blur Image");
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
				(new SaveBlurTask()).execute();
			}
		});
	}

	private void setupPhotoView() {
		photoWrapper = findViewById(R.id.photoSortWrapper);
		photoView = new StickerView(this);
		// The draw height equals the screen width, matching the square container.
		photoView.setDrawHeight(ImageUtils.getScreenWidth(this));
		photoWrapper.addView(photoView);
		photoView.addItem(this, Drawable.createFromPath(mainPath), 1);
	}

	private void setupBorderSeekBar() {
		SeekBar borderSize = findViewById(R.id.borderSize);
		// The range is 0 to 150; the starting 10 is also written to photoView directly, because
		// the listener is attached after setProgress and does not see it.
		borderSize.setMax(150);
		borderSize.setProgress(10);
		photoView.cornerSize = 10;
		photoView.invalidate();
		borderSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			photoView.cornerSize = progress;
			photoView.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/**
	 * Each border button only sets drawMode (1 to 3, or 0 for none) and invalidates so the view
	 * redraws.
	 */
	public void OnClickBoder1(View view) {
		photoView.drawMode = 1;
		photoView.invalidate();
	}

	public void OnClickBoder2(View view) {
		photoView.drawMode = 2;
		photoView.invalidate();
	}

	public void OnClickBoder3(View view) {
		photoView.drawMode = 3;
		photoView.invalidate();
	}

	public void OnClickNone(View view) {
		photoView.drawMode = 0;
		photoView.invalidate();
	}

	public void OnClickColor(View view) {
		// The dialog always opens at white, whatever borderColor currently holds.
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, Color.WHITE);
		colorPickerDialog.setAlphaSliderVisible(true);
		colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				// The colour button's background mirrors the chosen colour.
				BlureActivity.this.findViewById(R.id.btnColor).setBackgroundColor(color);
				photoView.borderColor = color;
				photoView.invalidate();
			}
		});
		colorPickerDialog.show();
	}

	/**
	 * The five blur buttons step the radius by 5, from 5 to 25, and keep scale 2.
	 */
	public void OnClickBlur1(View view) {
		applyBlur(5, 2);
	}

	public void OnClickBlur2(View view) {
		applyBlur(10, 2);
	}

	public void OnClickBlur3(View view) {
		applyBlur(15, 2);
	}

	public void OnClickBlur4(View view) {
		applyBlur(20, 2);
	}

	public void OnClickBlur5(View view) {
		applyBlur(25, 2);
	}

	private void applyBlur(int radius, int scale) {
		// The file is decoded again on each call, so each blur starts from the unblurred main.png
		// instead of stacking on the previous result.
		mainPath = new File(ImageUtils.tempDir) + File.separator + "main.png";
		Bitmap mainImage = BitmapFactory.decodeFile(mainPath);
		BlurBuilder builder = Blur.with(this);
		builder.radius(radius);
		builder.scale(scale);
		// Only background receives the blurred bitmap; photoView keeps the sharp image.
		builder.from(mainImage).into(background);

	}

	/**
	 * The square container sized in onCreate, as drawn when a save starts, taken on the main
	 * thread.
	 */
	Bitmap captured;

	private boolean saveBlurredImage() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		captured.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] output = bos.toByteArray();
		// Writes over the same main.png that applyBlur reads, which is the file AddStickerActivity
		// reloads for request 195.
		return ImageUtils.saveToTempDir(this, output, "main.png");
	}

	class SaveBlurTask extends AsyncTask<Object, Object, Boolean> {
		ProgressDialog progressDialog;

		public SaveBlurTask() {
			progressDialog = new ProgressDialog(BlureActivity.this);
			progressDialog.setMessage("Saving. Please wait...");
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			return saveBlurredImage();
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the main thread before doInBackground, so captured is set
			// before saveBlurredImage compresses it.
			captured = ImageUtils.captureView((View) background.getParent());
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				// RESULT_OK makes AddStickerActivity reload main.png as its source.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(BlureActivity.this, "Create File Error", Toast.LENGTH_SHORT).show();
			}
			// On failure the screen stays open so the save can be tried again.
			progressDialog.dismiss();
		}
	}
}
