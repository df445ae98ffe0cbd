/*
 * Holds three display settings for one placement type: a start index, how many items to show, and
 * a limit. The private constructor leaves `create` as the only way to build one, and it fills each
 * field from the matching default method for the given type string. Setters can change any value
 * afterward. A null or unrecognized type gets the fallback values.
 */
package app.gift.config;

public class GiftConfig {
    
    private int startIndex;
    private int showCount;
    private int limit;

    private GiftConfig() {
    }

    public static GiftConfig create(String type) {
        GiftConfig config = new GiftConfig();
        config.startIndex = defaultStartIndex(type);
        config.showCount = defaultShowCount(type);
        config.limit = defaultLimit(type);
        return config;
    }

    /**
     * A null or unknown type returns 5. For example, `create("carousel")` gives showCount 10000
     * and limit 10, since `defaultLimit` has no carousel branch.
     */
    public static int defaultShowCount(String type) {
        if ("carousel".equals(type)) {
            return 10000;
        } else if ("sidebar".equals(type)) {
            return 3;
        } else if ("interstitial".equals(type)) {
            return 3;
        }
        return 5;
    }

    public static int defaultLimit(String type) {
        if ("rate".equals(type)) {
            return 5;
        } else if ("dialog".equals(type)) {
            return 2;
        } else if ("wall".equals(type)) {
            return 1000;
        }
        return 10;
    }

    /**
     * The argument is ignored, so every type starts at index 0.
     */
    public static int defaultStartIndex(String type) {
        return 0;
    }

    public int getLimit() {
        return limit;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public String toString() {
        return "GiftConfig{" + "mStartIndex=" + startIndex + ", mShowCount=" + showCount + ", mLimit=" + limit + '}';
    }
}
