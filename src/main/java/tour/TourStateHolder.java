package tour;

import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;

/** The tour the intro screen shows, kept between screens; cleared when the site's config changes. */
public final class TourStateHolder {

    public static TourConfig currentTour;
    public static TourConfig cachedState;

    private TourStateHolder() {
    }
}
