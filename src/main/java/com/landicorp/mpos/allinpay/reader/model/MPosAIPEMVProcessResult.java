/*
 * Holds card data read during EMV processing: account number, its serial, track 2 data, holder
 * name, expiry, and holder credential type and number. It also holds the cardholder authentication
 * method chosen. Every field is null until its setter is called.
 */
package com.landicorp.mpos.allinpay.reader.model;

public class MPosAIPEMVProcessResult {

	/**
	 * Each authentication method carries a one-byte code from 0x01 to 0x04, exposed by value().
	 * MPosAIPCardHolderValidResult uses the same enum for its way field.
	 */
	public enum CardHolderAuthentication {
        ONLINE_PIN_AUTH((byte)0x01),
        OFFLINE_PIN_AUTH((byte)0x02),
        CREDENTIAL_AUTH((byte)0x03),
        IC_FALL_BACK((byte)0x04);


        private byte value;

        CardHolderAuthentication(byte val) {
            value = val;
        }

        public byte value() {
            return value;
        }
    }
	
	private String pan;
	private String panSerial;
	private String track2;
	private String cardHolderName;
	private String expireData;
	private String credentialType;;
	private String credentialNo;
	private MPosAIPEMVProcessResult.CardHolderAuthentication authentication = null;

	public String getCredentialNo() {
		return credentialNo;
	}
	public String getCredentialType() {
		return credentialType;
	}
	public void setCredentialNo(String credentialNo) {
		this.credentialNo = credentialNo;
	}
	public void setCredentialType(String credentialType) {
		this.credentialType = credentialType;
	}
	
	public MPosAIPEMVProcessResult.CardHolderAuthentication getAuthentication() {
		return authentication;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getExpireData() {
		return expireData;
	}

	public String getPan() {
		return pan;
	}

	public String getPanSerial() {
		return panSerial;
	}

	public String getTrack2() {
		return track2;
	}


	public void setAuthentication(MPosAIPEMVProcessResult.CardHolderAuthentication authentication) {
		this.authentication = authentication;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setExpireData(String expireData) {
		this.expireData = expireData;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPanSerial(String panSerial) {
		this.panSerial = panSerial;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	


}
