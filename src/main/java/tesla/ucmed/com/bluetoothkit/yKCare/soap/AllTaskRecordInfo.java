/*
 * Task record bean whose int fields are filled from, and written to, SOAP elements of the same
 * names by Reflectable.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

public class AllTaskRecordInfo extends Reflectable {

    public int taskId;
    public int taskType; // 任务类型
    public int taskStatus; // 任务状态
    public int taskCount; // 任务次数
    public int taskStartTime; // 任务开始时间
    public int taskEndTime; // 任务结束时间
    public int taskPriority; // 任务优先级

}
