/*
 * Turns a raw ECG sample array into a list of per-beat ECGModel records. detectBeats drives the
 * whole path: it removes step jumps, subtracts a running 181-sample baseline, applies
 * WaveletMethod, matches two QRS templates and merges them with steep-peak candidates to get R
 * peaks. It then prunes R peaks closer than 400 ms and locates, around each remaining R, the
 * trough after it, a T maximum, a Q point, a P maximum and two further landmarks. No fields are
 * kept; medianFilter and interpolateSegments rewrite the list they receive, and detectBeats relies
 * on that. estimateAverageAmplitude, averageInterval, calculateHeartRate and intervalDifferences
 * are helpers for already-found positions.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.ECGDetect;

import java.util.ArrayList;

/**
 * 心电波峰检测流程
 */

public class ECGDetector {

    /**
     * 在给定的区间内使用线性插值估计给定序列中的拐点值
     *
     * @param ecgWaveData 心电数据，插值结果直接写回
     * @param start 区间起点
     * @param end 区间终点
     */
    public void interpolateSegments(ArrayList<Double> ecgWaveData, int start,
                                    int end) {
        // Finds alternating maxima and the troughs after them in (start, end], then straightens
        // every valley whose trough lies fewer than 20 samples from both neighbouring maxima. The
        // line is drawn between the two maxima and written back into ecgWaveData in place.
        ArrayList<Integer> localMaxLoc = new ArrayList<Integer>();
        ArrayList<Integer> localMinLoc = new ArrayList<Integer>();
        int first = start + 1, last = end;
        // Skips the descent at the start of the interval; the first maximum can only appear after
        // the signal starts to rise.
        while (ecgWaveData.get(first) <= ecgWaveData.get(first - 1)
                && first < last) {
            first++;
        }// 找到趋势转换的位置
        // A run that keeps falling up to end has no maximum, so nothing is changed.
        if (first != last) {
            for (; first < last; first++) {
                // A maximum needs both neighbours, so the test demands first + 1 <= last; the last
                // index can never be a maximum.
                if (ecgWaveData.get(first) >= ecgWaveData.get(first - 1)
                        && ((first + 1) <= (last))
                        && ecgWaveData.get(first) >= ecgWaveData.get(first + 1)) {
                    localMaxLoc.add(first);
                    // Steps over a flat top so the fall is measured from its last equal sample.
                    while (((first + 1) <= (last))
                            && ecgWaveData.get(first).doubleValue() == ecgWaveData
                            .get(first + 1).doubleValue()) {
                        first++;
                    }
                    if ((first != last)
                            && !(ecgWaveData.get(first) < ecgWaveData
                            .get(first + 1))) {
                        first++;
                        // Descends to the bottom of the valley; the trough is recorded only after
                        // a maximum, so localMinLoc never holds more entries than localMaxLoc.
                        while (((first + 1) <= (last))
                                && ecgWaveData.get(first) >= ecgWaveData.get(first + 1)) {
                            first++;
                        }
                        localMinLoc.add(first);
                    } else {
                        // 平直段之后又上升或已到区间末尾，不是极大值点
                        localMaxLoc.remove(localMaxLoc.size() - 1);
                    }
                }
            }
            if (!(localMaxLoc.size() == 0 || localMinLoc.size() == 0)) {
                // Pairing by index (max i, min i, max i+1) only holds when the sequence starts
                // with a maximum, so other orders are skipped.
                if (localMaxLoc.get(0) < localMinLoc.get(0)) {
                    for (int i = 0; i < localMinLoc.size(); i++) {
                        if ((localMinLoc.get(i) - localMaxLoc.get(i)) < 20
                                && localMaxLoc.size() > i + 1
                                && localMaxLoc.get(i + 1) - localMinLoc.get(i) < 20) {
                            for (int j = localMaxLoc.get(i) + 1; j <= localMaxLoc
                                    .get(i + 1) - 1; j++) {
                                // Linear interpolation between the two peaks. Example: peaks at
                                // 100 (value 50) and 110 (value 60); sample 105 becomes (60 - 50)
                                // * 5 / 10 + 50 = 55.
                                ecgWaveData
                                        .set(j,
                                                (ecgWaveData
                                                        .get(localMaxLoc.get(i + 1)) - ecgWaveData
                                                        .get(localMaxLoc.get(i)))
                                                        * (j - localMaxLoc.get(i))
                                                        / (localMaxLoc.get(i + 1) - localMaxLoc
                                                        .get(i))
                                                        + ecgWaveData.get(localMaxLoc
                                                        .get(i)));
                            }
                        }
                    }

                }

            }
        }
        localMaxLoc.clear();
        localMaxLoc.trimToSize();
        localMinLoc.clear();
        localMinLoc.trimToSize();
    }// 即检测相邻的两个极大值点，删除之间的数
    // 设置成线性差值

