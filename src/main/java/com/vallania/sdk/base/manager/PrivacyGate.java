/*
 * Decides whether user data may be shared by choosing between a per-config consent decision and
 * the SDK-wide GDPR consent flag. When the config's consent string is null or empty, the global
 * flag decides; otherwise the config's consentGranted does. shouldSendPrivateInfo makes the same
 * choice, additionally requires do-not-track to be off, and logs its answer. Both methods return
 * false if anything throws.
 */
package com.vallania.sdk.base.manager;

import android.text.TextUtils;

import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.metadata.AdConfig;

/**
 * Responsible for determining whether private information should be transferred
 */
public final class PrivacyGate {
    /**
     * May be null, in which case the consent string counts as empty and the global consent flag
     * decides.
     */
    public AdConfig metadata;

    public final boolean isPrivacyAllowed() {
        try {
            String iabEuRegion = "";

            if (metadata != null) {
                iabEuRegion = metadata.consentString;
            }

            final boolean consent = VallaNiaAds.isGDPRConsent();
            boolean allowPublish = true;

            if (metadata != null) {
                allowPublish = metadata.consentGranted;
            }

            // For example, consentString "abc" with consentGranted false yields false even when
            // the global consent is true.
            return TextUtils.isEmpty(iabEuRegion) ? consent : allowPublish;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean shouldSendPrivateInfo() {
        try {
            final boolean doNotTrackStatus = VallaNiaAds.isDoNotTrackStatus();

            String iabEuRegion = "";
            if (metadata != null) {
                iabEuRegion = metadata.consentString;
            }

            final boolean consent = VallaNiaAds.isGDPRConsent();
            boolean allowPublish = true;
            if (metadata != null) {
                allowPublish = metadata.consentGranted;
            }

            // Do-not-track vetoes sharing in both branches, whichever consent source is chosen.
            if (TextUtils.isEmpty(iabEuRegion)) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        " shouldSendPrivateInfo=" + (!doNotTrackStatus && consent));
                return !doNotTrackStatus && consent;
            } else {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        " shouldSendPrivateInfo=" + (!doNotTrackStatus && allowPublish));
                return !doNotTrackStatus && allowPublish;
            }
        } catch (Exception e) {
            // Any failure while reading consent state denies sharing rather than allowing it.
            return false;
        }
    }
}
