/*
 * Chooses an ad for the interstitial slot by cycling each candidate's interstitial count. Once
 * every candidate has used up its cycle, it resets all counts and starts again from the first
 * candidate.
 */
package app.ads.strategy;

import app.executor.ThreadPools;
import app.wall.gift.AdItem;
import app.gift.db.GiftCountUpdate;
import app.gift.db.GiftDbManager;
import app.wall.gift.cache.GiftPrefs;

import java.util.List;

public class InterstitialStrategy extends BaseStrategy<AdItem> {

  private final boolean commit;

  public InterstitialStrategy(boolean shouldCommit) {
    this.commit = shouldCommit;
  }

  @Override
  public AdItem select(List<AdItem> ads) {
    int frequency = GiftPrefs.getShowCount("interstitial");
    if (frequency == 0) {
      return null;
    }

    final List<AdItem> candidates = selectCandidates(ads,
        GiftPrefs.getStartIndex("interstitial"),
        GiftPrefs.getShowLimit("interstitial"));
    if (candidates.isEmpty()) {
      return null;
    }

    for (AdItem ad : candidates) {
      int count = ad.getInterstitialCount();
      // With frequency 2, counts 0 and 1 pass. Count 2 fails because 2 % 3 is 2, and count 3
      // passes again because 3 % 3 is 0.
      if (count % (frequency + 1) < frequency) {
        if (commit) {
          ad.setInterstitialCount(count + 1);
          ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
              GiftDbManager.getInstance()
                  .updateGift(ad, new GiftCountUpdate("interstitial"));
            }
          });
        }
        return ad;
      }
    }

    // Reached only when every candidate is out of turns. The whole candidate list is then
    // persisted on the IO executor, and the first candidate is returned.
    for (AdItem ad : candidates) {
      ad.setInterstitialCount(0);
    }

    AdItem ad = candidates.get(0);
    if (commit) {
      ad.setInterstitialCount(1);
    }

    ThreadPools.getIoExecutor().execute(new Runnable() {
      @Override
      public void run() {
        GiftDbManager.getInstance()
            .updateGifts(candidates, new GiftCountUpdate("interstitial"));
      }
    });

    return ad;
  }
}
