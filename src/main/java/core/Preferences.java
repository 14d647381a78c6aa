package core;

import app.bridge.PreferenceFactory;

/** The preferences as the application class reads them: the app's one preferences file. */
public final class Preferences extends PreferenceFactory {
}
