package v1;

import android.app.Application;

/** The base of the application class. */
public class BaseApplication extends Application {
}
