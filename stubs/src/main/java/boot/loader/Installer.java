package boot.loader;

import android.content.Context;

/**
 * Stand-in for the start-up installer the application calls before anything else. Nothing in the
 * sources says what it installs, so it installs nothing.
 */
public class Installer {
    public static void install(Context context) {
    }
}
