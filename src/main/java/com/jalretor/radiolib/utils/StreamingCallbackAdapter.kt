/*
 * Hands the recognition session's match to the service's listener: a signature becomes a
 * RecognitionResult, no match becomes null.
 */
package com.jalretor.radiolib.utils

import com.shazam.shazamkit.internal.session.streaming.ingestion.StreamingCallback
import unnamed.MatchListener
import unnamed.RecognitionResult

class StreamingCallbackAdapter(private val callback: MatchListener) : StreamingCallback {
    override fun onMatch(signature: String?) = callback.onResult(signature?.let { RecognitionResult(it) })
}
