package support.compat.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class: a plain android.app.Activity.
 */
public class CompatActivity extends Activity {
}
