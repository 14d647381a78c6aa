// Stand-in: library internals named only by relocated library code that nothing live runs.
package app.parcel;

import android.os.IInterface;

public interface RemoteBinder extends IInterface {
}
