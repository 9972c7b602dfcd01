/*
 * Plain holder of one beat's landmark sample indices, from the P peak to the T peak, plus two
 * flags.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.ECGDetect;

/**
 * 一个心搏的特征点（采样点下标）
 */
public class ECGModel {
    public int pPeak; // P波峰
    public int prPoint; // PR段平直点
    public int qPoint; // Q点
    public int rPeak; // R波峰
    public int sPoint; // S点
    public int stPoint; // ST段平直点
    public int tPeak; // T波峰
    public boolean pWaveClear; // P波是否清晰
    public boolean abnormal; // R波是否异常

    /**
     * The fields are public and mutable, so a beat can still be changed after it is built.
     */
    public ECGModel(int pPeak, int prPoint, int qPoint, int rPeak, int sPoint, int stPoint, int tPeak,
                    boolean pWaveClear, boolean abnormal) {
        this.pPeak = pPeak;
        this.prPoint = prPoint;
        this.qPoint = qPoint;
        this.rPeak = rPeak;
        this.sPoint = sPoint;
        this.stPoint = stPoint;
        this.tPeak = tPeak;
        this.pWaveClear = pWaveClear;
        this.abnormal = abnormal;
    }
}
