package host;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Stand-in for the device's GPS status service, part of the Robolectric host (registered in
 * robolectric.properties). Robolectric's LocationManager refuses the GpsStatus API on every SDK
 * above 30, where Android refuses it only to apps that target above 30; this app targets 28. So
 * the listener is kept here as Android keeps it, and each simulated GnssStatus reaches it as
 * GPS_EVENT_SATELLITE_STATUS, read back through getGpsStatus. getGpsStatusListeners lists the
 * listeners kept.
 */
@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {

	private final java.util.List<GpsStatus.Listener> listeners = new java.util.ArrayList<GpsStatus.Listener>();
	private GnssStatus lastStatus;

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30)
			return super.addGpsStatusListener(listener);
		listeners.add(listener);
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30)
			super.removeGpsStatusListener(listener);
		listeners.remove(listener);
	}

	@Override
	public java.util.List<GpsStatus.Listener> getGpsStatusListeners() {
		return new java.util.ArrayList<GpsStatus.Listener>(listeners);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		return GpsStatus.create(lastStatus != null ? lastStatus : new GnssStatus.Builder().build(), 0);
	}

	@Override
	public void simulateGnssStatus(GnssStatus status) {
		super.simulateGnssStatus(status);
		lastStatus = status;
		for (GpsStatus.Listener listener : listeners)
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
	}
}
