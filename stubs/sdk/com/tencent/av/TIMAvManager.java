// Stand-in for the Tencent AV SDK (see sdk/AVContext): the recording service's parameters, which the
// video screen's view only keeps as a field type; recording is not rebuilt.
package com.tencent.av;

public class TIMAvManager {

    public static class RecordParam {
    }
}
