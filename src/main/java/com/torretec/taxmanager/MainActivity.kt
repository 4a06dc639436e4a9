/*
 * Hosts the Flutter app. After the generated plugins are registered, it adds a web view plugin and
 * then a face liveness plugin, and it initializes RPSDK before that second plugin is registered.
 */
package com.torretec.taxmanager

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.WebView
import com.alibaba.security.rp.RPSDK
import com.torretec.taxmanager.faceliveness.FaceLivenessPlugin
import com.torretec.taxmanager.webview.FlutterWebviewPlugin
import io.flutter.app.FlutterActivity
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneratedPluginRegistrant.registerWith(this)
        initWebViewPlugin()

        initFaceLiveness()
    }

    private fun initWebViewPlugin() {
        val registrar = registrarFor("com.torretec.taxmanager.webview.FlutterWebviewPlugin")
        FlutterWebviewPlugin.registerWith(registrar)
        // Web view remote debugging is on only when the installed app carries the debuggable flag,
        // so non-debuggable builds keep it off.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
    }

    private fun initFaceLiveness() {
        // RPSDK is initialized before the plugin that calls RPSDK.start can receive calls.
        RPSDK.initialize(this)
        val registrar = registrarFor("com.torretec.taxmanager.faceliveness.FaceLivenessPlugin")
        FaceLivenessPlugin.registerWith(registrar)
    }
}
