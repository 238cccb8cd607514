/*
 * Collects print lines and converts them to and from a byte buffer headed by a page count and a
 * line count. The add methods append MPosPrintLine objects in call order. toData writes the two
 * header bytes and then each line's toByteArray output. resolveData clears the list and parses
 * consecutive segments from a received buffer, moving forward by the byte count each segment
 * reports.
 */
package com.landicorp.android.misposprinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class MPosPrintData
{
  int pageCount = 1;
  public ArrayList<MPosPrintLine> lines = new ArrayList();

  public void addImageLine(byte alignPos, int page, byte[] content)
    throws Exception
  {
    // The int page is narrowed to a byte, and MPosPrintLine throws for any page outside 0 to 4,
    // while pageCount itself ranges 1 to 5.
    this.lines.add(new MPosPrintLine((byte)2, alignPos, (byte)0, (byte)page, content));
  }

  public void addQRCodeLine(byte alignPos, int page, byte[] content)
    throws Exception
  {
    this.lines.add(new MPosPrintLine((byte)1, alignPos, (byte)0, (byte)page, content));
  }

  public void addTextLine(byte alignPos, byte font, int page, String text)
    throws Exception
  {
    this.lines.add(new MPosPrintLine((byte)0, alignPos, font, (byte)page, text));
  }

  // Layout: [pageCount][lineCount][line segments...]
  public void resolveData(byte[] data)
    throws Exception
  {
    if ((data == null) || (data.length < 2))
      throw new Exception("打印数据有误，长度错误");
    setPageCount(data[0]);
    int i = 0;
    int j = 2;
    this.lines.clear();
    // data[1] is compared as a signed byte, so a count byte of 0x80 or above parses no lines.
    while (i < data[1])
    {
      if (j > data.length)
        throw new Exception("打印数据有误，数据长度错误");
      MPosPrintLine line = new MPosPrintLine();
      // Each segment returns how many bytes it used, e.g. an 8-byte header plus 5 content bytes
      // moves j forward by 13 to the next segment's start.
      j += line.resolveData(Arrays.copyOfRange(data, j, data.length));
      this.lines.add(line);
      i++;
    }
  }

  public void setPageCount(int pageCount)
    throws Exception
  {
    if ((pageCount <= 0) || (pageCount > 5))
      throw new Exception("Content too long! Length Scope: 0 ~ 1000");
    this.pageCount = pageCount;
  }

  public byte[] toData()
  {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(this.pageCount);
    // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so this count is stored modulo
    // 256.
    stream.write(this.lines.size());
    Iterator iterator = this.lines.iterator();
    while (iterator.hasNext())
    {
      MPosPrintLine line = (MPosPrintLine)iterator.next();
      try
      {
        stream.write(line.toByteArray());
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return stream.toByteArray();
  }

  public void addTextLine(byte alignPos, byte font, int page, int degree, byte format, String text)
    throws Exception
  {
    this.lines.add(new MPosPrintLine((byte)0, alignPos, font, (byte)page, (byte)degree, format, text));
  }
}
