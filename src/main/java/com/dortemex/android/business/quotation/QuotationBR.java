package com.dortemex.android.business.quotation;

/**
 * Binding variable ids, as the data-binding compiler numbers them for the whole app: 0 is _all, then every
 * variable name of the app's bindings in ASCII order.
 */
public class QuotationBR {
  public static final int _all = 0;

  public static final int PickerViewModel = 1;

  public static final int ShopGuideDetailViewModel = 2;

  public static final int adapter = 3;

  public static final int backOrderDetailVM = 4;

  public static final int basic = 5;

  public static final int batchCreatePurchase = 6;

  public static final int batteryInfoBean = 7;

  public static final int batteryManaberBean = 8;

  public static final int batteryViewModel = 9;

  public static final int buttonBean = 10;

  public static final int certificationViewModel = 11;

  public static final int completionViewModel = 12;

  public static final int count = 13;

  public static final int data = 14;

  public static final int delete = 15;

  public static final int detailViewModel = 16;

  public static final int editing = 17;

  public static final int errorFragment = 18;

  public static final int errorModel = 19;

  public static final int fitCarVM = 20;

  public static final int fullCarPartsCategory = 21;

  public static final int fullCarPartsProduct = 22;

  public static final int handsupViewModel = 23;

  public static final int jobBean = 24;

  public static final int jobViewModel = 25;

  public static final int loadingFragment = 26;

  public static final int localRemark = 27;

  public static final int message = 28;

  public static final int orderDetailModel = 29;

  public static final int orderDetailViewModel = 30;

  public static final int pageData = 31;

  public static final int pdfBean = 32;

  public static final int pptviewmodel = 33;

  public static final int productInfo = 34;

  public static final int quotationHistoryBean = 35;

  public static final int recommendModel = 36;

  public static final int resultModel = 37;

  public static final int searchViewModel = 38;

  public static final int selected = 39;

  public static final int serviceCertificationViewModel = 40;

  public static final int shelfBean = 41;

  public static final int shelfInfo = 42;

  public static final int shelfViewModel = 43;

  public static final int shopGuideListViewModel = 44;

  public static final int shopGuideResultViewModel = 45;

  public static final int taskBean = 46;

  public static final int toolsModel = 47;

  public static final int uploadImage = 48;

  public static final int user = 49;

  public static final int viewModel = 50;

  public static final int viewmodel = 51;

  public static final int waitBackOrderModel = 52;
}
