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
		return detector.detectBeats(rawEcgData, ecgLength);
	}

	private  ECGDetector detector = new ECGDetector();

}
