package com.zendevia.environmentsettings.internal;

/**
 * Represents a staging environment variant.
 */
public final class StagingEnvironment implements EnvironmentVariant {
	/**
	 * Single shared instance; the class holds no state, so every use can share it.
	 */
	public static final StagingEnvironment INSTANCE = new StagingEnvironment();
}
