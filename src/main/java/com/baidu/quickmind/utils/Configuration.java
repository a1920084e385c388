/*
 * Gathers per-install identity values once at startup and hands them out through a lazily created
 * singleton. init reads the app's version name from the package manager, its package name, a
 * channel string from a bundled asset and a device identifier, and stores each in an instance
 * field for the getters. The identifier is the telephony device ID, or, when that is empty, an MD5
 * of telephony and Settings.Secure values reshaped into a 38-character upper-case string. Until
 * init has run, the getters return the field defaults, which are "" or "123a".
 */
package com.baidu.quickmind.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.quickmind.QuickmindApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.util.EncodingUtils;

public class Configuration
{
    private static final String TAG = "Configuration";

    private String version = "";
    private String packageName = "";
    private String uid = "";
    /**
     * Starts with the same value that readChannelNum returns when the asset cannot be read, so the
     * channel is identical whether or not init has run.
     */
    private String channel = "123a";

    private static Configuration _INSTANCE;

    private static final String APP_ID = "YOUR_APP_ID";

    public static final String UA = "baidunote";

    public static final String DEFAULT_DEVICE_ID="000000011234564";


    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each building an instance.
     */
    public static Configuration getInstance()
    {
        if (_INSTANCE == null)
        {
            synchronized (Configuration.class)
            {
                if (_INSTANCE == null)
                {
                    _INSTANCE = new Configuration();
                }
            }
        }

        return _INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private Configuration()
    {
    }

    /**
     * Must run before the version, package name, channel or uid are read. A null context is logged
     * and thrown as NullPointerException before any field changes.
     */
    public void init(Context context)
    {

        if (context == null)
        {
            QuickmindLog.e(TAG, "context is null", new NullPointerException());
            throw new NullPointerException();
        }
        setVersion(getAppVersionName(context));
        setPackageName(context.getPackageName());
        setChannel(this.readChannelNum(context));
        // The uid lookup goes through the QuickmindApplication singleton rather than the context
        // passed in, so that application instance must already exist.
        setUid(this.getDeviceId());
    }

    /**
     * Returns "" when the version name is null or empty, and also when the lookup throws, because
     * versionName is still "" at that point.
     */
    private String getAppVersionName(Context context)
    {
        String versionName = "";
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0)
            {
                return "";
            }
        }
        catch (Exception e)
        {
            QuickmindLog.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public String getVersion()
    {
        return version;
    }

    private void setVersion(String version)
    {
        this.version = version;
    }

    public String getAppId()
    {
        return APP_ID;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    /**
     * Sizes one read by available(), decodes the bytes as UTF-8 and trims surrounding whitespace.
     * Any failure, including a missing asset, is logged and yields "123a".
     */
    private String readChannelNum(Context context)
    {
        String fileName = "channel";
        InputStream in = null;
        try
        {
            in = context.getResources().getAssets().open(fileName);
            int len = in.available();
            byte[] buffer = new byte[len];
            in.read(buffer);
            return EncodingUtils.getString(buffer, "UTF-8").trim();
        }
        catch (Exception e)
        {
            QuickmindLog.e(TAG, e.getMessage(), e);
        }
        finally
        {
            // The stream is closed on both the success and the failure path; a close error is only
            // logged and does not change the returned value.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    QuickmindLog.e(TAG, e.getMessage(), e);
                }
            }
        }

        return "123a";
    }

    public String getChannel()
    {
        return channel;
    }

    public void setChannel(String channel)
    {
        QuickmindLog.v(TAG, channel);
        this.channel = channel;
    }

    /**
     * There are three outcomes: no telephony service gives DEFAULT_DEVICE_ID, a null or empty
     * telephony ID gives the software UUID, and otherwise the telephony ID itself is returned.
     */
    public String getDeviceId()
    {
        String deviceId;
        TelephonyManager telephonyMgr = (TelephonyManager) QuickmindApplication.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyMgr != null)
        {
            deviceId = telephonyMgr.getDeviceId();
            if (TextUtils.isEmpty(deviceId))
            {
                deviceId=getSoftwareUUID(QuickmindApplication.getInstance());
            }
        }
        else
        {
            deviceId = DEFAULT_DEVICE_ID;
        }
        return deviceId;
    }

    // Builds an ID from the device hash: "D0" + first half + 4 picked chars + second half, upper-cased.
    public String getSoftwareUUID(Context context) {
        // deviceUUID is a 32-character lowercase MD5 hex string, so each half is 16 characters and
        // the result is 2+16+4+16 = 38 characters.
        String deviceUUID = getDeviceID(context);
        StringBuffer result = new StringBuffer();
        result.append("D0");
        result.append(deviceUUID.substring(0, deviceUUID.length() / 2));

        // The third hex character (0 to 15) sets the start offset. For example, 'a' gives 10, so
        // indexes 11, 19, 27 and 35 % 32 = 3 are appended. That character is always a hex digit,
        // so parseInt with radix 16 succeeds.
        int position = Integer.parseInt(Character.toString(deviceUUID.charAt(2)), 16);
        for (int i = 0; i < 4; i++) {
                int index = (i*8 +position + 1) % (deviceUUID.length());
                result.append(deviceUUID.charAt(index));
        }

        result.append(deviceUUID.substring(deviceUUID.length() / 2));
        return result.toString().toUpperCase();
}


    /**
     * Concatenating with "" turns a null telephony ID or a null ANDROID_ID into the text "null"
     * instead of failing.
     */
    private String getDeviceID(Context context) {

        String deviceID = "";

        String deviceMobileNo = "";



        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            deviceID += telephonyManager.getDeviceId();

            // The line number is mixed in only when the telephony ID equals this exact string;
            // otherwise deviceMobileNo stays "".
            if ("000000000000000".equals(deviceID)) {
                   deviceMobileNo = "" + telephonyManager.getLine1Number();

            }
        }


        String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // getBytes uses the platform default charset. Passing false keeps the hex lowercase, and
        // getSoftwareUUID upper-cases it later.
        return toMd5((deviceID + androidId + deviceMobileNo).getBytes(), false);

    }

    /**
     * Wraps NoSuchAlgorithmException in an unchecked RuntimeException, so callers need no catch
     * block.
     */
    public String toMd5(byte[] bytes, boolean upperCase) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);
            return toHexString(algorithm.digest(), "", upperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Emits two hex digits per byte. Masking with 0xFF turns a negative byte such as -1 into 255
     * ("ff"), and one-digit values such as 0x0a get a leading zero ("0a"). The separator follows
     * every byte, including the last.
     */
    private String toHexString(byte[] bytes, String separator, boolean upperCase) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            String str = Integer.toHexString(0xFF & b);
            if (upperCase) {
                str = str.toUpperCase();
            }
            if (str.length() == 1) {
                hexString.append("0");
            }
            hexString.append(str).append(separator);
        }
        return hexString.toString();
    }

    /**
     * Interface fields are implicitly public static final, so these act as plain constants.
     */
    public interface EMAIL_INFO
    {
        static final String EMAIL = "feedback@notes.example";

        static final String TITLE = "来自百度云记事本的分享";
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
