package androidx.databinding;

/**
 * The app-level binding mapper that DataBindingUtil loads by this name, as the data-binding compiler generates it
 * for the app: it ties together the mappers of the app's parts by package (the class each package holds is found by name), each of
 * which brings in its own dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.dortemex.android.business.adaptation");
    addMapper("com.dortemex.android.business.certification");
    addMapper("com.dortemex.android.business.checkcar");
    addMapper("com.dortemex.android.business.live");
    addMapper("com.dortemex.android.business.order");
    addMapper("com.dortemex.android.business.purchase");
    addMapper("com.dortemex.android.business.quotation");
    addMapper("com.dortemex.android.business.reservation");
    addMapper("com.dortemex.android.business.shop");
    addMapper("com.baijiayun.liveshow.ui");
    addMapper("com.baijiayun.liveuiee");
  }
}
