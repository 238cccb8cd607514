/*
 * Holds one payment-terminal transaction as plain strings and converts it to and from a TLVField
 * message. unChangeData packs the fields into a new TLVField, and changeData fills an existing
 * object from a parsed TLVField. changeData calls itself for a nested session block and for each
 * record of a transaction list, building new instances of the caller's runtime class. getAmout and
 * toAmount convert amounts between decimal strings and the byte form used in the message, where a
 * leading 'D' byte marks a negative value. toString prints every non-empty field with a label and
 * then the detail records.
 */
package com.landicorp.android.basetran;

import android.text.TextUtils;

import com.landicorp.android.m35class.TLVDefine;
import com.landicorp.android.m35class.TLVField;
import com.landicorp.android.util.DebugHelper;
import com.landicorp.android.util.MisposUtils;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serializable covers the nested sessionTransData and the transDetail list as well, because both
 * hold BaseTransData objects made of strings.
 */
public class BaseTransData implements Serializable {

    /**
     * Fixed at 1, so objects serialized earlier keep deserializing; changing it makes Java reject
     * those streams with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * changeData builds nested objects through getClass().newInstance(), which needs an accessible
     * no-arg constructor on the runtime class, subclasses included; removing this breaks session
     * and detail parsing.
     */
    public BaseTransData() {
    }

    /**
     * Kept as a hex string: unChangeData turns it into bytes with hexString2Bytes and changeData
     * reads it back with getHexString.
     */
    public String transType;
    public String resCode;
    /**
     * Decimal text with an optional leading '-'; it is packed through toAmount only when non-empty
     * and read back through getAmout, which gives "" for an absent value.
     */
    public String amount;                // 交易金额
    public String transDate;
    public String transTime;
    public String authNo;                // 授权码
    public String cardNo;                // 卡号
    public String refNo;                // 交易参考号
    public String traceNo;            // 交易流水号
    public String merchantNO;            // 商户代码
    public String merchantName;            // 商户名称
    public String iss_bank_no;            // 发卡行代码
    public String acq_bank_no;            // 收单行代码
    public String trans_result_desc; // 交易结果描述
    public String terminalNo;             // 终端号
    public String batchNo;                // 批次号
    public String old_transDate;        // 原交易日期时间
    public String old_merchantNO;        // 原交易商户代码
    public String old_refNo;            // 原交易参考号
    public String old_batchNo;            // 原交易批次号
    public String old_terminalNo;        // 原交易终端号
    public String old_voucherNo;        // 原交易流水号

    /**
     * Hex string, packed with hexString2Bytes and read back with getHexString, like printRuslt,
     * signData, ic_apdu, ic_atr and the two PIN fields.
     */
    public String ic_card_data;
    public String terVersion; //传到上位机的终端版本
    public String termType;//终端类型
    public String sn;//传到上位机的硬件序列号
    public String printRuslt;//打印信息
    public String signData;//电签信息
    public String eleAmount;//电子交易金额
    //电话/手机号一
    public String phoneNumber;
    //电话/手机号二
    public String phoneNumber2;
    /**
     * An exactly 10-character value travels as text; any other non-empty value is treated as hex.
     * changeData applies the matching rule to a 10-byte value.
     */
    public String tpdu;
    public String settleDate;
    public String longitude;
    public String latitude;
    public String coordinate;
    public String version;
    public String specialCode;
    public String extraCardNo;
    public String fullHardwareSn;
    public String companyName;//厂商名称
    public String vendorsCode;//厂商编码
    public String productType;//产品型号
    public String progressMsg;//过程信息
    public String sessionId;
    public String expDate;//卡有效期
    public String dumpEnergy; //电量
    public String ic_apdu;  //ic交易报文
    public String ic_atr;
    public String transWay;   //交易方式
    public String fallbackFlag;   //fallback标识
    public String custDevSN; //客户定制的序列号
    public String userVersionInfo_landi;
    public String ctrlVersionInfo_landi;
    public String bootVersionInfo_landi;
    public String hardwareVersionInfo_landi;
    public String configInfo_landi; //硬件配置信息


