/*
 * Parcelable that is written as a binder: writeToParcel creates one BinderStub for this object
 * under its lock and writes that binder on every later write.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.tasks.ParcelCreator;

public class BinderParcelable implements Parcelable {
    public static final Creator<BinderParcelable> CREATOR = new ParcelCreator(15);
    public RemoteBinder binder;

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onEvent(int what, Bundle data) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        synchronized (this) {
            if (binder == null) {
                binder = new BinderStub(this);
            }
            out.writeStrongBinder(binder.asBinder());
        }
    }
}
