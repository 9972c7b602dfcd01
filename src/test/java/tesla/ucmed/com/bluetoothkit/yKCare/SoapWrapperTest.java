/*
 * Starts the API server for each test and points GlobalData at it through
 * KitExample.initGlobalData. The tests then work through the SoapWrapper and SQLService that
 * GlobalData holds, and the server is stopped after each test. Tests log in first where the
 * server's answers depend on it. They read measurements back after KitExample.upload, check the
 * files an ECG upload leaves under target/soap-uploads, and check that a failed upload keeps the
 * cached record not uploaded.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tesla.ucmed.com.bluetoothkit.yKCare.soap.SoapWrapper;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorMessageTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;
import tesla.ucmed.com.bluetoothkit.yKCare.utils.SQLService;

/** Job 4: the services through SoapWrapper against the SOAP stand-in, the upload queue and the ECG cache. */
@RunWith(RobolectricTestRunner.class)
public class SoapWrapperTest {
    /**
     * A fixed millisecond timestamp; the record query below searches the day that follows it.
     */
    private static final long MARCH_2025 = 1740787200000L;
    private ApiServer server;
    private SoapWrapper soap;
    private SQLService sql;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AppHarness.startServer();
        KitExample.initGlobalData(app);
        // Taken after initGlobalData, which sets the SOAP host these tests use.
        soap = GlobalData.getInstance().soapWrapper;
        sql = GlobalData.getInstance().sqlService;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginTimeDictionariesRecordsAndMessages() {
        // Without a login the query gives an empty list, not null.
        assertTrue(soap.getBphByRecordTime("u1001", 0, Long.MAX_VALUE).isEmpty()); // not logged in
        assertNull(soap.login("zhangsan", "wrong"));
        assertEquals("张三", soap.login("zhangsan", "123456").userName);
        // The server's clock must be within a minute of this one.
        assertTrue(Math.abs(soap.getServerTime() - System.currentTimeMillis()) < 60000);
        soap.loadDictItems();
        assertEquals("男", GlobalData.getInstance().dictCache.get("1").dictName);
        // loadDictItems fills the cache keyed by item code, with three items here.
        assertEquals(3, GlobalData.getInstance().dictCache.size());

        // One day is 86,400,000 ms.
        List<TelemonitorBphTb> bph = soap.getBphByRecordTime("u1001", MARCH_2025, MARCH_2025 + 86400000L);
        assertEquals(1, bph.size());
        assertEquals(Arrays.asList(128, 82), Arrays.asList(bph.get(0).systolic, bph.get(0).diastolic));
        assertEquals(14, soap.getAllTaskRecordInfo("u1001", 1741000000L, 1741100000L).taskCount);
        assertEquals("1960-05-12", soap.getPatientBasicInfo("u1001").birthday);
        assertEquals("R2025030101", soap.getUserLatestReports("u1001", 5).get(0).serialNo);
        assertEquals(1, soap.getUserLatestReports("u1001", 5).size()); // the read one is left out

        TelemonitorMessageTb message = new TelemonitorMessageTb();
        message.toUserId = "u1002";
        // The sender is left unset, yet the checks below still find the message in u1001's
        // conversation with u1002 and first among u1001's newest messages.
        message.content = "今天血压正常";
        assertTrue(soap.writeMessage(message));
        List<TelemonitorMessageTb> conversation = soap.getMsgConversation("u1001", "u1002");
        assertEquals(3, conversation.size());
        assertEquals("今天血压正常", soap.getNewestMessage("u1001").get(0).content);
    }

    @Test
    public void theUploadQueueSendsMeasurements() throws Exception {
        String userId = soap.login("zhangsan", "123456").userId;
        long start = System.currentTimeMillis();
        List<Object> measurements = new ArrayList<>();
        TelemonitorBphTb bph = new TelemonitorBphTb();
        bph.systolic = 141;
        // Each createTime is start, so the reads below, from start to the time after the upload,
        // find them.
        bph.createTime = start;
        TelemonitorSugarTb sugar = new TelemonitorSugarTb();
        sugar.bloodSugar = 7.2;
        sugar.createTime = start;
        TelemonitorSpo2Tb spo2 = new TelemonitorSpo2Tb();
        spo2.spo2Value = 95;
        spo2.createTime = start;
        TelemonitorTemperatureTb temperature = new TelemonitorTemperatureTb();
        temperature.temperature = 37.4;
        temperature.createTime = start;
        measurements.addAll(Arrays.asList(bph, sugar, spo2, temperature));

        // One result per measurement, all 0.
        assertEquals(Arrays.asList(0, 0, 0, 0), KitExample.upload(soap, measurements, userId));
        long end = System.currentTimeMillis();
        assertEquals(141, soap.getBphByRecordTime(userId, start, end).get(0).systolic);
        assertEquals(7.2, soap.getBloodSugarByRecordTime(userId, start, end).get(0).bloodSugar, 1e-9);
        assertEquals(95, soap.getSpo2ByRecordTime(userId, start, end).get(0).spo2Value);
        assertEquals(37.4, soap.getBodyTemperatureByRecordTime(userId, start, end).get(0).temperature, 1e-9);
    }

    @Test
    public void anEcgRecordIsCachedUploadedAndMarked() throws Exception {
        String userId = soap.login("zhangsan", "123456").userId;
        double[] ecg = KitExample.sampledEcg(2500);
        TelemonitorEcgTb record = KitExample.ecgRecord(userId, ecg, 75);
        sql.addEcgRecord(record);
        // Read back from the cache, so the upload works on what was stored rather than the object
        // built above.
        TelemonitorEcgTb cached = sql.queryNotUploadedEcgRecords(userId, 0, Long.MAX_VALUE).get(0);

        assertTrue(soap.uploadEcg(cached));
        // After a good upload the record is marked, so nothing is left and the query gives null.
        assertNull(sql.queryNotUploadedEcgRecords(userId, 0, Long.MAX_VALUE));
        // Files are named by user id and record start time, with one extension per kept field.
        String kept = "target/soap-uploads/" + userId + "-" + record.recordStartDatetime;
        assertArrayEquals(record.ecgRawStandard, Files.readAllBytes(Paths.get(kept + ".ECG_RAW_STANDARD")));
        String params = new String(Files.readAllBytes(Paths.get(kept + ".params")), "UTF-8");
        // Params are KEY:value lines; the axes that ecgRecord never sets appear as 999 999 999.
        assertTrue(params, params.contains("HEART_RATE:75\n") && params.contains("P_QRS_T_AXIS:999 999 999\n"));
    }

    @Test
    public void aFailedEcgUploadLeavesTheRecordNotUploaded() {
        // The failed login leaves the client without a user, so the upload below must fail.
        assertNull(soap.login("zhangsan", "wrong"));
        sql.addEcgRecord(KitExample.ecgRecord("u1001", KitExample.sampledEcg(500), 75));
        TelemonitorEcgTb cached = sql.queryNotUploadedEcgRecords("u1001", 0, Long.MAX_VALUE).get(0);

        assertFalse(soap.uploadEcg(cached));
        // There is still one cached record, not marked uploaded.
        assertEquals(1, sql.queryNotUploadedEcgRecords("u1001", 0, Long.MAX_VALUE).size());
    }
}
