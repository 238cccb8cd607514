/*
 * StatusMessage subclass that adds only the two matching constructors.
 */
package event;

public class StatusResult extends StatusMessage {
    public StatusResult(int code, String msg) {
        super(code, msg);
    }
    public StatusResult(){
        super();
    }
}
