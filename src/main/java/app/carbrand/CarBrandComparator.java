/*
 * Orders car brands by their sort letters, placing "#" first, "@" last and all other letters in
 * natural string order.
 */
package app.carbrand;

import com.dortemex.android.business.employee.carownerforhelpV2.model.CarBrandSimpleModel;

import java.util.Comparator;

/**
 * 车品牌比较器
 */
public class CarBrandComparator implements Comparator<CarBrandSimpleModel> {

    @Override
    public int compare(CarBrandSimpleModel o1, CarBrandSimpleModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return 1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
