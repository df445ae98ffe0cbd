/*
 * Data holder with a getter and setter for each field, except hidden, posterSkipped and
 * downloadCount, which have getters only. Identity rests on packageName alone. Items that differ
 * in every other field but share a package are therefore one entry in a set or map. LocalGiftStore
 * writes index, the text fields and version; the remaining counters and flags change only through
 * their setters.
 */
package app.wall.gift;

/**
 * One gift (a promoted app): the stored columns of the gift table plus the state worked out when
 * it is loaded (installed, icon and poster cached). Two items are equal when their package names
 * are.
 */
public class AdItem {
    /**
     * Position of the gift, stored in the _index column by LocalGiftStore.
     */
    private int index;
    private String packageName;
    private String title;
    private String details;
    /** Image and market urls: icon and poster are full urls, cached under AdFilter's path. */
    private String icon;
    private String poster;
    private String url;
    /**
     * Gift list version; LocalGiftStore.countByVersion counts stored rows by it.
     */
    private String version;
    private String type;
    /**
     * Click and per-placement counters; cacheGifts does not store them, so they are not kept in
     * the table.
     */
    private int clicked;
    private boolean submitted;
    private int rateCount;
    private int dialogCount;
    private int listCount;
    private int sidebarCount;
    private int interstitialCount;
    /**
     * No code here derives these three; they hold what the setters last gave, false by default.
     */
    private boolean installed;
    private boolean iconCached;
    private boolean posterCached;
    /** Nothing in the gift list or the table sets these; they keep their defaults. */
    private boolean hidden;
    private boolean posterSkipped;
    private int downloadCount;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getClicked() {
        return clicked;
    }

    public void setClicked(int clicked) {
        this.clicked = clicked;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public int getDialogCount() {
        return dialogCount;
    }

    public void setDialogCount(int dialogCount) {
        this.dialogCount = dialogCount;
    }

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getSidebarCount() {
        return sidebarCount;
    }

    public void setSidebarCount(int sidebarCount) {
        this.sidebarCount = sidebarCount;
    }

    public int getInterstitialCount() {
        return interstitialCount;
    }

    public void setInterstitialCount(int interstitialCount) {
        this.interstitialCount = interstitialCount;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isIconCached() {
        return iconCached;
    }

    public void setIconCached(boolean iconCached) {
        this.iconCached = iconCached;
    }

    public boolean isPosterCached() {
        return posterCached;
    }

    public void setPosterCached(boolean posterCached) {
        this.posterCached = posterCached;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPosterSkipped() {
        return posterSkipped;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    @Override
    public boolean equals(Object o) {
        // Only package names are compared; a null package name makes the result false for every
        // argument, this item included.
        return o instanceof AdItem && packageName != null && packageName.equals(((AdItem) o).packageName);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal items share a package name and so a hash, and a null name
        // hashes to 0.
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public String toString() {
        // Shows the index, package, type, version, click count and installed flag; title, urls and
        // the per-placement counts are left out.
        return "AdItem{" + index + ", " + packageName + ", type=" + type + ", version=" + version
                + ", clicked=" + clicked + ", installed=" + installed + '}';
    }
}
