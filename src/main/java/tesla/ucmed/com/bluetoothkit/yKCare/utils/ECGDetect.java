package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import java.util.ArrayList;

import tesla.ucmed.com.bluetoothkit.yKCare.ECGDetect.ECGDetector;
import tesla.ucmed.com.bluetoothkit.yKCare.ECGDetect.ECGModel;

public class ECGDetect {
	/**
	 * rawEcgData 原始的数据 ecgLength 长度
	 * 
	 */
	public  ArrayList<ECGModel>detect(double[] rawEcgData, int ecgLength) {
		// Delegates to one detector kept for the life of this object.
		// detectBeats takes the sample rate: the length made its 0.4 s merge window span the record.
		return detector.detectBeats(rawEcgData, SAMPLE_RATE);
	}

	/** 采样率：the detector's sample counts are set for 250 Hz (an R wave 30 samples wide = 120 ms is abnormal). */
	public static final int SAMPLE_RATE = 250;

	private  ECGDetector detector = new ECGDetector();

}
