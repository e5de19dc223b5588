/*
 * Streams ambient light readings from the device's default light sensor to Flutter over an event
 * channel. Attaching to the engine looks up the sensor service and the sensor, then installs this
 * object as the stream handler. A Dart subscription triggers onListen, which registers a listener
 * that pushes readings into the sink. Cancelling the subscription or detaching from the engine
 * unregisters that listener.
 */
package app.camera.characteristics

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

class LightSensorPlugin : FlutterPlugin, EventChannel.StreamHandler {
    var sensorManager: SensorManager? = null
    var sensorListener: SensorEventListener? = null
    var lightSensor: Sensor? = null
    var eventChannel: EventChannel? = null

    /**
     * Captures the sink for one subscription. Each reading sends only the first sensor value,
     * which for a light sensor is illuminance in lux, truncated toward zero, so 123.7 becomes 123.
     */
    private fun createListener(eventSink: EventChannel.EventSink?): SensorEventListener {
        return object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                event?.let {
                    val sensorValues = it.values
                    eventSink?.success(sensorValues[0].toInt())
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        sensorListener = createListener(events)
        sensorManager?.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onCancel(arguments: Any?) {
        sensorManager?.unregisterListener(sensorListener)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val context: Context = flutterPluginBinding.applicationContext
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)

        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "light.eventChannel")
        eventChannel?.setStreamHandler(this)
    }

    /**
     * Clearing the handler first stops new subscriptions before the active listener is
     * unregistered.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        eventChannel?.setStreamHandler(null)
        onCancel(null)
    }
}
