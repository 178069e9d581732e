/* Stand-in for the BidMachine SDK's init response message. */
package io.bidmachine.protobuf

class InitResponse(@JvmField val sessionId: String)
