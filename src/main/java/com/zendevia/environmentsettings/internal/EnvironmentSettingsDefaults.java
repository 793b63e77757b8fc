/*
 * Holds fixed default settings as static fields built once at class load: an event tracking config
 * made of two empty lists, a commerce tracking config, and a table of multi-stream layouts keyed
 * by stream count.
 */
package com.zendevia.environmentsettings.internal;

import com.zendevia.environmentsettings.CommerceTrackingConfig;
import com.zendevia.environmentsettings.EventTrackingConfig;
import com.zendevia.environmentsettings.MultiStreamConfigLayout;

import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

/**
 * Default event tracking, commerce tracking and multi-stream layout settings.
 */
public abstract class EnvironmentSettingsDefaults {

	/**
	 * Both arguments come from CollectionsKt.emptyList(), built once when the class loads and shared by every
	 * caller.
	 */
	public static final EventTrackingConfig eventTrackingConfig = new EventTrackingConfig(CollectionsKt.emptyList(),
			CollectionsKt.emptyList());

	/**
	 * The two numbers are passed exactly as given; the second list holds colon-separated entries
	 * with * in them, and the last list mixes five utm_ names with two entries ending in *.
	 */
	public static final CommerceTrackingConfig commerceTrackingConfig =
		new CommerceTrackingConfig(CollectionsKt.emptyList(),
			CollectionsKt.listOf(
					"session:*",
					"system:*",
					"feed:*",
					"*:*_impression"
			), 8766,
			8766,
			CollectionsKt.listOf(
					"utm_source",
					"utm_medium",
					"utm_campaign",
					"utm_content",
					"utm_term",
					"fwreferrer-*",
					"fw_*"
			)
	);

	/**
	 * Only stream counts 1 to 4 have entries, and count n maps to exactly n layouts, so Map.get on
	 * any other count returns null. Each layout's first two values are 0.5 or 1.0, e.g. count 2
	 * gives two 0.5, 1.0 entries that differ only in the last value, 0.0 versus 0.5.
	 */
	public static final Map<Integer, List<MultiStreamConfigLayout>> layoutsByStreamCount =
			MapsKt.mapOf(
					TuplesKt.to(1, CollectionsKt.listOf(new MultiStreamConfigLayout(1.0, 1.0, 0.0, 0.0))),
					TuplesKt.to(2, CollectionsKt.listOf(
							new MultiStreamConfigLayout(0.5, 1.0, 0.0, 0.0),
							new MultiStreamConfigLayout(0.5, 1.0, 0.0, 0.5)
					)),
					TuplesKt.to(3, CollectionsKt.listOf(
							new MultiStreamConfigLayout(0.5, 0.5, 0.0, 0.0),
							new MultiStreamConfigLayout(0.5, 0.5, 0.5, 0.0),
							new MultiStreamConfigLayout(0.5, 1.0, 0.0, 0.5)
					)),
					TuplesKt.to(4, CollectionsKt.listOf(
							new MultiStreamConfigLayout(0.5, 0.5, 0.0, 0.0),
							new MultiStreamConfigLayout(0.5, 0.5, 0.5, 0.0),
							new MultiStreamConfigLayout(0.5, 0.5, 0.0, 0.5),
							new MultiStreamConfigLayout(0.5, 0.5, 0.5, 0.5)
					))
			);
}
