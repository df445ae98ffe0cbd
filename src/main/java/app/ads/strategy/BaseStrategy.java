/*
 * Gathers visible, available ads for the selectors that extend it, putting a preferred position
 * first and stopping at a cap.
 */
package app.ads.strategy;

import app.util.ListUtil;
import app.wall.gift.AdItem;
import app.wall.gift.util.AdFilter;
import app.promo.filter.GiftSelector;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStrategy<T> implements GiftSelector<T> {
    /**
     * Select non-hidden, available ads.
     *
     * @param size    if less than zero, 1000 is used.
     * @param index so ads with parameter index would be first
     */
    protected List<AdItem> selectCandidates(final List<AdItem> ads, final int index,
                                            final int size) {
        // A negative size becomes 1000. The cap is checked only after an add, so a size of 0 still
        // returns one ad.
        int listSize = size;
        if (listSize < 0) {
            listSize = 1000;
        }
        ArrayList<AdItem> list = new ArrayList<AdItem>();
        if (!ListUtil.isOutOfRange(ads, index)) {
            AdItem ad = ads.get(index);
            if (!ad.isHidden() && AdFilter.isAvailable(ad)) {
                list.add(ad);
                if (list.size() >= listSize) {
                    return list;
                }
            }
        }
        // Example with index 2 and size 3: ads.get(2) leads if it qualifies. Qualifying ads then
        // follow in list order until three are held, skipping any whose getIndex() is 2.
        for (AdItem ad : ads) {
            if (ad.getIndex() == index) {
                continue;
            }
            if (ad.isHidden()) {
                continue;
            }
            if (AdFilter.isAvailable(ad)) {
                list.add(ad);
                if (list.size() >= listSize) {
                    return list;
                }
            }
        }
        return list;
    }
}
