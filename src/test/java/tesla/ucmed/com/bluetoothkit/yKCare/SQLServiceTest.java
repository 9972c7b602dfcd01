/*
 * Exercises the ECG cache on records 1000 ms long: three starts for u1 and one for u2. This lets
 * queries be checked by user, by start range, by the uploaded mark and after deletion. Where
 * nothing matches, both the list query and the single-record query give null.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;
import tesla.ucmed.com.bluetoothkit.yKCare.utils.SQLService;

/** The ECG cache's queries by time. */
@RunWith(RobolectricTestRunner.class)
public class SQLServiceTest {

    @Test
    public void queriesByTime() {
        SQLService sql = new SQLService(RuntimeEnvironment.getApplication());
        for (long start : new long[]{1000, 2000, 3000}) {
            sql.addEcgRecord(record("u1", start));
        }
        sql.addEcgRecord(record("u2", 2500));

        // Start 1000 is left out but 3000 is kept, and u2's record at 2500 never appears.
        assertEquals(Arrays.asList(2000L, 3000L), starts(sql.queryNotUploadedEcgRecords("u1", 1000, 3000)));
        sql.markUploaded("u1", 2000);
        // Once marked uploaded, 2000 drops out of the not-uploaded query.
        assertEquals(Arrays.asList(3000L), starts(sql.queryNotUploadedEcgRecords("u1", 1000, 3000)));
        assertNull(sql.queryNotUploadedEcgRecords("u1", 3000, 4000));

        TelemonitorEcgTb latest = sql.queryLatestEcgRecord("u1", 3000, true); // 2000 + 1000 ends at 3000
        assertEquals(Arrays.asList(2000L, 1), Arrays.asList(latest.recordStartDatetime, latest.isUpload));
        // 2900 comes before the uploaded record ends at 3000, so nothing qualifies.
        assertNull(sql.queryLatestEcgRecord("u1", 2900, true));
        // With false, the record starting at 2000 is returned even though it ends after 2900.
        assertEquals(2000L, sql.queryLatestEcgRecord("u1", 2900, false).recordStartDatetime);

        sql.deleteEcgRecordsBefore(2000);
        // The record at 1000 is gone, and nothing comes back for 2000.
        assertNull(sql.queryLatestEcgRecord("u1", 2000, false));
    }

    private static TelemonitorEcgTb record(String userId, long start) {
        TelemonitorEcgTb ecg = new TelemonitorEcgTb();
        ecg.userId = userId;
        ecg.recordStartDatetime = start;
        ecg.recordDuration = 1000;
        ecg.ecgRawStandard = new byte[]{1, 2};
        return ecg;
    }

    private static List<Long> starts(List<TelemonitorEcgTb> records) {
        List<Long> list = new ArrayList<>();
        for (TelemonitorEcgTb record : records) {
            list.add(record.recordStartDatetime);
        }
        return list;
    }
}
