package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 远程监护-病历复印件表
 */
public class TelemonitorMrCopyTb extends Reflectable {
    public String id;
    public String copyType;//复印件类型
    public String imageType;//图片格式
    public String comments;//备注
    public long checkDatetime;//检查时间
    /**
     * fileData holds the whole file in memory, and imageType names its format.
     */
    public byte[] fileData;//文件内容
}
