/*
 * Catches uncaught exceptions for the whole process. init saves the previous default handler and
 * installs this singleton. uncaughtException then shows a toast, gathers package and Build fields,
 * writes a text report to external storage, uploads a CrashInfo through CrashNetUtil, and kills
 * the process after three seconds. The shared infos map and crashInfo carry data between these
 * steps, so collectDeviceInfo must run before saveCrashInfo2File, which must run before
 * postCrashReport reads crash_info. init must have supplied crashContext before any crash.
 */
package com.syrovia.yfsdk.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.DateUtil;
import com.syrovia.yfsdk.utils.Logger;
import com.syrovia.yfsdk.utils.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class YFCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static YFCrashHandler yfCrashHandler = new YFCrashHandler();

    private YFCrashHandler() {
        infos = new HashMap<String, String>();
        crashInfo = new CrashInfo();
    }

    //用来存储设备信息
    private Map<String, String> infos;
    /**
     * The default handler that was in place before init; it is used only when handleException
     * returns false.
     */
    private Thread.UncaughtExceptionHandler sysDefaultHandler;
    private Context crashContext;
    private CrashInfo crashInfo;

    public CrashInfo getCrashInfo() {
        return crashInfo;
    }

    public static YFCrashHandler getInstance() {
        return yfCrashHandler;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        crashContext = context;
        sysDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //把当前的CrashHandler作为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当程序中有未被捕获的异常时，系统回自动调用该方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null Throwable, so every real exception takes
        // the else branch and ends the process.
        if (!handleException(ex) && sysDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            sysDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                //休眠一下，让Toast显示一会儿
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                LogMsg(e);
            }
            //结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 处理该异常，收集信息发送给服务端
     *
     * @return true：已处理该异常， false：该异常未被处理
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // The toast runs on a new thread with its own Looper because the crashing thread may have
        // none. Looper.loop keeps that thread alive so the toast can show before the kill.
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(crashContext, "程序异常，即将退出（YF）", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        LogMsg(ex);
        // Stored before the other steps so that the upload carries the exception's class name.
        crashInfo.setCrash_type(ex.getClass().getName());
        //收集设备参数
        collectDeviceInfo(crashContext);
        //保存日志文件
        saveCrashInfo2File(ex);
        // 提交异常信息
        postCrashReport();
        return true;
    }

    /** 收集设备参数信息 */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the text "null", so the map never holds null.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogMsg(e);
        }
        // Reads each field declared on Build by reflection, e.g. MODEL, into infos under its own
        // name. A field whose value is null throws on toString and is only logged, so one bad
        // field does not stop the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                Log.d("ContentValues", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                LogMsg(e);
            }
        }
    }

    public String saveCrashInfo2File(Throwable ex) {
        // The pattern contains colons; the file name takes this string with dashes in their place.
        String currentTime = DateUtil.newInstance().getCurrentDateFormat("yyyy-MM-dd_HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        sb.append("currentTime" + ":" + currentTime + "\n");
        // Each entry of infos becomes a key=value line after the time line, in HashMap order.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        StringWriter strWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(strWriter);
        ex.printStackTrace(printWriter);
        // Each cause is printed again in full after the exception's own trace, which already
        // contains its Caused by sections.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = strWriter.toString();
        // crash_info gets only the trace text, while the file also gets the time and device lines
        // in front of it.
        crashInfo.setCrash_info(result);
        sb.append(result);
        String fileName = null;
        try {
            fileName = "syrovia_" + currentTime.replace(":", "-") + ".txt";
            // 判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            // When external storage is not mounted, nothing is written but the file name is still
            // returned; only an exception makes the result null.
            if (sdCardExist) {
                String path = Environment.getExternalStoragePublicDirectory("") + "/syrovia/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream( path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            Log.e("game_sdk", "error info", e);
            fileName = null;
        }
        return fileName;
    }

    /**
     * 提交异常信息
     */
    private void postCrashReport(){
        // split always yields at least one element, so str[0] exists: the exception line up to the
        // first stack frame.
        String[] str = crashInfo.getCrash_info().split("\tat ");
        crashInfo.setChannel_id(YFSDK.getInstance(crashContext).getSDKParams().getString("channel_id"));
        crashInfo.setDevice_id(Constant.deviceMsg.androidId);
        // Hashing only the text before the first stack frame, e.g.
        // "java.lang.NullPointerException: msg\n", gives the same md5 for crashes with the same
        // type and message wherever they were thrown.
        crashInfo.setCrash_md5(Md5Util.md5(str[0]));
        // Milliseconds divided by 1000, so 1700000000123 becomes "1700000000".
        crashInfo.setCrash_time( (System.currentTimeMillis() / 1000) +"");
        crashInfo.setDevice_name(Build.MODEL);
        crashInfo.setDevice_cpu(Build.CPU_ABI);
        crashInfo.setDevice_resolution(Constant.deviceMsg.heightPixels +"*"+ Constant.deviceMsg.widthPixels);
        crashInfo.setDevice_battery("level");
        crashInfo.setSystem_version("android" + Build.VERSION.RELEASE);
        crashInfo.setAgent_version(YFSDK.getInstance(crashContext).getSDKParams().getString("agent_version"));
        crashInfo.setSdk_version(YFSDK.getInstance(crashContext).getSDKParams().getString("Syrovia_jh_version_name"));
        crashInfo.setPluy_version(YFSDK.getInstance(crashContext).getSDKParams().getString("package_pluy_version"));
        crashInfo.toJson();

        // The callbacks only log the result message; nothing waits on them here.
        new CrashNetUtil().setModle(null).dowork(crashContext, new NetCallBack<NetResultCode,NetResultCode>() {
            @Override
            public void onInitSuccess(NetResultCode result) {
                Logger.msg(result.msg);
            }

            @Override
            public void onInitFail(NetResultCode result) {
                Logger.msg(result.msg);
            }
        });
    }

    private void LogMsg(final Throwable ex){
        Log.e("game_sdk", "error info", ex);
    }

}
