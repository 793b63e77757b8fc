// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package adjson;

import jsonmapper.AdBreakJson;
import jsonmapper.AdConfigJson;
import jsonmapper.AdRequestConfigJson;
import jsonmapper.AdRulesJson;
import jsonmapper.ImaDaiSettingsMapper;

/** The advertising config mapper wired with its sub-mappers. */
public abstract class AdConfigJsonFactory {
    public static AdConfigJson create() {
        return new AdConfigJson(new ImaDaiSettingsMapper(), new AdRequestConfigJson(), new AdBreakJson(), new AdRulesJson());
    }
}
