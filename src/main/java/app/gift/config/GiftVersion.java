/*
 * Carries the settings that arrive with a gift list version: the version string, an update
 * interval and sub-interval, a dialog style and two classify settings. It also keeps an ordered
 * list of `ClassifyInterval` requests, appended through `addRequest`. `getRequests` hands out the
 * live list, so readers see later additions. `toString` leaves out the classify limit and count.
 */
package app.gift.config;

import com.prisario.adv.request.ClassifyInterval;

import java.util.ArrayList;
import java.util.List;

public class GiftVersion {
    private String version;
    private int dialogShowStyle = 0;
    private long interval;
    private long subInterval;
    /**
     * These two fields start at 40000 and 3 until a setter runs. The intervals start at 0, the
     * dialog style at 0 and the version at null.
     */
    private int classifyIntervalLimit = 40000;
    private int classifyCount = 3;

    private final List<ClassifyInterval> requests = new ArrayList<>();

    public void addRequest(ClassifyInterval classifyInterval) {
        requests.add(classifyInterval);
    }

    public List<ClassifyInterval> getRequests() {
        return requests;
    }

    public int getDialogShowStyle() {
        return dialogShowStyle;
    }

    public long getInterval() {
        return interval;
    }

    public int getClassifyCount() {
        return classifyCount;
    }

    public int getClassifyIntervalLimit() {
        return classifyIntervalLimit;
    }

    public long getSubInterval() {
        return subInterval;
    }

    public String getVersion() {
        return version;
    }

    public void setDialogShowStyle(int dialogShowStyle) {
        this.dialogShowStyle = dialogShowStyle;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setClassifyCount(int classifyCount) {
        this.classifyCount = classifyCount;
    }

    public void setClassifyIntervalLimit(int classifyIntervalLimit) {
        this.classifyIntervalLimit = classifyIntervalLimit;
    }

    public void setSubInterval(long subInterval) {
        this.subInterval = subInterval;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "GiftVersion{" +
                "version='" + version + '\'' +
                ", interval=" + interval +
                ", subInterval=" + subInterval +
                ", giftDialogShowStyle=" + dialogShowStyle +
                ", mClassifyIntervalList=" + requests +
                '}';
    }
}
