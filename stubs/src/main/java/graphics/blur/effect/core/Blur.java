/*
 * Stand-in for the blur library's entry point (package graphics.blur.effect.core, not served by
 * any registry): written from its callers, it starts a BlurBuilder.
 */
package graphics.blur.effect.core;

import android.content.Context;

public class Blur {

    public static BlurBuilder with(Context context) {
        return new BlurBuilder(context);
    }
}
