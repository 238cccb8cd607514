/*
 * Callback passing a record type's description, code and isShowLeft flag.
 */
package reservation.view;

public interface RecordTypeListener {
    void updateRecordType(String recordTypeDesc, String recordType, boolean isShowLeft);
}
