/*
 * Gathers device and app details into an error report, either as JSON with a checksum or as plain
 * text with one key:value per line. Both read the app name from resources, the version name from
 * the package manager, build fields from Build, the current time with milliseconds and zone
 * offset, and the installer package. The installer is written as "null" when it is unknown. A
 * failure to read the installer or the version is logged and leaves an empty or "null" field
 * rather than stopping the report.
 */
package app.util;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.norritec.timer555calculator.R;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ErrorReport {
    public static String buildJsonErrorReport(Context context, int error_code) {
        String installer = "";

        try {
            // From API 30 (R) the installer comes from InstallSourceInfo, and older releases use
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo info = context.getPackageManager().getInstallSourceInfo(context.getPackageName());
                installer = info.getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        String installedFrom = installer == null ? "null" : installer;


        String os_api_level = "" + android.os.Build.VERSION.SDK_INT;       // API Level
        String device = android.os.Build.DEVICE;           // Device
        String model = android.os.Build.MODEL;            // Model
        String product = android.os.Build.PRODUCT;          // Product
        String release = android.os.Build.VERSION.RELEASE; // Android version
        // Local time with milliseconds and a numeric zone offset such as +0100.
        String created_time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(System.currentTimeMillis());
        String app_ver = "";
        String app_name = context.getString(R.string.app_name);
        String installer_package = installedFrom;

        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            app_ver = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        // Keys are written as they stand, including the trailing spaces in "Error code ", "Info "
        // and "Checksum ", so any reader of this JSON must match them exactly.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            info.put("App name", app_name);
            info.put("App version", app_ver);
            info.put("Date", created_time);
            info.put("Error code ", error_code);


            info.put("Product", product);
            info.put("Fingerprint", Build.FINGERPRINT);
            info.put("Hardware", Build.HARDWARE);
            info.put("Manufacturer", Build.MANUFACTURER);
            info.put("Model", model);
            info.put("Brand", Build.BRAND);
            info.put("Device", device);
            info.put("Installer", installer_package);

            info.put("Android", release);
            info.put("API level", os_api_level);

            jsonObject.put("Info ", info);

            // The checksum covers only the string form of the inner info object, and it is stored
            // beside that object in the outer one.
            String sChecksum = StringUtils.checksum(info.toString());
            jsonObject.put("Checksum ", sChecksum);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject.toString();
    }

    public static String buildTextErrorReport(Context context, int error_code) {
        String sError = "";


        String os_api_level;
        String release;
        String product = Build.PRODUCT;          // Product
        String fingerprint = Build.FINGERPRINT;
        String hardware = Build.HARDWARE;
        String manufacturer = Build.MANUFACTURER;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String brand = Build.BRAND;

        String app_name = context.getString(R.string.app_name);
        String installer_package="",app_ver="";
        String created_time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(System.currentTimeMillis());
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            app_ver = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo info = context.getPackageManager().getInstallSourceInfo(context.getPackageName());
                info.getInstallingPackageName();
            } else {
                context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        os_api_level = "" + Build.VERSION.SDK_INT;       // API Level
        release = Build.VERSION.RELEASE;                // Android

        // The Installer line uses getInstallerPackageName on every API level, with null written as
        // "null".
        installer_package = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installer_package == null) {
            installer_package = "null";
        }
        // Lines end with CRLF in a fixed order, with the error code last, whereas the JSON puts it
        // right after the date.
        sError += "app_name:" + app_name + "\r\n";
        sError += "app_ver:" + app_ver + "\r\n";
        sError += "Date:" + created_time + "\r\n";
        sError += "Product:" + product + "\r\n";
        sError += "Fingerprint:" + fingerprint + "\r\n";
        sError += "Hardware:" + hardware+  "\r\n";
        sError += "Manufacturer:" + manufacturer+  "\r\n";
        sError += "Model:" + model+  "\r\n";
        sError += "Brand:" + brand+  "\r\n";
        sError += "Device:" + device + "\r\n";
        sError += "Installer:" + installer_package+  "\r\n";
        sError += "Android:" + release + "\r\n";
        sError += "API level:" + os_api_level + "\r\n";
        sError += "Error code:"+error_code+"\r\n";


        return sError;
    }
}
