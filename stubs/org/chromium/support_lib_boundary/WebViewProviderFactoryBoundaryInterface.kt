/* Stand-in for the WebView support library's factory boundary and the interfaces it hands out (an AAR not served). */
package org.chromium.support_lib_boundary

import android.webkit.WebView
import java.lang.reflect.InvocationHandler

interface WebViewProviderBoundaryInterface

interface ProfileStoreBoundaryInterface

interface StaticsBoundaryInterface

interface WebViewProviderFactoryBoundaryInterface {
    fun createWebView(view: WebView): InvocationHandler
    fun getProfileStore(): InvocationHandler
    fun getStatics(): InvocationHandler
    fun getSupportedFeatures(): Array<String>
    fun startUpWebView(config: InvocationHandler, callback: InvocationHandler)
    fun startUpWebView(config: Any, onSuccess: Any, onFailure: Any)
}
