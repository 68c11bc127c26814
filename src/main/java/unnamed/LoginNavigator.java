/*
 * Starts the home screen from any context after a successful login.
 */
package unnamed;

import android.content.*;

import com.tuya.smart.homepage.HomeActivity;

public class LoginNavigator {

    public static void navigateHome(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }
}
