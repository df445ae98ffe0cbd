/*
 * Replaces gift titles and details with string resources chosen by each gift's type. applyToGifts
 * builds a table from type to GiftLanguage, takes one number from the elapsed-realtime clock, and
 * passes each typed gift to its table entry. The entry sets the title and picks one details string
 * by that number modulo its count. Gifts whose type is null or missing from the table keep the
 * text read from the database. GiftDbManager.loadGifts calls it after reading rows.
 */
package app.gift.db;

import android.content.Context;
import android.os.SystemClock;

import com.prisario.adv.GiftStrings;

import app.wall.gift.AdItem;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields; all state lives in the table built on each call.
 */
public class GiftLanguageApplier {

    /**
     * Changes the given AdItem objects in place; the list is neither reordered nor resized, and
     * nothing is returned.
     */
    public static void applyToGifts(Context context, List<AdItem> gifts) {
        // Built anew for every call, so the entries last only for this pass.
        HashMap<String, GiftLanguage> languageMap = buildLanguageMap();
        // the elapsed time picks which details text each gift shows
        int random = Math.abs((int) SystemClock.elapsedRealtime());
        for (AdItem gift : gifts) {
            // Untyped gifts are skipped before the lookup and keep their stored text.
            if (gift.getType() == null) continue;
            // The lookup is exact and case-sensitive: "videoHd" and "video" are separate keys, and
            // a type spelled "VideoHD" finds nothing.
            GiftLanguage language = languageMap.get(gift.getType());
            // An unknown type leaves the gift's title and details as they were loaded.
            if (language != null) {
                language.applyLanguage(context, random, gift);
            }
        }
    }


