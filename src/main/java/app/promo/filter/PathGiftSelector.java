/*
 * Matches a cached file path against the list and marks the icon or poster of the first item it
 * equals as cached. Only an icon match is returned; a null path or no match gives null.
 */
package app.promo.filter;

import java.util.Iterator;
import java.util.List;

import app.wall.gift.AdItem;

public class PathGiftSelector implements GiftSelector<AdItem> {
    private String path;

    public PathGiftSelector(String path) {
        this.path = path;
    }

    @Override
    public AdItem select(List<AdItem> gifts) {
        if (path != null) {
            AdItem item;
            for (Iterator<AdItem> itr = gifts.iterator(); itr.hasNext(); ) {
                item = itr.next();
                // The icon is compared first, so a path equal to both fields of one item counts as
                // an icon.
                if (path.equals(item.getIcon())) {
                    item.setIconCached(true);
                    return item;
                } else if (path.equals(item.getPoster())) {
                    // a poster match only marks the item; nothing is returned for it
                    item.setPosterCached(true);
                    break;
                }
            }
        }
        return null;
    }
}
