package unnamed;

/**
 * Product ids that purchase request events carry.
 */
public class EventConstants {
    public static final String SUBSCRIPTION_ID = "subscription_hw";
}
