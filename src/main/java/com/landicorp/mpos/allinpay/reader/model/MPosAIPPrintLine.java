/*
 * Describes one line for the printer: its data type, alignment, font, a page byte and raw content
 * bytes. Each enum gives its one-byte code through toByte(). The constructor and fields are
 * protected, so lines are built by subclasses or same-package code, and getters are the only
 * public access.
 */
package com.landicorp.mpos.allinpay.reader.model;

import java.io.Serializable;

public class MPosAIPPrintLine implements Serializable {
	public enum DataType {
		TEXT((byte)0x00),
		QRCODE((byte)0x01),
		ELEC_SIGN_CACHE((byte)0x02);

		private byte value;

		DataType(byte val) {
			value = val;
		}

		public byte toByte() {
			return value;
		}
	}

	public enum AlignPosition {
        MID((byte)0x00),
        LEFT((byte)0x01),
        RIGHT((byte)0x02);

        private byte value;

        AlignPosition(byte val) {
            value = val;
        }

        public byte toByte() {
            return value;
        }
    }

	public enum Font{
		NORMAL((byte)0x00),
		ZOME2X2((byte)0x01),
		ZOME3X3((byte)	0x02);

		private byte value;

		Font(byte val) {
			value = val;
		}

		public byte toByte() {
			return value;
		}
	}
	
	/**
	 * A fixed serialVersionUID keeps serialized lines readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
    protected DataType type;
    protected AlignPosition alignPos;
    protected Font font;
    protected byte page;
    protected byte[] content;
    
    public AlignPosition getAlignPos() {
		return alignPos;
	}
	
	protected MPosAIPPrintLine(){
    }
	
	public byte[] getContent() {
		return content;
	}
	public DataType getDataType() {
		return type;
	}
	public Font getFont() {
		return font;
	}
	public byte getPage() {
		return page;
	}
}
