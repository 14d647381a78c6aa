package ui;

import app.tracking.LinkDismissHelper;

/**
 * One LinkDismissHelper, created when this class is initialised and shared by all users.
 */
public abstract class SharedDispatcherHolder {
   public static final LinkDismissHelper dispatcher = new LinkDismissHelper(2);
}
