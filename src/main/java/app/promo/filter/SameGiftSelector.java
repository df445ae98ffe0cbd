/*
 * Returns the first list item that equals the given gift under AdItem.equals, or null when none
 * does.
 */
package app.promo.filter;

import java.util.List;

import app.wall.gift.AdItem;

public class SameGiftSelector implements GiftSelector<AdItem> {
    private AdItem gift;

    public SameGiftSelector(AdItem gift) {
        this.gift = gift;
    }

    @Override
    public AdItem select(List<AdItem> gifts) {
        for (AdItem item : gifts) {
            if (item.equals(gift)) {
                return item;
            }
        }
        return null;
    }
}
