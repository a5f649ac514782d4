/*
 * Text editor screen that renders the finished text to a PNG in the temp directory. The user types
 * into inputText and sets the font from a three-column grid, plus the style, alignment, color and
 * size; each control changes the EditText directly and requests a new layout. The typeface field
 * remembers the last font picked, so the style buttons apply their style on top of it. The finish
 * button shrinks the EditText to wrap its content and saves only after that new layout has taken
 * place.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.mirrorphotoeffectscute.R;

import adapters.FontAdapter;
import app.media.ImageUtils;

import java.io.ByteArrayOutputStream;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * Text activity 
 */
public class TextEditActivity extends BaseActivity {

    EditText inputText;
    Typeface typeface;
    private RecyclerView fontRecyclerView;
    private LinearLayoutManager fontLayoutManager;
    private FontAdapter fontAdapter;
    /**
     * Starts as white at 24 sp; onCreate applies both values, so the field matches them before any
     * button is used.
     */
    int textColor=Color.WHITE;
    int fontSize=24;
    ImageView colorButton;
    TextView fontSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        inputText=(EditText)findViewById(R.id.textInput);
        colorButton=(ImageView)findViewById(R.id.btnColor);
        fontSizeText=(TextView)findViewById(R.id.fontSizetxt);

        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        inputText.setTextColor(textColor);

        initTitleBar();
        initFontList();
    }

    private void initTitleBar() {
        backButton = findViewById(R.id.btnLeft);
        titleText = findViewById(R.id.titleText);
        titleText.setText("Insert Text");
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

                // Wrap-content bounds size the view to its text, and the listener below waits for
                // the layout pass they trigger before capturing, so the saved bitmap has the new
                // size.
                inputText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                inputText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top,
                                               int right, int bottom, int oldLeft,
                                               int oldTop, int oldRight, int oldBottom) {
                        // The cursor is hidden so it does not show in the capture; RESULT_OK
                        // carries no extras, so the image can only be reached through the saved
                        // file.
                        inputText.setCursorVisible(false);
                        saveImage();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });


    }

    private void initFontList() {
        fontRecyclerView = findViewById(R.id.recyclerFont);
        fontRecyclerView.setHasFixedSize(true);
        fontLayoutManager = new GridLayoutManager(this,3);
        fontRecyclerView.setLayoutManager(fontLayoutManager);
        // The adapter gets "Sample" as preview text; a selected font replaces the typeface field
        // and is applied at once without a style.
        fontAdapter = new FontAdapter(this, "Sample", new FontAdapter.FontSelectListener() {
            @Override
            public void onFontSelected(Typeface t) {
                typeface = t;
                inputText.setTypeface(t);
            }
        });
        fontRecyclerView.setAdapter(fontAdapter);
        fontAdapter.loadFonts();
    }

    /**
     * Captures inputText as a bitmap, encodes it as PNG (the quality value of 100 has no effect on
     * the lossless PNG format), and writes the bytes as save.png through ImageUtils.saveToTempDir.
     */
    private void saveImage() {
        Bitmap bitmap =ImageUtils.captureView(inputText);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        ImageUtils.saveToTempDir(this,byteArray, "save.png");
    }
    //button
    public void OnClickBold(View v) {
        // Until a font is picked, typeface is null and Android applies the style to the default
        // font family.
        inputText.setTypeface(typeface, Typeface.BOLD);
        inputText.requestLayout();

    }

    public void OnClickBoldItalic(View v) {
        inputText.setTypeface(typeface, Typeface.BOLD_ITALIC);
        inputText.requestLayout();

    }

    /**
     * All three alignment buttons keep TOP and change only the horizontal gravity.
     */
    public void OnClickCenter(View v) {
        inputText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        inputText.requestLayout();

    }

    public void OnClickColor(View v) {
        // The dialog opens at the current color with the alpha slider shown, so the chosen color
        // may be translucent; each change updates the field, the text and the color button's
        // background.
        ColorPickerDialog dlg = new ColorPickerDialog(this, textColor);
        dlg.setAlphaSliderVisible(true);
        dlg.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                textColor = color;
                inputText.setTextColor(textColor);
                colorButton.setBackgroundColor(textColor);
            }
        });
        dlg.show();
    }

    public void OnClickItalic(View v) {
        inputText.setTypeface(typeface, Typeface.ITALIC);
        inputText.requestLayout();

    }

    public void OnClickLeft(View v) {
        inputText.setGravity(Gravity.TOP | Gravity.LEFT);
        inputText.requestLayout();
    }

    public void OnClickNormal(View v) {
        inputText.setTypeface(typeface, Typeface.NORMAL);
        inputText.requestLayout();
    }

    public void OnClickRight(View v) {
        inputText.setGravity(Gravity.TOP | Gravity.RIGHT);
        inputText.requestLayout();
    }

    /**
     * Each tap raises the size by one sp, and the label and the EditText are updated together.
     */
    public void OnClickZoomIn(View v) {
        fontSize=fontSize+1;
        fontSizeText.setText("Font size: "+fontSize);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP,  fontSize);
        inputText.requestLayout();

    }

    public void OnClickZoomOut(View v) {
        // The size never drops below 1 sp: from 2 a tap gives 1, at 1 it stays 1, and the label is
        // refreshed either way.
        if(fontSize>1) {
            fontSize=fontSize-1;
        }
        fontSizeText.setText("Font size: "+fontSize);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        inputText.requestLayout();
    }

}
