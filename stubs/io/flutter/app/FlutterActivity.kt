// Stand-in for the Flutter host activity: it draws no Dart screen and keeps one messenger.
package io.flutter.app

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry

open class FlutterActivity : android.app.Activity(), PluginRegistry {
    val messenger = BinaryMessenger()

    override fun registrarFor(pluginKey: String) = object : PluginRegistry.Registrar {
        override fun activity() = this@FlutterActivity
        override fun messenger() = messenger
    }
}
