package app.util;

import com.prisario.adv.request.AdConfig;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Resets the static state that outlives a test in the shared Robolectric sandbox. */
public final class TestState {
    private TestState() {
    }

    /** No counts or listeners left in AppContext by earlier tests; this test's Application set. */
    public static void resetAppContext() {
        AppContext context = AppContext.getInstance();
        // Every primitive int field is zeroed and every List field is cleared in place. Integer,
        // long and other fields keep their values.
        for (Field field : AppContext.class.getDeclaredFields()) {
            if (field.getType() == int.class) {
                set(AppContext.class, context, field.getName(), 0);
            } else if (field.getType() == List.class) {
                ((List<?>) get(AppContext.class, context, field.getName())).clear();
            }
        }
        // Set after the reset, so the Application is this test's rather than one kept from an
        // earlier test.
        context.setApplication(RuntimeEnvironment.getApplication());
    }

    /** The run's ad state as at start: rating allowed, no rate dialog up, entry and exit not shown. */
    public static void resetAdConfig() {
        set(AdConfig.class, null, "rating", 0);
        set(AdConfig.class, null, "dialogCount", 0);
        AdConfig.setShowRateDialog(true);
        AdConfig.setEnterShown(false);
        AdConfig.setExitShown(false);
        AdConfig.onResume();
    }

    /** Sets a field by name (a static one when target is null). */
    public static void set(Class<?> type, Object target, String name, Object value) {
        // Reflection failures, such as a renamed field, become IllegalStateException, so callers
        // need not declare them.
        try {
            field(type, name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a field by name (a static one when target is null). */
    public static Object get(Class<?> type, Object target, String name) {
        try {
            return field(type, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Only fields declared on this exact class are found, not inherited ones; setAccessible
        // allows private fields to be read and written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
