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
            AdItem w;
            for (Iterator<AdItem> itr = gifts.iterator(); itr.hasNext(); ) {
                w = itr.next();
                if (path.equals(w.getIcon())) {
                    w.setIconCached(true);
                    return w;
                } else if (path.equals(w.getPoster())) {
                    // a poster match only marks the item; nothing is returned for it
                    w.setPosterCached(true);
                    break;
                }
            }
        }
        return null;
    }
}
