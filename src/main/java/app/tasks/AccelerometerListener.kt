/*
 * Detects a shake: each accelerometer event becomes a total force in g, and above a threshold the
 * assigned callback's activateApp runs. Both listener methods skip work when CrashGuard.isDisabled
 * is true and pass any throwable to CrashGuard.handleThrowable.
 */
package app.tasks

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

import app.bridge.CallbackAdapter
import crashguard.CrashGuard

import kotlin.math.sqrt

class AccelerometerListener : SensorEventListener {
	var callback: CallbackAdapter? = null

	override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
		if (CrashGuard.isDisabled(this)) return
		try {
		} catch (e: Throwable) {
			CrashGuard.handleThrowable(e, this)
		}
	}

	override fun onSensorChanged(event: SensorEvent) {
		if (CrashGuard.isDisabled(this)) return
		try {
			// Copied to a local so the null check still holds if the field changes meanwhile.
			val callback = callback
			if (callback != null) {
				// Acceleration per axis in units of standard gravity; a strong shake triggers the callback
				val values = event.values
				val gX = (values[0] / 9.80665f).toDouble()
				val gY = (values[1] / 9.80665f).toDouble()
				val gZ = (values[2] / 9.80665f).toDouble()
				val gForce = sqrt(gZ * gZ + (gY * gY + gX * gX))
				// Example: readings (0, 0, 9.80665) give 1.0 g, so a resting device never
				// triggers.
				if (gForce > 2.3) {
					callback.activateApp()
				}
			}
		} catch (e: Throwable) {
			CrashGuard.handleThrowable(e, this)
		}
	}
}
