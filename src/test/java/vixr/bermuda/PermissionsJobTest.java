package vixr.bermuda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** Job 22: the page asks for the permissions it needs, for the location, and sends the user to the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageLog.class, PermissionsJobTest.Places.class})
public class PermissionsJobTest {
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";

    private static final String CHANGED = "AndroidHandler.OnPermissionChanged(";
    private static final String LOCATION = "AndroidHandler.locationChanged(";

    /** One app start per test class (the app keeps its state in statics): the job first, then its branches. */
    @Test
    public void permissionsAreAskedAndTheLocationReachesThePage() {
        MainActivity activity = AppHost.startWeb("https://localhost:8443/");
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("cb");
        AppHost.run(100);
        ShadowLocationManager locations = Shadows.shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setLastKnownLocation("gps", location("gps", 37.5, 127.0));

        // Camera, then microphone, each answered on its own; the page hears each new state.
        bridge.askMandatoryPermission();
        assertArrayEquals(new String[] {"android.permission.CAMERA"}, AppHost.answerPermissions(activity, "android.permission.CAMERA"));
        assertArrayEquals(new String[] {"android.permission.RECORD_AUDIO"}, AppHost.answerPermissions(activity));
        assertEquals(CHANGED + "'mic', 3)", PageLog.await(CHANGED + "'mic', 3"));
        // Asked again, only what is still missing is asked for.
        bridge.askMandatoryPermission();
        assertArrayEquals(new String[] {"android.permission.RECORD_AUDIO"}, AppHost.answerPermissions(activity, "android.permission.RECORD_AUDIO"));
        PageLog.await(CHANGED + "'mic', 1");
        assertEquals(Arrays.asList(CHANGED + "'camera', 4)", CHANGED + "'camera', 1)"), PageLog.all(CHANGED + "'camera'"));

        // Without the location permission no provider may be asked: the page hears null at once.
        bridge.requestLocationUpdate();
        assertEquals(LOCATION + "null)", PageLog.await(LOCATION));

        bridge.requestLocationPermission();
        assertArrayEquals(new String[] {FINE, COARSE}, AppHost.answerPermissions(activity));
        PageLog.await(CHANGED + "'location', 3");
        // Two requests while the prompt is open share it; the approximate location is enough.
        bridge.requestLocationPermission();
        bridge.requestLocationPermission();
        AppHost.answerPermissions(activity, COARSE);
        PageLog.await(CHANGED + "'location', 1");
        assertEquals(Arrays.asList(CHANGED + "'location', 4)", CHANGED + "'location', 3)", CHANGED + "'location', 1)"),
                PageLog.all(CHANGED + "'location'"));

        // The last known place at once, then the fresh fix.
        bridge.requestLocationUpdate();
        PageLog.until(() -> PageLog.all(LOCATION).size() == 2);
        assertEquals(LOCATION + "'{\"countryCode\":\"KR\",\"cityName\":\"Seoul\"}')", PageLog.all(LOCATION).get(1));
        locations.simulateLocation(location("gps", 40.7, -74.0));
        PageLog.until(() -> PageLog.all(LOCATION).size() == 3);
        assertEquals(LOCATION + "'{\"countryCode\":\"US\",\"cityName\":\"New York\"}')", PageLog.all(LOCATION).get(2));

        bridge.goToPermissionSetting();
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.linklemobile.linkle", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    private static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The device's geocoder: Seoul east of Greenwich, New York west of it. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryCode(longitude > 0 ? "KR" : "US");
            address.setAdminArea(longitude > 0 ? "Seoul" : "New York");
            return Collections.singletonList(address);
        }
    }
}
