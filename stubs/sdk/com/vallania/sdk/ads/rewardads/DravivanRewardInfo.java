// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.vallania.sdk.ads.rewardads;

/** What the network reports with a reward: the placeholder's reward carries no details. */
public class DravivanRewardInfo {
}
