package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 远程监护-消息表
 */
public class TelemonitorMessageTb extends Reflectable {
    /**
     * Sender and receiver are plain ID strings that nothing here checks.
     */
    public String fromUserId;//发送人
    public String toUserId;//接收人
    public String content;//内容
    public long sendTime;//发送时间
}
