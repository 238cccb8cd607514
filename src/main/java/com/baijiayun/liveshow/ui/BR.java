/*
 * Assigns an int id to each bindable property name, numbered 0 to 48 in ascending string order of
 * the name. The class holds only constants, with no state or methods, so code can refer to a
 * property by one of these ids instead of by its name string.
 */
package com.baijiayun.liveshow.ui;

/**
 * The ids are consecutive with no gaps, so a new name inserted in sorted order would shift every
 * later value; read the constants rather than copying their numbers.
 */
public class BR {
  /**
   * _all takes 0 and comes ahead of every lowercase name in the sort.
   */
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int backOrderDetailVM = 2;

  public static final int basic = 3;

  public static final int batchCreatePurchase = 4;

  public static final int batteryInfoBean = 5;

  public static final int batteryManaberBean = 6;

  public static final int batteryViewModel = 7;

  public static final int buttonBean = 8;

  public static final int certificationViewModel = 9;

  public static final int completionViewModel = 10;

  public static final int count = 11;

  public static final int data = 12;

  public static final int delete = 13;

  public static final int detailViewModel = 14;

  public static final int editing = 15;

  public static final int errorFragment = 16;

  public static final int errorModel = 17;

  public static final int fitCarVM = 18;

  public static final int fullCarPartsCategory = 19;

  public static final int fullCarPartsProduct = 20;

  public static final int handsupViewModel = 21;

  public static final int jobBean = 22;

  public static final int jobViewModel = 23;

  public static final int loadingFragment = 24;

  public static final int localRemark = 25;

  public static final int message = 26;

  public static final int orderDetailModel = 27;

  public static final int orderDetailViewModel = 28;

  public static final int pageData = 29;

  public static final int pdfBean = 30;

  public static final int pptviewmodel = 31;

  public static final int productInfo = 32;

  public static final int quotationHistoryBean = 33;

  public static final int recommendModel = 34;

  public static final int resultModel = 35;

  public static final int searchViewModel = 36;

  public static final int selected = 37;

  public static final int serviceCertificationViewModel = 38;

  public static final int shelfBean = 39;

  public static final int shelfInfo = 40;

  public static final int shelfViewModel = 41;

  public static final int shopGuideListViewModel = 42;

  public static final int taskBean = 43;

  public static final int toolsModel = 44;

  public static final int uploadImage = 45;

  public static final int user = 46;

  /**
   * viewModel and viewmodel differ only in case and keep separate ids, 47 and 48; 'M' sorts before
   * 'm', which fixes their order.
   */
  public static final int viewModel = 47;

  public static final int viewmodel = 48;
}