    /**
     * 寻找给定序列中的上升沿中的大于120的拐点处
     *
     * @param ecgWaveData 原始心电数据
     * @return 拐点处的索引
     */
    public ArrayList<Integer> findQrsPeaks(ArrayList<Double> ecgWaveData) {
        // Returns the sample at the top of each steep fall: a difference of -40 or less opens a
        // fall, and the walk back through negative differences reaches the last non-falling step,
        // whose next sample is the local peak.
        int loc = 0, length = ecgWaveData.size();
        // An empty list gives Y a length of -1 and throws NegativeArraySizeException; a single
        // sample yields an empty result.
        double[] Y = new double[length - 1];// 差分序列
        ArrayList<Integer> waveLeakLoc = new ArrayList<Integer>();
        waveLeakLoc.ensureCapacity(length / 100);
        for (int m = 1; m < length; m++) {
            Y[m - 1] = ecgWaveData.get(m) - ecgWaveData.get(m - 1);
        }
        int m = 0;
        while (m < length - 1) {
            // Skips until the first difference of -40 or below.
            while ((m < length - 1) && (Y[m] > -40)) {
                m++;
            }
            if ((m == length - 1)) {
                break;
            }
            // Moves to the steepest step of the fall, stopping while each next difference is still
            // more negative.
            while ((m < length - 2) && (Y[m] > Y[m + 1])) {
                m++;
            }
            if (m == length - 1) {
                break;
            }// 下降范围找完
            loc = m;
            // Walks back while differences are negative; afterwards Y[loc] >= 0 and Y[loc + 1] <
            // 0, so sample loc + 1 is at least its left neighbour and above its right one.
            while ((loc >= 1) && (Y[loc] < 0)) {
                loc--;
            }// 回到没有下降
            if (loc == 1) {// 到了序列的开始
                break;
            }
            // Only peaks above 120 in the input's units are kept.
            if ((ecgWaveData.get(loc + 1) > 120)) {
                waveLeakLoc.add(loc + 1);
            }
            // Consumes the rest of the fall so the same descent is not reported twice.
            while ((m < length - 1) && (Y[m] < 0)) {
                m++;
            }
        }
        return waveLeakLoc;
    }// 返回在上升沿中下降至零点处所在的索引地址[拐点处]

    /**
     * 确定一个平均的振幅值
     *
     * @param originalEcgData 原始心电数据
     * @param sampleRate 采样率
     * @param wholeWaveStartLoc 各波的开始位置
     * @param wholeWaveRPeakLoc 各波的R峰位置
     * @param wholeWaveEndLoc 各波的结束位置
     * @return 平均振幅，未找到时为0
     */
    public double estimateAverageAmplitude(double originalEcgData[],
                                           int sampleRate, ArrayList<Integer> wholeWaveStartLoc,
                                           ArrayList<Integer> wholeWaveRPeakLoc, ArrayList<Integer> wholeWaveEndLoc) {
        // M is the number of samples in 200 ms and M / 2 the width of each test window; at 250 Hz,
        // M = 50 and windows are 25 samples.
        int M = (int) (0.2 * sampleRate), max = 0, min = 0;
        double sum = 0;
        // Tolerances grow 10, 20, 30, 40, so the first flat window under the tightest tolerance
        // wins; every beat is scanned before the tolerance is loosened.
        for (int x = 10; x <= 40; x += 10) {// 且取其先发现的波形中的振幅均值
            for (int i = 0; i < wholeWaveRPeakLoc.size(); i++) {
                // First scans from the beat start up to half a window before R, so the window
                // never reaches the R peak.
                for (int j = wholeWaveStartLoc.get(i); j < wholeWaveRPeakLoc
                        .get(i) - M / 2; j++) {
                    max = min = j;
                    for (int s = j; s < M / 2 + j; s++) {
                        max = originalEcgData[s] > originalEcgData[max] ? s : max;
                        min = originalEcgData[s] < originalEcgData[min] ? s : min;
                    }
                    // A window counts as flat when its highest and lowest samples differ by at
                    // most x.
                    if ((originalEcgData[max] - originalEcgData[min]) <= x) {
                        sum = 0;
                        for (int l = j; l < M / 2 + j; l++) {
                            sum += originalEcgData[l];
                        }

                        // 2 * sum / M equals the window mean only for even M; at 256 Hz, M = 51,
                        // the window holds 25 samples but the sum is divided by 25.5.
                        return 2 * sum / M;
                    }
                }
                // Then scans from R to half a window before the beat end, still under the same
                // tolerance.
                for (int j = wholeWaveRPeakLoc.get(i); j < wholeWaveEndLoc
                        .get(i) - M / 2; j++) {
                    max = min = j;
                    for (int s = j; s < M / 2 + j; s++) {
                        max = originalEcgData[s] > originalEcgData[max] ? s : max;
                        min = originalEcgData[s] < originalEcgData[min] ? s : min;
                    }
                    if ((originalEcgData[max] - originalEcgData[min]) <= x) {
                        sum = 0;
                        for (int l = j; l < M / 2 + j; l++) {
                            sum += originalEcgData[l];
                        }
                        return 2 * sum / M;
                    }
                }
            }
        }

        // Zero means no window was flat within 40 in any beat.
        return 0;
    }

