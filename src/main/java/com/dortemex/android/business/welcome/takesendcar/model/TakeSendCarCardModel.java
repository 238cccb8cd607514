/*
 * Holds the data behind one card as a plain Serializable bean: ids, customer and order info,
 * amounts, task points, user and task records for the take and send sides, action buttons and
 * footer text. Every field has only a plain getter and setter with no checks, so defaults are
 * Java's own, except that preCheckMigrateSwitchOpen starts false. Lists and nested models are
 * returned as stored, without copying, so callers share them with the card.
 */
package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a card succeeds only if the concrete lists and every nested model held in
 * these fields are serializable too.
 */
public class TakeSendCarCardModel implements Serializable {

  private String bizId;
  private String cardType;
  private TakeSendCarCustomerModel customerInfo;
  /**
   * Nothing here guarantees a non-null list, so orderInfo, taskPoints and buttons may be null as
   * well as empty.
   */
  private List<TakeSendCarOrderInfoModel> orderInfo;
  private TakeSendCarTaskAmountModel taskAmount;
  private TakeSendCarRecModel recInfo;
  /**
   * The element type is the one TakeSendCarTimePointAdapter renders, so this list can be handed to
   * that adapter as its data.
   */
  private List<TakeSendCarTaskPointsModel> taskPoints;
  /**
   * takeUser, sendUser and takeOrSendUser share one type, and nothing here keeps them consistent
   * with each other or with taskType.
   */
  private TakeSendCarDriverModel takeUser;
  private TakeSendCarDriverModel sendUser;
  private TakeSendCarDriverModel takeOrSendUser;
  private TakeSendCarTakeOrSendTaskModel sendTask;
  /**
   * A bare int with no range check; it reads as 0 when never set.
   */
  private int taskType;
  private TakeSendCarTakeOrSendTaskModel takeTask;
  private List<TakeSendCarButtonModel> buttons;
  private String bottomText;
  private String estimateArriveShop;
  /**
   * An int, unlike the String bizId, so an absent value reads as 0 rather than null.
   */
  private int taskId;
  private TakeSendCarFirstCheckInfo firstCheckInfo;
  /**
   * Same name and default as the flag on TakeSendCarListModel; the two copies are independent and
   * nothing here keeps them in step.
   */
  private boolean preCheckMigrateSwitchOpen = false;

  public String getBizId() {
    return bizId;
  }

  public void setBizId(String bizId) {
    this.bizId = bizId;
  }

  public String getCardType() {
    return cardType;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public TakeSendCarCustomerModel getCustomerInfo() {
    return customerInfo;
  }

  public void setCustomerInfo(TakeSendCarCustomerModel customerInfo) {
    this.customerInfo = customerInfo;
  }

  public List<TakeSendCarOrderInfoModel> getOrderInfo() {
    return orderInfo;
  }

  public void setOrderInfo(List<TakeSendCarOrderInfoModel> orderInfo) {
    this.orderInfo = orderInfo;
  }

  public TakeSendCarTaskAmountModel getTaskAmount() {
    return taskAmount;
  }

  public void setTaskAmount(TakeSendCarTaskAmountModel taskAmount) {
    this.taskAmount = taskAmount;
  }

  public TakeSendCarRecModel getRecInfo() {
    return recInfo;
  }

  public void setRecInfo(TakeSendCarRecModel recInfo) {
    this.recInfo = recInfo;
  }

  public List<TakeSendCarTaskPointsModel> getTaskPoints() {
    return taskPoints;
  }

  public void setTaskPoints(List<TakeSendCarTaskPointsModel> taskPoints) {
    this.taskPoints = taskPoints;
  }

  public TakeSendCarDriverModel getTakeUser() {
    return takeUser;
  }

  public void setTakeUser(TakeSendCarDriverModel takeUser) {
    this.takeUser = takeUser;
  }

  public TakeSendCarDriverModel getSendUser() {
    return sendUser;
  }

  public void setSendUser(TakeSendCarDriverModel sendUser) {
    this.sendUser = sendUser;
  }

  public TakeSendCarDriverModel getTakeOrSendUser() {
    return takeOrSendUser;
  }

  public void setTakeOrSendUser(TakeSendCarDriverModel takeOrSendUser) {
    this.takeOrSendUser = takeOrSendUser;
  }

  public TakeSendCarTakeOrSendTaskModel getSendTask() {
    return sendTask;
  }

  public void setSendTask(TakeSendCarTakeOrSendTaskModel sendTask) {
    this.sendTask = sendTask;
  }

  public int getTaskType() {
    return taskType;
  }

  public void setTaskType(int taskType) {
    this.taskType = taskType;
  }

  public TakeSendCarTakeOrSendTaskModel getTakeTask() {
    return takeTask;
  }

  public void setTakeTask(TakeSendCarTakeOrSendTaskModel takeTask) {
    this.takeTask = takeTask;
  }

  public String getBottomText() {
    return bottomText;
  }

  public void setBottomText(String bottomText) {
    this.bottomText = bottomText;
  }

  public int getTaskId() {
    return taskId;
  }

  public void setTaskId(int taskId) {
    this.taskId = taskId;
  }

  public TakeSendCarFirstCheckInfo getFirstCheckInfo() {
    return firstCheckInfo;
  }

  public void setFirstCheckInfo(TakeSendCarFirstCheckInfo firstCheckInfo) {
    this.firstCheckInfo = firstCheckInfo;
  }

  public List<TakeSendCarButtonModel> getButtons() {
    return buttons;
  }

  public void setButtons(List<TakeSendCarButtonModel> buttons) {
    this.buttons = buttons;
  }

  public String getEstimateArriveShop() {
    return estimateArriveShop;
  }

  public void setEstimateArriveShop(String estimateArriveShop) {
    this.estimateArriveShop = estimateArriveShop;
  }

  public boolean isPreCheckMigrateSwitchOpen() {
    return preCheckMigrateSwitchOpen;
  }

  public void setPreCheckMigrateSwitchOpen(boolean preCheckMigrateSwitchOpen) {
    this.preCheckMigrateSwitchOpen = preCheckMigrateSwitchOpen;
  }
}
