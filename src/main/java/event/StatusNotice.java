/*
 * StatusMessage subclass that adds only the two matching constructors.
 */
package event;

public class StatusNotice extends StatusMessage {
    public StatusNotice(){
        super();
    }

    public StatusNotice(int code, String msg) {
        super(code, msg);
    }
}
