/*
 * StatusMessage subclass that adds only the two matching constructors.
 */
package event;

public class StatusDetail extends StatusMessage {
    public StatusDetail(){
        super();
    }
    public StatusDetail(int code, String msg) {
        super(code, msg);
    }
}
