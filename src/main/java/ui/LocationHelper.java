/*
 * Finds the device's country and region and reports them to the web layer through
 * AndroidHandler.locationChanged. refreshLocation first reports the best last-known fix, trying
 * gps, then network, then passive, and then asks each ready provider for one fresh update through
 * its ProviderListener. handleProviderResult ranks incoming results the same way, so a finer
 * provider's answer suppresses coarser ones, and null is reported only when no provider is
 * pending, none has a result and no last-known location was found. The listeners' updating and
 * locationJson fields are the shared state these methods read.
 */
package ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.bridge.ImageUtils;
import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class LocationHelper {
	public final MainActivity activity;
	public final ProviderListener gpsListener;
	public final ProviderListener networkListener;
	public final ProviderListener passiveListener;
	public final LocationManager locationManager;
	/**
	 * JSON from the last-known step of refreshLocation, or null; reportIfNoLocation stays silent
	 * while it is set.
	 */
	public String lastLocation = null;

	public LocationHelper(MainActivity activity) {
		this.activity = activity;
		this.gpsListener = new ProviderListener(this, "gps");
		this.networkListener = new ProviderListener(this, "network");
		this.passiveListener = new ProviderListener(this, "passive");
		this.locationManager = (LocationManager) activity.getApplicationContext().getSystemService("location");
	}

	public static void handleProviderResult(LocationHelper helper, ProviderListener provider) {
		ProviderListener gps = helper.gpsListener;
		ProviderListener network = helper.networkListener;
		ProviderListener passive = helper.passiveListener;

		// The reporting provider's own request ends first so it no longer counts as pending in the
		// checks below.
		helper.stopUpdates(provider);

		String locationJson = provider.locationJson;
		if (locationJson == null) {
			helper.reportIfNoLocation();
			return;
		}

		String providerName = provider.provider;
		providerName.getClass();
		switch (providerName) {
			case "gps":
				helper.stopUpdates(network);
				helper.stopUpdates(passive);
				// Set directly as well, since stopUpdates leaves the flag on when removeUpdates
				// throws.
				network.updating = false;
				passive.updating = false;
				BridgeHolder.bridge.evaluate("AndroidHandler.locationChanged('" + escapeJs(locationJson) + "')", false);
				break;
			case "network":
				helper.stopUpdates(passive);
				passive.updating = false;
				if (gps.locationJson == null) {
					BridgeHolder.bridge.evaluate("AndroidHandler.locationChanged('" + escapeJs(locationJson) + "')", false);
				}
				break;
			case "passive":
				if (!gps.updating && !network.updating && gps.locationJson == null && network.locationJson == null) {
					BridgeHolder.bridge.evaluate("AndroidHandler.locationChanged('" + escapeJs(locationJson) + "')", false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Reverse-geocodes to the first address in English and returns JSON with countryCode and the
	 * admin area as cityName; no address or any exception gives null.
	 */
	public static String buildLocationJson(Location location) {
		try {
			Context ctx = MyApplication.getAppContext();
			Geocoder geocoder = new Geocoder(ctx, Locale.ENGLISH);
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				String countryCode = address.getCountryCode();
				String cityName = address.getAdminArea();
				ImageUtils.logKeyValue("countryCode", countryCode);
				JSONObject json = new JSONObject();
				json.put("countryCode", countryCode);
				json.put("cityName", cityName);
				return json.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}

	// Escapes a value for use inside a single-quoted JavaScript string.
	private static String escapeJs(String value) {
		// Backslashes are doubled before quotes are escaped, so a'b\ becomes a\'b\\ and the added
		// backslash is not doubled.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	public final void reportIfNoLocation() {
		// Keeps a null report from overwriting a location already sent or still on its way.
		boolean canReport = !this.gpsListener.updating &&
			!this.networkListener.updating &&
			!this.passiveListener.updating &&
			this.gpsListener.locationJson == null &&
			this.networkListener.locationJson == null &&
			this.passiveListener.locationJson == null &&
			this.lastLocation == null;
		if (canReport) {
			BridgeHolder.bridge.evaluate("AndroidHandler.locationChanged(null)", false);
		}
	}

	public final boolean isProviderReady(String provider) {
		boolean enabled = false;
		try {
			boolean providerEnabled = this.locationManager.isProviderEnabled(provider);
			if (providerEnabled &&
				ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
				enabled = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return enabled;
	}

	public final boolean requestUpdate(ProviderListener listener) {
		try {
			this.locationManager.requestSingleUpdate(listener.provider, listener, Looper.getMainLooper());
			// Marked pending only when the request did not throw, so a failed request never blocks
			// later reports.
			listener.updating = true;
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Synchronized on the helper, the same lock onProviderDisabled takes.
	 */
	public final synchronized void refreshLocation() {
		ProviderListener gps = this.gpsListener;
		stopUpdates(gps);

		ProviderListener network = this.networkListener;
		stopUpdates(network);

		ProviderListener passive = this.passiveListener;
		stopUpdates(passive);

		// Reset explicitly because stopUpdates keeps updating set if removal throws, and old
		// results must not count for this round.
		gps.updating = false;
		gps.locationJson = null;

		network.updating = false;
		network.locationJson = null;

		passive.updating = false;
		passive.locationJson = null;

		boolean gpsReady = isProviderReady("gps");
		boolean networkReady = isProviderReady("network");
		boolean passiveReady = isProviderReady("passive");

		String gpsLastJson = null;
		String networkLastJson = null;

		String lastKnownJson = null;
		if (gpsReady) {
			try {
				Location gpsLast = this.locationManager.getLastKnownLocation("gps");
				if (gpsLast != null) lastKnownJson = buildLocationJson(gpsLast);
			} catch (Exception ignored) {}
		}
		// gpsLastJson and networkLastJson record which provider supplied a last-known fix, for the
		// request choices below.
		gpsLastJson = lastKnownJson;

		if (lastKnownJson == null && networkReady) {
			lastKnownJson = null;
			try {
				Location networkLast = this.locationManager.getLastKnownLocation("network");
				if (networkLast != null) lastKnownJson = buildLocationJson(networkLast);
			} catch (Exception ignored) {}
			networkLastJson = lastKnownJson;
		}

		if (lastKnownJson == null && passiveReady) {
			try {
				Location passiveLast = this.locationManager.getLastKnownLocation("passive");
				if (passiveLast != null) lastKnownJson = buildLocationJson(passiveLast);
			} catch (Exception ignored) {}
		}

		if (lastKnownJson != null) {
			BridgeHolder.bridge.evaluate("AndroidHandler.locationChanged('" + escapeJs(lastKnownJson) + "')", false);
		}
		this.lastLocation = lastKnownJson;

		// Coarser providers are only asked when the finer ones gave nothing or could not be started.
		boolean requestActive = false;

		if (gpsReady) {
			requestActive = requestUpdate(gps);
		}

		// E.g. a gps last-known fix plus a started gps request skips network, and passive too,
		// since gps is both known and pending.
		if (networkReady && (gpsLastJson == null || !gps.updating)) {
			requestActive |= requestUpdate(network);
		}

		if (passiveReady && (gpsLastJson == null && networkLastJson == null || !gps.updating && !network.updating)) {
			requestActive |= requestUpdate(passive);
		}

		// Null is sent here only when nothing is known and no request will answer.
		if (lastKnownJson == null && !requestActive) {
			BridgeHolder.bridge.evaluate("AndroidHandler.locationChanged(null)", false);
		}
	}

	/**
	 * A no-op unless a request is pending; the flag clears only if removeUpdates succeeds.
	 */
	public final void stopUpdates(ProviderListener listener) {
		if (listener.updating) {
			try {
				this.locationManager.removeUpdates(listener);
				listener.updating = false;
			} catch (Throwable ignored) {}
		}
	}
}
