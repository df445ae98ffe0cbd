package com.prisario.adv.request;

/**
 * One request interval pair of the version document: the main and the extra interval kept for
 * a placement key.
 */
public class ClassifyInterval {
    private final String key;
    /**
     * Both intervals are kept exactly as given, with no range check or unit conversion.
     */
    private final int mainInterval;
    private final int extraInterval;

    public ClassifyInterval(String key, int mainInterval, int extraInterval) {
        this.key = key;
        this.mainInterval = mainInterval;
        this.extraInterval = extraInterval;
    }

    public String getKey() {
        return key;
    }

    public int getMainInterval() {
        return mainInterval;
    }

    public int getExtraInterval() {
        return extraInterval;
    }

    @Override
    public String toString() {
        // Example: key "welcome" with intervals 60 and 120 gives "welcome:60/120".
        return key + ":" + mainInterval + "/" + extraInterval;
    }
}
