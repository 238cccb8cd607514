/*
 * Stores the many values of one transaction record as a flat, mutable object, covering terminal
 * and merchant identity, card and track data, EMV data with separate length fields, keys and
 * algorithm numbers, host replies, operator data and location. Each field is private and has a
 * plain getter and setter that store or return the value unchanged, with no parsing, formatting or
 * checks between fields. A new instance starts with every String null, every int 0 and the double
 * 0.0, so readers cannot tell an unset field from a real zero. clone gives a field-by-field copy,
 * so a filled record can be duplicated and then edited separately.
 */
package com.norvedex.core.model;

/**
 * Implementing Cloneable is what lets Object.clone, called from clone below, copy the object
 * instead of throwing CloneNotSupportedException.
 */
public class JsonTradeData implements Cloneable{

	private String ip;
	private String app_ver;
	private String server_code;
	
	/**
	 * Kept as text, and nothing here checks that it is numeric, so null, empty or any other string
	 * is stored exactly as given.
	 */
	private String amount;
	private String msg_id;
	private String proc_code;
	/**
	 * An int, so it reads 0 until a caller sets it, and 0 cannot be told apart from "not set".
	 */
	private int trans_type;
	private String trans_name;
	private String merchant_id;
	private String terminal_id;
	/**
	 * Nothing in this class advances it; any increment or wrap-around is up to the code that calls
	 * setTrace.
	 */
	private int trace;//流水号
	/**
	 * Starts with a capital letter, so its setter assigns it without "this." because the parameter
	 * name differs in case.
	 */
	private String EntryMode;
	private String nii;
	private String pan;
	private String expire_date;
	private String command;
	private String track2;
	private String track3;
	private String pay_msg;
	private String pos_sn;
	private String control_code;
	private String os_category;
	private String capture_code;
	private String os_ver;
	private String fund_type;
	private String tusn;
	private String EMVCardHolder;
	private String EMVCardNo;
	private int CardFlag;
	private String DataSource;
	/**
	 * Stored apart from EMVTC, and no code here keeps the two in step; a caller that changes EMVTC
	 * must also set EMVTCLen, or readers will see a stale length.
	 */
	private int EMVTCLen;
	private String EMVTC;
	private String SourcePan;
	private String Pan_hidden;
	/**
	 * Paired with EMVKey in the same way as EMVTCLen with EMVTC, so both must be set together.
	 */
	private int EMVKeyLen;
	private String EMVKey;
	/**
	 * Paired with EMVScript; neither setter touches the other.
	 */
	private int EMVScriptLen;
	private String EMVScript;
	private int KeyIndex;
	private String tusn_ver;
	private String reserved;
	private String phone_model;
	private String sms_telephone;
	private String member_no;
	/**
	 * Held apart from RetriRefNum so one record can carry both values at once; nothing copies one
	 * into the other.
	 */
	private String OldRetriRefNum;
	private int PassFlag;
	/**
	 * MacKey, PinKey and MagKey are plain Strings, and clone copies their references, so a cloned
	 * record carries the same key values as its source.
	 */
	private String MacKey;
	private String PinKey;
	private String MagKey;
	/**
	 * PinAlog, MagAlog and MacAlog are ints that read 0 until set; the class attaches no meaning
	 * to any value.
	 */
	private int PinAlog;
	private int MagAlog;
	private String extinfo;
	/**
	 * Paired with EMVPara, as EMVDataLen is with EMVData; the lengths are kept only as given by
	 * the caller.
	 */
	private int EMVParaLen;
	private String EMVPara;
	private int EMVDataLen;
	private String EMVData;
	private String TermVer;
	private String EMVKeyVer;
	private String EMVParaVer;
	private int MacAlog;
	private String RetriRefNum;
	private String SesKeyC;
	private String SesKeyP;
	private String NetId;
	/**
	 * Paired with image; the class does not measure image, so a caller setting one must also set
	 * the other.
	 */
	private int imageLen;
	private String image;
	private String EMVRet;
	private String next_trans_code;
	/**
	 * Paired with reserved only by name; the setters are independent and never check each other.
	 */
	private int reserved_len ;
	private String szCardName;
	private String tradeOrinKey;
	private String tradeOrin;
	/**
	 * pos_date, pos_time, date, settle_date, host_date and host_time are all free text, and no
	 * format or time zone is enforced here.
	 */
	private String pos_date;
	private String pos_time;
	private String auth_code;
	private String return_code;
	private String return_describe;
	private String source_tpdu;
	private String target_tpdu;
	private String bank_id;
	private String bank_name;
	private String acq_bank_id;