    /**
     * onlineCount, offlineCount, searchIndex and searchCount are only filled by changeData from
     * the LONGUSERDEFINE2 block; unChangeData does not write them.
     */
    public String onlineCount;    //联机记录数
    public String offlineCount;    //脱机记录数
    public String searchIndex;    //查询的索引
    public String searchCount;    //查询的记录数
    /**
     * Starts as an empty list so changeData can append records without a null check. changeData
     * only adds, so running it twice on one object adds the records twice.
     */
    public ArrayList<BaseTransData> transDetail = new ArrayList<BaseTransData>();
    /**
     * Built by changeData from the SESSIONDETAIL tag as a new instance of this object's runtime
     * class; stays null when that tag is empty.
     */
    public BaseTransData sessionTransData;  //sessionDetail
    public String mkeyFlag;      //主密钥下装标识
    public String orderNo;        //订单号
    public String appPinEncRandom; //上位机PIN加密随机数
    public String appPinCipher;	 //上位机PIN密文
    public String locateInfo;		 //地理位置
    /**
     * Only read in changeData from RFQPS_IS_NEED_SIGN and shown in toString; unChangeData does not
     * pack it.
     */
    public String isNeedSigned;//非接快速免签标识
    /**
     * 获取金额
     *
     * @param data
     * @return
     */
    static String getAmout(byte[] data) {
        // Starts as "" so a value with a length other than 6 or 7 bytes yields an empty string
        // rather than null.
        String ret = "";
        if (data == null) return "";

        // A 7-byte value carries a sign byte in front of the 6 amount bytes. Bytes 1 to 6 are
        // always decoded, and a '-' is added only when byte 0 is 'd' or 'D'. Example: {'D', six
        // amount bytes} gives "-" followed by resolvePrice of those six bytes.
        if (data.length == 7) {
            if (data[0] == 'd' || data[0] == 'D')
                ret = "-" + MisposUtils.resolvePrice(Arrays.copyOfRange(data, 1, 7));
            else
                ret = MisposUtils.resolvePrice(Arrays.copyOfRange(data, 1, 7));
        } else if (data.length == 6) ret = MisposUtils.resolvePrice(data);

        return ret;
    }

    /**
     * Counts null and "" as empty; unChangeData uses it to keep toAmount away from empty amounts.
     */
    protected static boolean isEmpty(String data) {
        return data == null || data.length() <= 0;
    }

    /**
     * 金额字符串转换为字节数组，负数以'D'开头
     *
     * @param data
     * @return
     */
    static byte[] toAmount(String data) {
        // tmp stays null for a non-negative amount, so no prefix is meant to be merged in front of
        // the digits.
        byte[] tmp = null;
        // The data.length() call throws NullPointerException on null input, so callers must pass a
        // non-null string.
        if (data.length() > 0) {
            // Only a leading '-' is handled; a leading '+' is left in place for
            // Double.parseDouble.
            if (data.subSequence(0, 1).toString().equalsIgnoreCase("-")) {
                tmp = new byte[]{'D'};
                // The sign is stripped so that parseDouble sees only the size of the amount; the
                // sign is carried by the 'D' byte.
                data = data.substring(1, data.length());
            }
        }
        // Example: "-12.34" sets tmp to {'D'}, data becomes "12.34", parseDouble gives 12.34,
        // formatPrice formats it, hexString2Bytes turns that into bytes, and mergeByte puts 'D' in
        // front. An empty string, or a bare "-", reaches parseDouble as "" and throws
        // NumberFormatException.
        return MisposUtils.mergeByte(tmp, MisposUtils.hexString2Bytes(MisposUtils.formatPrice(Double.parseDouble(data))));
    }

