/*
 * Launches social-network and clipboard actions from an Android activity. It can open LINE with a
 * prefilled message or a friend page, open follow pages on Twitter, Facebook and Instagram, and
 * copy text to the clipboard. Each launch or copy action is posted through runOnUiThread, so its
 * intent or toast runs on the activity's UI thread whichever thread calls it. The two LINE actions
 * first check through _isLineReady that LINE is installed, and do nothing when it is not. The
 * shared line_send_str is both the LINE message text and the copied sentence.
 */
package com.eltarex.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LinePlatformUtility {
    /**
     * Used by both kickLineSend and kickCopySentence, so editing it changes the sent message and
     * the copied text together.
     */
    String line_send_str = "「きせかお」\nhttp://maker.example/l/37\nサンプル社の知育アプリ";
    /**
     * Looks up LINE's package by name; a NameNotFoundException means LINE is not installed and
     * gives 0, and a successful lookup gives 1.
     */
    private int _isLineReady(final Activity act) {
        try {
            act.getPackageManager().getApplicationInfo("jp.naver.line.android", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            /*no op*/
            return 0;
        }

        return 1;
    }

    /**
     * Returns 1 when LINE is installed and 0 when it is not, by the same check as the two LINE kick
     * methods.
     */
    public int isLineReady(final Activity act) {
        return _isLineReady(act);
    }

    public void kickLineSend(final Activity act) {
        // アプリがあるか確認する
        if (_isLineReady(act) == 0) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sendMessage = URLEncoder.encode(line_send_str, "UTF-8");
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("line://msg/text/" + sendMessage));
                    act.startActivity(i);
                } catch (UnsupportedEncodingException e){
                    /*no op*/
                }
            }
        });
    }

    public void kickLineAddFriend(final Activity act) {
        // アプリがあるか確認する
        if (_isLineReady(act) == 0) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                // %40 is the percent-encoded @ that precedes the account ID in this link.
                i.setData(Uri.parse("https://line.me/R/ti/p/%40examplemaker"));
                act.startActivity(i);
            }
        });
    }
    /**
     * Has no install check, because an https link can be handled by whatever app or browser claims
     * it.
     */
    public void kickTwitterFollow(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://twitter.com/intent/follow?screen_name=examplemaker"));
                act.startActivity(i);
            }
        });
    }
    public void kickFaceBookFollow(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.facebook.com/examplemaker"));
                act.startActivity(i);
            }
        });
    }
    public void kickInstagramFollow(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.instagram.com/examplemaker/?ref=badge"));
                act.startActivity(i);
            }
        });
    }
    /**
     * Copies line_send_str to the clipboard and confirms with a long toast.
     */
    public void kickCopySentence(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                Log.d("kick", "copySentence");
                // Android versions below Honeycomb (API 11) have only
                // android.text.ClipboardManager, which sets plain text. Later versions use
                // android.content.ClipboardManager with a ClipData. The @SuppressWarnings hides
                // the deprecation warning for the old class.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(line_send_str);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", line_send_str));
                }
                Toast.makeText(act, "コピーしました。", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Same copy-and-toast flow as kickCopySentence, but copies the caller's key; the key is final
     * so the Runnable can capture it.
     */
    public void kickCopyDataTransferKey(final Activity act, final String key) {
        act.runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                Log.d("kick", "copyDataTransferKey");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(key);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", key));
                }
                Toast.makeText(act, "コピーしました。", Toast.LENGTH_LONG).show();
            }
        });
    }
}
