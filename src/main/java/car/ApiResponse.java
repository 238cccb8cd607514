/*
 * Holds a response envelope with a string code, a message, a success flag and a list of
 * CarBrandChildModel entries, each reached through plain getters and setters that do no checks.
 */
package car;

import com.dortemex.android.business.selectcar.model.childcar.CarBrandChildModel;

import java.util.ArrayList;

public class ApiResponse {
    private String code;
    private String message;
    private boolean success;
    /**
     * setData stores the caller's list object itself, and getData returns null until setData is
     * called.
     */
    private ArrayList<CarBrandChildModel> data;

    public String getCode() {
        return code;
    }

    public ArrayList<CarBrandChildModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess(){
        return success;
    }

    public void setData(ArrayList<CarBrandChildModel> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
