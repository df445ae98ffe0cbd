/*
 * Picks one ad for the dialog slot. Each candidate may be shown until its dialog count reaches the
 * configured show count, and after that it is passed over with no reset. With commit set, the
 * chosen ad's count is bumped in memory and written to the database on the IO executor.
 */
package app.ads.strategy;

import app.util.ListUtil;
import app.executor.ThreadPools;
import app.wall.gift.AdItem;
import app.gift.db.GiftCountUpdate;
import app.gift.db.GiftDbManager;
import app.wall.gift.util.AdFilter;
import app.wall.gift.cache.GiftPrefs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DialogStrategy extends BaseStrategy<AdItem> {

  private final boolean commit;

  public DialogStrategy(boolean commit) {
    this.commit = commit;
  }

  @Override
  protected List<AdItem> selectCandidates(List<AdItem> ads, int index,
      int quantity) {
    if (quantity < 0) {
      quantity = 1000;
    }
    List<AdItem> candidates = new ArrayList<AdItem>();
    // Works on a LinkedList copy, so moving the preferred entry to the front leaves the caller's
    // list in its original order.
    LinkedList<AdItem> cacheAds = new LinkedList<AdItem>(ads);
    if (!ListUtil.isOutOfRange(ads, index)) {
      cacheAds.add(0, cacheAds.remove(index));
    }
    // Unlike the base version, quantity caps how many leading entries are examined, not how many
    // are kept. With quantity 3 and one hidden ad among the first three, two candidates result.
    for (int i = 0, len = Math.min(quantity, cacheAds.size()); i < len; i++) {
      AdItem ad = cacheAds.get(i);
      if (ad.isHidden()) {
        continue;
      }
      if (AdFilter.isAvailable(ad)) {
        candidates.add(ad);
      }
    }
    return candidates;
  }

  @Override
  public AdItem select(List<AdItem> ads) {
    int frequency = GiftPrefs.getShowCount("dialog");
    if (frequency == 0) {
      return null;
    }

    List<AdItem> candidates = selectCandidates(ads, GiftPrefs.getStartIndex("dialog"),
        GiftPrefs.getShowLimit("dialog"));
    if (candidates.isEmpty()) {
      return null;
    }

    for (AdItem ad : candidates) {
      int count = ad.getDialogCount();
      if (count < frequency) {
        if (commit) {
          ad.setDialogCount(count + 1);
          ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
              GiftDbManager.getInstance()
                  .updateGift(ad, new GiftCountUpdate("dialog"));
            }
          });
        }
        return ad;
      }
    }

    return null;
  }
}
