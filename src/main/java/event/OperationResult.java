/*
 * Carries an operation outcome as a type code, a success flag and a message. Each constructor sets
 * one or two of these and leaves the rest at their defaults: 0, false and null.
 */
package event;

public class OperationResult {

    private int type;

    private String message;

    private boolean success;


    public OperationResult() {
    }


    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This constructor is the only code here that sets message.
     */
    public OperationResult(String message) {
        this.message = message;
    }
    public OperationResult(int type) {
        this.type = type;
    }
    public OperationResult(boolean success) {
        this.success = success;
    }
    public OperationResult(boolean success,int type) {
        this.success = success;
        this.type = type;
    }

    /**
     * Holds the code value 1 under the name SUCCESS.
     */
    public static class ResultCode {
        public static final int SUCCESS = 1 ;
    }
}
