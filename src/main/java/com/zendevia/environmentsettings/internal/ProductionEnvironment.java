package com.zendevia.environmentsettings.internal;

/**
 * Represents the production environment variant.
 */
public final class ProductionEnvironment implements EnvironmentVariant {
	/**
	 * Single shared instance; the class holds no state, so every use can share it.
	 */
	public static final ProductionEnvironment INSTANCE = new ProductionEnvironment();
}
