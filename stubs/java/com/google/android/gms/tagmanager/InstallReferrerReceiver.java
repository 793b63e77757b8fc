package com.google.android.gms.tagmanager;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * Stand-in for the tag manager's install-referrer receiver (not served).
 */
public class InstallReferrerReceiver extends CampaignTrackingReceiver {
}
