/*
 * Exercises LinePlatformUtility under Robolectric against a live Activity: each test calls one
 * kick method, then inspects either the intent the activity started or the clipboard and toast.
 * Every check first idles the main looper so any work queued there runs before anything is read.
 * LINE-dependent calls are tested with and without a package carrying LINE's package name in the
 * shadow package manager.
 */
package com.eltarex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinePlatformUtilityTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own activity and no
     * started intents or installed packages carry over.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinePlatformUtility utility = new LinePlatformUtility();

    /**
     * Makes the shadow package manager report LINE as installed.
     */
    private void installLine() {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(act.getPackageManager()).installPackage(line);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls walk through
     * launches in the order they happened.
     */
    private String nextStartedUri() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(act).getNextStartedActivity().getDataString();
    }

    /**
     * The copy only passes if both the first clip item and the latest toast text match.
     */
    private void assertCopied(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("コピーしました。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lineJobsWaitForLine() {
        // isLineReady answers with an int: 0 while LINE is absent, 1 after installLine.
        assertEquals(0, utility.isLineReady(act));
        utility.kickLineSend(act);
        utility.kickLineAddFriend(act);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither LINE call started an activity even after the looper drained.
        assertNull(shadowOf(act).getNextStartedActivity());

        installLine();
        assertEquals(1, utility.isLineReady(act));
    }

    @Test
    public void kickLineSendFromGameThreadOpensEncodedMessage() throws InterruptedException {
        installLine();
        // Joining the thread ensures the call has returned before nextStartedUri idles the main
        // looper and reads the launch.
        Thread game = new Thread(() -> utility.kickLineSend(act));
        game.start();
        game.join();
        // The message is percent-encoded, so even the link's ':' and '/' become %3A and %2F, and
        // line breaks become %0A.
        assertEquals("line://msg/text/%E3%80%8C%E3%81%8D%E3%81%9B%E3%81%8B%E3%81%8A%E3%80%8D%0A"
                + "http%3A%2F%2Fmaker.example%2Fl%2F37%0A%E3%82%B5%E3%83%B3%E3%83%97%E3%83%AB"
                + "%E7%A4%BE%E3%81%AE%E7%9F%A5%E8%82%B2%E3%82%A2%E3%83%97%E3%83%AA", nextStartedUri());
    }

    @Test
    public void kickLineAddFriendOpensAccount() {
        installLine();
        utility.kickLineAddFriend(act);
        // The '@' of the account id is encoded as %40.
        assertEquals("https://line.me/R/ti/p/%40examplemaker", nextStartedUri());
    }

    @Test
    public void followPagesOpen() {
        // These web URLs open without LINE installed; each assert consumes one intent, so order
        // matters.
        utility.kickTwitterFollow(act);
        assertEquals("https://twitter.com/intent/follow?screen_name=examplemaker", nextStartedUri());
        utility.kickFaceBookFollow(act);
        assertEquals("https://www.facebook.com/examplemaker", nextStartedUri());
        utility.kickInstagramFollow(act);
        assertEquals("https://www.instagram.com/examplemaker/?ref=badge", nextStartedUri());
    }

    @Test
    public void kickCopySentenceCopiesAndToasts() {
        utility.kickCopySentence(act);
        assertCopied("「きせかお」\nhttp://maker.example/l/37\nサンプル社の知育アプリ");
    }

    @Test
    public void kickCopyDataTransferKeyCopiesAndToasts() {
        utility.kickCopyDataTransferKey(act, "KEY-1234");
        assertCopied("KEY-1234");
    }
}
