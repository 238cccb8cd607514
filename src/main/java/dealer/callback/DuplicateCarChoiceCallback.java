/*
 * Reports the choice made about a duplicate car: cover the data with a given DuplicateCar, add a
 * new one, or cancel.
 */
package dealer.callback;

import com.dortemex.android.business.welcome.arrive.model.ArriveShopDuplicateCarModel;

public interface DuplicateCarChoiceCallback {
    void coverCarInfoCallBack(ArriveShopDuplicateCarModel.DuplicateCar car);

    void addNewCarInfoCallBack();

    void cancelDialogCallBack();
}
