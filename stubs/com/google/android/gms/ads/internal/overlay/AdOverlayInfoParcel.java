// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzdkd;

import adclient.ClickListener;
import overlay.LaunchInfo;

public final class AdOverlayInfoParcel implements Parcelable {
    public int A;
    public Object c;
    public ClickListener b;
    public zzdkd K;
    public Host d;
    public LaunchInfo a;
    public Object y;
    public Object G;
    public Version C = new Version();

    public interface Host {
        Activity zzj();
    }

    public static final class Version {
        public boolean d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
