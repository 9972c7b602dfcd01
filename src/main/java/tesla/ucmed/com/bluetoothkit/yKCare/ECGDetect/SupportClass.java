/*
 * Static helpers for ECG R-peak detection, with no shared state. indexOf does a binary search in
 * an ascending array. mergeMatches and filterPeaks merge two ascending lists of peak positions,
 * counting positions less than 10 samples apart as one peak. matchTemplate finds peaks by matching
 * a pattern against the differenced signal. replaceAt overwrites one entry of an ascending array
 * and moves it back into sorted order.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.ECGDetect;

import java.util.ArrayList;

/**
 * 心电检测的辅助方法
 */
public class SupportClass {
	/**
	 * Binary search; the array must be ascending. Returns -1 when the value is absent. Example:
	 * [1,3,5,7] searching 5 gives k=1 (3<5, so i=1), then k=2, a match, so the result is 2.
	 */
	public static int indexOf(double[] arrayIn, double value) {
		int index = -1;
		int i = 0;
		int j = arrayIn.length - 1;
		int k;

		if (value == arrayIn[0])
			index = 0;
		else if (value == arrayIn[j])
			index = j;
		else {
			// Stops once i and j are adjacent, because both ends were already checked and nothing
			// lies strictly between them.
			while (index == -1 && (j - i) > 1) {
				k = (i + j) / 2;
				if (arrayIn[k] == value)
					index = k;
				else if (arrayIn[k] < value)
					i = k;
				else
					j = k;
			}
		}
		return index;
	}

	/**
	 * Both inputs must be ascending. Example: class [100,300] and template [105,200] give
	 * [100,200,300]: 100 and 105 differ by 5, so 100 is kept once and both lists advance.
	 */
	public static ArrayList<Integer> mergeMatches(ArrayList<Integer> rPeakClass, ArrayList<Integer> rPeakTemplate) {
		ArrayList<Integer> result = new ArrayList<>();
		result.ensureCapacity(rPeakClass.size() + rPeakTemplate.size());

		int i = 0, j = 0;
		while (i < rPeakClass.size() && j < rPeakTemplate.size()) {
			if (Math.abs(rPeakClass.get(i) - rPeakTemplate.get(j)) < 10) {
				result.add(rPeakClass.get(i));
				i++;
				j++;
			} else if (rPeakClass.get(i) < rPeakTemplate.get(j)) {
				result.add(rPeakClass.get(i));
				i++;
			} else {
				result.add(rPeakTemplate.get(j));
				j++;
			}
		}

		// At most one list still has items left here, and they are already larger than everything
		// added so far.
		if (i != rPeakClass.size()) { // 两个数据结构中有1个已经结束了，没有执行完的也直接添加到结果中。
			while (i < rPeakClass.size()) {
				result.add(rPeakClass.get(i));
				i++;
			}
		} else {
			while (j < rPeakTemplate.size()) {
				result.add(rPeakTemplate.get(j));
				j++;
			}
		}

		return result;
	}

	/**
	 * Same merge as mergeMatches, but Flags receives one entry per result element: true for a
	 * matched or template-only peak, false for a peak found only in rPeakClass. Flags is appended
	 * to, not cleared.
	 */
	public static ArrayList<Integer> filterPeaks(ArrayList<Integer> rPeakClass, ArrayList<Integer> rPeakTemplate,
													ArrayList<Boolean> Flags)
	{
		ArrayList<Integer> result = new ArrayList<>();
		Flags.ensureCapacity(rPeakClass.size() + rPeakTemplate.size());
		result.ensureCapacity(rPeakClass.size() + rPeakTemplate.size());

		int i = 0, j = 0;
		while (i < rPeakClass.size() && j < rPeakTemplate.size()) {
			if (Math.abs(rPeakClass.get(i) - rPeakTemplate.get(j)) < 10) {
				result.add(rPeakClass.get(i));
				Flags.add(true);
				i++;
				j++;
			} else if (rPeakClass.get(i) < rPeakTemplate.get(j)) {
				result.add(rPeakClass.get(i));
				Flags.add(false);
				i++;
			} else {
				result.add(rPeakTemplate.get(j));
				Flags.add(true);
				j++;
			}
		}

		if (i != rPeakClass.size()) { // 两个数据结构中有1个已经结束了，没有执行完的也直接添加到结果中。
			while (i < rPeakClass.size()) {
				result.add(rPeakClass.get(i));
				Flags.add(false);
				i++;
			}
		} else {
			while (j < rPeakTemplate.size()) {
				result.add(rPeakTemplate.get(j));
				Flags.add(true);
				j++;
			}
		}

		return result;
	}

