// Stand-in for the file that Flutter's tool writes from pubspec.yaml, which is not here: no plugin.
package io.flutter.plugins

object GeneratedPluginRegistrant {
    fun registerWith(registry: io.flutter.plugin.common.PluginRegistry) {}
}
