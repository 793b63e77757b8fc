package preferences;

import java.util.LinkedHashSet;
import java.util.Set;

/** The categories the user marked as preferred (in this process). */
public class CategoryPreferences {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final Set<String> preferredCategoryIds = new LinkedHashSet<>();

        public Set<String> getPreferredCategoryIds() {
            return preferredCategoryIds;
        }
    }
}