	public static ArrayList<Integer> matchTemplate(ArrayList<Double> inputSignal, double[] searchPattern)
	{
		ArrayList<Integer> peakPositions = new ArrayList<>();
		// Entry i of the difference covers input samples i and i+1, so a metric index maps
		// straight to an input index.
		double[] diffSignal = new double[inputSignal.size() - 1];
		for (int i = 1; i < inputSignal.size(); i++)
			diffSignal[i - 1] = inputSignal.get(i) - inputSignal.get(i - 1);   //对输入信号做微分

		int num = searchPattern.length;        //模板的点数

		// Windows run only up to size-num, so diffSignal[i+j] stays below size-1.
		double[] metric = new double[inputSignal.size() - num];  //每个位置与模板的均方差
		for (int i = 0; i < metric.length; i++) {
			metric[i] = 0;
			for (int j = 0; j < num; j++) {
				double diff = diffSignal[i + j] - searchPattern[j];
				metric[i] += diff * diff;
			}
			metric[i] /= num;
		}
		peakPositions.ensureCapacity(metric.length);
		// Keeps strict local minima of the error below 200. The first and last windows are never
		// picked.
		for(int i = 1; i < metric.length - 1; i++)
		{
			if(metric[i] < metric[i+1] && metric[i] < metric[i-1] && metric[i] < 200)
			{
				peakPositions.add(i);
			}
		}
		// Each hit is moved to the largest input sample in its num-sample window, which gives the
		// R-peak apex.
		for(int i = 0; i < peakPositions.size(); i++) {
			int pos = peakPositions.get(i);
			double maxValue = inputSignal.get(pos);
			int maxPos = pos;
			for(int j = 1; j < num; j++){
				if(inputSignal.get(pos+j) > maxValue){
					maxValue = inputSignal.get(pos+j);
					maxPos = pos + j;
				}
			}
			peakPositions.set(i, maxPos);
		}
		return peakPositions;
	}

	/**
	 * The array must be ascending before the call. Example: [1,3,5,7] with index 1 set to 6 makes
	 * 6 swap past 5 and stop at 7, giving [1,5,6,7].
	 */
	public static void replaceAt(double[] RRTmean, int rrOld, double RRi)
	{
		RRTmean[rrOld] = RRi;

		if(rrOld == 0){
			for(int i = 1; i < RRTmean.length; i++){
				if(RRi > RRTmean[i]){
					double a = RRTmean[i-1];
					RRTmean[i-1] = RRTmean[i];
					RRTmean[i] = a;
				} else {
					break;
				}
			}
		} else if(rrOld == RRTmean.length - 1){
			for(int i = rrOld - 1; i >= 0; i--){
				if(RRi < RRTmean[i]){
					double a = RRTmean[i+1];
					RRTmean[i+1] = RRTmean[i];
					RRTmean[i] = a;
				} else {
					break;
				}
			}
		} else if(RRi > RRTmean[rrOld+1]) {
			// The new value is larger than its right neighbour, so it is swapped rightward until
			// it no longer exceeds the next entry.
			for(int i = rrOld+1; i < RRTmean.length; i++){
				if(RRi > RRTmean[i]){
					double a = RRTmean[i-1];
					RRTmean[i-1] = RRTmean[i];
					RRTmean[i] = a;
				} else {
					break;
				}
			}
		} else {
			// Otherwise it is swapped leftward while it is smaller than the entry before it. If it
			// is already in place, the first check breaks at once.
			for(int i = rrOld - 1; i >= 0; i--){
				if(RRi < RRTmean[i]){
					double a = RRTmean[i+1];
					RRTmean[i+1] = RRTmean[i];
					RRTmean[i] = a;
				} else {
					break;
				}
			}
		}
	}

}
