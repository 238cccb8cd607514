// Stand-in for RichText/Markdown (com.zzhoujay), which the registry does not serve: renders HTML into a TextView with
// Android's Html parser, loading pictures from their addresses off the main thread.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
