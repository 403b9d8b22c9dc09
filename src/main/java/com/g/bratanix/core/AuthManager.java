/*
 * Registers the device with the business host and makes the token, SMS and account-check requests
 * wait until that registration has happened. runWhenReady is the gate: if SdkConfig already holds
 * a gyuid it calls back at once, otherwise it posts a register request built from app ids, stored
 * key data and sampled sensor readings, and a RegisterHandler takes the result. The shared
 * sensorEvents map is filled by sensorListener while registerSensors keeps it attached, and it is
 * read by the register builders and by getSensorData. delayTimer runs delayed registration and
 * sensor stops, while timer runs the ReconnectTask retries that doRegisterDevice starts.
 */
package com.g.bratanix.core;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.CheckBuilder;
import com.g.bratanix.FetchCallback;
import com.g.bratanix.DialogCallBack;
import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.config.FeedbackReporter;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.callback.NonsenseVerifyHandler;
import com.g.bratanix.callback.RegisterHandler;
import com.g.bratanix.callback.RiskCheckHandler;
import com.g.bratanix.callback.SmsVerifyHandler;
import com.g.bratanix.callback.VerifyHandler;
import com.g.bratanix.core.model.AccountCheckRequest;
import com.g.bratanix.core.model.CaptchaCheckRequest;
import com.g.bratanix.core.model.DeviceInfo;
import com.g.bratanix.core.model.RegisterRequest;
import com.g.bratanix.core.model.SmsVerifyRequest;
import com.g.bratanix.core.model.VerifyRequest;
import com.g.bratanix.d.sensor.CollectorManager;
import com.g.bratanix.d.sensor.CollectorStartTask;
import com.g.bratanix.d.sensor.KeyStore;
import com.g.bratanix.d.sensor.SensorChecker;
import com.g.bratanix.d.sensor.ReadyTask;
import com.g.bratanix.http.HttpClient;
import com.g.bratanix.http.ResultCallback;
import com.g.bratanix.sms.SmsVerifyManager;
import com.g.bratanix.util.CodecUtil;
import com.g.bratanix.util.DateUtil;
import com.g.bratanix.util.LogUtil;
import com.g.bratanix.util.SsoConfigStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/** 认证核心管理器，处理SDK的注册、手机号校验、token校验等核心认证逻辑 */
public class AuthManager {
  /**
   * Holds the application context. It is set by the first getInstance call or by setContext, and
   * verifyToken passes it to SmsVerifyManager.
   */
  static Context context = null;
  private static volatile AuthManager instance = null;
  int state = 0;

  /**
   * Double-checked locking on a volatile field yields one shared instance; context is captured
   * only when that instance is first created.
   */
  public static AuthManager getInstance() {
    if (instance == null) {
      synchronized (AuthManager.class) {
        if (instance == null) {
          context = SdkConfig.getAppContext();
          instance = new AuthManager();
        }
      }
    }
    return instance;
  }

  public static void setContext(Context context) {
    AuthManager.context = context;
  }

