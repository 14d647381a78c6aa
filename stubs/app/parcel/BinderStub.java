// Stand-in: library internals named only by relocated library code that nothing live runs.
package app.parcel;

import android.os.Binder;
import android.os.IBinder;

public final class BinderStub extends Binder implements RemoteBinder {
    public final BinderParcelable owner;

    public BinderStub(BinderParcelable owner) {
        this.owner = owner;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
