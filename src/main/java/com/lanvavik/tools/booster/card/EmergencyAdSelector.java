/*
 * Reads a numbered list of ads from the "emergency_ads" remote config, keeps those whose position
 * bitmask matches the target and whose package is not installed, and picks one at random by
 * weight. The winner becomes an ActionLinkCard whose click opens the download URL, or calls
 * SystemUtils.ensureWhitelisted when no URL is set. One static Random is shared by all calls.
 */
package com.lanvavik.tools.booster.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.lanvavik.tools.booster.card.model.ActionLinkCard;
import com.cloud.remote.config.RemoteConfig;
import com.evlavio.global.utils.SignatureVerifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class EmergencyAdSelector {
    private static Random random = new Random();

    public static ActionLinkCard pickAd(final Context context, int targetPosition) {
        List<AdEntry> ads = new ArrayList<>();
        AdEntry adEntry = null;
        // Keys are suffixed 0, 1, 2 and so on; reading stops at the first index with an empty
        // package name, so a gap ends the list even if later indices are set.
        for (int i = 0; ; ++i) {
            adEntry = new AdEntry();
            adEntry.bannerUrl = RemoteConfig.getString(context, "emergency_ads", "ad.bannerurl" + i, null);
            adEntry.packageName = RemoteConfig.getString(context, "emergency_ads", "ad.packagename" + i, null);
            adEntry.title = RemoteConfig.getString(context, "emergency_ads", "ad.title" + i, null);
            adEntry.downloadUrl = RemoteConfig.getString(context, "emergency_ads", "ad.downloadurl" + i, null);
            adEntry.description = RemoteConfig.getString(context, "emergency_ads", "ad.description" + i, null);
            adEntry.logoUrl = RemoteConfig.getString(context, "emergency_ads", "ad.logourl" + i, null);
            adEntry.position = RemoteConfig.getInt(context, "emergency_ads", "ad.position" + i, 0);
            adEntry.weight = RemoteConfig.getInt(context, "emergency_ads", "ad.weight" + i, 0);
            adEntry.buttonText = RemoteConfig.getString(context, "emergency_ads", "ad.btntext" + i, null);
            adEntry.channel = RemoteConfig.getString(context, "emergency_ads", "ad.channel" + i, null);
            if (TextUtils.isEmpty(adEntry.packageName)) {
                adEntry = null;
            } else if (SignatureVerifier.isPackageInstalled(context, adEntry.packageName)) {
                adEntry.installed = true;
            }
            if (adEntry == null) {
                break;
            }
            ads.add(adEntry);
        }
        // Entries are read before this check, so a negative target still costs a full config read.
        if (targetPosition < 0) {
            return null;
        } else {
            List<AdEntry> filteredAds = new ArrayList<>();
            float totalWeight = 0f;

            for (AdEntry ad : ads) {
                // Position is a bitmask: an ad at 3 matches target 1 or 2, and an ad at 0 never
                // matches.
                if ((ad.position & targetPosition) != 0
                        && !TextUtils.isEmpty(ad.packageName)
                        && !TextUtils.isEmpty(ad.bannerUrl)
                        && !TextUtils.isEmpty(ad.title)
                        && !SignatureVerifier.isPackageInstalled(context, ad.packageName)
                        && !ad.installed) {
                    filteredAds.add(ad);
                    // Negative weights become 0; such ads stay in the list but get an empty slice
                    // and can never be picked.
                    if (ad.weight <= 0f) {
                        ad.weight = 0f;
                    }
                    totalWeight += ad.weight;
                }
            }

            if (!(totalWeight <= 0f) && !filteredAds.isEmpty()) {
                float prob = random.nextFloat();

                float percent;
                float floor = 0.0F;

                // Weighted pick: each ad owns a slice of (0, 1] sized by its share of the total weight
                for (final AdEntry entry : filteredAds) {
                    // Example: weights 1 and 3, total 4; the first ad owns (0, 0.25] and the
                    // second (0.25, 1.0], so a draw of 0.6 picks the second. nextFloat can return
                    // exactly 0, which falls in no slice and leads to null.
                    percent = entry.weight / totalWeight + floor;
                    if (prob > floor && prob <= percent) {
                        ActionLinkCard linkCard = new ActionLinkCard();
                        linkCard.bannerUrl = entry.bannerUrl;
                        linkCard.logoUrl = entry.logoUrl;
                        linkCard.title = entry.title;
                        linkCard.summary = entry.description;
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                if (!TextUtils.isEmpty(entry.downloadUrl)) {
                                    try {
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(entry.downloadUrl));
                                        // NEW_TASK is needed because context may not be an
                                        // Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        // Counted only when startActivity did not throw.
                                        StatCounter.addEventCount(10089, 1);
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    SystemUtils.ensureWhitelisted(context, entry.packageName, entry.channel);
                                }
                            }
                        };
                        linkCard.clickListener = clickListener;
                        // One listener serves both the whole card and its action button.
                        linkCard.actionClickListener = clickListener;
                        linkCard.actionText = entry.buttonText;
                        return linkCard;
                    }
                    floor = percent;
                }

                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * One numbered entry from remote config; installed is set while reading, and the filter checks
     * the package again as well.
     */
    private static final class AdEntry {
        String bannerUrl = null;
        String packageName = null;
        String title = null;
        String downloadUrl = null;
        String description = null;
        String logoUrl = null;
        int position = 0;
        float weight = 0f;
        String buttonText = null;
        String channel = null;
        boolean installed = false;

        AdEntry() {
        }
    }
}
