/* Stand-in for the Mintegral SDK's info component: u collects its info once and tells the callback. */
package com.mbridge.msdk.config.component.info

import java.util.concurrent.atomic.AtomicBoolean

class InfoCpt {
    @JvmField
    var collected = 0

    companion object {
        @JvmStatic
        fun u(info: InfoCpt, done: AtomicBoolean, callback: com.mbridge.msdk.config.component.base.b) {
            if (done.compareAndSet(false, true)) {
                info.collected++
                callback.onReady()
            }
        }
    }
}