    /**
     * 求序列中未误差情况下的平均时间间隔
     *
     * @param Loc 位置序列
     * @return 平均间隔
     */
    public int averageInterval(ArrayList<Integer> Loc) {
        // The differences telescope to last - first; for [100, 350, 600] the sum is 500 and the
        // result 500 / 2 = 250, using integer division.
        int Length = Loc.size(), sum = 0;
        for (int i = 0; i < Length - 1; i++) {
            sum += Loc.get(i + 1) - Loc.get(i);
        }
        // Lists with fewer than two entries, or whose sum is zero, yield 0 instead of dividing.
        sum = sum != 0 ? sum / (Length - 1) : 0;
        return sum;
    }

    /**
     * 利用平均间隔求取平均心跳速率
     *
     * @param RRLoc R波位置序列
     * @param sampleRate 采样率
     * @return 每分钟心跳数
     */
    public int calculateHeartRate(ArrayList<Integer> RRLoc, int sampleRate) {
        int ave = averageInterval(RRLoc);
        // Beats per minute from samples per beat; at 250 Hz with an interval of 250 this gives 250
        // * 60 / 250 = 60. A zero interval returns 0.
        return ave != 0 ? sampleRate * 60 / ave : 0;
    }

    /**
     * 获得序列的各项间的差值序列
     *
     * @param sequence 输入序列
     * @return 差值序列
     */
    public ArrayList<Integer> intervalDifferences(ArrayList<Integer> sequence) {
        ArrayList<Integer> difference = new ArrayList<Integer>();
        // For an empty sequence the requested capacity is -1, which ensureCapacity ignores; the
        // result is then empty.
        difference.ensureCapacity(sequence.size() - 1);
        for (int i = 1; i < sequence.size(); i++) {
            difference.add(sequence.get(i) - sequence.get(i - 1));
        }
        return difference;
    }

    /**
     * 寻找指定区间内的局部最大值
     *
     * @param originalEcgData 原始心电数据
     * @param start 区间起点
     * @param end 区间终点
     * @return 局部最大值的位置
     */
    public ArrayList<Integer> findLocalMaxima(double[] originalEcgData,
                                              int start, int end) {
        // Returns one index per peak that rises and then falls within (start, end); a peak still
        // rising when limit is reached is not reported. A flat top is reported by its middle
        // index.
        int index = start + 1, limit = end, plateauStart = 0;
        ArrayList<Integer> locMaxima = new ArrayList<Integer>();
        while (index < limit) {
            // Descends through non-increasing samples to the next valley bottom.
            while ((index < limit && originalEcgData[index] <= originalEcgData[index - 1])) {
                index++;
            }// 找到相邻波峰之间的最小值的地址
            if (index < limit) {// index为最小值的最后一个值的地址
                // Climbs with >=, so flat steps on the way up are crossed; index stops at the
                // first falling sample.
                while (index < limit && originalEcgData[index] >= originalEcgData[index - 1]) {
                    index++;
                }
                // 找到一个极大值所在的范围[但极大值之上可能有也可能没有平直的曲线]
                if (index != limit) {
                    plateauStart = index - 1;
                    // 从发生趋势转折的地方往回走，这样就把转折时的平直段也囊括进去了
                    while (plateauStart > 0 && originalEcgData[plateauStart] == originalEcgData[index - 1]) {
                        plateauStart--;
                    }
                    // 返回的是选中的值的中间处[因为可能有平直]
                    locMaxima.add((index + plateauStart) / 2);
                    // Stepping back lets the outer index++ resume at the falling sample, so the
                    // descent loop starts from it.
                    index--;
                }
            }
            index++;// 跳至下一个波峰的地址开始重复先前过程
        }
        return locMaxima;

    }

    /**
     * 中值滤波
     * @param half 中值滤波器半窗口大小
     * @param original 输入序列
     * @param start 区间起点
     * @param end 区间终点
     */
    public void medianFilter(int half, ArrayList<Double> original, int start, int end) {
        // Pads half copies of the first and last values on each side so every output sample has a
        // full window of 2 * half + 1 values.
        int length = end - start + 1;
        double median[] = new double[length];
        double source[] = new double[2 * half + length];
        double temp[] = new double[2 * half + 1];
        int i, j, k;
        for (i = 0; i < half; i++) {
            source[i] = original.get(start);
        }
        for (; i < length + half; i++) {
            source[i] = original.get(start + i - half);
        }
        for (; i < 2 * half + length; i++) {
            source[i] = original.get(end);
        }// 由于滤波要求，对边缘值做了拓展

        for (i = 0; i < length; i++) {
            // Each window is copied before sorting so that source keeps the unfiltered order for
            // the next position.
            for (k = i; k <= (2 * half + i); k++) {
                temp[k - i] = source[k];// 保存本次数据
            }
            // Selection-style sort; after it temp[half] is the median. With half = 5 this is the
            // 6th of 11 values.
            for (k = 0; k <= (2 * half); k++) {
                for (j = k + 1; j <= (2 * half); j++) {
                    if (temp[k] > temp[j]) {
                        double d = temp[k];
                        temp[k] = temp[j];
                        temp[j] = d;
                    }
                }
            }
            median[i] = temp[half];
        }
        // Results are written back only after all medians are computed, so every window sees
        // unfiltered input.
        for (i = 0; i < length; i++) {
            original.set(start + i, median[i]);
        }
    }