	private String mode;

	/**
	 * Independent of amount; setting one never changes the other.
	 */
	private String addi_amount;
	private String fw_ver;
	private String date;
	private String psam_no;
	private String settle_date;
	private String user_code1;
	private String user_code2;
	private String business_code;
	private String term_ret_code;
	private String vid;
	private String merchant_name;
	private String merchant_code;

	private String merchant_type;
	private String holder_name;
	private String holder_id;
	/**
	 * A second group of bank and holder fields, kept apart from bank_id, bank_name and
	 * holder_name, so one record can hold both parties; clone copies both groups.
	 */
	private String bank_id2;
	private String bank_name2;
	private String account2;
	private String holder_name2;
	/**
	 * An int that reads 0 until set.
	 */
	private int trans_num;
	/**
	 * FIELD57Data and FIELD63Data are stored as opaque text; no parsing or length check is done
	 * here.
	 */
	private String FIELD57Data;
	private String FIELD63Data;

	/********* 交易使用 *********/
	private String host_ret_code;   //主机返回码
	private String host_date;		//主机日期
	private String host_time;		//主机返回时间
	
	/**
	 * Separate from merchant_id, and TermId_Inner from terminal_id; neither pair is kept in sync
	 * by this class.
	 */
	private String MerchId_Inner;//商户号(不显示)
	private String TermId_Inner;//终端号(不显示)
	
	private String OperNo;	//操作员号
	private String OperPwd;	//操作员密码	
	/**
	 * passwd and new_passwd are held side by side and set independently; nothing compares them.
	 */
	private String passwd;
	private String new_passwd;
	private int pin_block;
	
	//GPS
	private double lognitude;
	/**
	 * Free text kept apart from the double lognitude; the two are set independently.
	 */
	private String location;
	
	private String order_number;
	private String trans_code;
	private String pid;
	private String tmsdata;

	/**
	 * Sets nothing, so every field keeps its Java default until a setter runs.
	 */
	public JsonTradeData()
	{
		
	}

