// Stand-in for the feed SDK's build defaults: the theme id, which sessions use as their disk-cache budget.
package atlas.moses;

public final class AtlasDefaults {

    /**
     * Negative: the request manager then takes its own default budget.
     */
    public static final int THEME_ID = -1;
}
