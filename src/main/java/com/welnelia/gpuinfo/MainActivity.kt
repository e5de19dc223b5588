package com.welnelia.gpuinfo

import app.camera.characteristics.LightSensorPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * The app's screen; it adds the light sensor plugin to its engine so the Dart side can listen on
 * "light.eventChannel".
 */
class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // The super call registers the generated plugins, and the light sensor plugin is added
        // beside them.
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(LightSensorPlugin())
    }
}