	/**
	 * Gets its result from Object.clone, a shallow copy: primitive fields are duplicated and each
	 * reference field points at the same String as in the original. Because a String cannot
	 * change, a later setter on either object only rebinds that object's field and leaves the
	 * other as it was. The return type is Object, so callers must cast the result to
	 * JsonTradeData.
	 */
	public Object clone() {
		JsonTradeData o = null;
		try{
			// Succeeds because the class implements Cloneable; the cast is needed since
			// Object.clone is declared to return Object.
			o = (JsonTradeData)super.clone();
		}
		catch(CloneNotSupportedException e) {
			// Reached only if cloning is refused; the stack trace is printed and o stays null.
			e.printStackTrace();
		}
		// Null only when the catch above has run; otherwise it is the new copy.
		return o;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getApp_ver() {
		return app_ver;
	}
	public void setApp_ver(String app_ver) {
		this.app_ver = app_ver;
	}
	public String getServer_code() {
		return server_code;
	}
	public void setServer_code(String server_code) {
		this.server_code = server_code;
	}
	public String getAmount() {
		return amount;
	}
	/**
	 * Stores the reference as given, null included, with no trimming or numeric check.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public String getProc_code() {
		return proc_code;
	}
	public void setProc_code(String proc_code) {
		this.proc_code = proc_code;
	}
	public int getTrans_type() {
		return trans_type;
	}
	public void setTrans_type(int trans_type) {
		this.trans_type = trans_type;
	}
	
	public String getTrans_name() {
		return trans_name;
	}
	public void setTrans_name(String trans_name) {
		this.trans_name = trans_name;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getTerminal_id() {
		return terminal_id;
	}
	public void setTerminal_id(String terminal_id) {
		this.terminal_id = terminal_id;
	}
	public int getTrace() {
		return trace;
	}
	/**
	 * Any int is accepted, negative values included; no range is enforced.
	 */
	public void setTrace(int trace) {
		this.trace = trace;
	}
	public String getEntryMode() {
		return EntryMode;
	}
	/**
	 * Assigns the capitalised field directly; the parameter's lower-case name is what keeps the
	 * two apart.
	 */
	public void setEntryMode(String entryMode) {
		EntryMode = entryMode;
	}
	public String getNii() {
		return nii;
	}
	public void setNii(String nii) {
		this.nii = nii;
	}
	public String getPan() {
		return pan;
	}
	public void setPan(String pan) {
		// Stores the card number as given; Pan_hidden and SourcePan are not updated from it.
		this.pan = pan;
	}
	public String getExpire_date() {
		return expire_date;
	}
	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public String getTrack2() {
		return track2;
	}
	public void setTrack2(String track2) {
		this.track2 = track2;
	}
	public String getTrack3() {
		return track3;
	}
	public void setTrack3(String track3) {
		this.track3 = track3;
	}
	public String getPay_msg() {
		return pay_msg;
	}
	public void setPay_msg(String pay_msg) {
		this.pay_msg = pay_msg;
	}
	public int getPin_block() {
		return pin_block;
	}
	public void setPin_block(int pin_block) {
		this.pin_block = pin_block;
	}
	public String getPos_sn() {
		return pos_sn;
	}
	public void setPos_sn(String pos_sn) {
		this.pos_sn = pos_sn;
	}
	public String getControl_code() {
		return control_code;
	}
	public void setControl_code(String control_code) {
		this.control_code = control_code;
	}
	public String getOs_category() {
		return os_category;
	}
	public void setOs_category(String os_category) {
		this.os_category = os_category;
	}
	public String getCapture_code() {
		return capture_code;
	}
	public void setCapture_code(String capture_code) {
		
		this.capture_code = capture_code;
	}
	public String getOs_ver() {
		return os_ver;
	}
	public void setOs_ver(String os_ver) {
		this.os_ver = os_ver;
	}
	public String getFund_type() {
		return fund_type;
	}
	public void setFund_type(String fund_type) {
		this.fund_type = fund_type;
	}
	public String getTusn() {
		return tusn;
	}
	public void setTusn(String tusn) {
		this.tusn = tusn;
	}
	public String getEMVCardHolder() {
		return EMVCardHolder;
	}
	public void setEMVCardHolder(String eMVCardHolder) {
		EMVCardHolder = eMVCardHolder;
	}
	public String getEMVCardNo() {
		return EMVCardNo;
	}
	public void setEMVCardNo(String eMVCardNo) {
		EMVCardNo = eMVCardNo;
	}
	public int getCardFlag() {
		return CardFlag;
	}
	public void setCardFlag(int cardFlag) {
		CardFlag = cardFlag;
	}
	
	public String getDataSource() {
		return DataSource;
	}
	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}
	public int getEMVTCLen() {
		return EMVTCLen;
	}
	public void setEMVTCLen(int eMVTCLen) {
		EMVTCLen = eMVTCLen;
	}
	public String getEMVTC() {
		return EMVTC;
	}
	public void setEMVTC(String eMVTC) {
		EMVTC = eMVTC;
	}
	
	public String getSourcePan() {
		return SourcePan;
	}
	public void setSourcePan(String sourcePan) {
		SourcePan = sourcePan;
	}

