/* Stand-in for BidMachine's masked signals message and its builder. */
package io.bidmachine.protobuf.sdk

class MaskedSignals private constructor(@JvmField val signals: Map<String, String>) {
    class Builder {
        @JvmField
        val signals = LinkedHashMap<String, String>()

        fun build() = MaskedSignals(LinkedHashMap(signals))
    }
}