    /**
     * 去除序列中的跳变
     *
     * @param originalEcgVoltage 原始心电数据
     * @param length 数据长度
     * @return 修正后的序列
     */
    public double[] correctJumps(double originalEcgVoltage[], int length) {
        int i, j, k;
        int FLAG = 0;// 1: 先出现上升跳变, 2: 先出现下降跳变
        // The length argument may be shorter than the array; clone copies the whole array, but
        // only the first length samples are processed.
        double diff[] = new double[length - 1];
        double corret[] = originalEcgVoltage.clone();// 数组复制

        for (i = 0; i <= length - 2; i++) {// 差分序列
            diff[i] = originalEcgVoltage[i + 1] - originalEcgVoltage[i];
        }
        // Finds the first difference beyond 400 in either direction; if none, i ends at length - 1
        // and no correction runs.
        for (i = 0; i < length - 1; i++) {
            if (diff[i] > 400) {
                FLAG = 1;
                break;
            }// 上升跳变
            if (diff[i] < -400) {
                FLAG = 2;
                break;
            }// 下降跳变
        }
        if (FLAG == 2) {// 先处理最开始的下降跳变
            j = i;
            double diff1 = originalEcgVoltage[j] - originalEcgVoltage[j + 1];
            for (k = 0; k <= j; k++) {
                // A first jump that falls shifts every sample up to it down by the fall. Example:
                // 1000 then 500 gives diff1 = 500, so sample j becomes 500 and meets sample j + 1.
                corret[k] = originalEcgVoltage[k] - diff1;
            }
            // Skips the falling step just handled.
            i++;
        }

        // After this point only a rise over 400 opens a correction; a fall of 400 or more only
        // closes one.
        for (; i < length - 1; i++) {
            if (diff[i] > 400) {
                j = i;
                double diff1 = originalEcgVoltage[j + 1] - originalEcgVoltage[j];
                while ((j < length - 1) && (diff[j] > -400)) {
                    // Subtracting the rise returns sample i + 1 to the level of sample i and keeps
                    // later samples on that level until a fall of 400 or more or the end.
                    corret[j + 1] = originalEcgVoltage[j + 1] - diff1;
                    j++;
                }
                // Resumes after the closing fall; the sample after that fall keeps its input value
                // because the signal is already back down.
                i = j;
            }
        }
        // The last sample always keeps its input value, whatever correction reached it.
        corret[length - 1] = originalEcgVoltage[length - 1];
        return corret;

    }// 以末尾没有增长为标准

    /**
     * 去除序列中的基线漂移
     *
     * @param originalEcgVoltage 经跳变修正后的原始心电数据
     * @param length 数据长度
     * @return 去除基线后的序列
     */
    public double[] removeBaselineWander(double originalEcgVoltage[], int length) {
        int i, j, k;
        // Pads 90 copies of each end value so the 181-sample window is centred on every sample,
        // including the first and last.
        double source[] = new double[length + 180];
        double temp[] = new double[181];
        double baseline[] = new double[length];

        for (i = 0; i < 90; i++) {
            source[i] = originalEcgVoltage[0];
        }
        for (; i < 90 + length; i++) {
            source[i] = originalEcgVoltage[i - 90];
        }
        for (; i < length + 180; i++) {
            source[i] = originalEcgVoltage[length - 1];
        }

        // Sorts the first window, which covers input samples -90..90 around sample 0.
        for (i = 0; i <= 180; i++) {
            temp[i] = source[i];
        }
        for (j = 0; j < 180; j++) {
            for (k = j + 1; k <= 180; k++) {
                if (temp[j] > temp[k]) {
                    double d = temp[j];
                    temp[j] = temp[k];
                    temp[k] = d;
                }
            }
        }
        for (i = 0; i < length; i++) {
            // Subtracts the 90th-smallest value of the window centred on sample i; the returned
            // array named baseline holds the corrected signal, not the baseline.
            baseline[i] = originalEcgVoltage[i] - temp[89];

            if (i < length - 1) {
                // 滑动窗口：用窗口中新进入的值替换移出的值
                int s = SupportClass.indexOf(temp, source[i]);
                SupportClass.replaceAt(temp, s, source[i + 180 + 1]);
            }

        }
        return baseline;
    }

