/*
 * Checks the main screen's MediaPlayers. An incoming message plays its matching clip, and any
 * other text plays the alarm. The players stay the same across pause, resume and a second
 * MainActivity, and turning sound off in settings keeps every clip silent. The players are static
 * fields of MainActivity. The @Before step makes every clip playable and pauses any player still
 * playing, skipping those not yet created.
 */
package com.telrovan.tesou;

import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @Before
    public void everyClipIsPlayable() {
        // Reports every data source as 500 ms long with no preparation delay, so any player can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        for (MediaPlayer player : players()) {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }
    }

    private static MediaPlayer[] players() {
        // The nine players in a fixed order; assertArrayEquals compares the two arrays element by
        // element.
        return new MediaPlayer[] {MainActivity.audio_alarme, MainActivity.audio_pars, MainActivity.audio_arrive,
                MainActivity.audio_home, MainActivity.audio_arrive5, MainActivity.audio_arrive15,
                MainActivity.audio_arrive30, MainActivity.audio_arrive60, MainActivity.audio_DTC};
    }

    /**
     * Dereferences every player, so call it only after a MainActivity has been set up.
     */
    private static int playing() {
        int count = 0;
        for (MediaPlayer player : players()) {
            if (player.isPlaying()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void receivedMessagePlaysItsClipAndAnyOtherTextTheAlarm() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Reads the preset's text from the message screen so the incoming message matches it
        // exactly.
        message.findViewById(R.id.btnDTC).performClick();
        String dtc = ((TextView) message.findViewById(R.id.txt_message)).getText().toString();

        Sms.deliver("+33611111111", "#Message:\n" + dtc);
        assertTrue(MainActivity.audio_DTC.isPlaying());
        // Only the matching clip plays, not the alarm as well.
        assertEquals(1, playing());
        Sms.deliver("+33611111111", "#Message:\nSee you");
        assertTrue(MainActivity.audio_alarme.isPlaying());
    }

    @Test
    public void mainScreenKeepsItsPlayersAndSoundTurnedOffInSettingsSilencesIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MediaPlayer[] made = players();
        main.pause().resume();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The same instances after pause and resume and after a second MainActivity, so the
        // players are created once and reused.
        assertArrayEquals(made, players());
        SettingsFragment settings = Robolectric.buildActivity(SettingsFragment.class).setup().get();
        assertNotNull(settings.findPreference("example_text"));
        assertNotNull(settings.findPreference("example_phone"));
        CheckBoxPreference audio = (CheckBoxPreference) settings.findPreference("audio");
        assertTrue(audio.isChecked());
        // Sound is turned off while the main screen is paused, and the screen then resumes, so the
        // new setting is in effect before the message arrives.
        main.pause();
        audio.setChecked(false);
        main.resume();

        Sms.deliver("+33611111111", "#Message:\nSee you");
        for (MediaPlayer player : players()) {
            assertFalse(player.isPlaying());
        }
    }
}
