package com.zendevia.environmentsettings.internal;

/**
 * Represents the Sandbox environment variant.
 */
public final class SandboxEnvironment implements EnvironmentVariant {
	/**
	 * Single shared instance; the class holds no state, so every use can share it.
	 */
	public static final SandboxEnvironment INSTANCE = new SandboxEnvironment();
}
