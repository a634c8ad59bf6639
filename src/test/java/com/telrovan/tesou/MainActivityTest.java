/*
 * Starts the app the way the launcher does, checks that each of the main screen's four buttons and
 * two menu items starts its own screen, then checks that the help screen shows the help string.
 * Robolectric records started activities instead of running them, so each click is checked through
 * getNextStartedActivity.
 */
package com.telrovan.tesou;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainScreenWhoseButtonsAndMenuStartTheirScreens() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telrovan.tesou");
        // The package's launch intent must resolve to MainActivity, so this also checks the
        // manifest's launcher entry.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowActivity screen = shadowOf(main);

        // Paired by index with opened: the i-th button must start the i-th class.
        // getNextStartedActivity consumes each intent, so each assertion sees only its own click.
        int[] buttons = {R.id.Btn_ICI, R.id.Btn_TOU, R.id.Btn_Mes, R.id.Btn_Map};
        Class<?>[] opened = {SuislaActivity.class, TesouActivity.class, MessageActivity.class, MapScreenActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(opened[i].getName(), screen.getNextStartedActivity().getComponent().getClassName());
        }

        screen.clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsFragment.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        screen.clickMenuItem(R.id.menu_help);
        Intent help = screen.getNextStartedActivity();
        assertEquals(HelpActivite.class.getName(), help.getComponent().getClassName());
        Activity helpScreen = Robolectric.buildActivity(HelpActivite.class, help).setup().get();
        assertEquals(main.getString(R.string.help), ((TextView) helpScreen.findViewById(R.id.txt_help)).getText().toString());
    }
}
