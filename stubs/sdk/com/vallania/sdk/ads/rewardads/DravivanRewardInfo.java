// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.vallania.sdk.ads.rewardads;

/** What a network reports with a reward; the stand-in grants none. */
public class DravivanRewardInfo {
}
