package tesla.ucmed.com.bluetoothkit.yKCare.ECGDetect;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 小波分解与重构
 */
public class WaveletMethod {

	// validFlag: keep only the part of the convolution computed without zero padding
	public double[] convolve(double[] signal, double[] kernel, boolean validFlag)
	{
		int lenA = signal.length;
		int lenB = kernel.length;

		int orig;
		int len;

		// Valid mode returns lenA-(lenB-1) points, or 0 if the signal is shorter. Full mode
		// returns lenA+lenB-1 points. Example: 20 and 12 give 9 or 31.
		if (validFlag) {
			orig = lenB - 1;
			len = lenA < orig ? 0 : lenA - orig;
		} else {
			orig = 0;
			// If either input is empty, the full length is the sum of the lengths instead of going
			// negative.
			len = lenA != 0 && lenB != 0 ? lenA + lenB - 1 : lenA + lenB;
		}

		return convolve_direct(signal, kernel, 1, len, 0, orig);
	}

	// direct convolution, computing rows x cols outputs starting at (rowOrig, colOrig)
	public double[] convolve_direct(double[] signal, double[] kernel, int cols, int rows, int colOrig, int rowOrig)
	{
		double[] result = new double[rows * cols];
		int nApos = signal.length;
		int nBpos = kernel.length;

		// With cols 1 and colOrig 0, as convolve calls it, the j loop runs once. Output pos is
		// then the sum of signal[i]*kernel[pos-i] over all i where both indices exist.
		for (int nA = 0; nA < rows; nA++) {
			int pos = nA + rowOrig;
			int nApos1 = pos + 2;
			int aStart = nBpos < nApos1 ? nApos1 - nBpos : 1;
			int aEnd = nApos <= pos ? nApos : pos + 1;
			for (int nB = 0; nB < cols; nB++) {
				int colPos = nB + colOrig;
				int nBpos1 = colPos + 2;
				int colStart = 1 < nBpos1 ? nBpos1 - 1 : 1;
				int colEnd = 1 < colPos + 1 ? 1 : colPos + 1;
				double value = 0;
				for (int i = aStart - 1; i < aEnd; i++) {
					int bPos = nApos1 - i - 1;
					for (int j = colStart - 1; j < colEnd; j++) {
						value += signal[i] * kernel[bPos - 1];
					}
				}
				result[nA * cols + nB] = value;
			}
		}

		return result;
	}

	/**
	 *
	 * @param c      原信号的Wavelet分解系数
	 * @param longs  各层系数的长度
	 * @param i      某一维小波
	 * @return       第i段系数
	 */
	public double[] extractBand(double[] c, int[] longs, int i){
		// longs holds the approximation length, then the detail lengths from coarsest to finest,
		// then the signal length. Band 0 is the last (finest) detail block in c. Valid i is
		// 0..longs.length-3.
		int p = longs.length - 2;
		int[] first_long = new int[longs.length];

		first_long[0] = longs[0] + 1;
		for(int j = 1; j < longs.length; j++)
			first_long[j] = first_long[j-1] + longs[j];

		int[] first = new int[p];
		for(int j = longs.length-3; j >= 0; j--)
			first[longs.length-j-3] = first_long[j];
		int[] Length = new int[p];
		for(int j = longs.length-2; j >= 1; j--)
			Length[longs.length-j-2] = longs[j];
		int[] Last = new int[p];
		for(int j = 0; j < p; j++)
			Last[j] = first[j] + Length[j] - 1;
		double[] result = new double[Last[i]-first[i]+1];
		for(int j = first[i],k = 0; j <= Last[i]; j++,k++)
			result[k] = c[j-1];
		return result;
	}

