// Stand-in for Flutter's FlutterEngine: the Flutter engine (and the Dart code it runs) cannot run here. It holds the
// messenger and attaches the plugins added to it, as the real engine's plugin registry does.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine(context: Context) {
    val dartExecutor = BinaryMessenger()
    val plugins = PluginRegistry(FlutterPlugin.FlutterPluginBinding(context.applicationContext, dartExecutor))

    fun destroy() = plugins.removeAll()

    class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
        private val attached = LinkedHashMap<Class<*>, FlutterPlugin>()

        fun add(plugin: FlutterPlugin) {
            if (attached.containsKey(plugin.javaClass)) return
            attached[plugin.javaClass] = plugin
            plugin.onAttachedToEngine(binding)
        }

        fun removeAll() {
            attached.values.forEach { it.onDetachedFromEngine(binding) }
            attached.clear()
        }
    }
}
