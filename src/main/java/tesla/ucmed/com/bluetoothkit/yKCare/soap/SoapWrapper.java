/*
 * Sends a patient client's requests to a set of SOAP web services through ksoap2, and posts ECG
 * and case-history records as multipart HTTP uploads, with every endpoint URL derived from one
 * host string. The constructor, resetHost and setHost rebuild all URLs together, and each request
 * reads the current URL when it builds its transport. login stores the session cookie in cookies,
 * and later SOAP calls and both multipart uploads send it, so login has to succeed before other
 * calls carry a session. Measurements go into uploadQueue, which a background thread started by
 * startUploadThread drains. enqueueUpload or wakeUploadThread wakes that thread, stopUploadThread
 * ends it, and it reports per-item results to an optional Handler. Network calls run inside try
 * blocks that catch Exception, so failure shows up as false, null, 0, an empty list or, for void
 * methods, nothing.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

import android.os.Handler;
import android.text.TextUtils;

import com.bonree.agent.android.instrumentation.HttpInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;

@Instrumented
public final class SoapWrapper {
    /**
     * Used as the namespace of every request element and joined with the method name to form the
     * SOAPAction. For example, GetServerTime is called with the action NAMESPACE +
     * "GetServerTime".
     */
    public static final String NAMESPACE = "http://tempuri.org/";

    /**
     * Dictionary categories are sent as the enum constant's name through toString(), so
     * DictType.Sex is sent as "Sex". loadDictItems is the only method here that uses this enum,
     * and it only uses Sex.
     */
    public enum DictType {
        UserRole,
        FlupType,
        BatteryStatus,
        Clan,
        Sex,
        MaritalStatus,
        OccupationType,
        Nationality,
        FlupCausedType,
        UserIDType,
        EquipementType,
        ContactType,
        PacemakerImplantPosition,
        ABOBloodType,
        RHBloodType,
        DiagnosisType,
        PMPaceMode,
        IdType
    }

    /**
     * May carry a ":port" suffix, which getHostName strips. Only resetHost and setHost assign it,
     * and both then rebuild the URL fields below.
     */
    private String host;
    /**
     * All seven URLs are recomputed together by buildUrls whenever host changes. Each request
     * reads its URL when it creates its transport, so a host change applies from the next call.
     */
    private String authServiceUrl = null;
    private String workWithFamilyUrl = null;
    private String logicServiceUrl = null;
    private String telemonitorServiceUrl = null;
    private String emrServiceUrl = null;
    private String ecgUploadUrl = null;
    private String caseHistoryUploadUrl = null;
    /**
     * Filled by login with a "cookie" request header (when the server set one) followed by
     * "Connection: close". The list is passed as request headers to later SOAP calls, and the
     * multipart uploads read the value of its first entry.
     */
    private List<HeaderProperty> cookies = null;
    /**
     * Serves as both the pending-upload list and the monitor for wait/notify. Every access
     * synchronizes on this list.
     */
    private List<UploadObject> uploadQueue = null;
    /**
     * Guarded by the SoapWrapper instance lock, in both setHandler and the upload thread. While it
     * is null, upload results are not reported.
     */
    private Handler handler;
    /**
     * Loop flag for the upload thread. stopUploadThread clears it under the uploadQueue lock, and
     * the thread checks it only between passes.
     */
    private Boolean running;
    /**
     * Set under the uploadQueue lock before each notify and cleared by the thread once it wakes. A
     * notify sent before the thread reaches wait() therefore still triggers a pass, and a spurious
     * wakeup goes back to waiting.
     */
    private boolean wakeRequested;

    /**
     * Type codes stored in UploadObject. The upload thread sends TYPE_ECG through the multipart
     * uploadEcg and the other four through SOAP methods.
     */
    public static final int TYPE_ECG = 1;
    public static final int TYPE_BPH = 2;
    public static final int TYPE_BLOOD_SUGAR = 3;
    public static final int TYPE_SPO2 = 4;
    public static final int TYPE_TEMPERATURE = 5;

    /**
     * Pairs a type code with its payload. The payload must be the Telemonitor class matching the
     * code, because the upload thread casts it without checking.
     */
    private class UploadObject {
        public int type;
        public Object payload;

        public UploadObject(int type, Object payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    /**
     * The object starts on the default host with an empty cookie list; the upload thread is not
     * running until startUploadThread is called.
     */
    public SoapWrapper() {
        cookies = new ArrayList<HeaderProperty>();
        uploadQueue = new ArrayList<UploadObject>();
        resetHost();
    }

    /**
     * The queue is cleared before the thread starts, so anything enqueued earlier is dropped. Each
     * call starts one more thread on the same queue and flag.
     */
    public void startUploadThread() {
        running = true;
        uploadQueue.clear();
        // Waits for a notify, then tries every queued item; failed items stay queued.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    List<UploadObject> pending;
                    synchronized (uploadQueue) {
                        try {
                            // Because the flag is read and written under the same lock, a wake
                            // request made while the thread was busy uploading is still seen when
                            // it comes back here.
                            while (!wakeRequested)
                                uploadQueue.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // On interrupt the thread goes back to the loop test without clearing
                            // the flag, so it exits if running is false and otherwise waits again.
                            continue;
                        }
                        wakeRequested = false;
                        // The thread snapshots and empties the queue, then leaves the lock. Slow
                        // uploads then run without blocking callers of enqueueUpload, who can add
                        // items during the pass.
                        pending = new ArrayList<UploadObject>(uploadQueue);
                        uploadQueue.clear();
                    }
                            Iterator<UploadObject> iter = pending.iterator();
                            int ret;
                            while (iter.hasNext()) {
                                UploadObject obj = iter.next();
                                // ECG items report nothing to the handler; a failed ECG upload
                                // simply stays in pending and is queued again.
                                if (obj.type == TYPE_ECG) {
                                    if (uploadEcg((TelemonitorEcgTb)obj.payload)) {
                                        iter.remove();
                                    }
                                } else if (obj.type == TYPE_BPH) {
                                    // The outcome goes to the handler as arg1, 0 for success and
                                    // -1 for failure. The what code is 4 for blood pressure, 5 for
                                    // blood sugar, 6 for SpO2 and 7 for temperature.
                                    ret = 0;
                                    if (uploadBph((TelemonitorBphTb)obj.payload)) {
                                        iter.remove();
                                    } else {
                                        ret = -1;
                                    }
                                    // The thread locks the instance so it reads the same handler
                                    // reference that setHandler publishes under that lock.
                                    synchronized (SoapWrapper.this) {
                                        if (handler != null)
                                            handler.obtainMessage(4, ret, -1).sendToTarget();
                                    }
                                } else if (obj.type == TYPE_BLOOD_SUGAR) {
                                    ret = 0;
                                    if (uploadBloodSugar((TelemonitorSugarTb)obj.payload)) {
                                        iter.remove();
                                    } else {
                                        ret = -1;
                                    }
                                    synchronized (SoapWrapper.this) {
                                        if (handler != null)
                                            handler.obtainMessage(5, ret, -1).sendToTarget();
                                    }
                                } else if (obj.type == TYPE_SPO2) {
                                    ret = 0;
                                    if (uploadSpo2((TelemonitorSpo2Tb)obj.payload)) {
                                        iter.remove();
                                    } else {
                                        ret = -1;
                                    }
                                    synchronized (SoapWrapper.this) {
                                        if (handler != null)
                                            handler.obtainMessage(6, ret, -1).sendToTarget();
                                    }
                                } else if (obj.type == TYPE_TEMPERATURE) {
                                    ret = 0;
                                    if (uploadTemperature((TelemonitorTemperatureTb)obj.payload)) {
                                        iter.remove();
                                    } else {
                                        ret = -1;
                                    }
                                    synchronized (SoapWrapper.this) {
                                        if (handler != null)
                                            handler.obtainMessage(7, ret, -1).sendToTarget();
                                    }
                                }
                            }
                    // Failed items, and items whose type matches none of the constants (never
                    // removed above), go back at the front. They come before items added during
                    // the pass and are retried first on the next wake. For example, if pending is
                    // [A, B], A fails and C was enqueued meanwhile, the queue becomes [A, C].
                    synchronized (uploadQueue) {
                        uploadQueue.addAll(0, pending);
                    }
                }
            }
        }).start();
    }

    /**
     * When the thread is waiting, this wakes it for one last pass over the queue, and the loop
     * then ends. When it is mid-pass, it finishes that pass, requeues failures and exits at the
     * loop test.
     */
    public void stopUploadThread() {
        synchronized (uploadQueue) {
            running = false;
            wakeRequested = true;
            uploadQueue.notify();
        }
    }

    /**
     * Synchronized so the upload thread, which reads handler under the same lock, sees the new
     * reference. Pass null to stop notifications.
     */
    public void setHandler(Handler handler) {
        synchronized (this) {
            this.handler = handler;
        }
    }

    /**
     * Cuts at the first colon, so "myhost:8080" becomes "myhost"; a host without a colon is
     * returned whole.
     */
    public String getHostName() {
        int p = host.indexOf(':');
        return (-1 == p) ? host : host.substring(0, p);
    }

    /**
     * Restores the built-in default host and selects the /Srv-prefixed URL layout.
     */
    public void resetHost() {
        host = "172.16.31.31";
        buildUrls(true);
    }

    /**
     * A null or empty argument is ignored, leaving host and every URL unchanged. Any other value
     * switches to the root-path layout.
     */
    public void setHost(String host) {
        if (TextUtils.isEmpty(host)) return;
        this.host = host;
        buildUrls(false);
    }

    // The default host serves under the /Srv prefix, a custom host from its root.
    private void buildUrls(Boolean local) {
        // Both branches assign all seven URL fields, so no URL from an earlier host survives a
        // switch.
        if (local) {
            authServiceUrl = String.format("http://%1$s/Srv/WebServices/WSRAAuth.asmx", host);
            workWithFamilyUrl = String.format("http://%1$s/Srv/WebServices/WSRAWorkWithFamily.asmx", host);
            logicServiceUrl = String.format("http://%1$s/Srv/WebServices/WSRALogic.asmx", host);
            telemonitorServiceUrl = String.format("http://%1$s/Srv/WebServices/TelemonitorService.asmx", host);
            emrServiceUrl = String.format("http://%1$s/Srv/WebServices/EMRService.asmx", host);
            ecgUploadUrl = String.format("http://%1$s/Srv/Upload/Ecg", host);
            caseHistoryUploadUrl = String.format("http://%1$s/Srv/Upload/CaseHistroy", host);
        } else {
            authServiceUrl = String.format("http://%1$s/WebServices/WSRAAuth.asmx", host);
            workWithFamilyUrl = String.format("http://%1$s/WebServices/WSRAWorkWithFamily.asmx", host);
            logicServiceUrl = String.format("http://%1$s/WebServices/WSRALogic.asmx", host);
            telemonitorServiceUrl = String.format("http://%1$s/WebServices/TelemonitorService.asmx", host);
            emrServiceUrl = String.format("http://%1$s/WebServices/EMRService.asmx", host);
            ecgUploadUrl = String.format("http://%1$s/Upload/Ecg", host);
            caseHistoryUploadUrl = String.format("http://%1$s/Upload/CaseHistroy", host);
        }
    }

    /**
     * Requests only the Sex dictionary and sends no cookies. After a non-null response it empties
     * the shared dictCache, then refills it keyed by dictCode, so a duplicate code keeps the later
     * item. A failure before the response leaves the cache untouched, and an exception inside the
     * loop leaves it partly filled.
     */
    public void loadDictItems() {
        SoapObject request = new SoapObject(NAMESPACE, "GetDictItems");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("dictType", DictType.Sex.toString());
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(logicServiceUrl);
        try {
            String action = NAMESPACE + "GetDictItems";
            transport.call(action, envelope);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                GlobalData.getInstance().dictCache.clear();
                for (int i = 0; i < count; i++) {
                    SoapObject dict = (SoapObject) detail.getProperty(i);
                    DictCommon item = new DictCommon();
                    item.fromSoap(dict);
                    GlobalData.getInstance().dictCache.put(item.dictCode, item);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 on any failure, including a null response. A reply such as "12345" becomes 12345L,
     * and a non-numeric reply throws NumberFormatException inside the try, which also yields 0. No
     * cookies are sent.
     */
    public long getServerTime() {
        long ret = 0L;
        SoapObject request = new SoapObject(NAMESPACE, "GetServerTime");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        try {
            String action = NAMESPACE + "GetServerTime";
            transport.call(action, envelope);
            if (envelope.getResponse() != null) {
                ret = Long.valueOf(envelope.getResponse().toString());
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Clears cookies before calling, so an earlier session is dropped even if this login fails.
     * Returns null on failure or on a null response.
     */
    public UserInfo login(String loginName, String password) {
        UserInfo ret = null;
        SoapObject request = new SoapObject(NAMESPACE, "Login");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        SoapObject loginReq = new SoapObject(NAMESPACE, "LoginRequest");
        loginReq.addProperty("UserLoginID", loginName);
        loginReq.addProperty("UserPassword", password);
        loginReq.addProperty("ClientID", "3");
        request.addProperty("loginRequest", loginReq);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(authServiceUrl);
        cookies.clear();
        try {
            String action = NAMESPACE + "Login";
            // The just-emptied cookies list goes out as request headers, and the server's response
            // headers come back in headers.
            List<HeaderProperty> headers = transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                // Only the first Set-Cookie header is kept, re-added under the request-header name
                // "cookie"; the break ignores any later ones.
                for (HeaderProperty hp : headers) {
                    String name = hp.getKey();
                    String value = hp.getValue();
                    if (name != null && name.equalsIgnoreCase("set-cookie")) {
                        hp = new HeaderProperty("cookie", value);
                        cookies.add(hp);
                        break;
                    }
                }
                // Appended after the cookie, so when a cookie was found it sits at index 0, which
                // is where uploadEcg and uploadCaseHistory read it.
                HeaderProperty close = new HeaderProperty("Connection", "close");
                cookies.add(close);
                SoapObject detail = (SoapObject) envelope.getResponse();
                UserInfo info = new UserInfo();
                info.fromSoap(detail);
                ret = info;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Returns null on failure or a null response; otherwise an AppInfoTb filled from the reply.
     */
    public AppInfoTb getAppInfo() {
        AppInfoTb ret = null;
        SoapObject request = new SoapObject(NAMESPACE, "GetAppInfo");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("appType", "ANDROID_PATIENT_CLIENT");
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        try {
            String action = NAMESPACE + "GetAppInfo";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject res = (SoapObject) envelope.getResponse();
                AppInfoTb info = new AppInfoTb();
                info.fromSoap(res);
                ret = info;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * true only means the call completed without an exception; the reply body is not inspected.
     * toSoap runs before the try block, so an exception from it reaches the caller.
     */
    public Boolean updateUser(UserInfo userInfo) {
        Boolean ret = false;
        SoapObject request = new SoapObject(NAMESPACE, "UpdateUser");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        SoapObject userReq = new SoapObject(NAMESPACE, "UserInfo");
        userInfo.toSoap(userReq);
        request.addProperty("userInfo", userReq);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(authServiceUrl);
        try {
            String action = NAMESPACE + "UpdateUser";
            transport.call(action, envelope, cookies);
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * The two times go to the server as long properties unchanged. Returns null on failure or a
     * null response.
     */
    public AllTaskRecordInfo getAllTaskRecordInfo(String userId, long startTime, long endTime) {
        AllTaskRecordInfo ret = null;
        SoapObject request = new SoapObject(NAMESPACE, "GetAllTaskRecordInfo");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("patientUserId", userId);
        request.addProperty("startTime", startTime);
        request.addProperty("endTime", endTime);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        try {
            String action = NAMESPACE + "GetAllTaskRecordInfo";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject res = (SoapObject) envelope.getResponse();
                AllTaskRecordInfo info = new AllTaskRecordInfo();
                info.fromSoap(res);
                ret = info;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Sent to the EMR service rather than the family service. Returns null on failure or a null
     * response.
     */
    public MrPatientBasicInfoTb getPatientBasicInfo(String userId) {
        MrPatientBasicInfoTb ret = null;
        SoapObject request = new SoapObject(NAMESPACE, "GetPatientBasicInfoByUserId");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("userId", userId);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(emrServiceUrl);
        try {
            String action = NAMESPACE + "GetPatientBasicInfoByUserId";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject res = (SoapObject) envelope.getResponse();
                MrPatientBasicInfoTb info = new MrPatientBasicInfoTb();
                info.fromSoap(res);
                ret = info;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Same success rule as updateUser: true once the call returns, whatever the server answered.
     */
    public Boolean saveOrUpdatePatientBasicInfo(MrPatientBasicInfoTb basicInfo) {
        Boolean ret = false;
        SoapObject request = new SoapObject(NAMESPACE, "SaveOrUpdatePatientBasicInfo");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        SoapObject csReq = new SoapObject(NAMESPACE, "EmrPatientBasicInfoTb");
        basicInfo.toSoap(csReq);
        request.addProperty("entity", csReq);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(emrServiceUrl);
        try {
            String action = NAMESPACE + "SaveOrUpdatePatientBasicInfo";
            transport.call(action, envelope, cookies);
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * true means only that the SOAP call did not throw; the reply is not checked.
     */
    public Boolean changePassword(String oldPwd, String newPwd) {
        Boolean ret = false;
        SoapObject request = new SoapObject(NAMESPACE, "ChangePWD");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("oldPWD", oldPwd);
        request.addProperty("newPWD", newPwd);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(authServiceUrl);
        try {
            String action = NAMESPACE + "ChangePWD";
            transport.call(action, envelope, cookies);
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * With wakeThread false the item waits for a later wake, which lets a caller queue several
     * items and wake once. A null wakeThread throws NullPointerException when unboxed.
     */
    public void enqueueUpload(int type, Object payload, Boolean wakeThread) {
        synchronized (uploadQueue) {
            UploadObject obj = new UploadObject(type, payload);
            uploadQueue.add(obj);
            if (wakeThread) {
                wakeRequested = true;
                uploadQueue.notify();
            }
        }
    }

    /**
     * Starts a pass without adding anything, for example to retry items left queued after earlier
     * failures.
     */
    public void wakeUploadThread() {
        synchronized (uploadQueue) {
            wakeRequested = true;
            uploadQueue.notify();
        }
    }

    /**
     * Builds one TelemonitorBphTb per child of the response. On exception the list is cleared, so
     * partial results are discarded and the caller gets an empty list, never null. Empty therefore
     * means either no records or a failed call.
     */
    public List<TelemonitorBphTb> getBphByRecordTime(String userId, long startTime, long endTime) {
        SoapObject request = new SoapObject(NAMESPACE, "GetBphByRecordTime");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("patientUserId", userId);
        request.addProperty("startTime", startTime);
        request.addProperty("endTime", endTime);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        List<TelemonitorBphTb> ret = new ArrayList<TelemonitorBphTb>();
        try {
            String action = NAMESPACE + "GetBphByRecordTime";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                for (int i = 0; i < count; i++) {
                    SoapObject item = (SoapObject) detail.getProperty(i);
                    TelemonitorBphTb obj = new TelemonitorBphTb();
                    obj.fromSoap(item);
                    ret.add(obj);
                }
            }
        } catch (Exception e) {
            ret.clear();
        }
        return ret;
    }

    /**
     * Same pattern as getBphByRecordTime: empty list on failure or when there is nothing to
     * return.
     */
    public List<TelemonitorSugarTb> getBloodSugarByRecordTime(String userId, long startTime, long endTime) {
        SoapObject request = new SoapObject(NAMESPACE, "GetBloodSugarByRecordTime");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("patientUserId", userId);
        request.addProperty("startTime", startTime);
        request.addProperty("endTime", endTime);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        List<TelemonitorSugarTb> ret = new ArrayList<TelemonitorSugarTb>();
        try {
            String action = NAMESPACE + "GetBloodSugarByRecordTime";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                for (int i = 0; i < count; i++) {
                    SoapObject item = (SoapObject) detail.getProperty(i);
                    TelemonitorSugarTb obj = new TelemonitorSugarTb();
                    obj.fromSoap(item);
                    ret.add(obj);
                }
            }
        } catch (Exception e) {
            ret.clear();
        }
        return ret;
    }

    /**
     * Same pattern as getBphByRecordTime, for SpO2 records.
     */
    public List<TelemonitorSpo2Tb> getSpo2ByRecordTime(String userId, long startTime, long endTime) {
        SoapObject request = new SoapObject(NAMESPACE, "GetSpo2ByRecordTime");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("patientUserId", userId);
        request.addProperty("startTime", startTime);
        request.addProperty("endTime", endTime);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        List<TelemonitorSpo2Tb> ret = new ArrayList<TelemonitorSpo2Tb>();
        try {
            String action = NAMESPACE + "GetSpo2ByRecordTime";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                for (int i = 0; i < count; i++) {
                    SoapObject item = (SoapObject) detail.getProperty(i);
                    TelemonitorSpo2Tb obj = new TelemonitorSpo2Tb();
                    obj.fromSoap(item);
                    ret.add(obj);
                }
            }
        } catch (Exception e) {
            ret.clear();
        }
        return ret;
    }

    /**
     * Same pattern as getBphByRecordTime, for body temperature records.
     */
    public List<TelemonitorTemperatureTb> getBodyTemperatureByRecordTime(String userId, long startTime, long endTime) {
        SoapObject request = new SoapObject(NAMESPACE, "GetBodyTemperatureByRecordTime");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("patientUserId", userId);
        request.addProperty("startTime", startTime);
        request.addProperty("endTime", endTime);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        List<TelemonitorTemperatureTb> ret = new ArrayList<TelemonitorTemperatureTb>();
        try {
            String action = NAMESPACE + "GetBodyTemperatureByRecordTime";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                for (int i = 0; i < count; i++) {
                    SoapObject item = (SoapObject) detail.getProperty(i);
                    TelemonitorTemperatureTb obj = new TelemonitorTemperatureTb();
                    obj.fromSoap(item);
                    ret.add(obj);
                }
            }
        } catch (Exception e) {
            ret.clear();
        }
        return ret;
    }

    /**
     * Converts every child of the response into a message, so the list may hold more than one
     * entry; it is empty on failure.
     */
    public List<TelemonitorMessageTb> getNewestMessage(String userId) {
        SoapObject request = new SoapObject(NAMESPACE, "GetNewestOneMessageRelativeUser");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("OwnerUserId", userId);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        List<TelemonitorMessageTb> ret = new ArrayList<TelemonitorMessageTb>();
        try {
            String action = NAMESPACE + "GetNewestOneMessageRelativeUser";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                for (int i = 0; i < count; i++) {
                    SoapObject item = (SoapObject) detail.getProperty(i);
                    TelemonitorMessageTb obj = new TelemonitorMessageTb();
                    obj.fromSoap(item);
                    ret.add(obj);
                }
            }
        } catch (Exception e) {
            ret.clear();
        }
        return ret;
    }

    /**
     * Same pattern as getBphByRecordTime. This returns case-history metadata only;
     * getCaseHistoryDataByIds is the method that takes ids.
     */
    public List<TelemonitorMrCopyTb> getCaseHistoryByRecordTime(String userId, long startTime, long endTime) {
        SoapObject request = new SoapObject(NAMESPACE, "GetCaseHistoryByRecordTime");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("patientUserId", userId);
        request.addProperty("startTime", startTime);
        request.addProperty("endTime", endTime);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        List<TelemonitorMrCopyTb> ret = new ArrayList<TelemonitorMrCopyTb>();
        try {
            String action = NAMESPACE + "GetCaseHistoryByRecordTime";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                for (int i = 0; i < count; i++) {
                    SoapObject item = (SoapObject) detail.getProperty(i);
                    TelemonitorMrCopyTb obj = new TelemonitorMrCopyTb();
                    obj.fromSoap(item);
                    ret.add(obj);
                }
            }
        } catch (Exception e) {
            ret.clear();
        }
        return ret;
    }

    /**
     * The ids go out as a KvmStringList built before the try block, so an exception from its
     * constructor reaches the caller. Returns an empty list on failure.
     */
    public List<TelemonitorMrCopyTb> getCaseHistoryDataByIds(List<String> idList) {
        SoapObject request = new SoapObject(NAMESPACE, "GetCaseHistoryDataByIDs");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        KvmStringList strings = new KvmStringList(NAMESPACE, idList);
        request.addProperty("ids", strings);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        List<TelemonitorMrCopyTb> ret = new ArrayList<TelemonitorMrCopyTb>();
        try {
            String action = NAMESPACE + "GetCaseHistoryDataByIDs";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                for (int i = 0; i < count; i++) {
                    SoapObject item = (SoapObject) detail.getProperty(i);
                    TelemonitorMrCopyTb obj = new TelemonitorMrCopyTb();
                    obj.fromSoap(item);
                    ret.add(obj);
                }
            }
        } catch (Exception e) {
            ret.clear();
        }
        return ret;
    }

    /**
     * Returns true when the call completes without an exception; the server's reply is not read.
     */
    public Boolean writeMessage(TelemonitorMessageTb message) {
        Boolean ret = false;
        SoapObject request = new SoapObject(NAMESPACE, "WriteMessage");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        SoapObject csReq = new SoapObject(NAMESPACE, "TelemonitorMessageTb");
        message.toSoap(csReq);
        request.addProperty("message", csReq);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        try {
            String action = NAMESPACE + "WriteMessage";
            transport.call(action, envelope, cookies);
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * The filter argument is sent as the "count" property. Only reports whose status is 0 are
     * kept. On exception this returns null rather than an empty list, so callers can tell a failed
     * call from a successful one with no matching reports.
     */
    public List<TelemonitorReportTb> getUserLatestReports(String userId, int filter) {
        SoapObject request = new SoapObject(NAMESPACE, "GetUserLatestReport");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("userId", userId);
        request.addProperty("count", filter);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(telemonitorServiceUrl);
        List<TelemonitorReportTb> ret = new ArrayList<TelemonitorReportTb>();
        try {
            String action = NAMESPACE + "GetUserLatestReport";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                for (int i = 0; i < count; i++) {
                    SoapObject item = (SoapObject) detail.getProperty(i);
                    TelemonitorReportTb obj = new TelemonitorReportTb();
                    obj.fromSoap(item);
                    if (obj.status == 0)
                        ret.add(obj);
                }
            }
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Fire and forget: errors are swallowed and the caller gets no result.
     */
    public void setReportDataStatus(String serialNo, int status) {
        SoapObject request = new SoapObject(NAMESPACE, "SetReportDataStatus");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("serialNo", serialNo);
        request.addProperty("status", status);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(telemonitorServiceUrl);
        try {
            String action = NAMESPACE + "SetReportDataStatus";
            transport.call(action, envelope, cookies);
        } catch (Exception e) {

        }
    }

    /**
     * FriendUserId is sent only when userId2 is non-empty; a null or empty userId2 sends
     * OwnerUserId alone.
     */
    public List<TelemonitorMessageTb> getMsgConversation(String userId1, String userId2) {
        SoapObject request = new SoapObject(NAMESPACE, "GetMSGConversation");
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        request.addProperty("OwnerUserId", userId1);
        if (!TextUtils.isEmpty(userId2))
            request.addProperty("FriendUserId", userId2);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        List<TelemonitorMessageTb> ret = new ArrayList<TelemonitorMessageTb>();
        try {
            String action = NAMESPACE + "GetMSGConversation";
            transport.call(action, envelope, cookies);
            if (envelope.getResponse() != null) {
                SoapObject detail = (SoapObject) envelope.getResponse();
                int count = detail.getPropertyCount();
                for (int i = 0; i < count; i++) {
                    SoapObject item = (SoapObject) detail.getProperty(i);
                    TelemonitorMessageTb obj = new TelemonitorMessageTb();
                    obj.fromSoap(item);
                    ret.add(obj);
                }
            }
        } catch (Exception e) {
            ret.clear();
        }
        return ret;
    }

    /**
     * Shared by the four SOAP measurement uploads. objName names the request element, paramName
     * the web-method parameter, and data fills it through toSoap. Every call goes to
     * workWithFamilyUrl, and true means the call did not throw.
     */
    private Boolean invokeSoapUpload(String methodName, String objName, String paramName, Reflectable data) {
        Boolean ret = false;
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.encodingStyle = "UTF-8";
        SoapObject csReq = new SoapObject(NAMESPACE, objName);
        data.toSoap(csReq);
        request.addProperty(paramName, csReq);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(workWithFamilyUrl);
        try {
            String action = NAMESPACE + methodName;
            transport.call(action, envelope, cookies);
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Sends the BPH record to UploadBP as parameter "bph".
     */
    private Boolean uploadBph(TelemonitorBphTb bph) {
        return invokeSoapUpload("UploadBP", "TelemonitorBphTb", "bph", bph);
    }

    /**
     * The element name TelemonitorBloodSugarTb differs from the Java class name TelemonitorSugarTb
     * and must match what the service expects.
     */
    private Boolean uploadBloodSugar(TelemonitorSugarTb sugar) {
        return invokeSoapUpload("UploadBloodSugar", "TelemonitorBloodSugarTb", "bloodSugar", sugar);
    }

    /**
     * Sends the SpO2 record to UploadSPO2 as parameter "spo2".
     */
    private Boolean uploadSpo2(TelemonitorSpo2Tb spo2) {
        return invokeSoapUpload("UploadSPO2", "TelemonitorSpo2Tb", "spo2", spo2);
    }

    /**
     * The element name TelemonitorBodyTemperatureTb differs from the Java class name
     * TelemonitorTemperatureTb.
     */
    private Boolean uploadTemperature(TelemonitorTemperatureTb tem) {
        return invokeSoapUpload("UploadBodyTemperature", "TelemonitorBodyTemperatureTb", "bodyTemperature", tem);
    }

    /**
     * finish() writes the gzip trailer before toByteArray reads the buffer; without it the output
     * would be truncated. Any exception, including one from a null srcData, returns null.
     */
    private byte[] gzipCompress(byte[] srcData) {
        byte[] compressedData = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream gzipOs = new GZIPOutputStream(os);
            gzipOs.write(srcData, 0, srcData.length);
            gzipOs.finish();
            compressedData = os.toByteArray();
            gzipOs.close();
            os.close();
        } catch (Exception e) {
            compressedData = null;
        }
        return compressedData;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. Returns null when the input is null, not
     * gzip, or truncated.
     */
    private byte[] gzipDecompress(byte[] compressedData) {
        byte[] uncompressedData = null;
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(compressedData);
            GZIPInputStream gzipIs = new GZIPInputStream(is);
            byte[] buf = new byte[1024];
            int rlen = -1;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            while ((rlen = gzipIs.read(buf, 0, buf.length)) != -1)
                os.write(buf, 0, rlen);
            os.flush();
            uncompressedData = os.toByteArray();
            os.close();
            gzipIs.close();
            is.close();
        } catch (Exception e) {
            uncompressedData = null;
        }
        return uncompressedData;
    }

    /**
     * Posts one ECG record as multipart form data: a text "params" part, then up to two
     * gzip-compressed binary parts. Returns true only on HTTP 200 with "succeed" in the reply
     * body, and then also marks the record uploaded in local storage.
     */
    public Boolean uploadEcg(TelemonitorEcgTb ecg) {
        Boolean ret = false;
        // end is the platform line separator; every multipart line and part is terminated with it.
        String end = System.getProperty("line.separator");
        String twoHyphens = "--";
        String boundary = "*****142536abcABC*****";
        HttpURLConnection httpConn = null;
        DataOutputStream os = null;
        BufferedReader br = null;
        try {
            URL url = new URL(ecgUploadUrl);
            httpConn = (HttpURLConnection)HttpInstrumentation.openConnection(url.openConnection());
            httpConn.setConnectTimeout(120 * 1000);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            // If cookies is empty, get(0) throws IndexOutOfBoundsException, the catch below
            // handles it, and the method returns false, so login must have run first.
            httpConn.setRequestProperty("Cookie", cookies.get(0).getValue());
            httpConn.setRequestProperty("Connection", "keep-alive");
            httpConn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + boundary);
            httpConn.connect();
            os = new DataOutputStream(httpConn.getOutputStream());
            StringBuilder sb = new StringBuilder();
            // Each field becomes one "NAME:value\n" line; a heartRate of 72 gives "HEART_RATE:72".
            // The %d conversions require integral fields, while axis and deviceName use %s.
            sb.append(String.format("%1$s:%2$d\n", "HEART_RATE", ecg.heartRate));
            sb.append(String.format("%1$s:%2$d\n", "PR_INTERVAL", ecg.prInterval));
            sb.append(String.format("%1$s:%2$d\n", "QRS_DURATION", ecg.qrsDuration));
            sb.append(String.format("%1$s:%2$d\n", "QT_INTERVAL", ecg.qtInterval));
            sb.append(String.format("%1$s:%2$d\n", "QTc_INTERVAL", ecg.qtcInterval));
            sb.append(String.format("%1$s:%2$s\n", "P_QRS_T_AXIS", ecg.axis));
            sb.append(String.format("%1$s:%2$d\n", "LEADS_NUMBER", ecg.leadsNumber));
            sb.append(String.format("%1$s:%2$s\n", "DEVICE_NAME", ecg.deviceName));
            sb.append(String.format("%1$s:%2$d\n", "RECORD_START_DATETIME", ecg.recordStartDatetime));
            sb.append(String.format("%1$s:%2$d\n", "RECORD_DURATION", ecg.recordDuration));
            sb.append(String.format("%1$s:%2$d\n", "STATE", ecg.state));
            String header = twoHyphens + boundary + end;
            String disposition = "Content-Disposition: form-data; name=\"params\"" + end;
            // The final "\n" is cut off and end is appended, so the part's content closes with the
            // platform separator.
            String filePath = sb.substring(0, sb.length() - 1) + end;
            // disposition already ends with end, so adding end again yields the blank line that
            // separates part headers from content.
            String prematureEnd = header + disposition + end + filePath;
            os.write(prematureEnd.getBytes("UTF8"));
            // The original raw ECG is skipped on a mobile network; the standard raw data below is
            // sent whenever it is non-null.
            if (!GlobalData.getInstance().isMobileNetwork) {
                if (null != ecg.ecgRawOriginal) {
                    header = twoHyphens + boundary + end;
                    disposition = "Content-Disposition: form-data; name=\"ECG_RAW_ORIGINAL\"; filename=\"ECG_RAW_ORIGINAL\"" + end;
                    String contentType = "Content-Type: application/octet-stream" + end;
                    prematureEnd = header + disposition + contentType + end;
                    os.write(prematureEnd.getBytes("UTF8"));
                    // If compression fails, compressed is null, compressed.length throws, and the
                    // catch returns false.
                    byte[] compressed = gzipCompress(ecg.ecgRawOriginal);
                    os.write(compressed, 0, compressed.length);
                    os.write(end.getBytes("UTF8"));
                }
            }
            if (null != ecg.ecgRawStandard) {
                header = twoHyphens + boundary + end;
                disposition = "Content-Disposition: form-data; name=\"ECG_RAW_STANDARD\"; filename=\"ECG_RAW_STANDARD\"" + end;
                String contentType = "Content-Type: application/octet-stream" + end;
                prematureEnd = header + disposition + contentType + end;
                os.write(prematureEnd.getBytes("UTF8"));
                byte[] compressed = gzipCompress(ecg.ecgRawStandard);
                os.write(compressed, 0, compressed.length);
                os.write(end.getBytes("UTF8"));
            }
            // The closing delimiter is the boundary followed by "--".
            header = twoHyphens + boundary + twoHyphens + end;
            os.write(header.getBytes("UTF8"));
            os.flush();
            // Any status other than 200 closes the connection and leaves ret false; the body is
            // read only on 200.
            switch (httpConn.getResponseCode()) {
                case 200:
                    br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                    sb = new StringBuilder();
                    String line = "";
                    while ((line = br.readLine()) != null)
                        sb.append(line + end);
                    os.close();
                    br.close();
                    httpConn.disconnect();
                    // The local record is marked by userId and recordStartDatetime only after a
                    // confirmed success; the upload thread then removes the item from its queue.
                    ret = -1 != sb.toString().indexOf("succeed");
                    if (ret)
                        GlobalData.getInstance().sqlService.markUploaded(ecg.userId, ecg.recordStartDatetime);
                    break;
                default:
                    os.close();
                    httpConn.disconnect();
                    break;
            }
        } catch (Exception e) {
            try { if (os != null) os.close(); } catch (Exception e1) { }
            try { if (br != null) br.close(); } catch (Exception e1) { }
            if (httpConn != null) httpConn.disconnect();
        }
        return ret;
    }

    /**
     * Works like uploadEcg but asks for "Connection: close", sends fileData unchanged without
     * gzip, and marks nothing locally. Returns true on HTTP 200 with "succeed" in the body.
     */
    public Boolean uploadCaseHistory(TelemonitorMrCopyTb caseHistory) {
        Boolean ret = false;
        String end = System.getProperty("line.separator");
        String twoHyphens = "--";
        String boundary = "*****142536abcABC*****";
        HttpURLConnection httpConn = null;
        DataOutputStream os = null;
        BufferedReader br = null;
        try {
            URL url = new URL(caseHistoryUploadUrl);
            httpConn = (HttpURLConnection)HttpInstrumentation.openConnection(url.openConnection());
            httpConn.setConnectTimeout(120 * 1000);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            // Same precondition as in uploadEcg: with no stored cookie, get(0) throws and the
            // method returns false.
            httpConn.setRequestProperty("Cookie", cookies.get(0).getValue());
            httpConn.setRequestProperty("Connection", "close");
            httpConn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + boundary);
            httpConn.connect();
            os = new DataOutputStream(httpConn.getOutputStream());
            StringBuilder sb = new StringBuilder();
            // copyType, imageType and comments go through %s, so a null field is sent as the text
            // "null"; checkDatetime needs an integral type for %d.
            sb.append(String.format("%1$s:%2$s\n", "COPY_TYPE", caseHistory.copyType));
            sb.append(String.format("%1$s:%2$s\n", "IMAGE_TYPE", caseHistory.imageType));
            sb.append(String.format("%1$s:%2$s\n", "COMMENTS", caseHistory.comments));
            sb.append(String.format("%1$s:%2$d\n", "CHECK_DATETIME", caseHistory.checkDatetime));
            String header = twoHyphens + boundary + end;
            String disposition = "Content-Disposition: form-data; name=\"params\"" + end;
            String filePath = sb.substring(0, sb.length() - 1) + end;
            String prematureEnd = header + disposition + end + filePath;
            os.write(prematureEnd.getBytes("UTF8"));
            // When fileData is null only the params part and the closing boundary are sent.
            if (null != caseHistory.fileData) {
                header = twoHyphens + boundary + end;
                disposition = "Content-Disposition: form-data; name=\"" + "CaseHistroy" + "\"; filename=\"" + "CaseHistroy" + "\"" + end;
                String contentType = "Content-Type: application/octet-stream" + end;
                prematureEnd = header + disposition + contentType + end;
                os.write(prematureEnd.getBytes("UTF8"));
                byte[] compressed = caseHistory.fileData;
                os.write(compressed, 0, compressed.length);
                os.write(end.getBytes("UTF8"));
            }
            header = twoHyphens + boundary + twoHyphens + end;
            os.write(header.getBytes("UTF8"));
            os.flush();
            switch (httpConn.getResponseCode()) {
                case 200:
                    br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                    sb = new StringBuilder();
                    String line = "";
                    while ((line = br.readLine()) != null)
                        sb.append(line + end);
                    os.close();
                    br.close();
                    httpConn.disconnect();
                    // As in uploadEcg, success requires both status 200 and "succeed" somewhere in
                    // the response text.
                    ret = -1 != sb.toString().indexOf("succeed");
                    break;
                default:
                    os.close();
                    httpConn.disconnect();
                    break;
            }
        } catch (Exception e) {
            try { if (os != null) os.close(); } catch (Exception e1) { }
            try { if (br != null) br.close(); } catch (Exception e1) { }
            if (httpConn != null) httpConn.disconnect();
        }
        return ret;
    }
}
