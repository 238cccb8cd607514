package app.bledata;

/** One page of the data a BLE device sends, as BleDataListener.onPageData hands it on. */
public class PageData {
}