    /**
     * 识别一个波形，并将每个波形的开始的位置标记在新的数组中
     * @param originalEcgData 原始心电数据
     * @param sampleRate 采样率
     * @return 各个波形，未检测到时为null
     */
    public ArrayList<ECGModel> detectBeats(double originalEcgData[],
                                  int sampleRate) {
        int length = originalEcgData.length, i, j, s, y;
        // Jump removal must come first, because a step offset would otherwise distort the
        // 181-sample baseline around it.
        double correctionData[] = correctJumps(originalEcgData, length);// 修正跳变之后的序列
        double baselineData[] = removeBaselineWander(correctionData, length);
        // 去除基线漂移后的信号值
        WaveletMethod wt = new WaveletMethod();
        ArrayList<Double> filterData = wt.transform(baselineData);// 计算小波变换
        // 匹配模板
        double qrs[] = new double[] { -4, 0, 0, 0, 4, 0, 0, 4, 4, 8, 8, 8, 24,
                28, 28, 16, 16, 28, 44, 40, 40, 40, 28, 4, -20, -32, -32, -24,
                -40, -44, -20, -28, -20, -8, -4, -4, 4, 4 };
        // Each template is matched against the wavelet output; both results are merged and then
        // used to confirm the steep-peak candidates.
        ArrayList<Integer> b1 = SupportClass.matchTemplate(filterData, qrs);
        double qrs_t[] = new double[] { 4, 8, 8, 12, 12, 4, 8, 20, 28, 28, 24,
                4, 4, 8, 12, 8, -8, -16, -32, -56, -72, -68, -52, -36, -24, -12,
                -8, 0, 8, 20, 24, 28, 24, 28, 32, 24, 12, 8, 4, 0 };
        ArrayList<Integer> b2 = SupportClass.matchTemplate(filterData, qrs_t);
        // 上升沿中下降至零点处所在的索引地址[拐点处]
        ArrayList<Integer> RRLocTemp = findQrsPeaks(filterData);// R波
        ArrayList<Boolean> flag1 = new ArrayList<Boolean>();
        ArrayList<Boolean> flag2 = new ArrayList<Boolean>();

        ArrayList<Integer> bT = SupportClass.mergeMatches(b2, b1);// 模板之间的匹配
        // flag1 is read with the same index as RRLocCMA below, so it must receive one entry per
        // returned peak.
        ArrayList<Integer> RRLocCMA = SupportClass
                .filterPeaks(RRLocTemp, bT, flag1);// QRS波检测

        if (RRLocCMA.size() == 0) {
            // Null rather than an empty list signals that no beat was found.
            return null;
        }

        b2.clear();
        b2.trimToSize();
        bT.clear();
        bT.trimToSize();
        // 过滤掉400ms内的可能是误检的波
        // 若检测出的波之间间隔更短，应将其中的比较迟钝的波，即可能是T波和P波去掉
        double scale = 0.4 * sampleRate;
        // 1 keeps a peak and 0 drops it; each pass that clears a flag also sets the next one, so
        // at least one earlier flag stays 1 and C never goes below 0.
        int LocCMAFlag[] = new int[RRLocCMA.size()], C;
        LocCMAFlag[0] = 1;// 先认为第一波是正常的
        for (i = 0; i < RRLocCMA.size() - 1; i++) {
            if (RRLocCMA.get(i + 1) - RRLocCMA.get(i) < scale) {
                C = i;
                while (C >= 0 && LocCMAFlag[C] != 1) {// 往回找最近的可信波
                    C--;
                }
                // When peak i was already dropped, peak i + 1 replaces it only if it sits a full
                // 400 ms after the last kept peak C and is taller in the wavelet output.
                if ((i != C)
                        && (RRLocCMA.get(i + 1) - RRLocCMA.get(C)) >= scale
                        && (filterData.get(RRLocCMA.get(i + 1)) > filterData.get(RRLocCMA
                        .get(i)))) {
                    LocCMAFlag[i] = 0;
                    LocCMAFlag[i + 1] = 1;
                } else if (i == C
                        && (filterData.get(RRLocCMA.get(i + 1)) > filterData
                        .get(RRLocCMA.get(i)))) {
                    // 相邻的两个波取其中较大的波
                    LocCMAFlag[i] = 0;
                    LocCMAFlag[i + 1] = 1;
                } else {
                    // Otherwise the later, smaller or too-close peak is dropped. Example at 250
                    // Hz: kept peak at 1000 with height 100, next at 1060 with height 80, so 1060
                    // goes.
                    LocCMAFlag[i + 1] = 0;
                }
            } else {
                LocCMAFlag[i + 1] = 1; // 这个波是单独的，总是可信的[波距正常]
            }
        }
        ArrayList<Integer> RRLocCMA_correct = new ArrayList<Integer>();
        RRLocCMA_correct.ensureCapacity(LocCMAFlag.length);
        flag2.ensureCapacity(LocCMAFlag.length);
        // Keeps R positions and their flags in step, so index m refers to the same beat in both
        // lists.
        for (i = 0; i < LocCMAFlag.length; i++) {
            if (LocCMAFlag[i] != 0) {
                RRLocCMA_correct.add(RRLocCMA.get(i));
                flag2.add(flag1.get(i));// flag用来记录该波是否正确
            }
        }
        flag1.clear();
        flag1.trimToSize();
        RRLocCMA.clear();
        RRLocCMA.trimToSize();

        int len = RRLocCMA_correct.size();
        for (int m = 0; m < len; m++) {
            if (flag2.get(m) == false) {
                int RRLocation = RRLocCMA_correct.get(m);
                // The width threshold is 15 below the R height but never under 30; an R of 200
                // gives 185.
                int ampCutoff = (int) filterData.get(RRLocation).doubleValue() - 15;
                if (ampCutoff < 30) {
                    ampCutoff = 30;
                }
                // Walks right while the signal falls by more than 1 per sample or is still at or
                // above the threshold.
                while ((RRLocation < length - 1)
                        && (filterData.get(RRLocation)
                        - filterData.get(RRLocation + 1) > 1 || filterData
                        .get(RRLocation) >= ampCutoff)) {
                    RRLocation++;
                }
                int RRLocationEnd = RRLocCMA_correct.get(m);
                // The same walk to the left, then forward again over steps that rise by less than
                // 1.
                while ((RRLocationEnd > 0)
                        && (filterData.get(RRLocationEnd)
                        - filterData.get(RRLocationEnd - 1) > 1 || filterData
                        .get(RRLocationEnd) >= ampCutoff)) {
                    RRLocationEnd--;
                }
                while ((RRLocationEnd < length - 1)
                        && (filterData.get(RRLocationEnd + 1)
                        - filterData.get(RRLocationEnd) < 1)) {
                    RRLocationEnd++;
                }

                int R_1 = RRLocation - RRLocationEnd;
                // A QRS of 30 samples or wider between these two points marks the beat.
                if (R_1 >= 30) {
                    flag2.set(m, true);// R波左右位置确定存在异常
                }
            }

        }

        ArrayList<Integer> elemLeft2 = new ArrayList<Integer>();
        ArrayList<Integer> STemp = new ArrayList<Integer>();
        int elemLeft, elemRight;
        j = 0;
        for (i = 0; i < len; i++) {
            // Searches up to 40 samples after R, clamped to length - 2, for the lowest point.
            elemLeft = RRLocCMA_correct.get(i) + 40;
            elemRight = (elemLeft + 1) >= (length - 1) ? (length - 2)
                    : elemLeft;
            // Only values below 1000 are taken; if none is lower, j keeps the previous beat's
            // trough, or 0 for the first beat.
            double Min = 1000.0;
            s = (RRLocCMA_correct.get(i) + 1) < (length) ? (RRLocCMA_correct
                    .get(i) + 1) : (length - 1);
            while (s <= elemRight) {
                if (filterData.get(s) < Min) {
                    Min = filterData.get(s);
                    j = s;
                }
                s++;
            }
            elemLeft2.add(j);
        }// R波之后40个点内寻找最小值点

        int len2 = elemLeft2.size();
        int R_RTemp[] = new int[len2];
        for (i = 0; i < (len2 - 1); i++) {
            s = RRLocCMA_correct.get(i + 1) - RRLocCMA_correct.get(i);
            // The T search ends 3/5 of the RR interval after the trough, capped at the next R.
            // Example: RR 250 and trough at R + 20 give an end at R + 170.
            if ((elemLeft2.get(i) + 3 * s / 5) < RRLocCMA_correct.get(i + 1)) {
                j = elemLeft2.get(i);
                R_RTemp[i] = j + 3 * s / 5;
            } else {
                R_RTemp[i] = RRLocCMA_correct.get(i + 1);
            }
        }
        // After the loop i equals len2 - 1, so the last beat searches to the end of the signal.
        R_RTemp[i] = length - 1;

        ArrayList<Integer> tPeakLoc1 = new ArrayList<Integer>(len);
        for (i = 0; i < len; i++) {
            y = elemLeft2.get(i);
            if (y < length) {
                double tPeak = filterData.get(y);
                s = 0;
                // Counts the samples from the trough to the window end inclusive, the range
                // scanned for the T maximum.
                j = R_RTemp[i] - elemLeft2.get(i) + 1;
                while (s < j) {
                    if (filterData.get(elemLeft2.get(i) + s) > tPeak) {
                        y = elemLeft2.get(i) + s;
                        tPeak = filterData.get(y);
                    }
                    s++;
                }// 在延伸到下一个R波的范围内找最大值点
                tPeakLoc1.add(y);
            }
        }

        ArrayList<Integer> t1 = new ArrayList<Integer>();
        ArrayList<Integer> tPeakLoc = new ArrayList<Integer>();
        t1.ensureCapacity(len);
        for (i = 0; i < len; i++) {
            if (i == 0) {
                // Median filtering from the previous T maximum, or from 0, up to R rewrites
                // filterData in place before the Q search; later steps read these filtered values.
                medianFilter(5, filterData, 0, RRLocCMA_correct.get(i));
            } else {
                medianFilter(5, filterData, tPeakLoc1.get(i - 1),
                        RRLocCMA_correct.get(i));
            }
            y = RRLocCMA_correct.get(i) - 1;
            boolean isSoughtQ = false;
            // Walks left up to 40 samples for the nearest local minimum more than 150 below R.
            while ((y >= RRLocCMA_correct.get(i) - 40) && (y >= 1)) {
                if (filterData.get(y) <= filterData.get(y + 1)
                        && filterData.get(y) <= filterData.get(y - 1)) {
                    if ((filterData.get(RRLocCMA_correct.get(i)) - filterData
                            .get(y)) > 150) {
                        t1.add(y);
                        isSoughtQ = true;
                        break;
                    }// 40个点内寻找到一个符合条件的值，从右至左
                }
                y--;
            }
            if (isSoughtQ == false) {
                // Without such a minimum, Q is taken 10 samples before R, clamped at 0.
                y = RRLocCMA_correct.get(i) - 10;
                t1.add(y >= 0 ? y : 0);
            }// 直接选择当前波峰左侧10个点处

        }

        for (i = 0; i < len; i++) {
            int qLoc = t1.get(i);
            int sLoc = elemLeft2.get(i);
            if (flag2.get(i) == false) {
                // m_q is a quarter of R plus Q; with R 200 and Q 40 it is 60. qLoc and sLoc are
                // local, so only flag2 records this test; t1 and elemLeft2 keep their values.
                double m_q = (filterData.get(RRLocCMA_correct.get(i)) + filterData
                        .get(qLoc)) / 4;
                // 在中值滤波后的波形上重新选择进行判断
                while (qLoc <= RRLocCMA_correct.get(i)) {
                    // Q moves right while below m_q, then may step back one sample if that
                    // sample's value lies closer to R's.
                    if (m_q > filterData.get(qLoc)) {
                        qLoc++;
                    } else {
                        break;
                    }
                }

                if (qLoc > 0) {
                    if ((qLoc - 1) <= RRLocCMA_correct.get(i)) {
                        if ((Math.abs(filterData.get(qLoc)
                                - filterData.get(RRLocCMA_correct.get(i))) > Math
                                .abs(filterData.get(qLoc - 1)
                                        - filterData.get(RRLocCMA_correct
                                        .get(i))))) {
                            qLoc--;
                        }
                    }
                }
                // The trough moves left while below m_q, with the same one-step adjustment toward
                // R's value.
                while (sLoc >= RRLocCMA_correct.get(i)) {
                    if (m_q > filterData.get(sLoc)) {
                        sLoc--;
                    } else {
                        break;
                    }
                }

                if (sLoc >= RRLocCMA_correct.get(i)) {
                    if ((Math.abs(filterData.get(sLoc)
                            - filterData.get(RRLocCMA_correct.get(i))) > Math
                            .abs(filterData.get(sLoc + 1)
                                    - filterData.get(RRLocCMA_correct
                                    .get(i))))) {
                        sLoc++;
                    }
                }
                // Points 10 or more samples apart on the two sides of R mark the beat.
                if ((sLoc - qLoc) >= 10) {
                    flag2.set(i, true);// 从R波往两边找到的点不应相差太远
                }
            }

        }

        int size3 = t1.size();
        ArrayList<Integer> pPeakLoc = new ArrayList<Integer>();
        ArrayList<Boolean> flag3 = new ArrayList<Boolean>();
        pPeakLoc.ensureCapacity(size3);
        flag3.ensureCapacity(size3);
        for (i = 0; i < size3; i++) {
            ArrayList<Integer> r;
            if (i == 0) {
                // For the first beat the P search covers the last 3/5 of the span from sample 0 to
                // Q, on the unfiltered input.
                r = findLocalMaxima(originalEcgData, t1.get(i) * 2 / 5, t1.get(i));// 在原波形上寻找到正峰值点
            } else {
                int searchStart = tPeakLoc1.get(i - 1);
                int searchEnd = t1.get(i);
                // Later beats search the last 3/5 between the previous T maximum and Q. Example: T
                // at 1000, Q at 1200 gives a start of 1080.
                searchStart += (searchEnd - searchStart) * 2 / 5;
                r = findLocalMaxima(originalEcgData, searchStart, searchEnd);
            }
            // Keeps the three highest peak values in descending order and the position k of the
            // highest; values of -1000 or lower cannot count.
            double max1 = -1000, max2 = -1000, max3 = -1000;
            int k = 0;
            for (s = 0; s < r.size(); s++) {
                int peak = r.get(s);
                if (originalEcgData[peak] > max1) {
                    k = r.get(s);
                    max3 = max2;
                    max2 = max1;
                    max1 = originalEcgData[peak];
                } else if (originalEcgData[peak] > max2) {
                    max3 = max2;
                    max2 = originalEcgData[peak];
                } else if (originalEcgData[peak] > max3) {
                    max3 = originalEcgData[peak];
                }
            }

            if (max1 != -1000) {
                pPeakLoc.add(k);
                // max3 is set only after three peaks, which keeps r.get(2) in range; r.get(0..2)
                // are the first three peaks by position, not the three highest.
                if ((max3 != -1000) & (max2 != -1000)) {
                    if (((max1 - max2) < 20) && ((max2 - max3) < 20)
                            && ((r.get(2) - r.get(1)) < 20)
                            && ((r.get(1) - r.get(0)) < 20)) {
                        // Three or more similar peaks close together give false, the same value
                        // used when no peak is found.
                        flag3.add(false);
                    } else {
                        flag3.add(true);
                    }
                } else {
                    flag3.add(true);
                }
            } else {
                // Without any peak, P is placed at Q for the first beat, or midway between the
                // previous T maximum and Q.
                if (i == 0) {
                    pPeakLoc.add(t1.get(i));
                } else {
                    int qLoc = t1.get(i);
                    pPeakLoc.add((tPeakLoc1.get(i - 1) + qLoc) / 2);
                }
                flag3.add(false);// 区间内没有明显的突出波形
            }
        }

        tPeakLoc.ensureCapacity(size3);
        for (i = 0; i < size3; i++) {
            s = t1.get(i);
            boolean found = false;
            // Walks left from Q down to P for the first sample whose steps to both neighbours are
            // under 5 and that does not rise left to right.
            while (s >= pPeakLoc.get(i) && s > 0) {
                if ((Math.abs(filterData.get(s) - filterData.get(s + 1)) < 5)
                        && (Math.abs(filterData.get(s)
                        - filterData.get(s - 1)) < 5)) {
                    if ((filterData.get(s) <= filterData.get(s - 1))
                            && filterData.get(s) >= filterData
                            .get(s + 1)) {
                        tPeakLoc.add(s);
                        found = true;
                        break;
                    }
                }
                s--;
            }

            if (!found) {
                // If no such point exists, Q itself is used.
                tPeakLoc.add(t1.get(i));
            }
        }

        STemp.ensureCapacity(len);
        for (i = 0; i < len; i++) {
            int begin = elemLeft2.get(i);
            // Straightens narrow valleys between the trough and the T maximum first, so short dips
            // don't break the flat-segment search that follows.
            interpolateSegments(filterData, begin, tPeakLoc1.get(i));
            // Scans from 5% to 70% of the span from trough to T for two consecutive steps under 5.
            // Example: trough 520, T 620 scans 525 to 589.
            s = (int) ((tPeakLoc1.get(i) - elemLeft2.get(i)) * 0.05) + begin;

            while (s < (begin + 0.7 * (tPeakLoc1.get(i) - elemLeft2.get(i)))
                    && s < length - 2) {// 寻找相邻点相隔很近的平直处
                if (Math.abs(filterData.get(s) - filterData.get(s + 1)) < 5
                        && (Math.abs(filterData.get(s + 1)
                        - filterData.get(s + 2)) < 5)) {
                    break;
                }

                s++;
            }

            if ((s >= begin + 0.7 * (tPeakLoc1.get(i) - elemLeft2.get(i)))
                    || (s >= length - 2)) {
                // 未找到
                STemp.add((int) ((tPeakLoc1.get(i) - elemLeft2.get(i)) * 0.5) + begin);
            } else {
                STemp.add(s);
            }
        }

        filterData.clear();
        filterData.trimToSize();
        // Each offset becomes 1 when the first P lies after that list's first entry, shifting the
        // list by one so every record pairs P with later points.
        int RRLocEnd = pPeakLoc.get(0) > t1.get(0) ? 1 : 0;
        int RRLocStart = pPeakLoc.get(0) > RRLocCMA_correct.get(0) ? 1 : 0;
        int RRLocRLoc = pPeakLoc.get(0) > elemLeft2.get(0) ? 1 : 0;
        int RRLocTLoc = pPeakLoc.get(0) > tPeakLoc1.get(0) ? 1 : 0;
        ArrayList<ECGModel> RR = new ArrayList<ECGModel>();
        RR.ensureCapacity(tPeakLoc1.size());
        i = 0;
        // One record per T maximum remaining after the T offset; P and flag3 use the unshifted
        // index i.
        while (RRLocTLoc < tPeakLoc1.size()) {

            RR.add(new ECGModel(pPeakLoc.get(i), tPeakLoc
                    .get(RRLocEnd), t1.get(RRLocEnd), RRLocCMA_correct
                    .get(RRLocStart), elemLeft2.get(RRLocRLoc),
                    STemp.get(RRLocRLoc), tPeakLoc1
                    .get(RRLocTLoc), flag3.get(i),
                    flag2.get(RRLocStart)));

            RRLocEnd++;
            RRLocStart++;
            RRLocRLoc++;
            RRLocTLoc++;
            i++;
        }
        pPeakLoc.clear();
        pPeakLoc.trimToSize();
        tPeakLoc.clear();
        tPeakLoc.trimToSize();
        t1.clear();
        t1.trimToSize();
        RRLocCMA_correct.clear();
        RRLocCMA_correct.trimToSize();
        elemLeft2.clear();
        elemLeft2.trimToSize();
        STemp.clear();
        STemp.trimToSize();
        tPeakLoc1.clear();
        tPeakLoc1.trimToSize();
        flag3.clear();
        flag3.trimToSize();
        flag2.clear();
        flag2.trimToSize();
        return RR;
    }

}
