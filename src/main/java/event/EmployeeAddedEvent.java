package event;

/**
 * Posted on the event bus when an employee has been added; code 200 means success.
 */
public class EmployeeAddedEvent extends StatusMessage {
    public EmployeeAddedEvent(int code, String msg) {
        super(code, msg);
    }
}
