/*
 * Generic response wrapper holding an integer code, a message and a typed data payload.
 */
package app.result;

public class GenericResponse<T> {

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Returns true only when code equals 10000. Any other value counts as failure, including 0
     * from an unset code.
     */
    public boolean isSuccessful() {
        return code == 10000;
    }
}