    /**
     * 中间数据对象转换成TLV数据对象
     *
     * @param data
     * @return
     */
    public static TLVField unChangeData(BaseTransData data) {
        // A new pack is built each call, so a null input still gives an empty, non-null TLVField.
        TLVField pack = new TLVField();
        // 如果接受到的数据为Null
        if (data == null) {
            return pack;
        }
        // transType goes through hexString2Bytes, the reverse of the getHexString read in
        // changeData.
        pack.TRANS_TYPE.setValue(MisposUtils.hexString2Bytes(data.transType));
        pack.RESP_CODE.setValue(data.resCode);
        // The isEmpty guard keeps a null or "" amount away from toAmount, whose parseDouble would
        // throw.
        if (!isEmpty(data.amount)) pack.AMOUNT.setValue(toAmount(data.amount));
        pack.TRANS_DATE.setValue(data.transDate);
        pack.TRANS_TIME.setValue(data.transTime);
        pack.AUTH_NO.setValue(data.authNo);
        pack.CARD1_NO.setValue(data.cardNo);
        pack.REF_NO.setValue(data.refNo);
        pack.VOUCHER_NO.setValue(data.traceNo);
        pack.MERCHANT_NO.setValue(data.merchantNO);
        pack.MERCHANT_NAME.setValue(data.merchantName);
        pack.ISS_BANK_NO.setValue(data.iss_bank_no);
        pack.ACQ_BANK_NO.setValue(data.acq_bank_no);
        pack.TRANS_RESULT_DESC.setValue(data.trans_result_desc);
        pack.TERMINAL_ID.setValue(data.terminalNo);
        pack.BATCH_NO.setValue(data.batchNo);
        pack.OLD_TRANS_DATE.setValue(data.old_transDate);
        pack.OLD_MERCHANT_NO.setValue(data.old_merchantNO);
        pack.OLD_REF_NO.setValue(data.old_refNo);
        pack.OLD_BATCH_NO.setValue(data.old_batchNo);
        pack.OLD_TERMINAL_ID.setValue(data.old_terminalNo);
        pack.OLD_VOUCHER_NO.setValue(data.old_voucherNo);
        pack.IC_CARD_DATA_FILED.setValue(MisposUtils.hexString2Bytes(data.ic_card_data));

        // terVersion writes VERSION here, and version writes the same tag again further down; that
        // later call runs last.
        pack.VERSION.setValue(data.terVersion);
        // termType travels in the REMARK tag, and changeData reads it back from REMARK.
        pack.REMARK.setValue(data.termType);
        pack.SN.setValue(data.sn);
        pack.PRINT_RESULT.setValue(MisposUtils.hexString2Bytes(data.printRuslt));
        pack.SINGDATA.setValue(MisposUtils.hexString2Bytes(data.signData));
        // Same guard as amount: the electronic amount is packed only when non-empty.
        if (!isEmpty(data.eleAmount)) pack.ELETRONICAMOUNT.setValue(toAmount(data.eleAmount));
        pack.PHONE_NUMBER.setValue(data.phoneNumber);
        pack.PHONE_NUMBER_2.setValue(data.phoneNumber2);
        // An empty or null tpdu leaves the TPDU tag untouched. Otherwise, exactly 10 characters
        // are stored as text and any other length goes through hexString2Bytes.
        if (!TextUtils.isEmpty(data.tpdu)) {
            if (data.tpdu.length() == 10) pack.TPDU.setValue(data.tpdu);
            else pack.TPDU.setValue(MisposUtils.hexString2Bytes(data.tpdu));
        }
        pack.SETTLE_DATE.setValue(data.settleDate);
        pack.LONGITUDE.setValue(data.longitude);
        pack.LATITUDE.setValue(data.latitude);
        pack.COORDINATE.setValue(data.coordinate);
        pack.VERSION.setValue(data.version);
        pack.SPECIALCODE.setValue(data.specialCode);
        pack.CARD2_NO.setValue(data.extraCardNo);
        pack.FULLHAREWARESN.setValue(data.fullHardwareSn);
        pack.PRODUCTORNAME.setValue(data.companyName);
        pack.VENDORSCODE.setValue(data.vendorsCode);
        pack.PRODUCTTYPE.setValue(data.productType);
        pack.PROGRESSMSG.setValue(data.progressMsg);
        pack.SESSIONID.setValue(data.sessionId);
        pack.EXP_DATE.setValue(data.expDate);
        // dumpEnergy, ic_apdu, ic_atr, transWay and fallbackFlag use TLVField members with
        // lowercase names; changeData reads the same members.
        pack.dumpEnergy.setValue(data.dumpEnergy);
        pack.ic_apdu.setValue(MisposUtils.hexString2Bytes(data.ic_apdu));
        pack.ic_atr.setValue(MisposUtils.hexString2Bytes(data.ic_atr));
        pack.transWay.setValue(data.transWay);
        pack.fallbackFlag.setValue(data.fallbackFlag);
        pack.CUST_DEV_SN.setValue(data.custDevSN);
        pack.LANDI_USER_VER_INFO.setValue(data.userVersionInfo_landi);
        pack.LANDI_CTRL_VER_INFO.setValue(data.ctrlVersionInfo_landi);
        pack.LANDI_BOOT_VER_INFO.setValue(data.bootVersionInfo_landi);
        pack.LANDI_HARDWARE_VER_INFO.setValue(data.hardwareVersionInfo_landi);
        pack.LANDI_CONFIG_INFO.setValue(data.configInfo_landi);
        pack.MKEY_FLAG.setValue(data.mkeyFlag);
        pack.ORDERNO.setValue(data.orderNo);
        // The PIN random number and cipher are hex strings and are turned into bytes, mirroring
        // the getHexString reads in changeData.
        pack.APP_PIN_ENC_RANDOM.setValue(MisposUtils.hexString2Bytes(data.appPinEncRandom));
        pack.APP_PIN_CIPHER.setValue(MisposUtils.hexString2Bytes(data.appPinCipher));
        pack.LOCATE_INFO.setValue(data.locateInfo);
        return pack;
    }

