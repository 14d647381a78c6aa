/*
 * Receives one provider's location callbacks for LocationHelper and carries that provider's
 * pending flag and result JSON, which the helper reads.
 */
package ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.bridge.AppContainer;
import app.core.BackgroundTask;

public final class ProviderListener implements LocationListener {
	/**
	 * Weak, so a registered listener does not keep the helper alive; onProviderDisabled does
	 * nothing once it is gone.
	 */
	public final WeakReference helper;
	public final String provider;
	public boolean updating = false;
	public String locationJson = null;

	public ProviderListener(LocationHelper helper, String provider) {
		this.helper = new WeakReference(helper);
		this.provider = provider;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// The location is handed off as a BackgroundTask through AppContainer rather than
		// processed in the callback.
		AppContainer.instance.execute(new BackgroundTask(29, this, location), null);
	}

	@Override
	public final void onProviderDisabled(String provider) {
		LocationHelper h = (LocationHelper) this.helper.get();
		if (h != null) {
			synchronized (h) {
				h.stopUpdates(this);
				h.reportIfNoLocation();
			}
		}
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
