/*
 * Checks beat detection on the signal from KitExample.sampledEcg: 2500 samples with an R wave
 * every 200 samples from 120, so twelve beats fall inside, at 120 through 2320. Every test
 * compares the detected R indices with rPeaks(12). The later tests add a baseline step or an extra
 * peak and still expect the same twelve.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import tesla.ucmed.com.bluetoothkit.yKCare.ECGDetect.ECGDetector;
import tesla.ucmed.com.bluetoothkit.yKCare.ECGDetect.ECGModel;
import tesla.ucmed.com.bluetoothkit.yKCare.utils.ECGDetect;

/** Job 3: beats of a sampled ECG, and the detector's rules that branch. */
public class ECGDetectTest {

    @Test
    public void oneModelPerBeatAndNoneForAFlatSignal() {
        double[] ecg = KitExample.sampledEcg(2500);
        ArrayList<ECGModel> beats = new ECGDetect().detect(ecg, ecg.length);
        assertEquals(rPeaks(12), rs(beats));
        for (ECGModel beat : beats) {
            assertTrue(beat.pPeak < beat.prPoint && beat.prPoint <= beat.qPoint && beat.qPoint < beat.rPeak
                    && beat.rPeak < beat.sPoint && beat.sPoint < beat.stPoint && beat.stPoint < beat.tPeak);
            // The offsets match where sampledEcg centres the P and T waves, 45 samples before R
            // and 75 after.
            assertEquals(beat.rPeak - 45, beat.pPeak);
            assertEquals(beat.rPeak + 75, beat.tPeak);
        }
        // An all-zero signal gives null, not an empty list.
        assertNull(new ECGDetect().detect(new double[2500], 2500));
    }

    @Test
    public void aJumpInTheSignalIsCorrected() {
        double[] ecg = KitExample.sampledEcg(2500);
        double[] jumped = ecg.clone();
        for (int i = 1000; i < jumped.length; i++) {
            jumped[i] += 1000;
        }
        double[] corrected = new ECGDetector().correctJumps(jumped, jumped.length);
        // Skips the step sample itself and the last sample; everywhere else the corrected signal
        // must lie within 10 of the original.
        for (int i = 1001; i < 2499; i++) {
            assertEquals(ecg[i], corrected[i], 10);
        }
        assertEquals(rPeaks(12), rs(new ECGDetect().detect(jumped, jumped.length)));
    }

    @Test
    public void twoClosePeaksAreMerged() {
        double[] ecg = KitExample.sampledEcg(2500);
        for (int i = 0; i < ecg.length; i++) {
            ecg[i] += KitExample.wave(i, 600, 3, 700); // a smaller peak 0.32 s after the R at 520
        }
        assertEquals(rPeaks(12), rs(new ECGDetect().detect(ecg, ecg.length)));
    }

    private static List<Integer> rPeaks(int count) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // For example, i = 11 gives 2320, the last R before sample 2500.
            list.add(120 + 200 * i);
        }
        return list;
    }

    private static List<Integer> rs(List<ECGModel> beats) {
        List<Integer> list = new ArrayList<>();
        for (ECGModel beat : beats) {
            list.add(beat.rPeak);
        }
        return list;
    }
}
