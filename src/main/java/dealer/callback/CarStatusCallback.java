/*
 * Callback that reports an integer status change along with the affected CarBrandModel.
 */
package dealer.callback;

import com.dortemex.android.business.base.model.CarBrandModel;

public interface CarStatusCallback {
    void changeStatus(int status, CarBrandModel carBrandModel);
}