	public String getPan_hidden() {
		return Pan_hidden;
	}
	/**
	 * Not derived from pan or SourcePan here; callers must fill it themselves.
	 */
	public void setPan_hidden(String pan_hidden) {
		Pan_hidden = pan_hidden;
	}
	public int getEMVKeyLen() {
		return EMVKeyLen;
	}
	public void setEMVKeyLen(int eMVKeyLen) {
		EMVKeyLen = eMVKeyLen;
	}
	public String getEMVKey() {
		return EMVKey;
	}
	public void setEMVKey(String eMVKey) {
		EMVKey = eMVKey;
	}
	public int getEMVScriptLen() {
		return EMVScriptLen;
	}
	public void setEMVScriptLen(int eMVScriptLen) {
		EMVScriptLen = eMVScriptLen;
	}
	public String getEMVScript() {
		return EMVScript;
	}
	public void setEMVScript(String eMVScript) {
		EMVScript = eMVScript;
	}
	public int getKeyIndex() {
		return KeyIndex;
	}
	public void setKeyIndex(int keyIndex) {
		KeyIndex = keyIndex;
	}
	public String getTusn_ver() {
		return tusn_ver;
	}
	public void setTusn_ver(String tusn_ver) {
		this.tusn_ver = tusn_ver;
	}
	public String getReserved() {
		return reserved;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	public String getPhone_model() {
		return phone_model;
	}
	public void setPhone_model(String phone_model) {
		this.phone_model = phone_model;
	}
	public String getSms_telephone() {
		return sms_telephone;
	}
	public void setSms_telephone(String sms_telephone) {
		this.sms_telephone = sms_telephone;
	}
	public String getMember_no() {
		return member_no;
	}
	public void setMember_no(String member_no) {
		this.member_no = member_no;
	}
	public String getOldRetriRefNum() {
		return OldRetriRefNum;
	}
	public void setOldRetriRefNum(String oldRetriRefNum) {
		OldRetriRefNum = oldRetriRefNum;
	}
	public int getPassFlag() {
		return PassFlag;
	}
	public void setPassFlag(int passFlag) {
		PassFlag = passFlag;
	}
	public String getMacKey() {
		return MacKey;
	}
	public void setMacKey(String macKey) {
		MacKey = macKey;
	}
	public String getPinKey() {
		return PinKey;
	}
	public void setPinKey(String pinKey) {
		PinKey = pinKey;
	}

	public String getExtinfo() {
		return extinfo;
	}
	public void setExtinfo(String extinfo) {
		this.extinfo = extinfo;
	}
	public int getEMVParaLen() {
		return EMVParaLen;
	}
	public void setEMVParaLen(int eMVParaLen) {
		EMVParaLen = eMVParaLen;
	}
	public int getEMVDataLen() {
		return EMVDataLen;
	}
	public void setEMVDataLen(int eMVDataLen) {
		EMVDataLen = eMVDataLen;
	}
	public String getTermVer() {
		return TermVer;
	}
	public void setTermVer(String termVer) {
		TermVer = termVer;
	}
	public String getEMVKeyVer() {
		return EMVKeyVer;
	}
	public void setEMVKeyVer(String eMVKeyVer) {
		EMVKeyVer = eMVKeyVer;
	}
	public String getEMVParaVer() {
		return EMVParaVer;
	}
	public void setEMVParaVer(String eMVParaVer) {
		EMVParaVer = eMVParaVer;
	}
	public String getRetriRefNum() {
		return RetriRefNum;
	}
	public void setRetriRefNum(String retriRefNum) {
		RetriRefNum = retriRefNum;
	}
	public String getSesKeyC() {
		return SesKeyC;
	}
	public void setSesKeyC(String sesKeyC) {
		SesKeyC = sesKeyC;
	}
	public String getSesKeyP() {
		return SesKeyP;
	}
	public void setSesKeyP(String sesKeyP) {
		SesKeyP = sesKeyP;
	}
	public String getNetId() {
		return NetId;
	}
	public void setNetId(String netId) {
		NetId = netId;
	}
	public int getImageLen() {
		return imageLen;
	}
	public void setImageLen(int imageLen) {
		this.imageLen = imageLen;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getEMVRet() {
		return EMVRet;
	}
	public void setEMVRet(String eMVRet) {
		EMVRet = eMVRet;
	}
	public String getNext_trans_code() {
		return next_trans_code;
	}
	public void setNext_trans_code(String next_trans_code) {
		this.next_trans_code = next_trans_code;
	}
	public int getReserved_len() {
		return reserved_len;
	}
	public void setReserved_len(int reserved_len) {
		this.reserved_len = reserved_len;
	}
	public String getSzCardName() {
		return szCardName;
	}
	public void setSzCardName(String szCardName) {
		this.szCardName = szCardName;
	}
	public String getTradeOrinKey() {
		return tradeOrinKey;
	}
	public void setTradeOrinKey(String tradeOrinKey) {
		this.tradeOrinKey = tradeOrinKey;
	}
	public String getTradeOrin() {
		return tradeOrin;
	}
	public void setTradeOrin(String tradeOrin) {
		this.tradeOrin = tradeOrin;
	}
	public String getPos_date() {
		return pos_date;
	}
	public void setPos_date(String pos_date) {
		this.pos_date = pos_date;
	}
	public String getPos_time() {
		return pos_time;
	}
	public void setPos_time(String pos_time) {
		this.pos_time = pos_time;
	}
	public String getAuth_code() {
		return auth_code;
	}
	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}
	public String getReturn_code() {
		return return_code;
	}
	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}
	public String getReturn_describe() {
		return return_describe;
	}
	public void setReturn_describe(String return_describe) {
		this.return_describe = return_describe;
	}
	public String getSource_tpdu() {
		return source_tpdu;
	}
	public void setSource_tpdu(String source_tpdu) {
		this.source_tpdu = source_tpdu;
	}
	public String getTarget_tpdu() {
		return target_tpdu;
	}
	public void setTarget_tpdu(String target_tpdu) {
		this.target_tpdu = target_tpdu;
	}
	public String getBank_id() {
		return bank_id;
	}
	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getAcq_bank_id() {
		return acq_bank_id;
	}
	public void setAcq_bank_id(String acq_bank_id) {
		this.acq_bank_id = acq_bank_id;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getAddi_amount() {
		return addi_amount;
	}
	public void setAddi_amount(String addi_amount) {
		this.addi_amount = addi_amount;
	}
	public String getFw_ver() {
		return fw_ver;
	}
	public void setFw_ver(String fw_ver) {
		this.fw_ver = fw_ver;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPsam_no() {
		return psam_no;
	}
	public void setPsam_no(String psam_no) {
		this.psam_no = psam_no;
	}
	public String getSettle_date() {
		return settle_date;
	}
	public void setSettle_date(String settle_date) {
		this.settle_date = settle_date;
	}
	public String getUser_code1() {
		return user_code1;
	}
	public void setUser_code1(String user_code1) {
		this.user_code1 = user_code1;
	}
	public String getUser_code2() {
		return user_code2;
	}
	public void setUser_code2(String user_code2) {
		this.user_code2 = user_code2;
	}
	public String getBusiness_code() {
		return business_code;
	}
	public void setBusiness_code(String business_code) {
		this.business_code = business_code;
	}
	public String getTerm_ret_code() {
		return term_ret_code;
	}
	public void setTerm_ret_code(String term_ret_code) {
		this.term_ret_code = term_ret_code;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getMerchant_code() {
		return merchant_code;
	}
	public void setMerchant_code(String merchant_code) {
		this.merchant_code = merchant_code;
	}
	public String getMerchant_type() {
		return merchant_type;
	}
	public void setMerchant_type(String merchant_type) {
		this.merchant_type = merchant_type;
	}
	public String getHolder_name() {
		return holder_name;
	}
	public void setHolder_name(String holder_name) {
		this.holder_name = holder_name;
	}
	public String getHolder_id() {
		return holder_id;
	}
	public void setHolder_id(String holder_id) {
		this.holder_id = holder_id;
	}
	public String getBank_id2() {
		return bank_id2;
	}
	public void setBank_id2(String bank_id2) {
		this.bank_id2 = bank_id2;
	}
	public String getBank_name2() {
		return bank_name2;
	}
	public void setBank_name2(String bank_name2) {
		this.bank_name2 = bank_name2;
	}
	public String getAccount2() {
		return account2;
	}
	public void setAccount2(String account2) {
		this.account2 = account2;
	}
	public String getHolder_name2() {
		return holder_name2;
	}
	public void setHolder_name2(String holder_name2) {
		this.holder_name2 = holder_name2;
	}
	public int getTrans_num() {
		return trans_num;
	}
	public void setTrans_num(int trans_num) {
		this.trans_num = trans_num;
	}
	public String getFIELD57Data() {
		return FIELD57Data;
	}
	public void setFIELD57Data(String fIELD57Data) {
		FIELD57Data = fIELD57Data;
	}
	/**
	 * Reads lBatchNo, which is declared near the end of the class; Java lets a method use a field
	 * declared after it.
	 */
	public int getlBatchNo() {
		return lBatchNo;
	}
	public void setLBatchNo(int lBatchNo) {
		this.lBatchNo = lBatchNo;
	}
	/**
	 * Reads lOldBatchNo, which starts at 0 and is independent of lBatchNo.
	 */
	public int getlOldBatchNo() {
		return lOldBatchNo;
	}
	public void setLOldBatchNo(int lOldBatchNo) {
		this.lOldBatchNo = lOldBatchNo;
	}
	public int getlTransMsgtype() {
		return lTransMsgtype;
	}
	public void setLTransMsgtype(int lTransMsgtype) {
		this.lTransMsgtype = lTransMsgtype;
	}
	public String getHost_ret_code() {
		return host_ret_code;
	}
	public void setHost_ret_code(String host_ret_code) {
		this.host_ret_code = host_ret_code;
	}
	public String getHost_date() {
		return host_date;
	}
	public void setHost_date(String host_date) {
		this.host_date = host_date;
	}
	public String getHost_time() {
		return host_time;
	}
	public void setHost_time(String host_time) {
		this.host_time = host_time;
	}
	public String getMerchId_Inner() {
		return MerchId_Inner;
	}
	public void setMerchId_Inner(String merchId_Inner) {
		MerchId_Inner = merchId_Inner;
	}
	public String getTermId_Inner() {
		return TermId_Inner;
	}
	public void setTermId_Inner(String termId_Inner) {
		TermId_Inner = termId_Inner;
	}
	public String getOperNo() {
		return OperNo;
	}
	public void setOperNo(String operNo) {
		OperNo = operNo;
	}
	public String getOperPwd() {
		return OperPwd;
	}
	public void setOperPwd(String operPwd) {
		OperPwd = operPwd;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public String getNew_passwd() {
		return new_passwd;
	}
	public void setNew_passwd(String new_passwd) {
		this.new_passwd = new_passwd;
	}
	/**
	 * Returns 0.0 until set, and that cannot be told apart from a real zero value.
	 */
	public double getLognitude() {
		return lognitude;
	}
	public void setLognitude(double lognitude) {
		this.lognitude = lognitude;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}

	public int getPinAlog() {
		return PinAlog;
	}
	public void setPinAlog(int pinAlog) {
		PinAlog = pinAlog;
	}
	public int getMagAlog() {
		return MagAlog;
	}
	public void setMagAlog(int magAlog) {
		MagAlog = magAlog;
	}
	public int getMacAlog() {
		return MacAlog;
	}
	public void setMacAlog(int macAlog) {
		MacAlog = macAlog;
	}
	public String getMagKey() {
		return MagKey;
	}
	public void setMagKey(String magKey) {
		MagKey = magKey;
	}
	public String getEMVPara() {
		return EMVPara;
	}
	public void setEMVPara(String eMVPara) {
		EMVPara = eMVPara;
	}
	public String getEMVData() {
		return EMVData;
	}
	public void setEMVData(String eMVData) {
		EMVData = eMVData;
	}
	public String getFIELD63Data() {
		return FIELD63Data;
	}
	public void setFIELD63Data(String fIELD63Data) {
		FIELD63Data = fIELD63Data;
	}
	/**
	 * Reads invoice, declared further down; like the other int fields it reads 0 until set.
	 */
	public int getInvoice() {
		return invoice;
	}
	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getTrans_code() {
		return trans_code;
	}
	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getTmsdata() {
		return tmsdata;
	}
	public void setTmsdata(String tmsdata) {
		this.tmsdata = tmsdata;
	}
	/**
	 * Reads old_trans_type, kept separate from trans_type so one record can hold both the current
	 * and the earlier type.
	 */
	public int getOld_trans_type() {
		return old_trans_type;
	}
	public void setOld_trans_type(int old_trans_type) {
		this.old_trans_type = old_trans_type;
	}
	
	/**
	 * Reads old_trace, kept separate from trace and posp_trace; none of the three is set from
	 * another.
	 */
	public int getOld_trace() {
		return old_trace;
	}
	public void setOld_trace(int old_trace) {
		this.old_trace = old_trace;
	}
	public int getPosp_trace() {
		return posp_trace;
	}
	public void setPosp_trace(int posp_trace) {
		this.posp_trace = posp_trace;
	}
	/**
	 * These fields sit after the methods that use them; their placement has no effect on
	 * behaviour, and they start at 0 or null like the rest.
	 */
	private int lBatchNo;
	private int lOldBatchNo;
	private int old_trans_type;
	private int lTransMsgtype;	/*当前交易消息类型*/

	private int invoice;
	/**
	 * Independent of sms_telephone; setting one does not change the other.
	 */
	private String telephone;
	private int old_trace;	/*原操作流水号*/
	private int posp_trace;	/*操作流水号*/
	/**
	 * Set only through setTusn_enc; nothing here computes it from tusn or tusn_ver.
	 */
	private String tusn_enc;	/*序列号加密后的TUSN值*/

	public String getTelephone() {
		return telephone;
	}

	/**
	 * Stores the value as given, null included.
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTusn_enc() {
		return tusn_enc;
	}

	/**
	 * Stores the value as given; tusn is left untouched.
	 */
	public void setTusn_enc(String tusn_enc) {
		this.tusn_enc = tusn_enc;
	}
}
