package com.dortemex.android.midlib.lanhu.common_activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dortemex.android.lib.util.log.AppLog;

import java.io.File;
import java.io.IOException;

/**
 * Shows a local PDF file page under page, each page drawn at the view's width. page is the furthest page the reader
 * has scrolled to, and isFinish tells whether that is the last one.
 */
public class PDFViewer extends ScrollView {

    public boolean isFinish;
    private final LinearLayout pages;
    private String path;
    private int page;
    private int totalPage;

    public PDFViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Draws every page of the file; a file that is not a PDF leaves the viewer empty. */
    public void drawPdf() {
        pages.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            totalPage = renderer.getPageCount();
            for (int i = 0; i < totalPage; i++) {
                try (PdfRenderer.Page pdfPage = renderer.openPage(i)) {
                    int height = Math.max(1, width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(getContext());
                    view.setImageBitmap(bitmap);
                    view.setAdjustViewBounds(true);
                    pages.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (IOException | RuntimeException e) {
            AppLog.e("PDFViewer", "cannot open " + path + ": " + e);
            totalPage = 0;
        }
        page = totalPage == 0 ? 0 : 1;
        isFinish = totalPage > 0 && page == totalPage;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int bottom = t + getHeight();
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getTop() < bottom) {
                page = Math.max(page, i + 1);
            }
        }
        isFinish = totalPage > 0 && page == totalPage;
    }
}
