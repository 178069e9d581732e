/* Stand-in for the open measurement SDK's creative types (an AAR not served). */
package com.iab.omid.library.corpmailru.adsession

enum class CreativeType { DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO }
