/*
 * Supplies the credentials, stat and log services as one set of dependencies.
 */
package com.torneren.ads.mediation;

public interface DependenciesFactory {
    CredentialsService getCredentialsService();
    StatService getStatService();
    LogService getLogService();
}
