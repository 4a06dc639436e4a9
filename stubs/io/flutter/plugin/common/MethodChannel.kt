// Stand-in for the Flutter engine's channels: no Dart runs here, so the Dart side is played by
// calling the handler that the messenger keeps under a channel's name.
package io.flutter.plugin.common

import android.app.Activity

class BinaryMessenger {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
}

class MethodCall(val method: String, private val arguments: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = arguments[key] as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.handlers[name] = handler
    }
}

interface PluginRegistry {
    fun registrarFor(pluginKey: String): Registrar

    interface Registrar {
        fun activity(): Activity
        fun messenger(): BinaryMessenger
    }
}
