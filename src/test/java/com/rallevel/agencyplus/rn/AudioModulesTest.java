/*
 * Tests MediaModule playback and recording, and ALiRecognizeModule speech recognition, using
 * Robolectric's media player shadow with GrantedPermissionShadow installed. Each test starts a
 * host activity through RnHost and takes modules from it. Promise outcomes land in a two-slot
 * array: slot 0 holds a resolved value, and slot 1 holds a rejection that is read as a ReadableMap
 * with a message. The recognition tests expect failure because the server cannot be reached, so
 * they check the error text and that the window closes.
 */
package com.rallevel.agencyplus.rn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.facebook.react.bridge.ReadableMap;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.rn.media.ALiRecognizeModule;
import com.rallevel.agencyplus.rn.media.MediaModule;
import com.rallevel.agencyplus.wedgit.MediaRecorderDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MediaModule (play, record) and ALiRecognizeModule (speech through the NLS stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GrantedPermissionShadow.class)
public class AudioModulesTest {

    /**
     * The host activity whose application receives the permission grants.
     */
    private Activity host;
    /**
     * Slot 0 gets a resolved value and slot 1 a rejection, as RnHost.promise fills them.
     */
    private final Object[] result = new Object[2];

    @Before
    public void setUp() throws Exception {
        host = RnHost.start();
    }

    @Test
    public void playAndStop() throws Exception {
        File tone = Media.wav("tone.wav");
        // Registers a 250 ms duration and a 10 ms preparation delay for the file's data source;
        // the shadow player needs media info for any source it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(250, 10));
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the player the module builds internally, so its shadow can
        // be inspected.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        MediaModule media = RnHost.module(MediaModule.class);

        media.play(tone.getAbsolutePath());
        // Idling 20 ms passes the 10 ms preparation delay, so by then the player has prepared and
        // started.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(DataSource.toDataSource(tone.getAbsolutePath()), shadowOf(player[0]).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        media.stopPlay();
        // stopPlay releases the player, which moves its shadow to END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    @Test
    public void recordShowsLevelAndGivesThePath() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MediaModule media = RnHost.module(MediaModule.class);
        // With the permission granted, the record dialog opens once the looper runs, and its mic
        // image starts on the first level drawable.
        media.startRecord(RnHost.promise(result));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MediaRecorderDialog && dialog.isShowing());
        ImageView mic = dialog.findViewById(R.id.img_mic);
        assertEquals(R.drawable.icon_speech_input_1, shadowOf(mic.getDrawable()).getCreatedFromResId());
        // showCancelRecord(true) swaps the mic image for the cancel drawable, and false switches
        // the display back.
        media.showCancelRecord(true);
        assertEquals(R.drawable.icon_speech_input_cancel, shadowOf(mic.getDrawable()).getCreatedFromResId());
        media.showCancelRecord(false);

        // Stopping resolves at once with a .aac file path inside the audio directory and closes
        // the dialog.
        media.stopRecord();
        String path = (String) result[0];
        assertEquals(GlobeContext.getDirectoryPath(DirType.audio), new File(path).getParent());
        assertTrue(path.endsWith(".aac"));
        assertFalse(dialog.isShowing());

        Object[] cancelled = new Object[2];
        media.startRecord(RnHost.promise(cancelled));
        Dialog second = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog without resolving the promise, so slot 0 stays null.
        media.cancelRecord();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isShowing());
        assertNull(cancelled[0]);
    }

    /** Without the microphone permission (refused) nothing is recorded and JS gets an error. */
    @Test
    public void refusedMicrophoneRejects() {
        // Without a grant the module shows an AlertDialog. Pressing its negative button refuses,
        // and the rejection arrives once the looper runs.
        RnHost.module(MediaModule.class).startRecord(RnHost.promise(result));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("没有权限", ((ReadableMap) result[1]).getString("message"));
        assertNull(result[0]);
    }

    @Test
    public void speechWindowClosesWhenTheServerCannotBeReached() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RnHost.module(ALiRecognizeModule.class).voiceRecognizeWithNativeWindow("token-1", RnHost.promise(result));
        // The recognition window is showing right after the call, and idling the looper delivers
        // the connection failure that closes it.
        AlertDialog window = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(window.isShowing());
        ShadowLooper.idleMainLooper();
        assertFalse(window.isShowing());
        assertEquals("亲,我没有听清哦", ((ReadableMap) result[1]).getString("message"));
    }

    /** A second recognition before the first has answered, then closing: every caller gets its answer. */
    @Test
    public void overlappingRecognitionsAndCloseSettle() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ALiRecognizeModule speech = RnHost.module(ALiRecognizeModule.class);
        Object[] second = new Object[2];
        speech.aliVoiceRecognition("token-1", RnHost.promise(result));
        speech.aliVoiceRecognition("token-2", RnHost.promise(second));
        // the module holds only the second promise now: the first lives on in its session alone
        System.gc();
        ShadowLooper.idleMainLooper();
        assertEquals("亲,我没有听清哦", ((ReadableMap) result[1]).getString("message"));
        assertEquals("亲,我没有听清哦", ((ReadableMap) second[1]).getString("message"));

        Js.Result closed = new Js.Result();
        // closeRecognition resolves with null.
        speech.closeRecognition(closed.promise);
        assertNull(closed.get());
    }

    /** No token (JS passes it as the action): rejected before any recognition starts. */
    @Test
    public void speechWithoutTokenRejects() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // An empty token fails at initialization with the retry message right away, so the looper
        // does not need to be idled.
        RnHost.module(ALiRecognizeModule.class).aliVoiceRecognition("", RnHost.promise(result));
        assertEquals("语音初始化失败，请稍后重试", ((ReadableMap) result[1]).getString("message"));
    }
}
