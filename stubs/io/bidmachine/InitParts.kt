/* Stand-in for the BidMachine SDK's init request holder, event types and init response (an AAR not served). */
package io.bidmachine

import unnamed.InitRequestManager

enum class TrackEventType { InitLoading }

class q(@JvmField val b: InitRequestManager)
