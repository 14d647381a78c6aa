package common;

/** Points at the activity a dialog acts on. */
public final class ActivityRef {
    public final Object mainActivity;

    public ActivityRef(Object mainActivity) {
        this.mainActivity = mainActivity;
    }
}
