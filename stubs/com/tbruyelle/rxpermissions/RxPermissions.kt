// Small replacement for RxPermissions: emits whether the activity holds every permission asked for.
package com.tbruyelle.rxpermissions

import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_GRANTED
import rx.Observable

class RxPermissions(private val activity: Activity) {
    fun request(vararg permissions: String): Observable<Boolean> =
        Observable.fromCallable { permissions.all { activity.checkSelfPermission(it) == PERMISSION_GRANTED } }
}
