// Stand-in for the RPSDK identity check (camera and verification server, not rebuilt here).
package com.alibaba.security.rp

import android.content.Context

object RPSDK {
    enum class AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_EXCEPTION }

    interface RPCompletedListener {
        fun onAuditResult(audit: AUDIT?)
    }

    /** The verdict that start hands on; only a test's own call sets it. */
    var verdict = AUDIT.AUDIT_FAIL
    private var initialized = false

    fun initialize(context: Context) {
        initialized = true
    }

    fun start(token: String?, context: Context, listener: RPCompletedListener) {
        check(initialized) { "RPSDK.initialize was not called" }
        listener.onAuditResult(verdict)
    }
}
