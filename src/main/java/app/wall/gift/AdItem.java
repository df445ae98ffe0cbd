package app.wall.gift;

/**
 * One gift (a promoted app): the stored columns of the gift table plus the state worked out when
 * it is loaded (installed, icon and poster cached). Two items are equal when their package names
 * are.
 */
public class AdItem {
    private int index;
    private String packageName;
    private String title;
    private String details;
    /** Image and market urls: icon and poster are full urls, cached under AdFilter's path. */
    private String icon;
    private String poster;
    private String url;
    private String version;
    private String type;
    private int clicked;
    private boolean submitted;
    private int rCount;
    private int dCount;
    private int lCount;
    private int sCount;
    private int iCount;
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

    public int getRCount() {
        return rCount;
    }

    public void setRCount(int rCount) {
        this.rCount = rCount;
    }

    public int getDCount() {
        return dCount;
    }

    public void setDCount(int dCount) {
        this.dCount = dCount;
    }

    public int getLCount() {
        return lCount;
    }

    public void setLCount(int lCount) {
        this.lCount = lCount;
    }

    public int getSCount() {
        return sCount;
    }

    public void setSCount(int sCount) {
        this.sCount = sCount;
    }

    public int getICount() {
        return iCount;
    }

    public void setICount(int iCount) {
        this.iCount = iCount;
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
        return o instanceof AdItem && packageName != null && packageName.equals(((AdItem) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public String toString() {
        return "AdItem{" + index + ", " + packageName + ", type=" + type + ", version=" + version
                + ", clicked=" + clicked + ", installed=" + installed + '}';
    }
}
