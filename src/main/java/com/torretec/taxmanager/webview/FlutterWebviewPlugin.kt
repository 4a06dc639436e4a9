/*
 * Lets the Dart side show one full-screen WebView on top of the host activity through the
 * flutter_webview_plugin channel. registerWith binds the handler to the registrar's activity.
 * launch makes the view on first use and then loads the url into it. close detaches the view, so
 * the next launch builds a new one.
 */
package com.torretec.taxmanager.webview

import android.app.Activity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/**
 * Shows one WebView over the activity's content: launch loads a url in it, close removes it.
 */
class FlutterWebviewPlugin private constructor(val activity: Activity) :
    MethodChannel.MethodCallHandler {

    companion object {
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), "flutter_webview_plugin")
            channel.setMethodCallHandler(FlutterWebviewPlugin(registrar.activity()))
        }
    }

    private var webView: WebView? = null

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "launch" -> {
                // An existing view is reused, so a second launch only changes the page. A new view
                // is added once, at MATCH_PARENT, over the activity content.
                val view = webView ?: WebView(activity).also {
                    activity.addContentView(it, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                    webView = it
                }
                // A call without a url string throws from !! before any answer is sent.
                view.loadUrl(call.argument<String>("url")!!)
                result.success(null)
            }
            "close" -> {
                (webView?.parent as? ViewGroup)?.removeView(webView)
                // Clearing the field makes the next launch create a fresh WebView. close with no
                // view shown still answers success.
                webView = null
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }
}
