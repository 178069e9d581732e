/* Stand-in for the WebView support library's start-up config boundary (an AAR not served). */
package org.chromium.support_lib_boundary

import java.util.concurrent.Executor

interface WebViewStartUpConfigBoundaryInterface {
    fun getBackgroundExecutor(): Executor?
    fun getProfileNamesToLoad(): MutableSet<String?>?
    fun shouldRunUiThreadStartUpTasks(): Boolean
}
