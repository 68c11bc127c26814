/*
 * Keeps at most one progress dialog: showing a new one first dismisses the previous one, and
 * hiding twice does nothing the second time.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtils {

    private static ProgressDialog sDialog;

    public static void showLoading(Context context) {
        hideLoading();
        sDialog = ProgressDialog.show(context, null, null, true);
    }

    public static void hideLoading() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
