/*
 * Picker data for a province with nested City entries, each holding a list of area names;
 * getPickerViewText returns the province name as the text shown in the picker.
 */
package app.secondcar.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class Province implements IPickerViewData {
  public String name;

  /**
   * Null until set; no default list is created.
   */
  public List<City> cityList;
  public String getName() {
    return name;
  }

  public List<City> getCityList() {
    return cityList;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setCityList(List<City> cityList) {
    this.cityList = cityList;
  }

  //PickerView 上显示的文字
  @Override
  public String getPickerViewText() {
    return name;
  }

  public static class City {
    public String name;
    /**
     * Area names for this city, held as plain strings.
     */
    public List<String> area;

    public String getName() {
      return name;
    }

    public List<String> getArea() {
      return area;
    }

    public void setArea(List<String> area) {
      this.area = area;
    }

    public void setName(String name) {
      this.name = name;
    }
  }
}