    public static BaseTransData changeData(BaseTransData data, TLVField pack) {
        // Passes a null dataType, so the card number always comes from CARD1_NO and APDU_CMD is
        // never read. The nested session and detail conversions also use this form.
        return changeData(data, pack, null);
    }

    /**
     * TLV数据对象转换成中间数据对象；dataType为"1"时卡号取自APDU_CMD（GB2312编码，去掉末尾两字节）
     *
     * @param data
     * @param pack
     */
    public static BaseTransData changeData(BaseTransData data,
                                           TLVField pack, String dataType) {
        // The string concatenation calls data.toString() on a non-null object, so the whole object
        // is rendered for the debug call before any field changes.
        DebugHelper.fwh("BaseTransData = " + data);
        // With no pack, data comes back unchanged. A null data with a non-null pack fails with
        // NullPointerException on the first assignment.
        if (pack == null) {
            return data;
        }
        data.transType = pack.TRANS_TYPE.getHexString();
        data.resCode = pack.RESP_CODE.getStringValue();
        // getAmout returns "" when AMOUNT has no value or an unexpected length, so amount is never
        // null after this point.
        data.amount = getAmout(pack.AMOUNT.getValue());
        data.transDate = pack.TRANS_DATE.getStringValue();
        data.transTime = pack.TRANS_TIME.getStringValue();
        data.authNo = pack.AUTH_NO.getStringValue();
        // This CARD1_NO value can be replaced just below when dataType is "1".
        data.cardNo = pack.CARD1_NO.getStringValue();
        data.refNo = pack.REF_NO.getStringValue();
        data.traceNo = pack.VOUCHER_NO.getStringValue();
        data.merchantNO = pack.MERCHANT_NO.getStringValue();
        data.merchantName = pack.MERCHANT_NAME.getStringValue();
        data.iss_bank_no = pack.ISS_BANK_NO.getStringValue();
        data.acq_bank_no = pack.ACQ_BANK_NO.getStringValue();
        data.trans_result_desc = pack.TRANS_RESULT_DESC.getStringValue();
        data.terminalNo = pack.TERMINAL_ID.getStringValue();
        data.batchNo = pack.BATCH_NO.getStringValue();
        data.old_transDate = pack.OLD_TRANS_DATE.getStringValue();
        data.old_merchantNO = pack.OLD_MERCHANT_NO.getStringValue();
        data.old_refNo = pack.OLD_REF_NO.getStringValue();
        data.old_batchNo = pack.OLD_BATCH_NO.getStringValue();
        data.old_terminalNo = pack.OLD_TERMINAL_ID.getStringValue();
        data.old_voucherNo = pack.OLD_VOUCHER_NO.getStringValue();

        data.ic_card_data = pack.IC_CARD_DATA_FILED.getHexString();

        // When dataType is "1", the card number is taken from APDU_CMD with its last two bytes
        // dropped and decoded as GB2312. Example: 18 bytes give a 16-byte card number. A null APDU
        // or one shorter than two bytes throws; the catch prints the error and keeps the CARD1_NO
        // value. Any other non-null dataType reads the APDU and ignores it.
        try {
            if (dataType != null) {
                byte[] apdu = pack.APDU_CMD.getValue();
                if (dataType.equalsIgnoreCase("1")) {
                    data.cardNo = new String(Arrays.copyOfRange(apdu, 0,
                            apdu.length - 2), Charset.forName("GB2312"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // terVersion and version below are both read from the VERSION tag, so both fields end up
        // with the same text.
        data.terVersion = pack.VERSION.getStringValue();
        data.termType = pack.REMARK.getStringValue();
        data.sn = pack.SN.getStringValue();
        data.printRuslt = pack.PRINT_RESULT.getHexString();
        data.signData = pack.SINGDATA.getHexString();
        data.eleAmount = getAmout(pack.ELETRONICAMOUNT.getValue());
        data.phoneNumber = pack.PHONE_NUMBER.getStringValue();
        data.phoneNumber2 = pack.PHONE_NUMBER_2.getStringValue();
        // Mirrors unChangeData: a value of exactly 10 bytes is read as text, and any other value,
        // including a missing one, is read through getHexString.
        TLVDefine temp = pack.TPDU;
        if (temp.value != null && temp.value.length == 10) {
            data.tpdu = temp.getStringValue();
        } else {
            data.tpdu = temp.getHexString();
        }
        data.settleDate = pack.SETTLE_DATE.getStringValue();
        data.longitude = pack.LONGITUDE.getStringValue();
        data.latitude = pack.LATITUDE.getStringValue();
        data.coordinate = pack.COORDINATE.getStringValue();
        data.version = pack.VERSION.getStringValue();
        data.specialCode = pack.SPECIALCODE.getStringValue();
        data.extraCardNo = pack.CARD2_NO.getStringValue();
        data.fullHardwareSn = pack.FULLHAREWARESN.getStringValue();
        data.companyName = pack.PRODUCTORNAME.getStringValue();
        data.vendorsCode = pack.VENDORSCODE.getStringValue();
        data.productType = pack.PRODUCTTYPE.getStringValue();
        data.progressMsg = pack.PROGRESSMSG.getStringValue();
        data.sessionId = pack.SESSIONID.getStringValue();
        data.expDate = pack.EXP_DATE.getStringValue();
        data.dumpEnergy = pack.dumpEnergy.getStringValue();
        data.ic_apdu = pack.ic_apdu.getHexString();
        data.ic_atr = pack.ic_atr.getHexString();
        data.transWay = pack.transWay.getStringValue();
        data.fallbackFlag = pack.fallbackFlag.getStringValue();
        data.custDevSN = pack.CUST_DEV_SN.getStringValue();
        data.userVersionInfo_landi = pack.LANDI_USER_VER_INFO.getStringValue();
        data.ctrlVersionInfo_landi = pack.LANDI_CTRL_VER_INFO.getStringValue();
        data.bootVersionInfo_landi = pack.LANDI_BOOT_VER_INFO.getStringValue();
        data.hardwareVersionInfo_landi = pack.LANDI_HARDWARE_VER_INFO.getStringValue();
        data.configInfo_landi = pack.LANDI_CONFIG_INFO.getStringValue();
        data.mkeyFlag = pack.MKEY_FLAG.getStringValue();
        data.orderNo = pack.ORDERNO.getStringValue();
        data.appPinEncRandom = pack.APP_PIN_ENC_RANDOM.getHexString();
        data.appPinCipher = pack.APP_PIN_CIPHER.getHexString();
        data.locateInfo = pack.LOCATE_INFO.getStringValue();
        data.isNeedSigned = pack.RFQPS_IS_NEED_SIGN.getStringValue();
        //sessionDetail
        byte[] encryptData = pack.SESSIONDETAIL.getValue();
        if (encryptData != null && encryptData.length > 0) {
            TLVField sessionPack = new TLVField();
            try {
                sessionPack.resolveData(encryptData);
                // The session object is assigned before it is filled. If resolveData throws,
                // sessionTransData keeps its old value. If the nested conversion throws, it holds
                // a new, empty instance of the same runtime class.
                data.sessionTransData = (BaseTransData)data.getClass().newInstance();
                data.sessionTransData = changeData(data.sessionTransData, sessionPack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // LONGUSERDEFINE2 carries the record counts and a list of per-transaction TLV packs, which
        // BaseSpecialFields parses.
        if (!pack.LONGUSERDEFINE2.isEmpty()) {
            BaseSpecialFields transListPack = new BaseSpecialFields();
            try {
                // A parse failure is only printed, and the counts and records below are still read
                // from whatever transListPack holds.
                transListPack.resolveData(pack.LONGUSERDEFINE2.getValue());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            data.onlineCount = transListPack.onlineCount.getStringValue();
            data.offlineCount = transListPack.offlineCount.getStringValue();
            data.searchIndex = transListPack.searchIndex.getStringValue();
            data.searchCount = transListPack.searchCount.getStringValue();

            // Each list entry becomes a new instance of this object's runtime class and is added
            // to transDetail. A record whose creation or conversion throws is printed and skipped,
            // so the list can be shorter than transArray.
            for (int index = 0; index < transListPack.transArray.size(); index++) {
                BaseTransData detail;
                try {
                    detail = (BaseTransData)data.getClass().newInstance();
                    data.transDetail.add(changeData(detail, transListPack.transArray.get(index)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        // The object passed in is filled in place and returned, so callers may use either
        // reference.
        return data;
    }

    /**
     * Skips null and empty values, so toString shows only the fields that are set. Each kept value
     * becomes one line in the form label:value. The buffer is returned only so calls can be
     * chained.
     */
    protected StringBuffer append(StringBuffer buffer, String label, String value) {
        if (value != null && value.length() > 0) {
            buffer.append(label + ":" + value + "\n");
        }
        return buffer;
    }

    public String getAcq_bank_no() {
        return acq_bank_no;
    }

    public String getAmount() {
        return amount;
    }

    public String getAuthNo() {
        return authNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getDumpEnergy() {
        return dumpEnergy;
    }

    public String getEleAmount() {
        return eleAmount;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getExtraCardNo() {
        return extraCardNo;
    }

    public String getFallbackFlag() {
        return fallbackFlag;
    }

    public String getFullHardwareSn() {
        return fullHardwareSn;
    }

    public String getIc_apdu() {
        return ic_apdu;
    }

    public String getIc_atr() {
        return ic_atr;
    }

    public String getIc_card_data() {
        return ic_card_data;
    }

    public String getIss_bank_no() {
        return iss_bank_no;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocateInfo() {
        return locateInfo;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMerchantNO() {
        return merchantNO;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOfflineCount() {
        return offlineCount;
    }

    public String getOld_batchNo() {
        return old_batchNo;
    }

    public String getOld_merchantNO() {
        return old_merchantNO;
    }

    public String getOld_refNo() {
        return old_refNo;
    }

    public String getOld_terminalNo() {
        return old_terminalNo;
    }

    public String getOld_transDate() {
        return old_transDate;
    }

    public String getOld_voucherNo() {
        return old_voucherNo;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public String getPrintRuslt() {
        return printRuslt;
    }

    public String getProductType() {
        return productType;
    }

    public String getProgressMsg() {
        return progressMsg;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getResCode() {
        return resCode;
    }

    public String getSearchCount() {
        return searchCount;
    }

    public String getSearchIndex() {
        return searchIndex;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Null unless changeData found a non-empty SESSIONDETAIL tag.
     */
    public BaseTransData getSessionTransData() {
        return sessionTransData;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public String getSignData() {
        return signData;
    }

    public String getSn() {
        return sn;
    }

    public String getSpecialCode() {
        return specialCode;
    }

    public String getTerVersion() {
        return terVersion;
    }

    public String getTermType() {
        return termType;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getTpdu() {
        return tpdu;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getTransDate() {
        return transDate;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller change this object.
     */
    public ArrayList<BaseTransData> getTransDetail() {
        return transDetail;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getTransType() {
        return transType;
    }

    public String getTransWay() {
        return transWay;
    }

    public String getTrans_result_desc() {
        return trans_result_desc;
    }

    public String getVersion() {
        return version;
    }

    public void setAcq_bank_no(String acq_bank_no) {
        this.acq_bank_no = acq_bank_no;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setDumpEnergy(String dumpEnergy) {
        this.dumpEnergy = dumpEnergy;
    }

    public void setEleAmount(String eleAmount) {
        this.eleAmount = eleAmount;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setExtraCardNo(String extraCardNo) {
        this.extraCardNo = extraCardNo;
    }

    public void setFallbackFlag(String fallbackFlag) {
        this.fallbackFlag = fallbackFlag;
    }

    public void setFullHardwareSn(String fullHardwareSn) {
        this.fullHardwareSn = fullHardwareSn;
    }

    public void setIc_apdu(String ic_apdu) {
        this.ic_apdu = ic_apdu;
    }

    public void setIc_atr(String ic_atr) {
        this.ic_atr = ic_atr;
    }

    public void setIc_card_data(String ic_card_data) {
        this.ic_card_data = ic_card_data;
    }

    public void setIss_bank_no(String iss_bank_no) {
        this.iss_bank_no = iss_bank_no;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocateInfo(String locateInfo) {
        this.locateInfo = locateInfo;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMerchantNO(String merchantNO) {
        this.merchantNO = merchantNO;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOfflineCount(String offlineCount) {
        this.offlineCount = offlineCount;
    }

    public void setOld_batchNo(String old_batchNo) {
        this.old_batchNo = old_batchNo;
    }

    public void setOld_merchantNO(String old_merchantNO) {
        this.old_merchantNO = old_merchantNO;
    }

    public void setOld_refNo(String old_refNo) {
        this.old_refNo = old_refNo;
    }

    public void setOld_terminalNo(String old_terminalNo) {
        this.old_terminalNo = old_terminalNo;
    }

    public void setOld_transDate(String old_transDate) {
        this.old_transDate = old_transDate;
    }

    public void setOld_voucherNo(String old_voucherNo) {
        this.old_voucherNo = old_voucherNo;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setPrintRuslt(String printRuslt) {
        this.printRuslt = printRuslt;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProgressMsg(String progressMsg) {
        this.progressMsg = progressMsg;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setSearchCount(String searchCount) {
        this.searchCount = searchCount;
    }

    public void setSearchIndex(String searchIndex) {
        this.searchIndex = searchIndex;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionTransData(BaseTransData sessionTransData) {
        this.sessionTransData = sessionTransData;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSpecialCode(String specialCode) {
        this.specialCode = specialCode;
    }

    public void setTerVersion(String terVersion) {
        this.terVersion = terVersion;
    }

    public void setTermType(String termType) {
        this.termType = termType;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public void setTpdu(String tpdu) {
        this.tpdu = tpdu;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    /**
     * A null list is tolerated by toString, but a later changeData that finds list records would
     * throw when adding to it.
     */
    public void setTransDetail(ArrayList<BaseTransData> transDetail) {
        this.transDetail = transDetail;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setTransWay(String transWay) {
        this.transWay = transWay;
    }

    public void setTrans_result_desc(String trans_result_desc) {
        this.trans_result_desc = trans_result_desc;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Fields are printed in a fixed order. signData and sessionTransData are not printed.
        StringBuffer buffer = new StringBuffer();
        append(buffer, "交易类型", transType);
        append(buffer, "交易返回码", resCode);
        append(buffer, "交易金额", amount);
        append(buffer, "交易日期", transDate);
        append(buffer, "交易时间", transTime);
        append(buffer, "授权码", authNo);
        append(buffer, "卡号", cardNo);
        append(buffer, "交易参考号", refNo);
        append(buffer, "交易流水号", traceNo);
        append(buffer, "商户代码", merchantNO);
        append(buffer, "商户名称", merchantName);
        append(buffer, "发卡行代码", iss_bank_no);
        append(buffer, "收单行代码", acq_bank_no);
        append(buffer, "交易结果说明", trans_result_desc);
        append(buffer, "终端号", terminalNo);
        append(buffer, "批次号", batchNo);
        append(buffer, "原交易日期", old_transDate);
        append(buffer, "原交易商户号", old_merchantNO);
        append(buffer, "原交易参考号", old_refNo);
        append(buffer, "原交易批次号", old_batchNo);
        append(buffer, "原交易终端号", old_terminalNo);
        append(buffer, "原交易流水号", old_voucherNo);
        append(buffer, "IC卡数据域", ic_card_data);
        append(buffer, "终端版本", terVersion);
        append(buffer, "终端类型", termType);
        append(buffer, "硬件序列号", sn);
        append(buffer, "打印小票结果", printRuslt);
        append(buffer, "电子交易金额", eleAmount);
        append(buffer, "电话/手机号一", phoneNumber);
        append(buffer, "电话/手机号二", phoneNumber2);
        append(buffer, "tpdu", tpdu);
        append(buffer, "结算日期", settleDate);
        append(buffer, "经度", longitude);
        append(buffer, "纬度", latitude);
        append(buffer, "坐标系", coordinate);
        append(buffer, "版本", version);
        append(buffer, "完整硬件序列号", fullHardwareSn);
        append(buffer, "厂商名称", companyName);
        append(buffer, "厂商编码", vendorsCode);
        append(buffer, "产品型号", productType);
        append(buffer, "过程消息", progressMsg);
        // The label keeps its trailing space, so the line reads "会话ID :" followed by the value.
        append(buffer, "会话ID ", sessionId);
        append(buffer, "卡有效期", expDate);
        append(buffer, "交易方式", transWay);
        append(buffer, "FALL BACK标识", fallbackFlag);
        append(buffer, "电量", dumpEnergy);
        append(buffer, "IC卡APDU报文", ic_apdu);
        append(buffer, "ic_atr", ic_atr);
        append(buffer, "额外卡号", extraCardNo);
        append(buffer, "联机记录数", onlineCount);
        append(buffer, "脱机记录数", offlineCount);
        append(buffer, "查询的索引", searchIndex);
        append(buffer, "查询的记录数", searchCount);
        append(buffer, "客户定制的设备序列号", custDevSN);
        append(buffer, "USER层版本信息", userVersionInfo_landi);
        append(buffer, "CTRL层版本信息", ctrlVersionInfo_landi);
        append(buffer, "BOOT层版本信息", bootVersionInfo_landi);
        append(buffer, "硬件版本信息", hardwareVersionInfo_landi);
        append(buffer, "硬件配置信息", configInfo_landi);
        append(buffer, "主密钥下装状态", mkeyFlag);
        append(buffer, "订单号", orderNo);
        append(buffer, "上位机PIN加密随机数", appPinEncRandom);
        append(buffer, "上位机PIN密文", appPinCipher);
        append(buffer, "地理位置信息", locateInfo);
        append(buffer, "非接快速是否免签", isNeedSigned);
        // Each record is printed with its own toString under a marker counted from 0. Example: two
        // records give "***第0条***", the first record's lines, then "***第1条***" and the second
        // record's lines.
        if (transDetail != null && transDetail.size() > 0) {
            buffer.append("***********交易明细************\n");
            for (int i = 0; i < transDetail.size(); i++) {
                buffer.append("***" + "第" + i + "条" + "***\n");
                buffer.append(transDetail.get(i).toString());
            }
        }

        return buffer.toString();
    }
}
