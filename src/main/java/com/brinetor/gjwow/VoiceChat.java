/*
 * Keeps the Android context and an app-specific storage root in static fields, and gives static
 * entry points for voice and text chat, login, logout and speech recognition. init() must run
 * before playAudio(), since the cache path is built from rootPath. The native methods carry
 * results back into native code. The private helpers turn a URL into a stable hex file name for
 * cached audio and delete a downloaded file.
 */
package com.brinetor.gjwow;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VoiceChat {

    private static final String appid = "500038";
    private static final boolean isTest = false;
    private static final String TAG = "VoiceChat";
    /**
     * Set only by init(); null until then.
     */
    private static Context mContext;
    private static VoiceChat mInstance = null;
    /**
     * Empty until init() runs, so paths built earlier are relative ones such as
     * "audio/<name>.amr".
     */
    private static String rootPath = "";
    private static boolean isRecognition = false;

    private VoiceChat() {}

    /**
     * Created on the first call and reused by every later call.
     */
    public static VoiceChat getInstance() {
        if (mInstance == null) mInstance = new VoiceChat();
        return mInstance;
    }

    /**
     * 设置环境
     * @param context 上下文
     */
    public void init(Context context) {
        mContext = context;
        // The trailing slash lets callers append names directly. For a package "a.b" this gives
        // "<external storage>/Android/data/a.b/files/".
        rootPath = Environment.getExternalStorageDirectory() + "/Android/data/" + mContext.getPackageName() + "/files/";
    }

    public static void setSupportVoiceAndTxt(boolean support) {
    }

    public static void logout(final String openId) {
    }

    public static void playAudio(String uri) {
        // 本地缓存的音频文件路径
        String audioPath = rootPath + "audio" + File.separator + getNewFileNameByUrl(uri) + ".amr";
    }

    public static void stopAudio() {
    }

    public static boolean isPlayingAudio() {
        return false;
    }

    public static void sendTextMessage(String receiver, String msg) {
    }

    public static void uploadVoiceMessage(String filePath, int duration, String receiver) {
    }

    public static void speakFinish() {

    }

    public static void login(String openId) {
        Log.v("", "VoiceChatManager-login java:" + openId);
    }

    public static void startVoiceRecognition(String openId) {
        Log.v("", "VoiceChatManager-login java startVoiceRecognition:");
    }

    public static void stopVoiceRecognition() {
    }

    /**
     * These have no Java body; calling one before native code has bound it throws
     * UnsatisfiedLinkError.
     */
    public static native void nativeNotifyLoginResult(int code, String content, Long token);
    public static native void nativeNotifyLogoutResult(int code, String openId);
    public static native void nativeNotifyUploadVoiceMessage(int code, String content, long duration, String fileId);
    public static native void nativeNotifyUploadBdVoiceMessage(int code, String content, String local, int duration, String openId, String content2, String content3);
    public static native void nativeNotifySendTextMessage(int code, String content);
    public static native void nativeNotifyReceiveTextMessage(String openId, String receiverId, String content);
    public static native void nativeNotifyVoiceMessage(String openId, String receiverId, long duration, String filePath, String content);
    public static native void nativeNotifyBdMineTxtMsg(String content);

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255, which gives "ff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Pads single digits so each byte is always two characters: 0x0A gives "a", which
            // becomes "0a".
            if (hex.length() == 1) ret.append('0');
            ret.append(hex);
        }
        return ret.toString();
    }

    public static String getNewFileNameByUrl(String url) {
        String result = "";
        // Null or empty input yields "" without hashing.
        if (url == null || url.length() == 0) return result;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so a given URL maps to the same name
            // only under the same charset.
            mDigest.update(url.getBytes());
            result = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Fallback is the decimal String.hashCode, which can be negative and so start with
            // '-'.
            result = String.valueOf(url.hashCode());
        }
        return result;
    }

    private static boolean deleteDownloadFile(String originalFilePath) {
        if (originalFilePath != null && originalFilePath.length() > 0) {
            File mFile = new File(originalFilePath);
            // Gives true when nothing exists at the path or a regular file was deleted. Gives
            // false for a directory or a failed delete.
            return !mFile.exists() || (mFile.isFile() && mFile.delete());
        }
        // A null or empty path counts as nothing to delete.
        return true;
    }

    private static String getRecognitionStr(String content) {
        return "";
    }
}
