/*
 * Robolectric tests that call the activity's registered channel handlers directly and compare the
 * answers, in order, with what is expected. Before calling, each test grants or denies CAMERA on
 * the shadowed application, or inspects the content view.
 */
package com.torretec.taxmanager

import android.Manifest.permission.CAMERA
import android.view.ViewGroup
import android.webkit.WebView
import com.alibaba.security.rp.RPSDK
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list.
     */
    private val answers = ArrayList<Any?>()
    /**
     * setup() takes the activity through create, start and resume, so its handlers are registered
     * before any call.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * getValue throws if no handler is registered under the channel name. Each success or
     * notImplemented appends to answers in call order.
     */
    private fun call(channel: String, method: String, vararg arguments: Pair<String, Any?>) =
        activity.messenger.handlers.getValue(channel).onMethodCall(MethodCall(method, mapOf(*arguments)),
            object : MethodChannel.Result {
                override fun success(result: Any?) { answers.add(result) }
                override fun notImplemented() { answers.add("notImplemented") }
            })

    @Test
    fun faceLivenessAnswersTheAuditAsAState() {
        shadowOf(activity.application).grantPermissions(CAMERA)
        for (audit in RPSDK.AUDIT.values()) {
            // RPSDK.verdict is a shared singleton, so each pass sets the audit that the next
            // recognition reports.
            RPSDK.verdict = audit
            call("face_liveness_plugin", "method_recognition", "argument_token" to "token")
        }
        call("face_liveness_plugin", "method_recognition", "argument_token" to "")
        call("face_liveness_plugin", "other")
        // In enum order PASS, FAIL, IN_AUDIT, EXCEPTION, the answers are 1, 0, 2, 0. The empty
        // token gives the message string, and the unknown method gives the marker.
        assertEquals(listOf(1, 0, 2, 0, "认证不通过", "notImplemented"), answers)
    }

    @Test
    fun faceLivenessWithoutCameraShowsTheToastAndFails() {
        shadowOf(activity.application).denyPermissions(CAMERA)
        call("face_liveness_plugin", "method_recognition", "argument_token" to "token")
        // Without CAMERA the answer is 0, and a toast carries the permission message.
        assertEquals(listOf(0), answers)
        assertEquals("选取图片需要相机和储存权限！请您授权。", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webViewLaunchesIntoOneViewAndCloses() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        call("flutter_webview_plugin", "launch", "url" to "https://first.test/")
        call("flutter_webview_plugin", "launch", "url" to "https://second.test/")
        // Two launches leave one child showing the second url, because the plugin reuses its
        // WebView.
        assertEquals(1, content.childCount)
        assertEquals("https://second.test/", shadowOf(content.getChildAt(0) as WebView).lastLoadedUrl)
        call("flutter_webview_plugin", "close")
        assertEquals(0, content.childCount)
    }
}