	/**
	 *
	 * @describe extract the low frequency and the high frequency band
	 */
	public double[] decompose(double[] A, double[] x, double[] Lo_D, double[] Hi_D){

		// Mirror-extends x by lf samples per side, filters it, and keeps odd indices 1, 3, ...,
		// length, which halves the rate. The detail goes into A, which needs (length-1)/2+1
		// entries. Example: 12 taps and 100 samples give 55 coefficients.
		int lf =(Lo_D.length - 1);
		final int length = Lo_D.length+x.length-2;
		double[] xx = extendSignal(x,lf);
		double[] ylo = convolve(xx,Lo_D,true);
		double[] yhi = convolve(xx,Hi_D,true);
		//Sub means a element in the low frequency band coefficient
		double[] Sub = new double[(length-1)/2+1];
		for(int i = 1,j=0; i <= length; i+=2,j++){
			Sub[j] = ylo[i];
			A[j] = yhi[i];
		}
		return Sub;
	}
	/*
	 * upsample x by inserting zeros between its elements
	 */
	public double[] upSample(double[] x,int n){
		double[] xx = new double [x.length*2+n%2*2 -1];
		for(int i = 0; i < xx.length; i++){
			if(i%2 == 0)
				xx[i] = x[i/2];
			else
				xx[i] = 0;
		}
		return xx;
	}
	/*
	 * @describe        upSample x into xx then convolve xx with lo
	 * @param x         the coefficients to be upsampled
	 * @param lo        the parameter of the low wavelet transform
	 * @param ext       length of the centered part that is kept
	 */
	public double[] convolveWithTrim(double[] x, double[] lo, int ext){
		// up sample x(oldWave) first
		double[] xx = upSample(x,0);
		// filter the up sampled x
		double[] aaa = convolve(xx,lo,false);
		//extract the centered signal with length Ext
		double[] bbb = extractCentered(aaa,ext,0);

		return bbb;
	}
	/*
	 * wave        stores the coefficient matrix
	 */
	public double[] waveletDecompose(int[] longs,double[] OldWave, int N, int method){

		double[] Lo_D;
		double[] Hi_D;
		//decide the certain wavelet transform
		if(method == 1){
			Hi_D = new double[]{0.0078,   0.0018,   -0.0447,   -0.0211,    0.0726,    0.3379,   -0.7876,    0.4911,    0.0483,   -0.1180,   -0.0035,    0.0154};
			Lo_D = new double[]{0.0154,   0.0035,   -0.1180,   -0.0483,    0.4911,    0.7876,    0.3379,   -0.0726,   -0.0211,    0.0447,    0.0018,   -0.0078};
		}else{
			Hi_D = new double[]{-0.1115,    0.4946,   -0.7511,    0.3153,    0.2263,   -0.1298,   -0.0975,    0.0275,    0.0316,0.00055384,   -0.0048,   -0.0011};
			Lo_D = new double[]{-0.0011,    0.0048,0.00055384,   -0.0316,    0.0275,    0.0975,   -0.1298,   -0.2263,    0.3153,    0.7511,    0.4946,    0.1115};
		}
		// longs must have N+2 entries.
		longs[N+1] = OldWave.length;//longs stores the lengths of the original signal and of each level
		ArrayList<Double> wave = new ArrayList<Double>();

		wave.ensureCapacity((OldWave.length+OldWave.length/N));//make certain that the capacity is proper

		int ext = Hi_D.length -2;
		// With ext = 10, this equals decompose's output size (len+9)/2+1 for 12-tap filters.
		double[] yhi = new double[(OldWave.length+ext-1)/2+1];
		double[] ylo;

		for(int i = 0; i < N; i++){
			ylo = decompose(yhi,OldWave,Lo_D,Hi_D);
			for(int j = yhi.length-1; j >= 0; j--){
				wave.add(yhi[j]);
			}

			// longs[N] gets the finest detail length and longs[1] the coarsest.
			longs[N-i] = yhi.length;
			yhi = new double[(ylo.length+ext-1)/2+1];
			OldWave = ylo;
		}

		for(int i = OldWave.length-1; i >= 0; i--)
			wave.add(OldWave[i]);
		//reverse
		Collections.reverse(wave);
		longs[0] = OldWave.length;

		double[] result = new double[wave.size()];
		int i = 0;
		for(Double data:wave){
			result[i++] = data;
		}
		wave.clear();
		wave.trimToSize();
		return result;
	}
	/*
	 * Wave_co              stores the coefficient matrix.
	 */
	public ArrayList<Double> transform(double[] coofData){
		// Eight levels need 10 length slots. Detail bands 0..6 are rebuilt and summed. Band 7 and
		// the approximation are left out.
		int[] longs = new int[10];
		//decide the certain wavelet transform
		double[] Wave_co = waveletDecompose(longs,coofData,8,2);
		double[] a6 = reconstructLevel(Wave_co,longs,6);
		double[] a5 = reconstructLevel(Wave_co,longs,5);
		double[] a4 = reconstructLevel(Wave_co,longs,4);
		double[] a3 = reconstructLevel(Wave_co,longs,3);
		double[] a2 = reconstructLevel(Wave_co,longs,2);
		double[] a1 = reconstructLevel(Wave_co,longs,1);
		double[] a0 = reconstructLevel(Wave_co,longs,0);

		int MAX = a5.length;
		ArrayList<Double> recoveryData = new ArrayList<Double>(MAX);
		//sum of the reconstructed levels 0 to 6
		for(int i = 0; i < MAX; i++){
			recoveryData.add(a0[i]+a1[i]+a2[i]+a3[i]+a4[i]+a5[i]+a6[i]);
		}
		return recoveryData;
	}

