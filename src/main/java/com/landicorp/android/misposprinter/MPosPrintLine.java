/*
 * Holds one print line (type, alignment, font, page, degree, format and content bytes) and
 * converts it to and from a length-prefixed byte segment. Constructors that take text encode it as
 * GBK. Every constructor with arguments reaches the seven-argument init, which checks the page and
 * content length and clamps the degree. toByteArray writes a ten-byte header before the content.
 * resolveData reads an eight-byte header without degree or format and returns the bytes consumed,
 * so a caller can walk a buffer of segments.
 */
package com.landicorp.android.misposprinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

public class MPosPrintLine
  implements Serializable
{
  public static final byte BARCODE = 3;
  public static final byte ELEC_SIGN_CACHE = 2;
  public static final byte F_16_16 = 17;
  public static final byte F_24_16 = 33;
  public static final byte F_24_24 = 34;
  public static final byte F_32_24 = 50;
  public static final byte LEFT = 1;
  public static final byte MID = 0;
  public static final byte NORMAL = 0;
  public static final byte QRCODE = 1;
  public static final byte RIGHT = 2;
  public static final byte TEXT = 0;
  public static final byte ZOME2X2 = 1;
  public static final byte ZOME3X3 = 2;
  private static final long serialVersionUID = 1L;
  protected byte alignPos;
  protected byte[] content;
  protected byte degree;
  protected byte font;
  protected byte format;
  protected byte page;
  protected byte type;

  public MPosPrintLine()
  {
  }

  // Big-endian bytes to int
  public static int byteToInt(byte[] bytes)
  {
    int i = 0;
    for (int j = 0; ; j++)
    {
      if (j >= bytes.length)
        return i;
      // Each byte is shifted left by 8 times its distance from the last byte, e.g. {0x01, 0x2C}
      // gives 256 + 44 = 300; an empty array yields 0.
      i += (bytes[j] & 0xFF) << 8 * (-1 + bytes.length - j);
    }
  }

  // Int to big-endian bytes of the given length
  public static byte[] intToByte(int value, int length)
  {
    byte[] bytes = new byte[length];
    for (int i = 0; ; i++)
    {
      if (i >= length)
        return bytes;
      // Fills from the last index backward with successively higher bytes, so intToByte(300, 2)
      // gives {0x01, 0x2C}; bytes above length are dropped.
      bytes[(-1 + (length - i))] = ((byte)(0xFF & value >> 8 * i));
    }
  }

  public void init(byte type, byte alignPos, byte font, byte page, byte[] content)
    throws Exception
  {
    // Lines built without degree or format get 0 for both.
    init(type, alignPos, font, page, content, (byte)0, (byte)0);
  }

  // Parses one segment: 0x1B, 0x04, page, type, alignPos, font, 2-byte length, content.
  // Returns the number of bytes consumed.
  public int resolveData(byte[] data)
    throws Exception
  {
    if ((data == null) || (data.length < 8))
      throw new Exception("打印数据有误，打印数据段长度错误");
    if (data[0] != 27)
      throw new Exception("打印数据段固定位错误");
    if (data[1] != 4)
      throw new Exception("打印格式错误");
    this.page = data[2];
    this.type = data[3];
    this.alignPos = data[4];
    this.font = data[5];
    int contentLength = byteToInt(Arrays.copyOfRange(data, 6, 8));
    // end counts the 8 header bytes plus the content, e.g. a length field of {0x00, 0x05} gives
    // 13, which is both the slice end and the return value.
    int end = contentLength + 8;
    if (data.length < end)
      throw new Exception("打印数据有误，数据长度错误");
    this.content = Arrays.copyOfRange(data, 8, end);
    return end;
  }

  public byte[] toByteArray()
  {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // The header is 0x1B, 0x06, page, type, alignPos, font, degree, format, then the content
    // length as two big-endian bytes.
    stream.write('\033');
    stream.write(6);
    stream.write(this.page);
    stream.write(this.type);
    stream.write(this.alignPos);
    stream.write(this.font);
    stream.write(this.degree);
    stream.write(this.format);
    try
    {
      stream.write(intToByte(this.content.length, 2));
      stream.write(this.content);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return stream.toByteArray();
  }

  public MPosPrintLine(byte type, byte alignPos, byte font, byte page, byte degree, byte format, String text)
    throws Exception
  {
    // Because of GBK encoding, one character can take more than one byte, so the 1000 limit in
    // init counts encoded bytes rather than characters.
    init(type, alignPos, font, page, text.getBytes("GBK"), degree, format);
  }

  public void init(byte type, byte alignPos, byte font, byte page, byte[] content, byte degree, byte format)
    throws Exception
  {
    // The page is checked before any field is assigned, so a bad page leaves the object unchanged.
    if ((page < 0) || (page > 4))
      throw new Exception("Wrong Page, Page Scope : 0 ~ 4");
    this.type = type;
    this.alignPos = alignPos;
    this.font = font;
    this.page = page;
    this.content = content;
    // An out-of-range degree is clamped, not rejected, e.g. 15 becomes 10 and -3 becomes 0.
    if (degree < 0)
      degree = 0;
    else if (degree > 10)
      degree = 10;
    this.degree = degree;
    this.format = format;
    // Capping content at 1000 bytes keeps its length within the two-byte field that toByteArray
    // writes.
    if (content.length > 1000)
      throw new Exception("Content too long! Length Scope: 0 ~ 1000");
  }

  public MPosPrintLine(byte type, byte alignPos, byte font, byte page, byte degree, byte format, byte[] content)
    throws Exception
  {
    init(type, alignPos, font, page, content, degree, format);
  }

  public MPosPrintLine(byte type, byte alignPos, byte font, byte page, String text)
    throws Exception
  {
    init(type, alignPos, font, page, text.getBytes("GBK"));
  }

  public MPosPrintLine(byte type, byte alignPos, byte font, byte page, byte[] content)
    throws Exception
  {
    init(type, alignPos, font, page, content);
  }
}
