/*
 * Answers Flutter calls on the face_liveness_plugin channel by running an RPSDK verification and
 * mapping its audit outcome to an integer state. registerWith must run first: it sets the shared
 * channel and attaches a handler bound to the registrar's activity. Each method_recognition call
 * asks for camera permission, reads the token argument and starts RPSDK. It replies through that
 * call's Result, either from the permission callback or from the RPSDK listener.
 */
package com.torretec.taxmanager.faceliveness

import android.Manifest
import android.app.Activity
import android.widget.Toast
import com.alibaba.security.rp.RPSDK
import com.tbruyelle.rxpermissions.RxPermissions
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import rx.functions.Action1

/**
 * The constructor is private, so only registerWith creates instances; the held activity is used
 * for the permission request, toasts and RPSDK.start.
 */
class FaceLivenessPlugin private constructor(val activity: Activity) :
    MethodChannel.MethodCallHandler {

    companion object {


        /**识别状态：成功 */
        private const val RECOGNITION_STATE_SUCCESS = 1
        /**识别状态：失败*/
        private const val RECOGNITION_STATE_FAIL = 0
        /**识别状态：认证中*/
        private const val RECOGNITION_STATE_PROGRESSING = 2

        private const val METHOD_RECOGNITION = "method_recognition"
        private const val CHANNEL_NAME = "face_liveness_plugin"

        /**
         * Key under which the caller passes the verification token in the call's argument map.
         */
        private const val ARGUMENT_TOKEN = "argument_token"

        /**
         * Held in the companion and lateinit: reading it before registerWith runs throws, and a
         * later registerWith replaces it.
         */
        lateinit var channel: MethodChannel

        fun registerWith(registrar: Registrar) {
            channel = MethodChannel(registrar.messenger(), CHANNEL_NAME)
            val activity = registrar.activity()
            val plugin = FaceLivenessPlugin(activity)
            channel.setMethodCallHandler(plugin)
        }
    }


    /**
     * Only method_recognition is handled; any other method name is answered with notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            METHOD_RECOGNITION -> {
                recognition(call, result)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    private fun recognition(call: MethodCall,result: Result) {

        // Camera permission is asked before the token is read; if it is refused, a toast is shown
        // and the state is fail.
        val rxPermissions = RxPermissions(activity)
        // The request completes asynchronously, so onMethodCall returns before any reply; the
        // answer is sent from this subscriber.
        rxPermissions
            .request(Manifest.permission.CAMERA)
            .subscribe(object: Action1<Boolean> {
                override fun call(granted:Boolean) {
                    if (granted) {

                        val token = call.argument<String>(ARGUMENT_TOKEN)

                        // A null or empty token answers with a string rather than a state number.
                        if (token == null || token.isEmpty()) {
                            result.success("认证不通过")
                            return
                        }
                        // The listener receives the audit outcome after the verification flow
                        // ends, and each case below answers with one of the state constants.
                        RPSDK.start(token, activity, object : RPSDK.RPCompletedListener {
                            override fun onAuditResult(audit: RPSDK.AUDIT?) {
                                if (audit != null) {
                                    when (audit) {
                                        RPSDK.AUDIT.AUDIT_PASS -> {
                                            result.success(RECOGNITION_STATE_SUCCESS)
                                        }
                                        RPSDK.AUDIT.AUDIT_FAIL -> {
                                            result.success(RECOGNITION_STATE_FAIL)

                                        }
                                        // An audit still in progress is reported as state 2 rather
                                        // than as success or failure.
                                        RPSDK.AUDIT.AUDIT_IN_AUDIT -> {
                                            result.success(RECOGNITION_STATE_PROGRESSING)

                                        }
                                        // An exception during the audit is reported with the same
                                        // state 0 as an outright failure, so the caller cannot
                                        // tell the two apart.
                                        RPSDK.AUDIT.AUDIT_EXCEPTION -> {
                                            result.success(RECOGNITION_STATE_FAIL)
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                        })
                    } else {
                        Toast.makeText(activity, "选取图片需要相机和储存权限！请您授权。", Toast.LENGTH_LONG).show()
                        // A refused camera permission also yields state 0, the same value a failed
                        // audit returns.
                        result.success(RECOGNITION_STATE_FAIL)
                    }
                }
            })
    }
}
