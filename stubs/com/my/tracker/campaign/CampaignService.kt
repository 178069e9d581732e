/* Stand-in for the myTracker SDK's campaign service: b records a campaign link and runs the follow-up. */
package com.my.tracker.campaign

class CampaignService {
    @JvmField
    val campaigns = ArrayList<String>()

    companion object {
        @JvmStatic
        fun b(service: CampaignService, link: String, then: Runnable) {
            service.campaigns += link
            then.run()
        }
    }
}
