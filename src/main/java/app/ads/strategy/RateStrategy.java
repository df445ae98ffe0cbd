/*
 * Chooses an ad for the rate prompt the same way the interstitial selector does, using each ad's
 * rate count and the rate settings from GiftPrefs.
 */
package app.ads.strategy;

import app.executor.ThreadPools;
import app.wall.gift.AdItem;
import app.gift.db.GiftCountUpdate;
import app.gift.db.GiftDbManager;
import app.wall.gift.cache.GiftPrefs;

import java.util.List;

public class RateStrategy extends BaseStrategy<AdItem> {

  private final boolean commit;

  public RateStrategy(boolean commit) {
    this.commit = commit;
  }

  @Override
  public AdItem select(List<AdItem> ads) {
    int frequency = GiftPrefs.getShowCount("rate");
    if (frequency == 0) {
      return null;
    }

    final List<AdItem> candidates = selectCandidates(ads, GiftPrefs.getStartIndex("rate"),
        GiftPrefs.getShowLimit("rate"));
    if (candidates.isEmpty()) {
      return null;
    }

    for (AdItem ad : candidates) {
      int count = ad.getRateCount();
      // An ad qualifies while its count modulo frequency + 1 is below frequency. With frequency 1,
      // that means even counts only.
      if (count % (frequency + 1) < frequency) {
        if (commit) {
          ad.setRateCount(count + 1);
          ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
              GiftDbManager.getInstance()
                  .updateGift(ad, new GiftCountUpdate("rate"));
            }
          });
        }
        return ad;
      }
    }

    // Every candidate is exhausted here, so all rate counts drop to zero. The first candidate
    // restarts at 1 when committing, and the full list is saved asynchronously.
    for (AdItem candidate : candidates) {
      candidate.setRateCount(0);
    }
    AdItem ad = candidates.get(0);
    if (commit) {
      ad.setRateCount(1);
    }

    ThreadPools.getIoExecutor().execute(new Runnable() {
      @Override
      public void run() {
        GiftDbManager.getInstance()
            .updateGifts(candidates, new GiftCountUpdate("rate"));
      }
    });
    return ad;
  }
}
