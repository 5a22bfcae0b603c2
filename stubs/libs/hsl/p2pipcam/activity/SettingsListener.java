// Stand-in for the older P2P camera SDK's settings listener (served by no registry): only the
// interface that RecordListFragment implements.
package hsl.p2pipcam.activity;

public interface SettingsListener {

    void callBack_getParam(long sessionId, long type, String param);

    void callBack_setParam(long sessionId, long type, int result);

    void recordFileList(long sessionId, int count, String fileName, String date, int size);
}
