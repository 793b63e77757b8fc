/*
 * Reports a skip through mediaEvents when set, swallowing any thrown Exception.
 */
package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

suspend fun ShowRewarded.skipEvent() {
    try {
        mediaEvents?.skipped()
    } catch (e: Exception) {

    }
}
