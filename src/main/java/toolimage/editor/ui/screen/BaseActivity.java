package toolimage.editor.ui.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdCallbacks;

/**
 * Base of every screen: keeps the screen as {@code context} and the application's ad layer as
 * {@code adCallbacks}.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected AdCallbacks adCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        adCallbacks = (AdCallbacks) getApplication();
    }

    /**
     * Hides the action bar; each screen draws its own title bar.
     */
    protected void initCommonViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}
