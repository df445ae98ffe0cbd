/*
 * Checks GameOldData's readers against the Cocos2dx preferences file. With nothing saved, the
 * level reader answers "xr". After strings are written under the level, bomb, fire-line and
 * launcher keys, each reader returns its own saved value.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import app.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOldDataTest {

    @Test
    public void readsSavedValuesOrXr() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setApplication(app);
        assertEquals("xr", GameOldData.SFC_return_lv());

        // commit writes synchronously, so the reads below see the new values.
        app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("bubblesavechapter1_unlock_section", "12")
                .putString("PropBomb", "3").putString("PropFireLine", "4").putString("PropLauncher", "5")
                .commit();
        assertEquals("12", GameOldData.SFC_return_lv());
        assertEquals("3", GameOldData.SFC_return_bomb());
        assertEquals("4", GameOldData.SFC_return_fire());
        assertEquals("5", GameOldData.SFC_return_change());
    }
}
