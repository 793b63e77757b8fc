/*
 * Builds an AdUnit whose name is the given type, with the title Advertisement and the type ads.
 */
package app.ads;

public abstract class AdFactory {
    public static AdUnit create(String type) {
        return new AdUnit(type, "Advertisement", "ads");
    }
}