    /**
     * Each entry pairs one title id with an array of details ids, and the array length is the
     * modulus in GiftLanguage.applyLanguage. Most arrays hold four ids; music holds eight,
     * ringtoneMaker, ringtoneCutter, recorderVoice and launcher hold three, and ebookReader holds
     * two.
     */
    private static HashMap<String, GiftLanguage> buildLanguageMap() {
        // Every key below is distinct, so no put replaces an earlier entry.
        HashMap<String, GiftLanguage> map = new HashMap<>();
        // Eight details ids: with a clock value of 1000003 the remainder is 3, so musicDetails4 is
        // shown.
        map.put("music", new GiftLanguage(GiftStrings.musicTitle, new int[]{GiftStrings.musicDetails1, GiftStrings.musicDetails2, GiftStrings.musicDetails3, GiftStrings.musicDetails4, GiftStrings.musicDetails5, GiftStrings.musicDetails6, GiftStrings.musicDetails7, GiftStrings.musicDetails8}));
        // Four details ids: the same value 1000003 gives 1000003 % 4 = 3, so videoDetails4 is
        // shown.
        map.put("video", new GiftLanguage(GiftStrings.videoTitle, new int[]{GiftStrings.videoDetails1, GiftStrings.videoDetails2, GiftStrings.videoDetails3, GiftStrings.videoDetails4}));
        // Matched only by the exact type "videoHd"; a gift typed "video" uses the entry above
        // instead.
        map.put("videoHd", new GiftLanguage(GiftStrings.videoHdTitle, new int[]{GiftStrings.videoHdDetails1, GiftStrings.videoHdDetails2, GiftStrings.videoHdDetails3, GiftStrings.videoHdDetails4}));
        // The four camera entries each hold four ids, so for one clock value they all pick the
        // same position; a value of 10 gives 10 % 4 = 2 and shows the third details string.
        map.put("cameraHd", new GiftLanguage(GiftStrings.cameraHdTitle, new int[]{GiftStrings.cameraHdDetails1, GiftStrings.cameraHdDetails2, GiftStrings.cameraHdDetails3, GiftStrings.cameraHdDetails4}));
        map.put("cameraSelfie", new GiftLanguage(GiftStrings.cameraSelfieTitle, new int[]{GiftStrings.cameraSelfieDetails1, GiftStrings.cameraSelfieDetails2, GiftStrings.cameraSelfieDetails3, GiftStrings.cameraSelfieDetails4}));
        map.put("cameraAr", new GiftLanguage(GiftStrings.cameraArTitle, new int[]{GiftStrings.cameraArDetails1, GiftStrings.cameraArDetails2, GiftStrings.cameraArDetails3, GiftStrings.cameraArDetails4}));
        map.put("cameraBeauty", new GiftLanguage(GiftStrings.cameraBeautyTitle, new int[]{GiftStrings.cameraBeautyDetails1, GiftStrings.cameraBeautyDetails2, GiftStrings.cameraBeautyDetails3, GiftStrings.cameraBeautyDetails4}));
        // "browserWeb" and "browser" are independent keys with their own title and details
        // resources.
        map.put("browserWeb", new GiftLanguage(GiftStrings.browserWebTitle, new int[]{GiftStrings.browserWebDetails1, GiftStrings.browserWebDetails2, GiftStrings.browserWebDetails3, GiftStrings.browserWebDetails4}));
        map.put("browser", new GiftLanguage(GiftStrings.browserTitle, new int[]{GiftStrings.browserDetails1, GiftStrings.browserDetails2, GiftStrings.browserDetails3, GiftStrings.browserDetails4}));
        // The five gallery entries hold four ids each, so they follow the same modulus-4 selection
        // as the camera entries.
        map.put("galleryPhoto", new GiftLanguage(GiftStrings.galleryPhotoTitle, new int[]{GiftStrings.galleryPhotoDetails1, GiftStrings.galleryPhotoDetails2, GiftStrings.galleryPhotoDetails3, GiftStrings.galleryPhotoDetails4}));
        map.put("gallery", new GiftLanguage(GiftStrings.galleryTitle, new int[]{GiftStrings.galleryDetails1, GiftStrings.galleryDetails2, GiftStrings.galleryDetails3, GiftStrings.galleryDetails4}));
        map.put("galleryPrivate", new GiftLanguage(GiftStrings.galleryPrivateTitle, new int[]{GiftStrings.galleryPrivateDetails1, GiftStrings.galleryPrivateDetails2, GiftStrings.galleryPrivateDetails3, GiftStrings.galleryPrivateDetails4}));
        map.put("galleryHd", new GiftLanguage(GiftStrings.galleryHdTitle, new int[]{GiftStrings.galleryHdDetails1, GiftStrings.galleryHdDetails2, GiftStrings.galleryHdDetails3, GiftStrings.galleryHdDetails4}));
        map.put("gallery3d", new GiftLanguage(GiftStrings.gallery3dTitle, new int[]{GiftStrings.gallery3dDetails1, GiftStrings.gallery3dDetails2, GiftStrings.gallery3dDetails3, GiftStrings.gallery3dDetails4}));
        // The three weather keys differ only by suffix; a gift must carry one of them exactly to
        // get that entry's text.
        map.put("weatherForecast", new GiftLanguage(GiftStrings.weatherForecastTitle, new int[]{GiftStrings.weatherForecastDetails1, GiftStrings.weatherForecastDetails2, GiftStrings.weatherForecastDetails3, GiftStrings.weatherForecastDetails4}));
        map.put("weatherRadar", new GiftLanguage(GiftStrings.weatherRadarTitle, new int[]{GiftStrings.weatherRadarDetails1, GiftStrings.weatherRadarDetails2, GiftStrings.weatherRadarDetails3, GiftStrings.weatherRadarDetails4}));
        map.put("weather", new GiftLanguage(GiftStrings.weatherTitle, new int[]{GiftStrings.weatherDetails1, GiftStrings.weatherDetails2, GiftStrings.weatherDetails3, GiftStrings.weatherDetails4}));
        // The four equalizer entries hold four details ids each.
        map.put("equalizer", new GiftLanguage(GiftStrings.equalizerTitle, new int[]{GiftStrings.equalizerDetails1, GiftStrings.equalizerDetails2, GiftStrings.equalizerDetails3, GiftStrings.equalizerDetails4}));
        map.put("equalizerVolumeBooster", new GiftLanguage(GiftStrings.equalizerVolumeBoosterTitle, new int[]{GiftStrings.equalizerVolumeBoosterDetails1, GiftStrings.equalizerVolumeBoosterDetails2, GiftStrings.equalizerVolumeBoosterDetails3, GiftStrings.equalizerVolumeBoosterDetails4}));
        map.put("equalizerBassBooster", new GiftLanguage(GiftStrings.equalizerBassBoosterTitle, new int[]{GiftStrings.equalizerBassBoosterDetails1, GiftStrings.equalizerBassBoosterDetails2, GiftStrings.equalizerBassBoosterDetails3, GiftStrings.equalizerBassBoosterDetails4}));
        map.put("equalizerMusic", new GiftLanguage(GiftStrings.equalizerMusicTitle, new int[]{GiftStrings.equalizerMusicDetails1, GiftStrings.equalizerMusicDetails2, GiftStrings.equalizerMusicDetails3, GiftStrings.equalizerMusicDetails4}));
        // The photo editing and collage entries share the four-id layout, so their details index
        // is the clock value modulo 4.
        map.put("photoeditor", new GiftLanguage(GiftStrings.photoeditorTitle, new int[]{GiftStrings.photoeditorDetails1, GiftStrings.photoeditorDetails2, GiftStrings.photoeditorDetails3, GiftStrings.photoeditorDetails4}));
        map.put("collageMaker", new GiftLanguage(GiftStrings.collageMakerTitle, new int[]{GiftStrings.collageMakerDetails1, GiftStrings.collageMakerDetails2, GiftStrings.collageMakerDetails3, GiftStrings.collageMakerDetails4}));
        map.put("collagePhoto", new GiftLanguage(GiftStrings.collagePhotoTitle, new int[]{GiftStrings.collagePhotoDetails1, GiftStrings.collagePhotoDetails2, GiftStrings.collagePhotoDetails3, GiftStrings.collagePhotoDetails4}));
        map.put("collagePhotoGrid", new GiftLanguage(GiftStrings.collagePhotoGridTitle, new int[]{GiftStrings.collagePhotoGridDetails1, GiftStrings.collagePhotoGridDetails2, GiftStrings.collagePhotoGridDetails3, GiftStrings.collagePhotoGridDetails4}));
        // The five veditor keys are separate entries; for example, "veditorSlideshow" does not
        // fall back to "veditor".
        map.put("veditor", new GiftLanguage(GiftStrings.veditorTitle, new int[]{GiftStrings.veditorDetails1, GiftStrings.veditorDetails2, GiftStrings.veditorDetails3, GiftStrings.veditorDetails4}));
        map.put("veditorMaker", new GiftLanguage(GiftStrings.veditorMakerTitle, new int[]{GiftStrings.veditorMakerDetails1, GiftStrings.veditorMakerDetails2, GiftStrings.veditorMakerDetails3, GiftStrings.veditorMakerDetails4}));
        map.put("veditorSlideshowMaker", new GiftLanguage(GiftStrings.veditorSlideshowMakerTitle, new int[]{GiftStrings.veditorSlideshowMakerDetails1, GiftStrings.veditorSlideshowMakerDetails2, GiftStrings.veditorSlideshowMakerDetails3, GiftStrings.veditorSlideshowMakerDetails4}));
        map.put("veditorSlideshow", new GiftLanguage(GiftStrings.veditorSlideshowTitle, new int[]{GiftStrings.veditorSlideshowDetails1, GiftStrings.veditorSlideshowDetails2, GiftStrings.veditorSlideshowDetails3, GiftStrings.veditorSlideshowDetails4}));
        map.put("veditorSlideshowPhoto", new GiftLanguage(GiftStrings.veditorSlideshowPhotoTitle, new int[]{GiftStrings.veditorSlideshowPhotoDetails1, GiftStrings.veditorSlideshowPhotoDetails2, GiftStrings.veditorSlideshowPhotoDetails3, GiftStrings.veditorSlideshowPhotoDetails4}));
        // The lock and cleaner entries follow the four-id layout.
        map.put("lock", new GiftLanguage(GiftStrings.lockTitle, new int[]{GiftStrings.lockDetails1, GiftStrings.lockDetails2, GiftStrings.lockDetails3, GiftStrings.lockDetails4}));
        map.put("cleanerPhone", new GiftLanguage(GiftStrings.cleanerPhoneTitle, new int[]{GiftStrings.cleanerPhoneDetails1, GiftStrings.cleanerPhoneDetails2, GiftStrings.cleanerPhoneDetails3, GiftStrings.cleanerPhoneDetails4}));
        map.put("cleanerMaster", new GiftLanguage(GiftStrings.cleanerMasterTitle, new int[]{GiftStrings.cleanerMasterDetails1, GiftStrings.cleanerMasterDetails2, GiftStrings.cleanerMasterDetails3, GiftStrings.cleanerMasterDetails4}));
        // "note" and "noteBook" are separate keys and resolve to different resources.
        map.put("note", new GiftLanguage(GiftStrings.noteTitle, new int[]{GiftStrings.noteDetails1, GiftStrings.noteDetails2, GiftStrings.noteDetails3, GiftStrings.noteDetails4}));
        map.put("noteBook", new GiftLanguage(GiftStrings.noteBookTitle, new int[]{GiftStrings.noteBookDetails1, GiftStrings.noteBookDetails2, GiftStrings.noteBookDetails3, GiftStrings.noteBookDetails4}));
        // Three details ids: 1000003 % 3 = 1 picks ringtoneMakerDetails2, and a value of 10 also
        // gives 1 while the four-id types pick their third string.
        map.put("ringtoneMaker", new GiftLanguage(GiftStrings.ringtoneMakerTitle, new int[]{GiftStrings.ringtoneMakerDetails1, GiftStrings.ringtoneMakerDetails2, GiftStrings.ringtoneMakerDetails3}));
        map.put("ringtoneCutter", new GiftLanguage(GiftStrings.ringtoneCutterTitle, new int[]{GiftStrings.ringtoneCutterDetails1, GiftStrings.ringtoneCutterDetails2, GiftStrings.ringtoneCutterDetails3}));
        // Both barcode entries hold four details ids.
        map.put("barcodeScanner", new GiftLanguage(GiftStrings.barcodeScannerTitle, new int[]{GiftStrings.barcodeScannerDetails1, GiftStrings.barcodeScannerDetails2, GiftStrings.barcodeScannerDetails3, GiftStrings.barcodeScannerDetails4}));
        map.put("barcodeQRScanner", new GiftLanguage(GiftStrings.barcodeQRScannerTitle, new int[]{GiftStrings.barcodeQRScannerDetails1, GiftStrings.barcodeQRScannerDetails2, GiftStrings.barcodeQRScannerDetails3, GiftStrings.barcodeQRScannerDetails4}));
        // Two details ids, so the parity of the clock value decides: an even value shows
        // ebookReaderDetails1 and an odd one shows ebookReaderDetails2.
        map.put("ebookReader", new GiftLanguage(GiftStrings.ebookReaderTitle, new int[]{GiftStrings.ebookReaderDetails1, GiftStrings.ebookReaderDetails2}));
        // Three ids, selected by the clock value modulo 3, like the ringtone entries.
        map.put("recorderVoice", new GiftLanguage(GiftStrings.recorderVoiceTitle, new int[]{GiftStrings.recorderVoiceDetails1, GiftStrings.recorderVoiceDetails2, GiftStrings.recorderVoiceDetails3}));
        // Three ids; with 1000003 the remainder 1 shows launcherDetails2.
        map.put("launcher", new GiftLanguage(GiftStrings.launcherTitle, new int[]{GiftStrings.launcherDetails1, GiftStrings.launcherDetails2, GiftStrings.launcherDetails3}));
        // Returns a fresh table that applyToGifts drops once the pass ends.
        return map;
    }

}
