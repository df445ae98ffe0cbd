package app.wall.gift.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.prisario.adv.R;
import com.prisario.adv.prefs.AdPreferences;

import app.util.AppContext;
import app.util.StringUtil;
import app.wall.gift.AdItem;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;

/**
 * Which gifts may be offered, where their images are cached, and how download counts read.
 */
public class AdFilter {

    /**
     * A gift is offered while its app is not installed and it was clicked fewer times than the
     * version document's classify count (AdPreferences.getMaxClickCount).
     */
    public static boolean isAvailable(AdItem ad) {
        // A null gift gives false, so callers need not check first.
        return ad != null && !ad.isInstalled() && ad.getClicked() < AdPreferences.getMaxClickCount();
    }

    /**
     * The cache file of an image url: files/gift/ plus the url's MD5. Null for an empty url or
     * before AppContext has the application.
     */
    public static String getCachePath(String url) {
        Context context = AppContext.getInstance().getContext();
        // Returning null lets callers skip caching until the application is known.
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "gift");
        // Made on demand before any path into it is returned.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        try {
            // The same url always maps to the same name, so a cached file is found again in later
            // runs.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive and %032x pads it, so a digest whose
            // first byte is 0x0f still yields 32 digits, starting "0f".
            return new File(dir, String.format("%032x", new BigInteger(1, digest))).getPath();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to provide MD5; this fallback name is the url's
            // hashCode in hex, up to 8 digits.
            return new File(dir, Integer.toHexString(url.hashCode())).getPath();
        }
    }

    /** The cached file of a url when there is one, else null. */
    public static String toLocalPath(String url) {
        String path = getCachePath(url);
        return StringUtil.fileExists(path) ? path : null;
    }

    /** "1,234 downloads". */
    public static String formatCount(Context context, int count) {
        // Grouping follows the default locale: 1234 reads "1,234" in English.
        return context.getString(R.string.gift_downloads, NumberFormat.getIntegerInstance().format(count));
    }

    /** The same text with the number in the gift button colour and the given dimen's size. */
    public static CharSequence formatCountWithColor(Context context, int count, int sizeDimenId) {
        String number = NumberFormat.getIntegerInstance().format(count);
        String text = formatCount(context, count);
        SpannableString spannable = new SpannableString(text);
        // The number is searched for in the translated text; if the string shows it another way,
        // the text comes back unstyled.
        int start = text.indexOf(number);
        if (start >= 0) {
            int end = start + number.length();
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gift_button_color)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeDimenId)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
