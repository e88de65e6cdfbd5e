/*
 * Tests the platform location manager, the Play services location manager and the location
 * services health tracker under Robolectric. The platform manager runs against the shadowed system
 * LocationManager, with providers enabled and last-known fixes set through the shadow. The Play
 * services manager runs against FakeFusedLocationClient and a settings client whose result a test
 * can swap. Steps that depend on time, such as the grace period and the health window, are driven
 * by idling the main looper for the given durations.
 */
package com.fenvevo.base

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Looper
import com.fenvevo.base.common.location.*
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.*
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Builds a fix with only a provider, a timestamp in milliseconds and an accuracy in metres, the
 * fields these tests vary.
 */
private fun location(provider: String, time: Long, accuracy: Float) =
    Location(provider).apply { this.time = time; this.accuracy = accuracy }

private class StatusRecorder : LocationStatusListener, LocationAvailableListener {
    /**
     * Records each status and location callback in order, so a test can compare whole sequences.
     */
    val statuses = mutableListOf<Pair<Boolean, Boolean>>()
    val locations = mutableListOf<Location?>()
    override fun onStatus(isLocationUsable: Boolean, shouldShowCustomDialog: Boolean) {
        statuses += isLocationUsable to shouldShowCustomDialog
    }
    override fun onLocationSuccess(location: Location?) {
        locations += location
    }
    override fun onLocationFailure(message: String) = Unit
}

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val system = context.getSystemService(android.location.LocationManager::class.java)!!
    private val shadowSystem = shadowOf(system)
    private val analytics = FakeAnalytics()
    private val tracker = LocationServicesHealthTracker(analytics)

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * True while the manager is registered as an update listener on the shadowed system service.
     */
    private val AndroidLocationManager.listening get() = this in shadowSystem.locationUpdateListeners

    /**
     * Enables both providers before construction, so the manager sees them from the start.
     */
    private fun androidManager(applicationId: String = "com.example.app"): AndroidLocationManager {
        shadowSystem.setProviderEnabled(GPS_PROVIDER, true)
        shadowSystem.setProviderEnabled(NETWORK_PROVIDER, true)
        return AndroidLocationManager(system, FakeConfig(applicationId))
    }

    @Test
    fun androidManagerStartsWithTheBestLastKnownLocation() {
        val now = System.currentTimeMillis()
        // This GPS fix is 600 000 ms old but more accurate, yet the newer network fix is the one
        // taken at construction.
        shadowSystem.setLastKnownLocation(GPS_PROVIDER, location("gps", now - 600_000, 5f))
        val newer = location("network", now, 50f)
        shadowSystem.setLastKnownLocation(NETWORK_PROVIDER, newer)
        val manager = androidManager()
        assertTrue(manager.hasRecentLocation())
        assertSame(newer, manager.latestLocation)
        // within the scan interval a more accurate fix wins
        val accurate = location("gps", now - 60_000, 10f)
        // This fix is 60 s older than the network one but accurate to 10 m instead of 50 m, so it
        // replaces it.
        manager.onLocationChanged(accurate)
        assertSame(accurate, manager.latestLocation)
    }

    @Test
    fun androidManagerScansAndStopsAfterTheGracePeriod() {
        val manager = androidManager()
        manager.startLocationScanning(false)
        assertTrue(manager.listening)
        manager.endLocationScanning()
        // Two seconds into the grace period that follows the end call.
        idle(2_000)
        manager.requestLocationUpdates() // a restart inside the grace period keeps the updates
        idle(5_000)
        // Seven seconds after the first end call, the listener is still registered.
        assertTrue(manager.listening)
        manager.endLocationScanning()
        idle(3_000)
        // Three seconds after the second end call, the listener has been removed.
        assertFalse(manager.listening)
    }

    @Test
    fun androidManagerStopsAfterOneFixMoreThanEnabledProviders() {
        val manager = androidManager()
        manager.requestLocationUpdates()
        // Whatever the number of enabled providers, that many fixes keep the listener registered,
        // and one more removes it.
        val enabled = system.getProviders(true).size
        repeat(enabled) { manager.onLocationChanged(location("gps", it.toLong(), 5f)) }
        assertTrue(manager.listening)
        manager.onLocationChanged(location("gps", 99, 5f))
        assertFalse(manager.listening)
    }

    @Test
    fun androidManagerReportsUsableForTheRegisterAppAndByProvidersOtherwise() {
        val recorder = StatusRecorder()
        androidManager("com.foo.register").areLocationServicesEnabled(recorder, null)
        val manager = androidManager()
        manager.areLocationServicesEnabled(recorder, null)
        system.allProviders.forEach { shadowSystem.setProviderEnabled(it, false) }
        manager.areLocationServicesEnabled(recorder, null)
        // Expected order: the register app is usable with no custom dialog, the default app with
        // providers on is usable with the dialog flag set, and with every provider off it is
        // unusable with the dialog flag set.
        assertEquals(listOf(true to false, true to true, false to true), recorder.statuses)
    }

    /**
     * A settings client whose check result each test can replace between calls.
     */
    private class FakeSettings(context: Context, var result: Task<LocationSettingsResponse>) : SettingsClient(context) {
        override fun checkLocationSettings(request: LocationSettingsRequest) = result
    }

    /**
     * GPS and network usability both follow the flag; BLE is unusable, and GPS and network are
     * present.
     */
    private fun settings(usable: Boolean) = Tasks.forResult(
        LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, LocationSettingsStates(usable, usable, false, true, true, false))),
    )

    private val fused = FakeFusedLocationClient(context)
    private val settingsClient = FakeSettings(context, settings(true))
    private val google = GoogleLocationServicesManager(settingsClient, fused, system, tracker)

    @Test
    fun googleManagerChecksTheSettings() {
        val recorder = StatusRecorder()
        google.areLocationServicesEnabled(recorder, null)
        settingsClient.result = settings(false)
        google.areLocationServicesEnabled(recorder, null)
        settingsClient.result = Tasks.forException(IllegalStateException("no services"))
        google.areLocationServicesEnabled(recorder, null)
        // The settings tasks notify on the main looper, so it is idled before the statuses are
        // checked.
        idle()
        // A usable success, an unusable success, and a failure that cannot be resolved, which asks
        // for the custom dialog.
        assertEquals(listOf(true to false, false to false, false to true), recorder.statuses)
    }

    @Test
    fun googleManagerStartsTheResolutionWithAnActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val resolution = PendingIntent.getActivity(context, 0, Intent("resolve"), PendingIntent.FLAG_IMMUTABLE)
        settingsClient.result = Tasks.forException(ResolvableApiException(Status(6, "resolve", resolution)))
        val recorder = StatusRecorder()
        // With an activity, the resolvable failure starts its resolution intent for a result;
        // without one, the custom dialog is requested instead.
        google.areLocationServicesEnabled(recorder, activity)
        google.areLocationServicesEnabled(recorder, null)
        idle()
        assertEquals(listOf(false to false, false to true), recorder.statuses)
        assertEquals("resolve", shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun googleManagerRequestsOneUpdateAtATimeAndKeepsTheLatestFix() {
        val recorder = StatusRecorder()
        val current = location("fused", 1, 3f)
        fused.current = Tasks.forResult(current)
        google.getLastKnownLocation(recorder)
        idle()
        assertEquals(listOf<Location?>(current), recorder.locations)

        assertNull(google.latestLocation) // no fix yet and no availability known
        fused.availability = Tasks.forException(SecurityException())
        assertNull(google.latestLocation)
        // Built reflectively through its only declared constructor, so that the fake can return an
        // availability instance.
        val available = LocationAvailability::class.java.declaredConstructors.single().run {
            isAccessible = true
            newInstance(0, 0, 0, 0L, null) as LocationAvailability
        }
        fused.availability = Tasks.forResult(available)
        assertNull(google.latestLocation) // the last location is still being looked up
        google.startLocationScanning(false)
        google.requestLocationUpdates()
        // Starting the scan and requesting updates lead to a single update request to the fused
        // client.
        assertEquals(1, fused.requests)
        val fix = location("fused", 2, 3f)
        // Delivering a fix through the callback removes the updates and makes that fix the latest
        // location.
        google.locationCallback.onLocationResult(LocationResult.create(listOf(fix)))
        assertEquals(1, fused.removals)
        assertSame(fix, google.latestLocation)
        google.startLocationScanning(false) // a recent location is enough
        assertEquals(1, fused.requests)
        // A forced scan asks again even though a recent fix is held.
        google.startLocationScanning(true)
        assertEquals(2, fused.requests)
        google.endLocationScanning()
        assertEquals(2, fused.removals)
    }

    @Test
    fun healthTrackerReportsAMalfunctionOnlyFromTheThreshold() {
        // Thirty checks and then a 30 s wait send nothing.
        repeat(30) { tracker.reportCheckingLocationServices() }
        idle(30_000)
        assertTrue(analytics.events.isEmpty())
        // Thirty-one checks in the next 30 s produce exactly one monitoring event.
        repeat(31) { tracker.reportCheckingLocationServices() }
        idle(30_000)
        val (name, params) = analytics.events.single()
        assertEquals("app_monitoring", name)
        assertNotNull(params.getString("location_services_malfunction"))
    }
}
