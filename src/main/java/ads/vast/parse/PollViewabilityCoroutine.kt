package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.VastAd2

// Retries parsing for at most five wrapper levels.
suspend fun VastParser.pollViewability(): VastAd2? {
    // Stops on the first successful parse or after levels 0 to 4 fail, then returns vastAd, which
    // may be null.
    while (wrapperLevel < 5) {
        if (parseVast(this)) {
            break
        }
        wrapperLevel++
    }
    return vastAd
}
