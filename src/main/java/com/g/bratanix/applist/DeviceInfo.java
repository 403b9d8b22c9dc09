package com.g.bratanix.applist;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.util.CursorUtil;
import com.g.bratanix.util.ReflectUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class DeviceInfo {
    private static String[] qemuPipePaths = {"/dev/socket/qemud", "/dev/qemu_pipe"};

    public static String getDeviceId(final Context context) {
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String deviceId = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                final int countZeros = countZeros(deviceId);
                if (!deviceId.contains("*") && countZeros != deviceId.length()) {
                    return deviceId;
                }
            }
            return "";
        }
        catch (Throwable t) {
            return "";
        }
    }
    
    public static String getDeviceIdOrRandom(final Context context) {
        String s;
        if (TextUtils.isEmpty(s = getDeviceId(context))) {
            s = UUID.randomUUID().toString();
        }
        return s;
    }

    public static String getSubscriberId(final Context context) {
        String subscriberId = "";
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return subscriberId;
            }
            subscriberId = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(subscriberId) || countZeros(subscriberId) != subscriberId.length()) {
                return subscriberId;
            }
            return "";
        }
        catch (Throwable t) {
            return subscriberId;
        }
    }
    
    public static String getSimSerialNumber(final Context context) {
        String simSerialNumber = "";
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return simSerialNumber;
            }
            simSerialNumber = telephonyManager.getSimSerialNumber();
            if (TextUtils.isEmpty(simSerialNumber) || countZeros(simSerialNumber) != simSerialNumber.length()) {
                return simSerialNumber;
            }
            return "";
        }
        catch (Throwable t) {
            return simSerialNumber;
        }
    }

    public static String getAndroidId(final Context context) {
        if (context == null) {
            return "";
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Throwable t) {
            return "";
        }
    }

    public static String getAndroidIdOrRandom(final Context context) {
        String s;
        if (TextUtils.isEmpty(s = getAndroidId(context))) {
            s = UUID.randomUUID().toString();
        }
        return s;
    }
    
    public static String getMacAddress(final Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        final byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress == null) {
                            return "";
                        }
                        final StringBuilder sb = new StringBuilder();
                        for (final byte b : hardwareAddress) {
                            sb.append(String.format("%02x:", b));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        return sb.toString();
                    }
                }
            }
            else {
                return ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress().toLowerCase();
            }
        }
        catch (Throwable t) {}
        return "00:00:00:00:00:00";
    }

    public static String getCpuAbi() {
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(Build.CPU_ABI);
            sb.append(",");
            sb.append(Build.CPU_ABI2);
            return sb.toString().replace("[", "").replace("]", "");
        }
        catch (Throwable t) {
            return "";
        }
    }

    private static int countZeros(final String s) {
        int n = 0;
        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) == '0') {
                ++n;
            }
        }
        return n;
    }
    
    public static String getBluetoothName() {
        String name = "";
        try {
            final Context appContext = SdkConfig.getAppContext();
            BluetoothAdapter bluetoothAdapter = null;
            if (PermissionUtil.hasPermission(appContext, Manifest.permission.BLUETOOTH)) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (bluetoothAdapter != null) {
                name = bluetoothAdapter.getName();
            }
            return name;
        }
        catch (Throwable t) {
            return name;
        }
    }

    public static String getAdvertisingId(final Context context) {
        String advertisingIdString = "";
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return advertisingIdString;
            }
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            final AdServiceConnection adServiceConnection = new AdServiceConnection();
            if (context.bindService(intent, adServiceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    if (adServiceConnection.connected) {
                        throw new IllegalStateException();
                    }
                    adServiceConnection.connected = true;
                    // A connection that never comes gives a null binder and so no id.
                    final IBinder binder = adServiceConnection.binderQueue.poll(10L, TimeUnit.SECONDS);
                    advertisingIdString = new AdvertisingIdBinder(binder).getAdvertisingIdString();
                }
                catch (Throwable t) {
                    context.unbindService(adServiceConnection);
                    return advertisingIdString;
                }
                context.unbindService(adServiceConnection);
            }
            return advertisingIdString;
        }
        catch (Throwable t2) {
            return advertisingIdString;
        }
    }

    public static String getDeviceIdSlot0(Context context) {
        return (String)invokeTelephonyMethod(0, "getDeviceId", context);
    }

    public static String getDeviceIdSlot1(Context context) {
        return (String)invokeTelephonyMethod(1, "getDeviceId", context);
    }

    public static String getSubscriberIdForSlot(int i, Context context) {
        return (String)invokeTelephonyMethod(i, "getSubscriberId", context);
    }

    public static String getSimSerialForSlot(int i, Context context) {
        return (String)invokeTelephonyMethod(i, "getSimSerialNumber", context);
    }

    public static int getSimSubscriptionId(int simId, Context app) {
        int subscriptionId;
        Uri uri = Uri.parse("content://telephony/siminfo");
        Cursor cursor = null;
        ContentResolver contentResolver = app.getContentResolver();
        try {
            cursor = contentResolver.query(uri, new String[]{"_id", "sim_id"}, "sim_id = ?", new String[]{String.valueOf(simId)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                subscriptionId = -1;
            } else {
                subscriptionId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        if (cursor != null) {
            cursor.close();
        }
        return subscriptionId;
    }

    private static Object invokeTelephonyMethod(int simId, String methodName, Context context) {
        Object simInvoke = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method method = telephonyManager.getClass().getMethod(methodName, findMethodParameterTypes(methodName));
                if (simId >= 0) {
                    simInvoke = method.invoke(telephonyManager, simId);
                }
            }
        } catch (Throwable th) {
        }
        return simInvoke;
    }

    private static Class[] findMethodParameterTypes(String methodName) {
        Class[] classes = null;
        try {
            Method[] declaredMethods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < declaredMethods.length; i++) {
                if (methodName.equals(declaredMethods[i].getName())) {
                    classes = declaredMethods[i].getParameterTypes();
                    if (classes.length > 0) {
                        return classes;
                    }
                }
            }
            return classes;
        } catch (Throwable th) {
            return classes;
        }
    }
    
    public static boolean isXposedInstalled(final Context context) {
        try {
            for (final PackageInfo packageInfo : getInstalledPackages(context, PackageManager.GET_META_DATA)) {
                if ("de.robv.android.xposed.installer".equals(packageInfo.packageName) || "com.saurik.substrate".equals(packageInfo.packageName)) {
                    return true;
                }
                final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo.enabled && applicationInfo.metaData != null && applicationInfo.metaData.containsKey("xposedmodule")) {
                    return true;
                }
            }
            try {
                ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers");
                return true;
            }
            catch (Throwable t) {
                try {
                    throw new Exception("blah");
                }
                catch (Exception ex) {
                    for (final StackTraceElement stackTraceElement : ex.getStackTrace()) {
                        if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge") && stackTraceElement.getMethodName().equals("main")) {
                            return true;
                        }
                        if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge") && stackTraceElement.getMethodName().equals("handleHookedMethod")) {
                            return true;
                        }
                    }
                    final StringWriter stringWriter = new StringWriter();
                    final PrintWriter printWriter = new PrintWriter(stringWriter, true);
                    ex.printStackTrace(printWriter);
                    printWriter.flush();
                    stringWriter.flush();
                    if (stringWriter.toString().contains("xposed")) {
                        return true;
                    }
                    final HashSet<String> set = new HashSet<String>();
                    // 检查本进程映射的 .so/.jar 中是否有 Substrate 或 Xposed
                    final FileReader fileReader = new FileReader("/proc/" + android.os.Process.myPid() + "/maps");
                    final BufferedReader bufferedReader = new BufferedReader(fileReader);
                    try {
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            if (line.endsWith(".so") || line.endsWith(".jar")) {
                                set.add(line.substring(line.lastIndexOf(" ") + 1));
                            }
                        }
                        for (final String path : set) {
                            if (path.contains("com.saurik.substrate")) {
                                fileReader.close();
                                bufferedReader.close();
                                return true;
                            }
                            if (path.contains("XposedBridge.jar")) {
                                fileReader.close();
                                bufferedReader.close();
                                return true;
                            }
                        }
                    }
                    catch (Throwable t2) {
                        fileReader.close();
                        bufferedReader.close();
                        return false;
                    }
                    fileReader.close();
                    bufferedReader.close();
                    return false;
                }
            }
        }
        catch (Throwable t3) {
            return false;
        }
    }
    
    public static boolean isRooted() {
        boolean suFileFound = false;
        try {
            if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
                return true;
            }
            final String[] array = new String[9];
            array[0] = "/system/app/Superuser.apk";
            array[1] = "/sbin/su";
            array[2] = "/system/bin/su";
            array[3] = "/system/xbin/su";
            array[4] = "/data/local/xbin/su";
            array[5] = "/data/local/bin/su";
            array[6] = "/system/sd/xbin/su";
            array[7] = "/system/bin/failsafe/su";
            array[8] = "/data/local/su";
            for (int length = array.length, i = 0; i < length; ++i) {
                if (new File(array[i]).exists()) {
                    suFileFound = true;
                    break;
                }
            }
            if (!suFileFound && !canExecuteSu()) {
                return false;
            }
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    private static boolean canExecuteSu() {
        Process process = null;
        BufferedReader bufferedReader = null;
        while (true) {
            try {
                process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                if (TextUtils.isEmpty(bufferedReader.readLine())) {
                    if (process != null) {
                        try {
                            process.destroy();
                        }
                        catch (Throwable t) {}
                    }
                    if (bufferedReader == null) {
                        return false;
                    }
                    try {
                        bufferedReader.close();
                        return false;
                    }
                    catch (Throwable t2) {
                        return false;
                    }
                }
            }
            catch (Throwable t12) {
                if (process != null) {
                    try {
                        process.destroy();
                    }
                    catch (Throwable t3) {}
                }
                if (bufferedReader == null) {
                    return false;
                }
                try {
                    bufferedReader.close();
                    return false;
                }
                catch (Throwable t4) {
                    return false;
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                }
                catch (Throwable t5) {}
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                    return true;
                }
                catch (Throwable t6) {
                    return true;
                }
            }
            return true;
        }
    }
    
    public static String getWifiBssid(final Context context) {
        try {
            return ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();
        }
        catch (Throwable t) {
            return "";
        }
    }
    
    private static List<PackageInfo> getInstalledPackages(final Context context, final int flags) {
        if (!SdkConfig.isReadAppList()) {
            return Collections.emptyList();
        }
        try {
            return context.getPackageManager().getInstalledPackages(flags);
        }
        catch (Throwable t) {
            return Collections.emptyList();
        }
    }
    
    public static boolean isMobileDataEnabled(final Context context) {
        try {
            final Method declaredMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            declaredMethod.setAccessible(true);
            return (boolean)declaredMethod.invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE));
        }
        catch (Throwable t) {
            return false;
        }
    }

    public static boolean isAirplaneModeOn(Context app) {
        try {
            if (Settings.System.getInt(app.getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    public static int getActiveNetworkType(Context context) {
        int i = -1;
        try {
            if (context == null) {
                return -1;
            }
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                i = activeNetworkInfo.getType();
            }
            return i;
        } catch (Throwable th) {
            return -1;
        }
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> enumInterface = NetworkInterface.getNetworkInterfaces();
            while (enumInterface.hasMoreElements()) {
                Enumeration<InetAddress> enumIPAddress = enumInterface.nextElement().getInetAddresses();
                while (enumIPAddress.hasMoreElements()) {
                    InetAddress self = enumIPAddress.nextElement();
                    if (!self.isLoopbackAddress() && (self instanceof Inet4Address)) {
                        return self.getHostAddress();
                    }
                }
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getImeiCompat(Context context) {
        String imei;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getDeviceId(context);
        }
        try {
            imei = getImeiFromPhoneService(context);
            if (TextUtils.isEmpty(imei)) {
                imei = getImeiFromSubInfoService(context);
            }
            if (TextUtils.isEmpty(imei) || imei.contains("*") || countZeros(imei) == imei.length()) {
                return "";
            }
            return imei;
        } catch (Throwable th) {
            return "";
        }
    }

    private static String getImeiFromPhoneService(Context context) {
        String transactedValue = "";
        try {
            IBinder binder = ReflectUtil.getServiceBinder("phone");
            Object replaceForString = ReflectUtil.castToInterface(binder, "com.android.internal.telephony.ITelephony$Stub");
            transactedValue = (String) ReflectUtil.invokeMethod(replaceForString, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(transactedValue)) {
                transactedValue = (String) ReflectUtil.invokeMethod(replaceForString, "getDeviceId");
            }
        } catch (Throwable th) {
        }
        return transactedValue;
    }

    private static String getImeiFromSubInfoService(Context context) {
        String transactedValue = "";
        try {
            IBinder binder = ReflectUtil.getServiceBinder("iphonesubinfo");
            Object replaceForString = ReflectUtil.castToInterface(binder, "com.android.internal.telephony.IPhoneSubInfo$Stub");
            transactedValue = (String) ReflectUtil.invokeMethod(replaceForString, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(transactedValue)) {
                transactedValue = (String) ReflectUtil.invokeMethod(replaceForString, "getDeviceId");
                return transactedValue;
            }
            return transactedValue;
        } catch (Throwable th) {
            return transactedValue;
        }
    }

    public static String getDeviceIdCompat(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getDeviceId(context);
        }
        try {
            deviceId = getImeiFromBinder(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getImeiSubInfoFromBinder(context);
            }
            if (TextUtils.isEmpty(deviceId) || deviceId.contains("*") || countZeros(deviceId) == deviceId.length()) {
                return "";
            }
        } catch (Throwable th) {
            deviceId = "";
        }
        return deviceId;
    }

    private static String getImeiFromBinder(Context context) {
        String transactedValue = "";
        try {
            IBinder b = ReflectUtil.getServiceBinder("phone");
            Object replaceForString = ReflectUtil.castToInterface(b, "com.android.internal.telephony.ITelephony$Stub");
            transactedValue = ReflectUtil.transactForString(b, replaceForString, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(transactedValue)) {
                transactedValue = ReflectUtil.transactForString(b, replaceForString, "getDeviceId");
                return transactedValue;
            }
            return transactedValue;
        } catch (Throwable th) {
            return transactedValue;
        }
    }

    private static String getImeiSubInfoFromBinder(Context context) {
        String transactedValue = "";
        try {
            IBinder binder = ReflectUtil.getServiceBinder("iphonesubinfo");
            Object replaceForString = ReflectUtil.castToInterface(binder, "com.android.internal.telephony.IPhoneSubInfo$Stub");
            transactedValue = ReflectUtil.transactForString(binder, replaceForString, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(transactedValue)) {
                transactedValue = ReflectUtil.transactForString(binder, replaceForString, "getDeviceId");
                return transactedValue;
            }
            return transactedValue;
        } catch (Throwable th) {
            return transactedValue;
        }
    }

    public static JSONObject buildSystemPropertiesJson(){
        JSONObject result = new JSONObject();
        try {
            //通过反射调用系统隐藏的方法
            Class<?> proClass = Class.forName("android.os.SystemProperties");
            Method method = proClass.getMethod("get", String.class);
            method.setAccessible(true);

            // baseband
            String baseband = (String) method.invoke(null, "gsm.version.baseband");
            result.put("baseband", baseband);
            if (TextUtils.isEmpty(baseband) || baseband.contains("1.0.0.0")) {

            }
            // board
            String board = (String) method.invoke(null, "ro.product.board");
            result.put("board", board);
            if(TextUtils.isEmpty(board) || board.contains("android") || board.contains("goldfish")){

            }
            // platform
            String platform = (String) method.invoke(null, "ro.board.platform");
            result.put("platform", platform);
            if(TextUtils.isEmpty(platform) || platform.contains("android")){

            }
            // flavor
            String flavor = (String) method.invoke(null, "ro.build.flavor");
            result.put("flavor", flavor);
            if(TextUtils.isEmpty(flavor) || flavor.contains("vbox") || platform.contains("sdk_gphone")){

            }

            // cgroup : 读取文件 /proc/self/cgroup
            String cgroup = execShellCommand("cat /proc/self/cgroup");
            result.put("cgroup", cgroup);
            if(TextUtils.isEmpty(cgroup)){

            }
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * 执行命令并且输出结果
     */
    public static String execShellCommand(String command) {
        String result = null;
        Process process = null;
        BufferedOutputStream dos = null;
        BufferedInputStream dis = null;
        try {

            process = Runtime.getRuntime().exec("sh");
            dos = new BufferedOutputStream(process.getOutputStream());
            dis = new BufferedInputStream(process.getInputStream());
            dos.write(command.getBytes());
            dos.write("\n".getBytes());
            dos.flush();
            dos.close();
            process.waitFor();
            result = readStream(dis);
        } catch (Throwable e) {
        } finally {
            CursorUtil.closeQuietly(dos);
            CursorUtil.closeQuietly(dis);
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    private static String readStream(BufferedInputStream is) {
        byte[] buffer = new byte[512];
        StringBuilder sb = new StringBuilder();
        int len = 0;
        try {
            do {
                len = is.read(buffer);
                if (len > 0) {
                    sb.append(new String(buffer, 0, len));
                }

            } while (len >= 512);
        } catch (Throwable e) {
        }
        return sb.toString();
    }

    public static String readCpuInfo(){
        Process process = null;
        BufferedReader responseReader = null;
        try {
            String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
            ProcessBuilder cmd = new ProcessBuilder(args);

            process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            return sb.toString().toLowerCase();
        } catch (Throwable e) {

        } finally {
            CursorUtil.closeQuietly(responseReader);
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }

    public static JSONObject getCpuVendorInfo(){
        JSONObject result = new JSONObject();
        try {
            String cpuinfo = readCpuInfo();
            result.put("containIntel", cpuinfo.contains("intel"));
            result.put("containAmd", cpuinfo.contains("amd"));
        } catch (Throwable e) {

        }
        return result;
    }

    public static JSONObject getBluetoothInfo(){

        JSONObject result = new JSONObject();
        try {
            BluetoothAdapter bluetoothAdapter = null;
            final Context appContext = SdkConfig.getAppContext();
            if (PermissionUtil.hasPermission(appContext, Manifest.permission.BLUETOOTH)) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (bluetoothAdapter == null) {
                result.put("enable", false);
                result.put("name", "");
                result.put("address", "");
            } else {
                result.put("enable", true);
                result.put("name", bluetoothAdapter.getName());
                result.put("address", bluetoothAdapter.getAddress());
            }
        } catch (Throwable e) {

        }
        return result;
    }

    public static JSONObject getDeviceInfoJson(final Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("level0", getDeviceId(context));
            result.put("level1", getImeiCompat(context));
            result.put("level2", getDeviceIdCompat(context));
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 获取非系统应用
     */
    public static List<PackageInfo> getNonSystemPackages(final Context context) {
        final ArrayList<PackageInfo> list = new ArrayList<PackageInfo>();
        try {
            for (final PackageInfo packageInfo : getInstalledPackages(context, PackageManager.GET_SIGNATURES)) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    list.add(packageInfo);
                }
            }
        }
        catch (Throwable t) {}
        return list;
    }

    /**
     * 获取安装包集合
     */
    public static List<String> getInstalledPackageNames(Context context) {
        List<String> result = new ArrayList<>();
        try {
            for (String packageName : AppListCache.getTopAppList()) {
                PackageInfo packageInfo = getPackageInfoOrNull(packageName, context);
                if(packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
                    result.add(packageInfo.packageName);
                }
            }
        } catch (Throwable th) {
        }
        return result;
    }

    private static PackageInfo getPackageInfoOrNull(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * 非系统应用个数 >= 5，或列表中的应用全部是已安装的非系统应用时返回 true
     */
    public static boolean hasSuspiciousPackages(final Context context) {
        if (!SdkConfig.isReadAppList()) {
            return false;
        }

        final List<PackageInfo> nonSystemPackages = getNonSystemPackages(context);
        if (nonSystemPackages.size() >= 5) {
            return true;
        }

        List<String> topPackages = getInstalledPackageNames(context);

        List<String> nonSystemPackageNames = new ArrayList<>();
        for (PackageInfo packageInfo : nonSystemPackages) {
            nonSystemPackageNames.add(packageInfo.packageName);
        }
        if (topPackages.size() > nonSystemPackageNames.size()) {
            return false;
        } else {
            for (String packageName : topPackages) {
                if (!nonSystemPackageNames.contains(packageName)) {
                    return false;
                }
            }
            return true;
        }
    }
    
    private static final class AdServiceConnection implements ServiceConnection
    {
        final LinkedBlockingQueue<IBinder> binderQueue;
        boolean connected;
        
        private AdServiceConnection() {
            this.connected = false;
            this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
        }
        
        public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
            try {
                this.binderQueue.put(binder);
            }
            catch (Throwable t) {}
        }
        
        public final void onServiceDisconnected(final ComponentName componentName) {
        }
    }
    
    private static final class AdvertisingIdBinder implements IInterface
    {
        private IBinder remote;
        
        public AdvertisingIdBinder(final IBinder remote) {
            this.remote = remote;
        }
        
        public final IBinder asBinder() {
            return this.remote;
        }
        
        public final String getAdvertisingIdString() {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                return reply.readString();
            }
            catch (Throwable t) {
                return null;
            }
            finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