  /**
   * Re-runs prepareSdk only when SdkConfig reports the elogin key as expired, and discards the
   * outcome through empty callbacks. registerDevice calls this after a successful response.
   */
  public void refreshEloginKeyIfNeeded() {
    if (SdkConfig.isEloginKeyExpired()) {
      prepareSdk(
          new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {}

            @Override
            public void onFailed(GYResponse gyResponse) {}
          });
    }
  }

  /**
   * Sensor readings keyed by Sensor.TYPE_* value. sensorListener stores at most 20 readings per
   * type, and this class never clears the map, so it keeps the first 20 readings of each type.
   */
  Map<Integer, JSONArray> sensorEvents = new HashMap<Integer, JSONArray>();

  /**
   * Posts a register request for the current cid at most 20 times a day. It returns early when cid
   * is empty or equals the stored value under "sdk.gy.registerid.cid". For example, with a stored
   * count of 19 for today it sends and stores 20, and the next call that day returns at the limit
   * check.
   */
  public void registerCid() {
    String cid = SdkConfig.getCid();
    String dbCid = CacheManager.getInstance().getConfigStore().getString("sdk.gy.registerid.cid", "");
    if (TextUtils.isEmpty(cid)) {
      return;
    }
    if (dbCid.equals(cid)) {
      return;
    }

    String today = CacheManager.getInstance().getConfigStore().getString("sdk.gy.registerid.today.date", "");
    int todayCount = 0;
    if (DateUtil.today().equals(today)) {
      todayCount = CacheManager.getInstance().getConfigStore().getInt("sdk.gy.registerid.count");
      if (todayCount >= 20) {
        return;
      }
    } else {
      // On a new day only the date is rewritten; todayCount stays 0, so the count stored below
      // restarts at 1.
      CacheManager.getInstance().getConfigStore().putString("sdk.gy.registerid.today.date", DateUtil.today());
    }

    RegisterHandler registerHandler = new RegisterHandler();
    try {
      DeviceInfo deviceInfo = new DeviceInfo();
      deviceInfo.appId = SdkConfig.getAppId();
      deviceInfo.cid = SdkConfig.getCid();
      deviceInfo.appInfo = SdkConfig.getSecondaryStore();
      // The device info here is an empty JSON object, so this request carries ids but none of the
      // stored key data.
      deviceInfo.deviceInfo = new KeyStore() {

        @Override
        public JSONObject toJson() {
          return new JSONObject();
        }
      };
      RegisterRequest registerRequest =
          RegisterRequest.create(SdkConfig.getGyuid(), deviceInfo, SdkConfig.getRegisterId());
      // The RegisterHandler is built with no downstream callback, so the result is not reported to
      // any caller.
      HttpClient.getInstance().post(buildUrl("/v2/gy/register"), registerRequest.toJson().getBytes(), registerHandler);
    } catch (Exception e) {
    }

    // Runs even when building the request threw, because the catch above is empty; a failed
    // attempt still uses one of the 20 daily tries.
    CacheManager.getInstance().getConfigStore().putInt("sdk.gy.registerid.count", todayCount + 1);
  }

  /**
   * Has two paths. Without a gyuid it attaches sensors at UI rate, posts an immediate register
   * request built from a trimmed key store, and on success starts the delayed full registration
   * and the elogin refresh. With a gyuid it only schedules the delayed registration, which then
   * reports to callback.
   */
  public void registerDevice(final ResultCallback callback) {
    try {
      final SensorManager sensorManager =
          (SensorManager) SdkConfig.getAppContext().getSystemService(Context.SENSOR_SERVICE);
      if (TextUtils.isEmpty(SdkConfig.getGyuid())) {
        registerSensors(sensorManager, SensorManager.SENSOR_DELAY_UI);
        ResultCallback realCb =
            new ResultCallback() {
              @Override
              public void onResponse(String gyuid) {
                // The caller hears the result first; the delayed registration that follows runs
                // with a null callback, so its outcome goes nowhere.
                if (callback != null) callback.onResponse(gyuid);

                // 注册成功后，延迟执行注册
                requestRegisterDelayed(null);
                refreshEloginKeyIfNeeded();
              }

              @Override
              public void onHttpError(int code) {
                if (callback != null) callback.onHttpError(code);
              }

              @Override
              public void onException(Exception e) {
                if (callback != null) callback.onException(e);
              }
            };
        try {
          FeedbackReporter.reportFeedback("10100");
          DeviceInfo deviceInfo = new DeviceInfo();
          deviceInfo.appId = SdkConfig.getAppId();
          deviceInfo.cid = SdkConfig.getCid();
          deviceInfo.appInfo = SdkConfig.getSecondaryStore();
          // These six fields are set to null on the clone, so their values are not sent in this
          // request body.
          KeyStore keyStore = SdkConfig.getPrimaryStore().clone();
          keyStore.apiHost = null;
          keyStore.secretKey = null;
          keyStore.initDone = null;
          keyStore.pushSdkExists = null;
          keyStore.channel = null;
          keyStore.lastRegisterTime = null;
          deviceInfo.deviceInfo = keyStore;
          RegisterRequest registerRequest =
              RegisterRequest.create(SdkConfig.getGyuid(), deviceInfo, SdkConfig.getRegisterId());
          HttpClient.getInstance().post(buildUrl("/v2/gy/register"), registerRequest.toJson().getBytes(), realCb);
        } catch (Exception e) {
          realCb.onException(e);
        }
        // Detaches the UI-rate listener before the method returns; requestRegisterDelayed attaches
        // it again after a successful response.
        if (sensorManager != null) sensorManager.unregisterListener(sensorListener);
      } else {
        requestRegisterDelayed(callback);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Creates the array for a sensor type on its first reading, then appends the timestamp, accuracy
   * and values of each reading until that type holds 20; later readings are dropped.
   */
  SensorEventListener sensorListener =
      new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
          try {
            int type = event.sensor.getType();
            if (sensorEvents.get(type) == null) {
              sensorEvents.put(type, new JSONArray());
            }
            if (sensorEvents.get(type).length() >= 20) {
              return;
            }
            JSONObject object = new JSONObject();
            object.put("timestamp", event.timestamp);
            object.put("accuracy", event.accuracy);
            JSONArray jarray = new JSONArray();
            for (float f : event.values) {
              jarray.put(f);
            }
            object.put("values", jarray);
            sensorEvents.get(type).put(object);
          } catch (Exception e) {
          }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
      };

  /**
   * Attaches sensorListener to orientation, gyroscope, gravity, linear-acceleration and
   * accelerometer sensors, skipping any the device lacks. Callers pick the rate: UI, NORMAL or
   * GAME.
   */
  public void registerSensors(SensorManager sensorManager, int delay) {
    try {
      if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
        sensorManager.registerListener(
            sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), delay);
      }
      if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
        sensorManager.registerListener(
            sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), delay);
      }
      if (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
        sensorManager.registerListener(
            sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), delay);
      }
      if (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
        sensorManager.registerListener(
            sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), delay);
      }
      if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
        sensorManager.registerListener(
            sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), delay);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Attaches sensors at normal rate, starts the collector, and after 2000 ms stops the sensors and
   * posts the full register request with sampled sensorData. callback may be null, as it is when
   * registerDevice calls this.
   */
  private void requestRegisterDelayed(final ResultCallback callback) {
    try {
      final SensorManager sensorManager =
          (SensorManager) SdkConfig.getAppContext().getSystemService(Context.SENSOR_SERVICE);
      registerSensors(sensorManager, SensorManager.SENSOR_DELAY_NORMAL);

      // 启动数据采集，采集器未就绪时先初始化，600ms后再启动
      CollectorManager collectorManager = CollectorManager.Holder.getInstance();
      Context appContext = SdkConfig.getAppContext();
      if (SensorChecker.SingletonHolder.getInstance().ready) {
        collectorManager.collect(appContext);
      } else {
        SensorChecker sensorChecker = SensorChecker.SingletonHolder.getInstance();
        CollectorStartTask startTask = new CollectorStartTask(collectorManager, appContext);
        sensorChecker.startSensors(appContext);
        ReadyTask scheduleTask = new ReadyTask(sensorChecker, startTask);
        sensorChecker.timer.schedule(scheduleTask, 600L);
      }
      TimerTask task =
          new TimerTask() {

            @Override
            public void run() {
              // Removes the listener before the map is read below, so no readings are appended
              // while it is iterated.
              if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
              }

              try {
                LogUtil.log("start create requestRegister info");
                FeedbackReporter.reportFeedback("10100");
                DeviceInfo deviceInfo =
                    DeviceInfo.create(
                        SdkConfig.getAppId(),
                        SdkConfig.getCid(),
                        SdkConfig.getPrimaryStore(),
                        SdkConfig.getSecondaryStore(),
                        SsoConfigStore.getAllConfigs(SdkConfig.getAppContext()),
                        SsoConfigStore.hasCmccSdk());
                JSONArray jsonArray = new JSONArray();
                // Each sensor type becomes one object holding the type and its sampled readings,
                // in the map's key order.
                Iterator<Integer> iterator = sensorEvents.keySet().iterator();
                while (iterator.hasNext()) {
                  int type = iterator.next();
                  JSONObject jsonObject = new JSONObject();
                  jsonObject.put("type", type);
                  JSONArray values = sampleArray(sensorEvents.get(type), type);
                  jsonObject.put("event", values);
                  jsonArray.put(jsonObject);
                }
                deviceInfo.sensorData = jsonArray;
                RegisterRequest registerRequest =
                    RegisterRequest.create(SdkConfig.getGyuid(), deviceInfo, SdkConfig.getRegisterId());
                HttpClient.getInstance()
                    .post(buildUrl("/v2/gy/register"), registerRequest.toJson().getBytes(), callback);

              } catch (Exception e) {
                // Only build or serialize failures reach onException here. Network results go through
                // the post callback.
                if (callback != null) callback.onException(e);
              }
            }
          };
      // The 2000 ms delay gives the sensors time to add readings to sensorEvents before the
      // request body is built.
      delayTimer.schedule(task, 2000L);
    } catch (Exception e) {
    }
  }
  /**
   * 进行数据采样
   */
  private static JSONArray sampleArray(JSONArray source, int type) {
    // Thins an array longer than 5 entries to every (length/5)-th entry. For example, 20 readings
    // give a step of 4, which keeps indices 0, 4, 8, 12 and 16; 11 readings give a step of 2,
    // which keeps 6 entries. A null source makes the catch return null.
    try {
      JSONArray values = null;
      int sourceLength = source.length();
      // Accelerometer readings are never thinned and pass through whole.
      if (sourceLength > 5 && type != Sensor.TYPE_ACCELEROMETER) {
        int every = sourceLength / 5;
        // Lengths 6 to 9 give a step of 1, so the source is returned unchanged.
        if (every > 1) {
          values = new JSONArray();
          for (int i = 0; i < sourceLength; i += every) {
            values.put(source.get(i));
          }
        }
      }
      if (values == null) {
        values = source;
      }
      return values;
    } catch (Exception e) {
      return source;
    }
  }

  /**
   * Runs ReconnectTask; doRegisterDevice replaces it and cancelTimer stops it.
   */
  public Timer timer;

  /** One daemon thread runs the delayed registrations and sensor stops. */
  private final Timer delayTimer = new Timer(true);

  /**
   * Can be called any number of times. The field is nulled because a cancelled Timer rejects new
   * tasks, so doRegisterDevice must create a new one.
   */
  public void cancelTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /** Tries of ReconnectTask so far. */
  int counter = 0;

  /**
   * Gap in ms both before the first retry and between retries.
   */
  private static final long RECONNECT_PERIOD = 10000L;

  /**
   * Registers the device, then ReconnectTask repeats the registration on timer until a gyuid is
   * held or five tries are spent.
   */
  public void doRegisterDevice() {
    registerDevice(new RegisterHandler());
    // Stops any earlier retry timer and resets counter before the new timer starts, so only one
    // ReconnectTask runs and it starts from zero tries.
    cancelTimer();
    counter = 0;
    timer = new Timer();
    timer.schedule(new ReconnectTask(this), RECONNECT_PERIOD, RECONNECT_PERIOD);
  }

  /** Collects sensor samples for the captcha page for time ms. */
  public void startCatchSensor(int time) {
    SensorManager sensorManager =
        (SensorManager) SdkConfig.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    // Uses the fastest of the three rates used here. Types that already hold 20 readings in
    // sensorEvents gain no new ones, so getSensorData may return earlier readings.
    registerSensors(sensorManager, SensorManager.SENSOR_DELAY_GAME);
    // SensorUnregisterTask is given this manager and sensorManager and runs on delayTimer after
    // time ms.
    delayTimer.schedule(new SensorUnregisterTask(this, sensorManager), time);
  }

  /**
   * Runs after registration is ensured. Failures before the request go to callback.onFailed
   * through FailureForwardingCallback.
   */
  public void verifyToken(
      final String processId, final String verifyType, final String phone, final FetchCallback callback) {
    // Once registration is done, the request is built and posted on an HttpClient worker thread.
    // ext carries subType "0", the hasCmccSdk flag, an MD5 of the stored "securityphone" value
    // with non-digits stripped (for example "12 34" becomes "1234"), and the stored "preimsi"
    // value. A failure while filling ext leaves it partly filled and does not stop the request.
    runWhenReady(
        new FailureForwardingCallback(callback) {

          @Override
          public void onSuccess(GYResponse gyResponse) {
            HttpClient.execute(
                    new Runnable() {
                      public void run() {
                        try {
                          FeedbackReporter.reportFeedback("10200");
                          DeviceInfo deviceInfo =
                              DeviceInfo.create(
                                  SdkConfig.getAppId(), SdkConfig.getCid(),
                                  SdkConfig.getPrimaryStore(), SdkConfig.getSecondaryStore());
                          boolean hasCmccSdk = SsoConfigStore.hasCmccSdk();
                          JSONObject ext = new JSONObject();
                          try {
                            ext.put("subType", "0");
                            ext.put("hasUMC", hasCmccSdk);
                            ext.put(
                                "umcPN",
                                CodecUtil.md5(
                                    SsoConfigStore.getConfigValue(SdkConfig.getAppContext(), "securityphone")
                                        .replaceAll("\\D", "")));
                            ext.put("umcIMSI", SsoConfigStore.getConfigValue(SdkConfig.getAppContext(), "preimsi"));
                          } catch (Exception e) {
                          }
                          String gyuid = SdkConfig.getGyuid();
                          VerifyRequest verifyRequest = new VerifyRequest();
                          verifyRequest.deviceInfo = deviceInfo;
                          verifyRequest.gyuid = gyuid;
                          // Country code is fixed for every request.
                          verifyRequest.countryCode = "0086";
                          verifyRequest.processId = processId;
                          verifyRequest.phone = phone;
                          verifyRequest.verifyType = verifyType;
                          verifyRequest.setTimestamp(System.currentTimeMillis());
                          verifyRequest.ext = ext;
                          // For any type other than CLOUD, SmsVerifyManager is prepared and the
                          // secondary store is cleared. deviceInfo was built earlier, so this
                          // request still carries the old store value and only later requests see
                          // the empty string.
                          if (!verifyType.equals(GYManager.VerifyType.CLOUD.value())) {
                            SmsVerifyManager.setContext(AuthManager.context);
                            SmsVerifyManager.setDebug(LogUtil.debug);
                            SmsVerifyManager.setCallback(callback);
                            SdkConfig.setSecondaryStore("");
                          }
                          HttpClient.getInstance()
                              .post(
                                  buildUrl("/v2/gy/verify"),
                                  verifyRequest.toJson().getBytes(),
                                  new VerifyHandler(callback));
                        } catch (Throwable t) {
                          // Any throwable ends here as code 10006, including a null verifyType
                          // throwing at equals.
                          if (callback != null)
                            callback.notifyFailed(10006, "网络请求异常");
                        }
                      }
                    });
          }
        });
  }

  // 验证手机号码
  public static boolean checkPhoneNumber(String phoneNumber, CallBackWrapper callback) {
    // callback must be non-null. Only a string of exactly 32 characters passes; its content is not
    // checked, so an 11-digit number fails with 10003.
    if (!SdkConfig.isInitDone()) {
      callback.notifyFailed(10002, "未初始化");
      return false;
    }
    if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 32) {
      return true;
    } else {
      callback.notifyFailed(10003, "手机号有误");
      return false;
    }
  }

  public void verifySms(
      final String processId, final String token, final String phone, final CallBackWrapper callback) {
    // Waits for registration first; SmsVerifyCallback receives this manager, the callback twice,
    // and the three ids.
    runWhenReady(new SmsVerifyCallback(this, callback, processId, token, phone, callback));
  }

  /**
   * Stops SmsVerifyManager before building the request, then posts on an HttpClient worker thread,
   * and SmsVerifyHandler reports to callback.
   */
  void requestSmsVerify(
      final String processId, final String smsCode, final String phone, final CallBackWrapper callback) {
    HttpClient.execute(
            new Runnable() {
              @Override
              public void run() {
                SmsVerifyManager.stop();
                DeviceInfo deviceInfo =
                    DeviceInfo.create(
                        SdkConfig.getAppId(), SdkConfig.getCid(),
                        SdkConfig.getPrimaryStore(), SdkConfig.getSecondaryStore());
                String gyuid = SdkConfig.getGyuid();
                SmsVerifyRequest smsVerifyRequest = new SmsVerifyRequest();
                smsVerifyRequest.smsCode = smsCode;
                smsVerifyRequest.phoneNumber = phone;
                smsVerifyRequest.gyuid = gyuid;
                // processId is sent in the srcType field.
                smsVerifyRequest.srcType = processId;
                smsVerifyRequest.deviceInfo = deviceInfo;
                smsVerifyRequest.setTimestamp(System.currentTimeMillis());
                HttpClient.getInstance()
                    .post(
                        buildUrl("/v2/gy/sms_verify"),
                        smsVerifyRequest.toJson().getBytes(),
                        new SmsVerifyHandler(phone, callback));
              }
            });
  }

  /**
   * Does not pass through runWhenReady, so gyuid may still be empty when this runs. ticket and
   * randStr are sent empty. callback must be non-null because the catch calls it without a check.
   */
  void checkCaptcha(
      final String processId,
      final String token,
      final String phone,
      final Activity activity,
      final DialogCallBack callback) {
    FeedbackReporter.reportFeedback("10200");
    HttpClient.execute(
            new Runnable() {
              @Override
              public void run() {
                try {
                  DeviceInfo deviceInfo =
                      DeviceInfo.create(
                          SdkConfig.getAppId(), SdkConfig.getCid(),
                          SdkConfig.getPrimaryStore(), SdkConfig.getSecondaryStore());
                  String gyuid = SdkConfig.getGyuid();
                  CaptchaCheckRequest captchaRequest = new CaptchaCheckRequest();
                  captchaRequest.processId = processId;
                  captchaRequest.token = token;
                  captchaRequest.phone = phone;
                  captchaRequest.ticket = "";
                  captchaRequest.randStr = "";
                  captchaRequest.gyuid = gyuid;
                  captchaRequest.setTimestamp(System.currentTimeMillis());
                  captchaRequest.deviceInfo = deviceInfo;
                  HttpClient.getInstance()
                      .post(
                          buildUrl("/v2/gy/non_sense_captcha/check"),
                          captchaRequest.toJson().getBytes("UTF-8"),
                          new NonsenseVerifyHandler(activity, callback));
                } catch (Exception e) {
                  callback.notifyFailed(10006, "网络请求异常");
                }
              }
            });
  }

  /**
   * Leaves onSuccess to subclasses and forwards registration failures to the wrapper when it is
   * non-null. It is an inner class, so subclasses in other files must pass an AuthManager through
   * a qualified super call.
   */
  abstract class FailureForwardingCallback implements GyCallBack {

    private CallBackWrapper callback;

    public FailureForwardingCallback(CallBackWrapper callback) {
      this.callback = callback;
    }

    @Override
    public void onFailed(GYResponse gyResponse) {
      if (this.callback != null) this.callback.onFailed(gyResponse);
    }
  }

  /**
   * After registration, posts to the anti-fraud host instead of the business host. Throwables from
   * cb.onFailed are caught and printed so they do not reach the registration handler.
   */
  public void checkLogin(final CheckBuilder builder, final GyCallBack cb) {
    runWhenReady(
        new GyCallBack() {
          @Override
          public void onSuccess(GYResponse gyResponse) {
            AccountCheckRequest request =
                AccountCheckRequest.create(
                    SdkConfig.getGyuid(), builder
                );

            HttpClient.getInstance()
                .post(
                    SdkConfig.getAntifraudHost() + "/v1/af/check/login",
                    request.toJson().getBytes(),
                    new RiskCheckHandler(cb));
          }

          @Override
          public void onFailed(GYResponse gyResponse) {
            if (cb != null) try {
                cb.onFailed(gyResponse);
              } catch (Throwable t) {
                t.printStackTrace();
              }
          }
        });
  }

  /**
   * Same flow as checkLogin, but posts to the register-check path.
   */
  public void checkRegister(final CheckBuilder builder, final GyCallBack cb) {
    runWhenReady(
        new GyCallBack() {
          @Override
          public void onSuccess(GYResponse gyResponse) {

            AccountCheckRequest request = AccountCheckRequest.create(SdkConfig.getGyuid(), builder);
            HttpClient.getInstance()
                .post(
                    SdkConfig.getAntifraudHost() + "/v1/af/check/register",
                    request.toJson().getBytes(),
                    new RiskCheckHandler(cb));
          }

          @Override
          public void onFailed(GYResponse gyResponse) {
            if (cb != null) try {
                cb.onFailed(gyResponse);
              } catch (Throwable t) {
                t.printStackTrace();
              }
          }
        });
  }

  /**
   * Package-private so the token callback classes can build URLs on the same business host.
   */
  static String buildUrl(String path) {
    return SdkConfig.getBusinessHost() + path;
  }

  /**
   * Uses the same per-type sampling as the register request body and returns it as a JSON string.
   * An empty map gives "[]", and any exception gives "".
   */
  public String getSensorData() {
    try {
      JSONArray jsonArray = new JSONArray();
      Iterator<Integer> iterator = sensorEvents.keySet().iterator();
      while (iterator.hasNext()) {
        int type = iterator.next();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        JSONArray values = sampleArray(sensorEvents.get(type), type);
        jsonObject.put("event", values);
        jsonArray.put(jsonObject);
      }
      return jsonArray.toString();
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Wraps uiCallback once and hands that single wrapper to MenuKeyCallback in both argument
   * positions.
   */
  public void prepareSdk(final GyCallBack uiCallback) {
    CallBackWrapper callback = new CallBackWrapper(uiCallback);
    runWhenReady(new MenuKeyCallback(this, callback, callback));
  }

  // 准备sdk，注册
  public void runWhenReady(final GyCallBack callback) {

    // Fast path: onSuccess runs synchronously on the caller's thread with a null GYResponse, so
    // every callback passed here must accept null. Otherwise the registration runs on an
    // HttpClient worker thread and the callback fires later.
    if (!TextUtils.isEmpty(SdkConfig.getGyuid())) {
      callback.onSuccess(null);
    } else {
      HttpClient.execute(
              new Runnable() {

                @Override
                public void run() {
                  ResultCallback realCb = new RegisterHandler(callback);
                  try {
                    LogUtil.log("start create requestRegister info");
                    FeedbackReporter.reportFeedback("10100");
                    DeviceInfo deviceInfo =
                        DeviceInfo.create(
                            SdkConfig.getAppId(),
                            SdkConfig.getCid(),
                            SdkConfig.getPrimaryStore(),
                            SdkConfig.getSecondaryStore(),
                            SsoConfigStore.getAllConfigs(SdkConfig.getAppContext()),
                            SsoConfigStore.hasCmccSdk());
                    JSONArray jsonArray = new JSONArray();
                    for (int type : sensorEvents.keySet()) {

                      JSONObject jsonObject = new JSONObject();
                      jsonObject.put("type", type);
                      JSONArray values = sampleArray(sensorEvents.get(type), type);
                      jsonObject.put("event", values);
                      jsonArray.put(jsonObject);
                    }
                    deviceInfo.sensorData = jsonArray;
                    RegisterRequest registerRequest =
                        RegisterRequest.create(SdkConfig.getGyuid(), deviceInfo, SdkConfig.getRegisterId());
                    HttpClient.getInstance()
                        .post(buildUrl("/v2/gy/register"), registerRequest.toJson().getBytes(), realCb);

                  } catch (Exception e) {
                    // Build failures go to realCb's onException.
                    realCb.onException(e);
                  }
                }
              });
    }
  }
}
