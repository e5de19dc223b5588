// Stand-in for Flutter's BinaryMessenger: the Flutter engine cannot run here. It keeps the stream handlers registered
// per channel name, so that a listener (the part the Dart side plays) can subscribe to a channel and get its events.
package io.flutter.plugin.common

/**
 * Flutter's is an interface that passes byte messages.
 */
open class BinaryMessenger {
    private val handlers = HashMap<String, EventChannel.StreamHandler>()

    fun setStreamHandler(channel: String, handler: EventChannel.StreamHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Subscribes [sink] to [channel]; false when no handler is registered under that name. */
    fun listen(channel: String, arguments: Any?, sink: EventChannel.EventSink): Boolean {
        val handler = handlers[channel] ?: return false
        handler.onListen(arguments, sink)
        return true
    }

    fun cancel(channel: String, arguments: Any?) {
        handlers[channel]?.onCancel(arguments)
    }
}
