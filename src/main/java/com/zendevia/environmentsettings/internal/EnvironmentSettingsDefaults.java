package com.zendevia.environmentsettings.internal;

import com.zendevia.environmentsettings.CommerceTrackingConfig;
import com.zendevia.environmentsettings.EventTrackingConfig;
import com.zendevia.environmentsettings.MultiStreamConfigLayout;

import java.util.List;
import java.util.Map;

import rl.s_2;

import sl.l0_2;
import sl.q_2;

/**
 * Default event tracking, commerce tracking and multi-stream layout settings.
 */
public abstract class EnvironmentSettingsDefaults {

	/**
	 * Both arguments come from q_2.j(), built once when the class loads and shared by every
	 * caller.
	 */
	public static final EventTrackingConfig eventTrackingConfig = new EventTrackingConfig(q_2.j(),
			q_2.j());

	/**
	 * The second list holds wildcard event patterns such as "session:*" and "*:*_impression"; the
	 * last list holds query parameter names, two of them prefix patterns ending in "*".
	 */
	public static final CommerceTrackingConfig commerceTrackingConfig =
		new CommerceTrackingConfig(q_2.j(),
			q_2.m(
					"session:*",
					"system:*",
					"feed:*",
					"*:*_impression"
			), 8766,
			8766,
			q_2.m(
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
	 * Keyed by stream count from 1 to 4; any other count finds no entry. Each layout's four
	 * numbers are fractions of the screen, and the list order sets which stream gets which slot.
	 */
	public static final Map<Integer, List<MultiStreamConfigLayout>> layoutsByStreamCount =
			l0_2.l(
					s_2.a(1, q_2.e(new MultiStreamConfigLayout(1.0, 1.0, 0.0, 0.0))),
					s_2.a(2, q_2.m(
							new MultiStreamConfigLayout(0.5, 1.0, 0.0, 0.0),
							new MultiStreamConfigLayout(0.5, 1.0, 0.0, 0.5)
					)),
					s_2.a(3, q_2.m(
							new MultiStreamConfigLayout(0.5, 0.5, 0.0, 0.0),
							new MultiStreamConfigLayout(0.5, 0.5, 0.5, 0.0),
							new MultiStreamConfigLayout(0.5, 1.0, 0.0, 0.5)
					)),
					s_2.a(4, q_2.m(
							new MultiStreamConfigLayout(0.5, 0.5, 0.0, 0.0),
							new MultiStreamConfigLayout(0.5, 0.5, 0.5, 0.0),
							new MultiStreamConfigLayout(0.5, 0.5, 0.0, 0.5),
							new MultiStreamConfigLayout(0.5, 0.5, 0.5, 0.5)
					))
			);
}
