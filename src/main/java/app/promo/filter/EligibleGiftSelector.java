/*
 * Filters a list down to uninstalled gifts ranked at or after a referrer whose poster path is set
 * but not yet cached. With no referrer the result is empty.
 */
package app.promo.filter;

import java.util.ArrayList;
import java.util.List;

import app.wall.gift.AdItem;

/**
 * 挑选满足条件的礼物: 未安装, Rank 不小于 referrer, posterPath不为null但poster不可见. 注意strict区别.
 */
public class EligibleGiftSelector implements GiftSelector<List<AdItem>> {
    private AdItem gift;
    private boolean strict;

    /**
     * @param gift 作为referrer的礼物
     * @param strict      严格模式，referrer的 rank值 将不排除在内.
     */
    public EligibleGiftSelector(AdItem gift, boolean strict) {
        this.gift = gift;
        this.strict = strict;
    }

    @Override
    public List<AdItem> select(List<AdItem> allGift) {
        List<AdItem> gifts = new ArrayList<>();
        //referrer不为空才去比较rank
        if (this.gift != null) {
            int rank = this.gift.getIndex();
            // Non-strict mode skips the referrer's own index: with index 5, non-strict keeps items
            // from 6 up and strict keeps them from 5 up.
            if (!this.strict) {
                rank++;
            }
            for (AdItem item : allGift) {
                if (!item.isInstalled() && item.getIndex() >= rank) {
                    if (item.getPoster() != null && !item.isPosterCached()) {
                        gifts.add(item);
                    }
                }
            }
        }
        return gifts;
    }
}
