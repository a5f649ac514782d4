/*
 * Stand-in for the colour picker library's dialog (net.margaritov.preference.colorpicker, not
 * served by any registry): written from its callers. Sliders for alpha (when switched on), red,
 * green and blue, a swatch of the colour, and an OK button that reports it to the listener.
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private OnColorChangedListener listener;
    private View swatch;
    private SeekBar[] bars = new SeekBar[4];
    private int color;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        color = initialColor;
        // The library's dialog picks the colour on a hue and saturation/value panel and shows the
        // old and new colours side by side; this stub builds four 0 to 255 sliders and a single
        // swatch instead.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
        int[] start = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 4; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(start[i]);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateColor();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bars[i]);
        }
        // Opaque colours only until the alpha slider is switched on.
        bars[0].setVisibility(View.GONE);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onColorChanged(color);
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);
        updateColor();
    }

    public void setAlphaSliderVisible(boolean visible) {
        bars[0].setVisibility(visible ? View.VISIBLE : View.GONE);
        updateColor();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private void updateColor() {
        int alpha = bars[0].getVisibility() == View.VISIBLE ? bars[0].getProgress() : 255;
        color = Color.argb(alpha, bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
        swatch.setBackgroundColor(color);
    }
}
