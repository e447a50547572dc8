// Placeholder for the ad SDK measurement script (id pinned by com/alsatro/sdk/ads/R.java); nothing loads it.
