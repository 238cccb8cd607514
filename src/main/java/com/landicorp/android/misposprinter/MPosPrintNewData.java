/*
 * Builds a print job in which text, QR code and barcode lines all go to page 1 as MPosPrintLine
 * objects. Images are kept in a separate list, and each one is tagged with the number of lines
 * added before it, so its place among the lines can be recovered.
 */
package com.landicorp.android.misposprinter;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class MPosPrintNewData
{
  public ArrayList<ImageInfo> imageInfos = new ArrayList();
  public ArrayList<MPosPrintLine> lines = new ArrayList();

  public void addBarCode(String text)
    throws Exception
  {
    this.lines.add(new MPosPrintLine((byte)3, (byte)0, (byte)0, (byte)1, (byte)1, (byte)17, text));
  }

  public void addImageLine(int offset, int width, int height, Bitmap bitmap, boolean reverse)
  {
    // pos is lines.size() at call time, so an image added before any line gets 0 and one added
    // after two lines gets 2.
    this.imageInfos.add(new ImageInfo(this.lines.size(), offset, width, height, bitmap, reverse));
  }

  public void addQRcode(String text)
    throws Exception
  {
    this.lines.add(new MPosPrintLine((byte)1, (byte)0, (byte)0, (byte)1, (byte)1, (byte)17, text));
  }

  public void addTextLine(byte alignPos, byte font, int degree, byte format, String text)
    throws Exception
  {
    this.lines.add(new MPosPrintLine((byte)0, alignPos, font, (byte)1, (byte)degree, format, text));
  }

  public class ImageInfo
  {
    public Bitmap bm;
    public int h;
    public boolean isreverse;
    public int offset;
    public int pos;
    public int w;

    public ImageInfo(int pos, int offset, int w, int h, Bitmap bitmap, boolean isreverse)
    {
      this.pos = pos;
      this.offset = offset;
      this.w = w;
      this.h = h;
      this.bm = Bitmap.createBitmap(bitmap);
      this.isreverse = isreverse;
    }
  }
}