	public double[] extendSignal(double[] x, int n){
		final int m = x.length;
		// Symmetric extension that repeats the edge samples. Example: [1,2,3] with n 2 gives
		// [2,1,1,2,3,3,2]. Requires n <= x.length.
		double[] y = new double[(n<<1)+m];
		int i = n-1, j = 0;
		while(i >= 0)
		{
			y[j++] = x[i--];
		}
		System.arraycopy(x,0,y,j,m);
		j += m;
		i = m-1;
		while(i >= m - n)
		{
			y[j++] = x[i--];
		}
		return y;
	}

	/*
	 * @describe extract the centered subsequence of a signal
	 * @param mSignal   the filtered signal
	 * @param size      length of the centered part
	 * @param LR        not used
	 */
	public double[] extractCentered(double[] mSignal, int size, int LR){
		int j = 0;
		final int m = mSignal.length;
		// Removes floor((m-size)/2) samples from the front and ceil((m-size)/2) from the back.
		// Example: m 31 and size 20 drop 5 and 6.
		double temp = ((m-size)*1.0)/2;
		int out_sta = (int) Math.floor(temp) + 1;
		int out_end = m - (int) Math.ceil(temp);
		double[] outcome = new double[out_end - out_sta + 1];
		for(int i = 0; i < m; i++){
			if ((i < 0 || i >= out_sta - 1) && (i < out_end || i >= m)) {
				outcome[j++] = mSignal[i];
			}
		}

		return outcome;
	}

	/*
	 * @param   wave the wavelet coefficients
	 * @param   longs stores the length of each level
	 * @param   i the level
	 * @describe reconstruct the signal of level i
	 */
	public double[] reconstructLevel(double[] wave,int[] longs,int i){
		double[] lowFrequencyBand;
		lowFrequencyBand = extractBand(wave,longs,i);
		double[] lo_r = {0.1115, 0.4946, 0.7511, 0.3153, -0.2263, -0.1298,  0.0975,  0.0275, -0.0316,  0.00055384,  0.0048 ,-0.0011};
		double[] hi_r = {-0.0011,  -0.0048,   0.00055384,  0.0316,  0.0275,  -0.0975, -0.1298, 0.2263, 0.3153, -0.7511, 0.4946, -0.1115};
		// One upsample-and-filter step with hi_r, then i steps with lo_r. Each step is trimmed to
		// the next length in longs, and the last one to the signal length, so every level returns
		// the input length.
		double[] lowFre = convolveWithTrim(lowFrequencyBand,hi_r,longs[longs.length-i-1]);

		for(int j = 1; j <= i; j++){
			lowFre = convolveWithTrim(lowFre,lo_r,longs[longs.length-i+j-1]);
		}
		return lowFre;
	}

}
